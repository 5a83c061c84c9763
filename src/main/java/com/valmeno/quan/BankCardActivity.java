/*
 * Drives a bank-card verification form through one Handler whose message codes step the screen
 * along. onCreate shows the authenticating_id extra and posts code 1, which requests the starting
 * data; case 2 reads that reply and fills the read-only name and ID-number fields. A click on the
 * submit button posts code 3, which checks the phone and card inputs and sends the apply request.
 * Case 4 handles that reply by opening AuthenticatingActivity and closing this screen, while codes
 * 888 and 404 only show toasts.
 */
package com.valmeno.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends BaseaActivity {

    @BindView(R.id.bank_card_eid)
    EditText bankCardEid;
    @BindView(R.id.bank_card_yhk)
    EditText bankCardYhk;
    @BindView(R.id.bank_card_liji)
    Button bankCardLiji;
    @BindView(R.id.bank_card_name)
    TextView bankCardName;
    @BindView(R.id.bank_card_sfz)
    TextView bankCardSfz;
    @BindView(R.id.yhk_tt)
    TextView yhkTt;

    /**
     * Created in onCreate before the first message is posted. Codes 888 and 404 are never sent
     * from this class, so they reach it from the HttpView objects that are given this handler.
     */
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String authenticating_id = intent.getStringExtra("authenticating_id");
        yhkTt.setText(authenticating_id);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        /**
                         * 认证初始化数据
                         */
                        List<NameValuePair> params = new ArrayList<>();
                        // The request carries no parameters. The handler and the code 2 go to
                        // HttpView, and case 2 is where this screen reads that reply.
                        HttpView mHttpView = new HttpView(BankCardActivity.this, mHandler, "verify/bankcard_init?", params, 2);
                        mHttpView.getHttp();
                        break;
                    case 2:
                        /**
                         * 返回数据
                         */
                        try {
                            // String.valueOf turns a null obj into the text "null", which does not
                            // parse as a JSON object, so it lands in the catch.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                           // Both keys are required. A missing id_number throws before anything is
                           // shown, and a missing id_name leaves the ID number shown and the name
                           // blank. Failures here are only printed, with no toast.
                           String  id_number = jsonObject.getString("id_number");
                            bankCardSfz.setText(id_number);
                           String id_name = jsonObject.getString("id_name");
                            bankCardName.setText(id_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        /**
                         * 认证
                         */
                        String cardphone = bankCardEid.getText().toString();
                        // The checks run in order: phone empty, then phone format via
                        // utils.isMobile, then card empty. The first failure shows a toast and
                        // returns from handleMessage, so no request goes out.
                        if (cardphone == null || "".equals(cardphone)) {
                            ToastUtils.showShort(BankCardActivity.this, "请输入预留手机号");
                            return;
                        } else {
                            if (!utils.isMobile(cardphone)) {
                                ToastUtils.showShort(BankCardActivity.this, "手机号码格式不正确");
                                return;
                            }
                        }
                        String cardno = bankCardYhk.getText().toString();
                        if (cardno == null || "".equals(cardno)) {
                            ToastUtils.showShort(BankCardActivity.this, "请输入借记卡卡号");
                            return;
                        }
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("mobile", cardphone));
                        param.add(new BasicNameValuePair("bank_card_no", cardno));
                        HttpView httpView = new HttpView(BankCardActivity.this, mHandler, "verify/bankcard_apply?", param, 4);
                        httpView.getHttp();
                        break;
                    case 4:
                        /**
                         * 返回数据
                         */
                        try {
                            // The parsed object is never read. Parsing only gates the navigation,
                            // so a reply that is not a JSON object keeps the user on this form.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));

                            // The next screen always gets authenticating_id "2", whatever this
                            // screen received. finish() takes the form off the back stack so Back
                            // does not return to it.
                            Intent intent = new Intent(BankCardActivity.this,AuthenticatingActivity.class);
                            intent.putExtra("authenticating_id","2");
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 888:
                        /**
                         * 数据异常
                         */
                        final String result = (String) msg.obj;
                        // msg.obj is cast to String, so whoever sends code 888 must attach a
                        // String or this line throws ClassCastException.
                        ToastUtils.showShort(BankCardActivity.this, result);
                        break;
                    case 404:
                        /**
                         * 404链接不通
                         */
                        ToastUtils.showShort(BankCardActivity.this, "请求失败,网络异常");
                        break;

                }
            }
        };
        mHandler.sendEmptyMessage(1);
        // Page "22" statistics are started and ended at once inside onCreate, not across onResume
        // and onPause.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "22");
        StatService.onPageEnd(this, "22");
    }



    /**
     * 发起请求
     */
    @OnClick(R.id.bank_card_liji)
    public void onViewClicked() {
        // The click only posts code 3; the validation and the apply request run inside the
        // handler.
        mHandler.sendEmptyMessage(3);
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
