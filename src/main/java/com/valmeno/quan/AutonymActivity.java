/*
 * Shows the user's real-name verification details. The title comes from the authenticating_id
 * extra and the phone number from LocalStorage, and the record itself is requested through
 * HttpView. Every step runs through mHandler on the main thread: message 1 starts the request,
 * message 2's obj is parsed as JSON into the views, and 404 and 888 show a toast. onCreate and
 * onRestart both send message 1, so the record is fetched on first show and again each time the
 * screen comes back from being stopped.
 */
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
import com.valmeno.quan.utils.call;
import com.valmeno.quan.view.LocalStorage;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AutonymActivity extends Activity {
    @BindView(R.id.autonym_dh)
    LinearLayout autonymDh;
    @BindView(R.id.autonym_tel)
    TextView autonymTel;
    @BindView(R.id.autonym_mz)
    TextView autonymMz;
    @BindView(R.id.autonym_sfz)
    TextView autonymSfz;
    @BindView(R.id.autonym_yxq)
    TextView autonymYxq;
    @BindView(R.id.autonym_zt)
    TextView autonymZt;
    @BindView(R.id.autonym_tj)
    TextView autonymTj;
    @BindView(R.id.autonym_sh)
    TextView autonymSh;
    @BindView(R.id.sm_tt)
    TextView smTt;
    @BindView(R.id.autonym_fail)
    TextView autonymFail;
    /**
     * mHandler is created in onCreate, and onRestart relies on that having already happened.
     */
    public Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String authenticatingId = intent.getStringExtra("authenticating_id");
        // The extra is shown as-is as the title text.
        smTt.setText(authenticatingId);
        String tel = (String) LocalStorage.get("tel_mobile");
        autonymTel.setText(tel);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 404:
                        ToastUtils.showShort(AutonymActivity.this, "请求失败,网络异常");
                        break;
                    // Message 888 must carry a String in obj, which is shown as the toast text.
                    case 888:
                        String s = (String) msg.obj;
                        ToastUtils.showShort(AutonymActivity.this, s);
                        break;
                    case 1:
                        // Sends an empty parameter list to the verify/identity_info? path and
                        // passes this handler with code 2, the same code that case 2 parses.
                        ArrayList<NameValuePair> mylist = new ArrayList<>();
                        /*请求数据*/
                            new HttpView(AutonymActivity.this, mHandler, "verify/identity_info?", mylist, 2).getHttp();
                        break;
                    case 2:
                        // String.valueOf turns a null obj into the text "null", which JSONObject
                        // rejects with a JSONException. A null reply therefore also ends in the
                        // data-error toast.
                        try {
                            // getString throws if a key is missing, and an error is shown. Views
                            // filled before that key keep their new values, and the rest stay
                            // unchanged, including the status label.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String id_number = jsonObject.getString("id_number");
                            autonymSfz.setText(id_number);
                            String id_name = jsonObject.getString("id_name");
                            autonymMz.setText(id_name);
                            String expiredtime = jsonObject.getString("expiredtime");
                            autonymYxq.setText(expiredtime);
                            String addtime = jsonObject.getString("addtime");
                            autonymTj.setText(addtime);
                            String endtime = jsonObject.getString("endtime");
                            autonymSh.setText(endtime);
                            String status = jsonObject.getString("status");
                            // Only a refusal needs it, so a reply without fail_reason is read as
                            // having none.
                            String fail_reason = jsonObject.optString("fail_reason");

                            // The values none, waiting, yes, no and never each set a label and a
                            // color; waiting and yes share one color, and no and never share
                            // another. Any other value leaves the label's text and color
                            // unchanged.
                            if(status.equals("none")){
                                autonymZt.setText("未认证");
                                autonymZt.setTextColor(Color.parseColor("#8B6E11"));
                            }else if(status.equals("waiting")){
                                autonymZt.setText("认证中");
                                autonymZt.setTextColor(Color.parseColor("#04AE29"));
                            }else if(status.equals("yes")){
                                autonymZt.setText("已认证");
                                autonymZt.setTextColor(Color.parseColor("#04AE29"));
                            }else if(status.equals("no")){
                                autonymZt.setText("认证失败");
                                autonymZt.setTextColor(Color.parseColor("#D44238"));
                            } else if(status.equals("never")){
                                autonymZt.setText("审核不通过");
                                autonymFail.setVisibility(View.VISIBLE);
                                autonymFail.setText(fail_reason);
                                autonymZt.setTextColor(Color.parseColor("#D44238"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(AutonymActivity.this, "请求失败,数据异常");
                        }
                        break;
                }
            }

        };
        // Queues the first load, so the request starts on a later pass of the main looper, after
        // onCreate returns.
        mHandler.sendEmptyMessage(1);
//百度分析页面代码；
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "20");
        StatService.onPageEnd(this, "20");
    }
    @Override
    protected void onRestart() {
        // Reloads the record each time the stopped screen comes back, so a status that changed
        // meanwhile is shown.
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }
    /**
     * Closes the screen without setting a result.
     */
    public void goback(View view) {
        finish();
    }

    @OnClick(R.id.autonym_dh)
    public void onViewClicked(View view) {
        // Only autonym_dh is bound to this method in the binding, so the id check passes for every
        // call that comes from it.
        if (view.getId()==R.id.autonym_dh){
            new call(this).call();
        }
    }
}
