/*
 * Shows the state of a bound bank card and offers a dial action and a rebind action. onCreate
 * shows a stored phone number and the authenticating_id extra, then posts code 1 to request the
 * card info. The reply, in case 2, fills the bank name, holder and card, added time and, depending
 * on status, a failure reason. A refusal reveals the rebind button, which reopens BankCardActivity
 * with the same authenticating_id. Page statistics follow onResume and onPause.
 */
package com.valmeno.quan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardOkActivity extends Activity {


    @BindView(R.id.bank_card_ok_img)
    ImageView bankCardImg;
    @BindView(R.id.bank_card_ok_enter)
    TextView bankCardEnter;
    @BindView(R.id.bank_card_ok_name)
    TextView bankCardName;
    @BindView(R.id.bank_card_ok_time)
    TextView bankCardTime;
    @BindView(R.id.bank_card_ok_dh)
    LinearLayout bankCardOkDh;
    @BindView(R.id.bank_card_ok_liji)
    Button bankCardLiji;
    @BindView(R.id.bank_card_fail)
    TextView bankCardFail;
    @BindView(R.id.textView3)
    TextView yhkT;
    @BindView(R.id.bank_card_ok_tel)
    TextView bankCardOkTel;
    public Handler mHandler;
    /**
     * Taken from the launching intent so the rebind button can pass it on to BankCardActivity
     * unchanged.
     */
    String authenticatingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_ok);
        ButterKnife.bind(this);
        // The stored value is cast to String, so anything else saved under tel_mobile would throw
        // ClassCastException during onCreate.
        String tel_mobile= (String) LocalStorage.get("tel_mobile");
        bankCardOkTel.setText(tel_mobile);
        Intent intent= getIntent();
        authenticatingId=intent.getStringExtra("authenticating_id");
        yhkT.setText(authenticatingId);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        /**
                         * 初始化数据
                         */
                        List<NameValuePair> params = new ArrayList<>();
                        // No parameters are sent. Case 2 is where this screen reads the reply that
                        // HttpView is given code 2 for.
                        HttpView mHttpView = new HttpView(BankCardOkActivity.this, mHandler, "verify/bankcard_info?", params, 2);
                        mHttpView.getHttp();
                        break;

                    case 2:
                        /**
                         * 返回数据
                         */
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));

                            String bankname = jsonObject.getString("bankname");
                            bankCardName.setText(bankname);

                            String realname = jsonObject.getString("realname");
                            String bankcard = jsonObject.getString("bankcard");
                            // Holder and card are joined with a bar; for example, realname "Li"
                            // and bankcard "1234" show as "Li|1234".
                            bankCardEnter.setText(realname+"|"+bankcard);


                            // addtime is shown as sent, followed by a suffix, with no date
                            // parsing.
                            String addtime = jsonObject.getString("addtime");
                            bankCardTime.setText(addtime + "添加");

                            // The other five keys must be present; one missing key throws, leaves
                            // the later fields unset and shows an error. Only a refusal needs
                            // fail_reason, so a reply without it is read as having none.
                            String fail_reason = jsonObject.optString("fail_reason");
                            String status = jsonObject.getString("status");

                            // With "waiting" or "yes", the failure text and the button keep their
                            // layout state. "no" shows fail_reason and the rebind button, "never"
                            // shows only fail_reason, and any other status changes nothing.
                            if (!status.equals("waiting")) {
                                if (!status.equals("yes")) {
                                    if (status.equals("no")) {
                                        bankCardFail.setText(fail_reason);
                                        bankCardLiji.setVisibility(View.VISIBLE);
                                    } else if (status.equals("never")) {
                                        bankCardFail.setText(fail_reason);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure here also shows a toast, after any fields set before
                            // the failing key.
                            ToastUtils.showShort(BankCardOkActivity.this, "请求失败,数据异常");
                        }
                        break;
                    case 888:
                        /**
                         * 数据异常
                         */
                        final String result = (String) msg.obj;
                        ToastUtils.showShort(BankCardOkActivity.this, result);
                        break;
                    case 404:
                        /**
                         * 404链接不通
                         */
                        ToastUtils.showShort(BankCardOkActivity.this, "请求失败,网络异常");
                        break;

                }
            }
        };
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page "23" statistics are opened here and closed in onPause, which ends them before
        // calling super.onPause.
        StatService.onResume(this);
        StatService.onPageStart(this, "23");
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        StatService.onPageEnd(this, "23");
        super.onPause();
    }

    /**
     * 拨号
     * 重新绑定
     *
     * @param view
     */
    @OnClick({R.id.bank_card_ok_dh, R.id.bank_card_ok_liji})
    public void onViewClicked(View view) {
        // Both bound ids share this method, and the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.bank_card_ok_dh:
                call call = new call(BankCardOkActivity.this);
                call.call();
                break;
            case R.id.bank_card_ok_liji:
                // This screen is not finished, so Back returns to it. It does not reload then,
                // because the info request is posted only from onCreate.
                Intent intent = new Intent(BankCardOkActivity.this, BankCardActivity.class);
                intent.putExtra("authenticating_id",authenticatingId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void goback(View view) {
        finish();
    }

}
