/*
 * Password-reset screen: the user enters a phone number, requests a code, then submits the code
 * with a new password typed twice. The code button sends the number to "home/reset_send_sms?" with
 * code 1 and starts a one-second Timer; its ticks reach mHandler as message 3 and drive the
 * button's countdown label. The submit button sends number, new password and code to
 * "home/reset_password?" with code 2. mHandler runs on the main thread, handles errors (888, 404),
 * both replies and the ticks, and finishes the screen after a reset reply parses. Text watchers
 * enable submit only while all four fields hold text, and onDestroy cancels any countdown still
 * running.
 */
package com.valmeno.quan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 忘记密码
 */
public class ForgetPassActivity extends Activity {
    /**
     * This screen's own handler; the countdown TimerTask and HttpView both post through it.
     */
    public Handler mHandler;
    @BindView(R.id.for_register_mobile)
    EditText forRegisterMobile;
    @BindView(R.id.for_register_valid)
    EditText forRegisterValid;
    @BindView(R.id.for_register_validcode)
    Button forRegisterValidcode;
    @BindView(R.id.for_register_password)
    EditText forRegisterPassword;
    @BindView(R.id.for_ok_password)
    EditText forOkPassword;
    @BindView(R.id.for_register_ok)
    Button forRegisterOk;
    /**
     * Holds the countdown started by the last code request; it is null until the first request and
     * replaced on every later one.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        ButterKnife.bind(this);
        // Built on the main thread in onCreate, so Timer ticks posted here are moved onto the UI
        // thread before they touch the button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(ForgetPassActivity.this, error);
                        break;
                    // Shows a fixed network-error text; msg.obj is not read in this branch.
                    case 404:
                        ToastUtils.showShort(ForgetPassActivity.this, "请求失败,网络异常");
                        break;
                    case 1://验证码
                        try {
                            // The code-request reply is only parsed: nothing is shown on success,
                            // and a parse failure is only printed.
                            new JSONObject(String.valueOf(msg.obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2://修改密码

                        try {
                            // Success is shown only when the reply parses as JSON. A reply that is
                            // not JSON leaves the screen open with an error.
                            new JSONObject(String.valueOf(msg.obj));
                            ToastUtils.showShort(ForgetPassActivity.this, "密码修改成功");
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(ForgetPassActivity.this, "请求失败,数据异常");
                        }
                        break;
                    case 3:
                        // msg.obj holds the Integer the TimerTask set, and the cast unboxes it.
                        // Example: obj 59 shows "59秒" and keeps the button unclickable; obj 0
                        // restores "发送验证码" and makes it clickable again.
                        int count = (int) msg.obj;
                        String valid="";
                        if (count <= 0) {
                            valid="发送验证码";
                            forRegisterValidcode.setClickable(true);
                        }else{
                            valid= count + "秒";
                            forRegisterValidcode.setClickable(false);
                        }
                        forRegisterValidcode.setText(valid);
                        break;
                }
            }
        };
        addTextWatchers();
        /*  声明页面 */
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "6");
        StatService.onPageEnd(this, "6");
    }

    /**
     * The binding class forwards clicks on both buttons here, and the view id tells them apart.
     */
    @OnClick({R.id.for_register_validcode, R.id.for_register_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.for_register_validcode:
                /* 获取验证码 */
                String mobile = forRegisterMobile.getText().toString();
                // An empty number, then a number utils.isMobile rejects, each stop here with a
                // toast before any request is sent or countdown started.
                if (mobile == null || "".equals(mobile)) {
                    Toast.makeText(ForgetPassActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!utils.isMobile(mobile)) {
                    Toast.makeText(ForgetPassActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<NameValuePair> mList = new ArrayList<NameValuePair>();
                mList.add(new BasicNameValuePair("mobile", mobile));
                // Code 1 pairs this request with the handler's branch 1. The countdown below
                // begins right after this call and does not wait for the reply.
                new HttpView(ForgetPassActivity.this, mHandler, "home/reset_send_sms?", mList, 1).getHttp();
                // Each tap cancels the last countdown and starts a new Timer. The button becomes
                // unclickable only once the first tick arrives, at delay 0.
                if (timer != null) {
                    timer.cancel();
                }
                // A fresh Timer is needed each time, because a cancelled java.util.Timer cannot
                // schedule new tasks.
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    // It starts at 60 and is decremented before it is sent, so the ticks are 59,
                    // 58 … 0 at one-second steps, about 60 seconds in all. After that run()
                    // returns early until the Timer is cancelled.
                    int counter = 60;

                    @Override
                    public void run() {
                        counter--;
                        if (counter < 0) {
                            return;
                        }
                        // run() executes on the Timer's own thread, so it must not touch views; it
                        // hands the value to mHandler instead.
                        Message msg = mHandler.obtainMessage();
                        // counter is autoboxed to Integer here, and case 3 unboxes it.
                        msg.obj = counter;
                        msg.what = 3;
                        mHandler.sendMessage(msg);

                    }
                };
                // Delay 0 and period 1000 ms: the first tick fires at once, then one follows each
                // second.
                timer.schedule(task, 0, 1000);
                break;
            case R.id.for_register_ok:
                /*  修改密码 */
//                手机号码，验证码，密码，确认密码
                String mobile1 = forRegisterMobile.getText().toString();
                // Checks run in this order and the first failure toasts and returns: empty number,
                // invalid number, empty code, empty password, empty confirmation, then a
                // confirmation that differs from the password.
                if (mobile1 == null || "".equals(mobile1)) {
                    ToastUtils.showShort(this, "请输入手机号码");
                    return;
                }
                if (!utils.isMobile(mobile1)) {
                    ToastUtils.showShort(this, "手机号码格式不正确");
                    return;
                }
                String valid = forRegisterValid.getText().toString();
                if (valid == null || "".equals(valid)) {
                    ToastUtils.showShort(this, "请输入验证码");
                    return;
                }
                String password = forRegisterPassword.getText().toString();
                if (password == null || "".equals(password)) {
                    ToastUtils.showShort(this, "请输入密码");
                    return;
                }
                String password1 = forOkPassword.getText().toString();
                if (password1 == null || "".equals(password1)) {
                    ToastUtils.showShort(this, "请输入确定密码");
                    return;
                }
                // equals compares the exact text, so case and spaces count. Example: "abc" and
                // "abc " differ and stop here.
                if (!password.equals(password1)) {
                    ToastUtils.showShort(this, "密码输入不正确");
                    return;
                }
                // Only the password is sent; the confirmation is checked here on the device and
                // then dropped.
                List<NameValuePair> mList1 = new ArrayList<NameValuePair>();
                mList1.add(new BasicNameValuePair("mobile", mobile1));
                mList1.add(new BasicNameValuePair("new_password", password));
                mList1.add(new BasicNameValuePair("smscode", valid));

                // Code 2 matches the handler's branch that reports success and closes the screen.
                new HttpView(ForgetPassActivity.this, mHandler, "home/reset_password?", mList1, 2).getHttp();
                break;
        }
    }

    public void goback(View view) {
        finish();
    }

    /**
     * Reads all four fields on each call, so any watcher can call it. It checks only that each
     * field has text; whether the two passwords match is left to the submit click.
     */
    public void enableSubmitIfReady() {

        boolean mobile = forRegisterMobile.getText().toString().length() > 0;
        boolean valid = forRegisterValid.getText().toString().length() > 0;
        boolean password = forRegisterPassword.getText().toString().length() > 0;
        boolean okPassword = forOkPassword.getText().toString().length() > 0;

        if (mobile && valid && password && okPassword) {
            forRegisterOk.setClickable(true);
            forRegisterOk.setEnabled(true);
            forRegisterOk.setBackgroundColor(Color.parseColor("#7ca3fa"));
            forRegisterOk.setTextColor(Color.parseColor("#ffffff"));
        } else {
            forRegisterOk.setClickable(false);
            forRegisterOk.setEnabled(false);

            forRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));
            forRegisterOk.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Each field gets the same watcher. The afterTextChanged call sees the edited text, so its
     * result is the one that stays on the button.
     */
    private void addTextWatchers() {
        forRegisterMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();
            }
        });
        forRegisterValid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();
            }
        });
        forRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();
            }
        });
        forOkPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();
            }
        });

    }

    /** A countdown's thread ends with the screen. */
    @Override
    protected void onDestroy() {
        // timer is null if no code was ever requested on this screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
