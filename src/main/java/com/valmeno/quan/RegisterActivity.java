/*
 * Runs the phone-number registration screen: the user requests an SMS code, then fills in the code
 * and the password twice, and submits. Clicks arrive in onViewClicked, which checks the fields in
 * order and starts HttpView requests that report back to mHandler. A Timer posts one message a
 * second to the same handler to count down the send-code button. Four text watchers re-run
 * enableSubmitIfReady, so the submit button is enabled and coloured only while all four fields
 * hold text. A successful registration stores the returned token and broadcasts ACTION_CLOSE.
 */
package com.valmeno.quan;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.utils.utils;
import com.valmeno.quan.view.Imei;
import com.valmeno.quan.view.LocalStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseaActivity {


    /**
     * This screen's own handler; the TimerTask and HttpView post to it.
     */
    public Handler mHandler;

    /**
     * These fields are filled by RegisterActivity_ViewBinding when onCreate calls
     * ButterKnife.bind, so they are null before that call and after unbind; they are
     * package-private so that class can assign them.
     */
    @BindView(R.id.edit_register_mobile)
    EditText editRegisterMobile;
    @BindView(R.id.edit_register_valid)
    EditText editRegisterValid;
    @BindView(R.id.edit_register_validcode)
    Button editRegisterValidcode;
    @BindView(R.id.textView8)
    TextView textView8;
    @BindView(R.id.edit_register_password)
    EditText editRegisterPassword;
    @BindView(R.id.edit_ok_password)
    EditText editOkPassword;
    @BindView(R.id.edit_read)
    LinearLayout editRead;
    @BindView(R.id.edit_register_ok)
    Button editRegisterOk;


    /**
     * Drives the send-code countdown on its own background thread; it is replaced on each send and
     * cancelled in onDestroy.
     */
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must come after setContentView, since binding looks the ids up in the inflated layout,
        // and before addTextWatchers, which uses the bound fields.
        ButterKnife.bind(this);

        // Created on the main thread, so the handler uses the main looper and its cases may touch
        // views even when a message comes from the Timer thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Codes 1 and 2 are the ones passed to HttpView for the send-code and register
                // requests, 3 comes from the countdown, and 888 carries a String that is shown as
                // a toast.
                switch (msg.what) {
                    case 1:
                        //发送验证码
                        try {
                            // The send-code reply is only parsed; a reply that is not JSON is
                            // logged and nothing on screen changes.
                            new JSONObject(String.valueOf(msg.obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        //注册
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            if(jsonObject!= null){
                                // getString throws when the reply has no token field; the catch
                                // below then skips the toast and the broadcast, so the screen
                                // stays open.
                                LocalStorage.set("phone_token",jsonObject.getString("token"));
                                ToastUtils.showShort(RegisterActivity.this,"已成功登入");

                                Intent intent = new Intent();
                                // Closes every screen of the finished flow (see BaseaActivity).
                                intent.setAction(ACTION_CLOSE);
                                sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:

                        String text;

                        // The timer boxes its int counter into an Integer, which this cast
                        // unboxes; for example, the first tick sends 59 and the button reads
                        // "59秒".
                        int time = (int) msg.obj;
                        // At 0 the button text goes back and it becomes clickable again; the timer
                        // sends nothing further.
                        if (time <= 0) {
                            text = "发送验证码";
                            //计时完毕时触发
                            editRegisterValidcode.setClickable(true);

                        } else {
                            //计时中
                            text = time + "秒";
                            editRegisterValidcode.setClickable(false);
                        }
                        editRegisterValidcode.setText(text);
                        break;
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(RegisterActivity.this,error);
                        break;

                }
            }

        };


        addTextWatchers();
    }

    //百度统计: the page time covers the user's stay, from resume to pause.
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.onPageStart(this, "4");
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        StatService.onPageEnd(this, "4");
        super.onPause();
    }

    @OnClick({R.id.edit_register_validcode, R.id.edit_read, R.id.edit_register_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_register_validcode:
                //点击发送验证码

                String mobile = editRegisterMobile.getText().toString();

                // getText().toString() gives an empty string for an empty field, so the empty
                // check is what stops the request here.
                if (mobile == null || "".equals(mobile)) {
                    ToastUtils.showShort(this,"请输入手机号码");
                    return;
                }

                //检测手机号是否正确
                if (!utils.isMobile(mobile)) {
                    ToastUtils.showShort(this,"手机号码格式不正确");
                    return;
                }

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("mobile", mobile));
                // The request goes out before the countdown starts, and the countdown runs
                // whatever the reply turns out to be.
                new HttpView(this, mHandler, "home/reg_send_sms?", params, 1).getHttp();

                // Each send cancels the last countdown and starts a new Timer; the button is also
                // unclickable during the countdown.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    // Each task has its own counter: the first run lowers it to 59, so the button
                    // shows 59 down to 0 over about 59 seconds, and at 0 case 3 makes it clickable
                    // again.
                    int counter = 60;

                    @Override
                    public void run() {
                        counter--;
                        if (counter < 0) {
                            return;
                        }
                        // This runs on the Timer thread, so the view update is handed to mHandler
                        // rather than done here.
                        Message message = mHandler.obtainMessage();
                        message.obj = counter;
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                };

                // With delay 0 and a period of 1000 ms, the first tick fires at once and then one
                // fires each second.
                timer.schedule(timerTask, 0, 1000);

                break;
            case R.id.edit_read:
                // Opens WebViewActivity with web_id "4"; nothing on this screen waits for it to
                // return.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_id", "4");
                startActivity(intent);
                break;
            case R.id.edit_register_ok:


                // Checks run in order: mobile, mobile format, code, password, confirmation, match.
                // The first failure shows one toast and returns, so no request is sent.
                String mobile2 = editRegisterMobile.getText().toString();
                if (mobile2 == null || "".equals(mobile2)) {
                    ToastUtils.showShort(this,"请输入手机号码");
                    return;
                }
                //检测手机号是否正确
                if (!utils.isMobile(mobile2)) {
                    ToastUtils.showShort(this,"手机号码格式不正确");
                    return;
                }

                String valid = this.editRegisterValid.getText().toString();
                if (valid == null || "".equals(valid)) {
                    ToastUtils.showShort(this,"请输入验证码");
                    return;
                }

                String password = editRegisterPassword.getText().toString();
                if (password == null || "".equals(password)) {
                    ToastUtils.showShort(this,"请输入密码");
                    return;
                }
                String okpassword = editOkPassword.getText().toString();
                if (okpassword == null || "".equals(okpassword)) {
                    ToastUtils.showShort(this,"请输入确定密码");
                    return;
                }

                // The two password entries are compared exactly, with case and spaces included.
                if (!password.equals(okpassword)) {
                    ToastUtils.showShort(this,"密码输入不正确");
                    return;
                }

                List<NameValuePair> params2 = new ArrayList<>();

                params2.add(new BasicNameValuePair("mobile", mobile2));
                params2.add(new BasicNameValuePair("password", password));
                params2.add(new BasicNameValuePair("smscode", valid));
                // device_id comes from Imei.getIMEI, and the push channel id is sent empty.
                params2.add(new BasicNameValuePair("device_id", Imei.getIMEI(this)));
                params2.add(new BasicNameValuePair("baidu_push_channel_id", ""));

                // Code 2 routes the reply to the registration case of mHandler.
                new HttpView(this, mHandler, "home/register?", params2, 2).getHttp();
                break;
        }
    }


    /**
     * 设置是否可以提交
     */
    public void enableSubmitIfReady() {
        // Only length is counted, so a field holding just spaces counts as filled; format and
        // match checks happen on click.
        boolean isReady = this.editRegisterMobile.getText().toString().length() > 0;
        boolean isReady2 = this.editRegisterValid.getText().toString().length() > 0;
        boolean isReady3 = this.editRegisterPassword.getText().toString().length() > 0;
        boolean isReady4 = this.editOkPassword.getText().toString().length() > 0;
        if (isReady && isReady2 && isReady3 && isReady4) {

            // Both clickable and enabled are set, so in the disabled state the ButterKnife click
            // listener is not reached.
            editRegisterOk.setClickable(true);
            editRegisterOk.setEnabled(true);
            editRegisterOk.setBackgroundColor(Color.parseColor("#7ca3fa"));
            editRegisterOk.setTextColor(Color.parseColor("#ffffff"));

        } else {
            editRegisterOk.setClickable(false);
            editRegisterOk.setEnabled(false);
            editRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));
            editRegisterOk.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Each field gets the same watcher logic; beforeTextChanged still sees the old text while
     * afterTextChanged sees the new text, so the after call decides the final button state.
     */
    private void addTextWatchers() {
        this.editRegisterMobile.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                enableSubmitIfReady();
            }

            public void afterTextChanged(Editable s) {

                RegisterActivity.this.enableSubmitIfReady();
            }
        });
        this.editRegisterValid.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                enableSubmitIfReady();
            }

            public void afterTextChanged(Editable s) {

                RegisterActivity.this.enableSubmitIfReady();
            }
        });
        this.editRegisterPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                enableSubmitIfReady();


            }

            public void afterTextChanged(Editable s) {

                RegisterActivity.this.enableSubmitIfReady();
            }
        });

        this.editOkPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                enableSubmitIfReady();


            }

            public void afterTextChanged(Editable s) {

                RegisterActivity.this.enableSubmitIfReady();
            }
        });


    }

    /**
     * Back button handler, set through the layout's onClick attribute.
     */
    public void goback(View view) {
        // Finishing leads to onDestroy, which stops any running countdown.
        finish();
    }

    /** A countdown's thread ends with the screen. */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
