/*
 * Runs the home screen: it fetches app settings and the user's credit state, routes taps to the
 * login, verification, borrow and order screens, and drives an in-app update. onStart posts
 * message 5 to mHandler, which requests home/index. Case 2 stores the returned links, offers an
 * update when the remote version is newer, and posts 4 if a phone_token exists; 4 requests
 * user/get_info, and case 3 fills the credit views and the v_status, is_apply_borrow and
 * can_borrow_amount fields that the click handler reads. An accepted update runs downloadApk, then
 * startDownload, and the completion broadcast calls install, which checks signatures before
 * opening the system installer.
 */
package com.valmeno.quan.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmeno.quan.ApproveActivity;
import com.valmeno.quan.BorrowMoneyActivity;
import com.valmeno.quan.BorrowOrderActivity;
import com.valmeno.quan.EnterActivity;
import com.valmeno.quan.R;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.view.LocalStorage;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HomePageFragment extends Fragment {

    @BindView(R.id.chaxun)
    LinearLayout chaxun;
    @BindView(R.id.huankuan)
    LinearLayout huankuan;
    @BindView(R.id.approve_ok)
    LinearLayout approveOk;
    @BindView(R.id.undrawn)
    TextView undrawn;
    @BindView(R.id.remaining_undrawn)
    TextView remainingUndrawn;
    @BindView(R.id.me_woyjk)
    Button meWoyjk;
    /**
     * Set by case 3; the value "no" keeps the borrow buttons from opening BorrowMoneyActivity.
     */
    String is_apply_borrow;
    /**
     * A new receiver is made on each downloadApk call and removes itself after its first
     * broadcast.
     */
    private BroadcastReceiver receiver;
    /**
     * Body text of the update dialog, taken from the home/index reply.
     */
    String update_msg;
    private DownloadManager dm;
    String download_url;
    /**
     * The stored version code as text; case 2 parses it as an int before comparing.
     */
    String localVersion;
    /**
     * "yes" means verified; it stays null until the first user/get_info reply is parsed, and the
     * borrow and repay taps do nothing for a logged-in user until then.
     */
    String v_status;
    /**
     * Remote version code from home/index, compared with localVersion.
     */
    int version;
    /**
     * Id that DownloadManager returns for the APK download.
     */
    private long enqueue;
    /**
     * Amount the user may still borrow, as text; "0" means the limit is used up.
     */
    String can_borrow_amount;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Binding goes through HomePageFragment_ViewBinding, which fills the annotated fields and
        // sends all four clicks to onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so
     * handleMessage runs there and may touch the views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return; // a reply that came after the fragment left its screen
            }
            switch (msg.what) {
                case 888:

                    // Case 888 expects a String in obj; a null or empty text shows no toast.
                    String message = (String) msg.obj;
                    if (message != null && !"".equals(message)) {
                        ToastUtils.showShort(getActivity(), message);
                    }
                    break;
                case 2:
                    try {
                        // Adding "" turns obj into text, so a null obj becomes "null", which fails
                        // to parse and ends in the catch below.
                        JSONObject object = new JSONObject(msg.obj + "");
                        version = object.getInt("version");
                        download_url = object.getString("download_url");
                        update_msg = object.getString("update_msg");
                        // The support phone number and four page links are saved under fixed keys,
                        // so other screens can read them later.
                        LocalStorage.set("tel_mobile", object.getString("tel"));
                        JSONObject jsonObject = object.getJSONObject("urls");
                        LocalStorage.set("fee_mobile", jsonObject.getString("fee"));
                        LocalStorage.set("contract_mobile", jsonObject.getString("contract"));
                        LocalStorage.set("secret_mobile", jsonObject.getString("secret"));
                        LocalStorage.set("privacy_mobile", jsonObject.getString("privacy"));
                        localVersion = (String) LocalStorage.get("versionCode_packInfo");
                        // Requires a decimal integer string, e.g. "12": a remote version of 13
                        // opens the dialog and 12 does not.
                        int localVersionCode = Integer.parseInt(localVersion);
                        if (version > localVersionCode) {
                            showUpdateDialog();
                        }



                        String tokenString = (String) LocalStorage.get("phone_token");
                        // User info is fetched only for a logged-in user, by posting message 4
                        // back to this same handler.
                        if (tokenString!=null&&!tokenString.equals("")) {
                            mHandler.sendEmptyMessage(4);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    // Shows a short toast that reads "request failed, network error".
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
                case 5:
                    ArrayList<NameValuePair> urlname = new ArrayList<>();
                    // The request carries no parameters; it gets mHandler and code 2, and case 2
                    // above parses the fields of home/index.
                    HttpView httpView = new HttpView(getActivity(), mHandler, "home/index?", urlname, 2);
                    httpView.getHttp();
                    break;

                    case 4:
                        ArrayList<NameValuePair> urlname1 = new ArrayList<>();
                        // As in case 5, but with code 3; case 3 parses the user/get_info fields.
                        HttpView httpView1 = new HttpView(getActivity(), mHandler, "user/get_info?", urlname1, 3);
                        httpView1.getHttp();
                        break;
                case 3:
                    try {
                        JSONObject object= new JSONObject(msg.obj+"");
                        LocalStorage.set("secret_mobile_idd",object.getString("mobile"));
                        LocalStorage.set("secret_name_na",object.getString("name"));
                        // getString throws on a missing key, so a reply without v_status jumps to
                        // the catch after the views are set and leaves v_status and
                        // is_apply_borrow at their old values.
                        String credit_limit = object.getString("credit_limit");
                         can_borrow_amount = object.getString("can_borrow_amount");
                        // Both views change only when can_borrow_amount is non-empty; with
                        // credit_limit "5000" and can_borrow_amount "", the old numbers stay on
                        // screen.
                        if (can_borrow_amount!= null && !"".equals(can_borrow_amount)) {
                            remainingUndrawn.setText(can_borrow_amount);
                            undrawn.setText(credit_limit);
                        }
                         v_status = object.getString("v_status");
                        is_apply_borrow = object.getString("is_apply_borrow");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    @Override
    public void onStart() {
        // Posting on every start refreshes the version check and user info each time the fragment
        // comes back, for example after login.
        mHandler.sendEmptyMessage(5);

        super.onStart();
    }
    @OnClick({R.id.chaxun, R.id.huankuan, R.id.approve_ok,R.id.me_woyjk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chaxun:
                // The refresh is only queued, so the checks below use the fields from the previous
                // reply.
                mHandler.sendEmptyMessage(5);
                String s3 = (String) LocalStorage.get("phone_token");
                if(s3!=null&&!"".equals(s3)){
                    if(v_status!= null && !"".equals(v_status)) {
                        // Example: v_status "yes", can_borrow_amount "500" and is_apply_borrow
                        // "yes" open BorrowMoneyActivity; the same state with "0" only shows a
                        // toast asking the user to repay first.
                        if (v_status.equals("yes")) {
                            if (can_borrow_amount.equals("0")) {
                                Toast.makeText(getActivity(), "您的额度已用完，请先还款。", Toast.LENGTH_LONG).show();
                            } else {
                                if (is_apply_borrow.equals("no")){
                                    Toast.makeText(getActivity(), "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                                }else {
                                    startActivity(new Intent(getActivity(), BorrowMoneyActivity.class));
                                }

                            }
                        } else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), ApproveActivity.class));
                        }
                    }
                }else {
                    startActivity( new Intent( getActivity(), EnterActivity.class ));
                }
                break;
            case R.id.huankuan:
                String s1 = (String) LocalStorage.get("phone_token");
                if(s1!=null&&!"".equals(s1)){
                    if(v_status!= null && !"".equals(v_status)) {
                        if (v_status.equals("yes")) {
                            // Repayment needs a verified user; an unverified one gets a toast and
                            // the verification screen.
                            startActivity(new Intent(getActivity(), BorrowOrderActivity.class ));

                        } else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), ApproveActivity.class));
                        }
                    }
                }else {
                    startActivity( new Intent( getActivity(), EnterActivity.class ));
                }
                break;
            case R.id.approve_ok:
                String s = (String) LocalStorage.get("phone_token");
                // This tap checks only login and never reads v_status.
                if(s==null||"".equals(s)){
                    startActivity( new Intent( getActivity(), EnterActivity.class ));
                }else {
                    startActivity( new Intent( getActivity(), ApproveActivity.class ));
                }


                break;
            case R.id.me_woyjk:
                // Same routing as the chaxun case: login, then verification, then remaining limit,
                // then is_apply_borrow.
                mHandler.sendEmptyMessage(5);
                String s2 = (String) LocalStorage.get("phone_token");
                if(s2!=null&&!"".equals(s2)){
                    if(v_status!= null && !"".equals(v_status)) {
                        if (v_status.equals("yes")) {
                            if (can_borrow_amount.equals("0")) {
                                Toast.makeText(getActivity(), "您的额度已用完，请先还款。", Toast.LENGTH_LONG).show();
                            } else {
                                if (is_apply_borrow.equals("no")){
                                    Toast.makeText(getActivity(), "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                                }else {
                                    startActivity(new Intent(getActivity(), BorrowMoneyActivity.class));
                                }

                            }
                        } else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), ApproveActivity.class));
                        }
                    }
                }else {
                    startActivity( new Intent( getActivity(), EnterActivity.class ));
                }
                break;
        }
    }
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back and outside taps cannot close it, and it has only a positive button, so the prompt
        // stays until that button is used.
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(update_msg);


        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Clearing mShowing makes dismiss() a no-op, so the dialog stays open
                    Field field = dialog.getClass()
                            .getSuperclass().getDeclaredField(
                                    "mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                    dialog.dismiss();
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                            .setVisibility(View.GONE);
                    // Any exception here, including one from downloadApk, is caught and ignored.
                    downloadApk();
                } catch (Exception e) {
                }

            }
        });
        builder.show();
    }
    /**
     * The receiver is registered before permission is asked, so it is already listening when the
     * download completes; the return value is always 1.
     */
    private int downloadApk() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This runs for the first download-complete broadcast that reaches this receiver,
                // without checking the enqueue id, and then unregisters it.
                context.unregisterReceiver(this);
                install(context);
            }
        };
        getActivity().registerReceiver(
                receiver,
                new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // If storage permission is refused, no download starts and the receiver stays registered.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            startDownload(download_url);
                        }
                    }
                });

        return 1;
    }

    /**
     * The file name must match the one startDownload gives DownloadManager.
     */
    public void install(Context context) {
        File file = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "quanApp.apk");
        // The installer opens only for an APK of this same package signed like the installed app.
        if (!hasSameSignatures(context, file)) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri apkUri =
                    FileProvider.getUriForFile(getActivity(), "com.valmeno.quan.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or names another
     * package; otherwise it compares the installed and archive signature arrays in order, so
     * arrays with the same entries in a different order do not match.
     */
    private boolean hasSameSignatures(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private void startDownload(String url) {
        // Deleting a file that does not exist just returns false, so a first update goes on.
        dm = (DownloadManager) getActivity().getSystemService(
                Context.DOWNLOAD_SERVICE);
        // A file left by an earlier update would make the download take another name, while
        // install opens this one.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "quanApp.apk").delete();
        // The URL comes from home/index and is parsed as given.
        Request request = new Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "quanApp.apk");
        // The notification remains after the download finishes.
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Sets the notification title to "Download new version".
        request.setTitle("下载新版本");
        enqueue = dm.enqueue(request);
    }

}
