/*
 * Collects a debit card number, a phone number, a name and an ID number, then requests an SMS code
 * for the order given in syt_pay_id. Once the user enters that code, it submits the code to
 * confirm the payment. Both requests go through HttpView with mHandler, and the handler's cases 1
 * and 2 match the codes passed for them. The same handler also receives countdown ticks as case 3
 * and shows toasts for 888 and 404. A Timer counts down on the code button after each accepted
 * request, and onDestroy cancels it.
 */
package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYinTaiActivity extends BaseaActivity {

    @BindView(R.id.syt_yhk)
    EditText sytYhk;
    @BindView(R.id.syt_shouji)
    EditText sytShouji;
    @BindView(R.id.syt_xinming)
    EditText sytXinming;
    @BindView(R.id.syt_sfz)
    EditText sytSfz;
    @BindView(R.id.syt_yanzma)
    EditText sytYanzma;
    @BindView(R.id.syt_validcode)
    Button sytValidcode;
    @BindView(R.id.syt_qr)
    Button sytQr;
    @BindView(R.id.syt_je)
    TextView sytJe;
    /**
     * Null until the first code request that passes all checks.
     */
    Timer timer;
    /**
     * Countdown length, one tick per second, read from the syt_timer extra. It is parsed again
     * each time a countdown starts.
     */
    String time;
    String money;
    /**
     * Sent as order_sn with both the SMS request and the submit.
     */
    String payId;
    /**
     * This screen's own handler. Timer tasks and HttpView requests send to it.
     */
    public Handler mHandler;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syt);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        money = intent.getStringExtra("syt_money");
        // The amount is shown as passed. If the extra is missing, the label shows "null" after the
        // sign.
        sytJe.setText("￥" + money);
        time = intent.getStringExtra("syt_timer");
        payId = intent.getStringExtra("syt_pay_id");
        // Created before the listeners and watchers below, because both the confirm listener and
        // the countdown post to it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // If the SMS reply parses as JSON, the four identity fields are made
                    // unfocusable, and no shown code makes them focusable again. A reply that does
                    // not parse leaves them editable and is only logged.
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            if (jsonObject != null) {
                                sytYhk.setFocusable(false);
                                sytShouji.setFocusable(false);
                                sytXinming.setFocusable(false);
                                sytSfz.setFocusable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // The parsed object is discarded; the parse only decides whether to
                            // move on. A reply that is not a JSON object is logged, and no screen
                            // opens.
                            new JSONObject(String.valueOf(msg.obj));
                            Intent intent = new Intent(ShouYinTaiActivity.this, AuthenticatingActivity.class);
                            // This screen is not finished, so it stays on the back stack under
                            // AuthenticatingActivity.
                            intent.putExtra("authenticating_id", "5");
                            ShouYinTaiActivity.this.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        String msgStr;
                        // msg.obj is the boxed Integer set by the timer task. At zero or below,
                        // the label is restored and the button can be tapped again; otherwise it
                        // shows the seconds left and is made unclickable.
                        int counter = (int) msg.obj;
                        if (counter <= 0) {
                            msgStr = "发送验证码";
                            //恢复按钮为可用
                            sytValidcode.setClickable(true);
                        } else {
                            msgStr = counter + "秒";
                            //更新倒计时
                            sytValidcode.setClickable(false);
                        }
                        sytValidcode.setText(msgStr);
                        break;
                    case 888:
                        // msg.obj must be a String here, and it is shown as is.
                        String error = (String) msg.obj;
                        ToastUtils.showShort(ShouYinTaiActivity.this, error);
                        break;
                    case 404:
                        ToastUtils.showShort(ShouYinTaiActivity.this, "请求失败,网络异常");
                        break;
                }
            }
        };
        // Until the code field is first edited, sytQr keeps whatever state the layout gives it,
        // since enableSubmitIfReady is not called here.
        addTextWatchers();
        //确认支付监听
        sytQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = sytYanzma.getText().toString();
                // The code is checked again because the button's enabled state is only set after
                // the field has been edited.
                if (code == null || "".equals(code)) {
                    ToastUtils.showShort(ShouYinTaiActivity.this, "请输入验证码");
                } else {
                    List<NameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("order_sn", payId));
                    pairs.add(new BasicNameValuePair("validcode", code));
                    // The 2 here pairs with the handler's case 2, which opens the authentication
                    // screen.
                    new HttpView(ShouYinTaiActivity.this, mHandler, "borrow/helipay_submit?", pairs, 2).getHttp();
                }
            }
        });
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "30");
        StatService.onPageEnd(this, "30");
    }

    private void addTextWatchers() {
        sytYanzma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This call still sees the old text. The afterTextChanged call that follows brings
                // the button in line with the new text.
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableSubmitIfReady();
            }
        });
    }

    /**
     * Enabled and blue when the code field holds at least one character, otherwise disabled and
     * grey; the text stays white in both cases.
     */
    public void enableSubmitIfReady() {
        boolean hasCode = sytYanzma.getText().toString().length() > 0;
        if (hasCode) {
            sytQr.setClickable(true);
            sytQr.setEnabled(true);
            sytQr.setBackgroundColor(Color.parseColor("#3478ff"));
            sytQr.setTextColor(Color.parseColor("#ffffff"));
        } else {
            sytQr.setClickable(false);
            sytQr.setEnabled(false);
            sytQr.setBackgroundColor(Color.parseColor("#C3C3C3"));
            sytQr.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @OnClick(R.id.syt_validcode)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.syt_validcode:
                // The checks below run only when utils.isFastClick() returns true; otherwise the
                // tap does nothing.
                if (utils.isFastClick()) {
                    // The checks run in this order: phone present, phone format, card, name, ID.
                    // The first one that fails shows a toast and returns before any request or
                    // countdown starts.
                    String tel = sytShouji.getText().toString();
                    if (tel == null || "".equals(tel)) {
                        ToastUtils.showShort(this, "请输入手机号码");
                        return;
                    }
                    if (!utils.isMobile(tel)) {
                        ToastUtils.showShort(this, "手机号码格式不正确");
                        return;
                    }
                    String yinhang = sytYhk.getText().toString();
                    if (yinhang == null || "".equals(yinhang)) {
                        ToastUtils.showShort(this, "请输入银行卡号");
                        return;
                    }
                    String xm = sytXinming.getText().toString();
                    if (xm == null || "".equals(xm)) {
                        ToastUtils.showShort(this, "请输入姓名");
                        return;
                    }
                    String sfz = sytSfz.getText().toString();
                    if (sfz == null || "".equals(sfz)) {
                        ToastUtils.showShort(this, "请输入身份证号码");
                        return;
                    }
                    List<NameValuePair> pairs = new ArrayList<>();
                    pairs.add(new BasicNameValuePair("order_sn", payId));
                    // card_type is always sent as DEBIT.
                    pairs.add(new BasicNameValuePair("card_type","DEBIT"));
                    pairs.add(new BasicNameValuePair("id_number",sfz));
                    pairs.add(new BasicNameValuePair("cardno", yinhang));
                    pairs.add(new BasicNameValuePair("id_name",xm));
                    pairs.add(new BasicNameValuePair("mobile", tel));
                    // The 1 pairs with the handler's case 1. The countdown below starts as soon as
                    // getHttp returns, whatever the reply turns out to be.
                    new HttpView(ShouYinTaiActivity.this, mHandler, "borrow/helipay_sendsms?", pairs, 1).getHttp();
                    // Each tap that passes the checks cancels the last countdown and starts a new
                    // Timer; onDestroy cancels it with the screen.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The task's counter is parsed when the task is built, so a null or
                    // non-numeric syt_timer throws at that point, after the SMS request has been
                    // sent.
                    timer = new Timer();
                    //定义计时器
                    final TimerTask task = new TimerTask() {
                        //设置短信读秒
                        int counter = Integer.parseInt(time);

                        @Override
                        public void run() {
                            // With syt_timer "60", the first tick shows 59, then one value per
                            // second down to 0, which restores the button.
                            counter--;
                            // Once the count goes below zero, ticks send nothing, so 0 is the last
                            // value the handler sees; the task runs on until the timer is
                            // cancelled.
                            if (counter < 0) {
                                return; // 这里return后，下面代码执行不到。
                            }
                            //发送消息告诉Handler，handleMessage有能力处理接收到的数据
                            Message message = mHandler.obtainMessage();
                            message.obj = counter;
                            //绑定消息值
                            message.what = 3;
                            // run executes on the Timer's own thread, so it changes the label only
                            // by posting to the handler on the main thread.
                            mHandler.sendMessage(message);
                        }
                    };
                    // With zero delay the first tick runs at once, so the button never shows the
                    // full starting value.
                    timer.schedule(task, 0, 1000);  //1000ms执行一次
                }
                break;
        }
    }

    //返回
    public void goback(View view) {
        // Cancels nothing itself; the countdown is stopped in onDestroy.
        this.finish();
    }

    /** A countdown's thread ends with the screen. */
    @Override
    protected void onDestroy() {
        // timer is still null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
