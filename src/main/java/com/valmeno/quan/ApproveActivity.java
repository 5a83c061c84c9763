package com.valmeno.quan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证中心
 * Shows the five verification statuses (identity, bank card, carrier, Alipay, Taobao) and opens
 * or starts each verification from its row.
 */
public class ApproveActivity extends Activity {
    @BindView(R.id.approve_sm)
    LinearLayout approveSm;
    @BindView(R.id.approve_yhk)
    LinearLayout approveYhk;
    @BindView(R.id.approve_yys)
    LinearLayout approveYys;
    @BindView(R.id.approve_zfb)
    LinearLayout approveZfb;
    @BindView(R.id.approve_rz)
    TextView approveRz;
    @BindView(R.id.app_sm)
    TextView appSm;
    @BindView(R.id.app_yhk)
    TextView appYhk;
    @BindView(R.id.app_yys)
    TextView appYys;
    @BindView(R.id.app_zfb)
    TextView appZfb;
    @BindView(R.id.app_tb)
    TextView appTb;
    @BindView(R.id.approve_tb)
    LinearLayout approveTb;
    /**
     * Created in onCreate on the main thread, so replies that HttpView sends from its worker
     * thread are handled on the UI thread, where the labels may be changed.
     */
    public Handler mHandler;
    /**
     * Bank card status from the last verify/index reply; null until one has arrived.
     */
    String bankcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        ButterKnife.bind(this);
        // Message codes: 1 requests the statuses and 2 carries them. 3, 4 and 6 are the replies
        // to verify/apply for operator, alipay and taobao; each code is also the
        // authenticating_id AuthenticatingActivity shows. 888 shows the server's text, 404 a
        // network failure.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> params = new ArrayList<>();
                        // The list is empty. HttpView still adds the token when one is stored.
                        new HttpView(ApproveActivity.this, mHandler, "verify/index?", params, 2).getHttp();
                        break;
                    case 2:
                        try {
                            // obj is the data object as JSON text, or "{}" when the reply has
                            // none. With "{}", every optString returns "" and all five labels stay
                            // as they were.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // optString, so a status the reply lacks leaves only its own label
                            // unchanged.
                            setStatus(appSm, jsonObject.optString("identity"));
                            // Kept for the bank-card row click. A missing key gives "", which is
                            // not "none", so the row then opens BankCardOkActivity.
                            bankcard = jsonObject.optString("bankcard");
                            setStatus(appYhk, bankcard);
                            setStatus(appYys, jsonObject.optString("operator"));
                            setStatus(appZfb, jsonObject.optString("alipay"));
                            setStatus(appTb, jsonObject.optString("taobao"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                    case 4:
                    case 6:
                        Intent intent = new Intent(ApproveActivity.this, AuthenticatingActivity.class);
                        // The code goes as text, e.g. "4" for alipay.
                        intent.putExtra("authenticating_id", String.valueOf(msg.what));
                        startActivity(intent);
                        break;
                    case 888:
                        // The server's msg, which is "" when the envelope has none.
                        String s = (String) msg.obj;
                        ToastUtils.showShort(ApproveActivity.this, s);
                        break;
                    case 404:
                        ToastUtils.showShort(ApproveActivity.this, "请求失败,网络异常");
                        break;
                }
            }
        };
        // The first fetch goes through the handler, the same way as the one in onRestart.
        mHandler.sendEmptyMessage(1);
        //百度分析页面代码；
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "19");
        StatService.onPageEnd(this, "19");
    }

    @Override
    protected void onRestart() {
        // Back from a verification screen: fetch again so the labels show the new statuses.
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    /**
     * Same texts and colours as the status label of AutonymActivity. An unknown or missing
     * status leaves the label as it was.
     */
    private void setStatus(TextView label, String status) {
        if (status.equals("none")) {
            label.setText("未认证");
            label.setTextColor(Color.parseColor("#8B6E11"));
        } else if (status.equals("waiting")) {
            label.setText("认证中");
            label.setTextColor(Color.parseColor("#04AE29"));
        } else if (status.equals("yes")) {
            label.setText("已认证");
            label.setTextColor(Color.parseColor("#04AE29"));
        } else if (status.equals("no")) {
            label.setText("认证失败");
            label.setTextColor(Color.parseColor("#D44238"));
        } else if (status.equals("never")) {
            label.setText("审核不通过");
            label.setTextColor(Color.parseColor("#D44238"));
        }
    }

    /**
     * The View parameter is the signature Android requires of a click handler named in a layout.
     */
    public void goback(View view) {
        finish();
    }

    /**
     * All five rows come here; the id tells them apart.
     */
    @OnClick({R.id.approve_sm, R.id.approve_yhk, R.id.approve_yys, R.id.approve_zfb, R.id.approve_tb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.approve_sm:
                Intent intent = new Intent(this, AutonymActivity.class);
                intent.putExtra("authenticating_id", "实名认证");
                startActivity(intent);
                break;
            case R.id.approve_yhk:
                // A card not yet submitted goes to the form; any other status to the card's page,
                // which also offers the rebind.
                Intent intent1;
                // Written this way round so a null bankcard is allowed. A click before the first
                // reply therefore opens BankCardOkActivity.
                if ("none".equals(bankcard)) {
                    intent1 = new Intent(this, BankCardActivity.class);
                } else {
                    intent1 = new Intent(this, BankCardOkActivity.class);
                }
                intent1.putExtra("authenticating_id", "银行卡认证");
                startActivity(intent1);
                break;
            case R.id.approve_yys:
                // The code passed here comes back as the message what, so it must match a case of
                // the handler (3, 4 or 6).
                apply("operator", 3);
                break;
            case R.id.approve_zfb:
                apply("alipay", 4);
                break;
            case R.id.approve_tb:
                apply("taobao", 6);
                break;
        }
    }

    /**
     * Starts the verification of type; the reply comes back as what.
     */
    private void apply(String type, int what) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        // Success arrives as what, a refusal as 888 and a failure as 404.
        new HttpView(this, mHandler, "verify/apply?", params, what).getHttp();
    }
}
