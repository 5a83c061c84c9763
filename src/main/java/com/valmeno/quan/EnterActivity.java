/*
 * Login screen: the user types a phone number and password, and the login button is enabled only
 * while both fields hold text. A tap checks the number, then posts mobile, password and device id
 * to "home/login?" through HttpView with mHandler as the reply target. The handler's branch 1
 * parses the reply, stores its token in LocalStorage under "phone_token" and closes the screen,
 * while branch 888 shows a text message. Two more buttons open the register and forgotten-password
 * screens.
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
import android.widget.Toast;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class EnterActivity extends BaseaActivity {
    /**
     * This screen's own handler; HttpView posts the login reply to it.
     */
    public Handler mHandler;
    @BindView(R.id.login_user_edit)
    EditText user;
    @BindView(R.id.login_passwd_edit)
    EditText passwd;
    @BindView(R.id.btn_login_login)
    Button btnLoginLogin;
    @BindView(R.id.login_register_btn)
    Button loginRegisterBtn;
    @BindView(R.id.forget_passwd_btn)
    Button forgetPasswdBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        // bind must run after setContentView, since it looks the ids up in the inflated layout;
        // the watchers and the click listener set below read the fields it fills.
        ButterKnife.bind(this);

        // Created without a Looper argument, so it belongs to the thread running onCreate, the
        // main thread; handleMessage therefore runs where toasts and finish() may be called.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // msg.obj must be a String here for this cast to succeed.
                    case 888:
                        String message = (String) msg.obj;
                        ToastUtils.showShort(EnterActivity.this, message);
                        break;
                    case 1://登陆

                        try {
                            // The JSONObject constructor either returns an object or throws, so
                            // the null check never fails; a response without "token" throws here,
                            // shows an error and the screen stays open.
                            JSONObject account = new JSONObject(String.valueOf(msg.obj));
                            if (account != null) {
                                String userToken = account.getString("token");
                                // The token is saved before finish(), so it is already in storage
                                // when the screen closes.
                                LocalStorage.set("phone_token", userToken);
                                ToastUtils.showShort(EnterActivity.this, "成功登入");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(EnterActivity.this, "请求失败,数据异常");
                        }
                        break;
                }
            }
        };

        addTextWatchers();
        // This button's listener is set in code, so the binding class attaches none to it.
        btnLoginLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });
        /*  声明页面 */
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "5");
        StatService.onPageEnd(this, "5");
    }

    public void goback(View view) {
        finish();
    }

    /**
     * Both watchers call the same check from two callbacks. The beforeTextChanged call still sees
     * the old text; the afterTextChanged call comes later and sees the edited text, so its result
     * is the one left on the button.
     */
    private void addTextWatchers() {
        user.addTextChangedListener(new TextWatcher() {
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
        passwd.addTextChangedListener(new TextWatcher() {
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

    /**
     * Reads both fields on every call and sets the button state from scratch, so it does not
     * depend on which watcher called it. Example: user "1" and an empty password give password =
     * false, so the button is disabled and gets the inactive colours.
     */
    public void enableSubmitIfReady() {
        boolean mobile = user.getText().toString().length() > 0;
        boolean password = passwd.getText().toString().length() > 0;

        if (mobile && password) {
            btnLoginLogin.setClickable(true);
            btnLoginLogin.setEnabled(true);
            btnLoginLogin.setBackgroundColor(Color.parseColor("#7ca3fa"));
            btnLoginLogin.setTextColor(Color.parseColor("#ffffff"));
        } else {
            btnLoginLogin.setClickable(false);
            btnLoginLogin.setEnabled(false);
            btnLoginLogin.setBackgroundColor(Color.parseColor("#C3C3C3"));
            btnLoginLogin.setTextColor(Color.parseColor("#ffffff"));

        }
    }

    @OnClick({R.id.login_register_btn, R.id.forget_passwd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_passwd_btn:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
        }
    }

    /**
     * Checks run in order and each failure shows a toast and returns before any request is built:
     * empty number, a number utils.isMobile rejects, then empty password.
     */
    private void gotoLogin() {
        String loginuser = user.getText().toString();
        String loginpass = passwd.getText().toString();
        if (loginuser == null || "".equals(loginuser)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!utils.isMobile(loginuser)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        if (loginpass == null || "".equals(loginpass)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        List<NameValuePair> mList = new ArrayList<NameValuePair>();
        mList.add(new BasicNameValuePair("mobile", loginuser));
        mList.add(new BasicNameValuePair("password", loginpass));
        mList.add(new BasicNameValuePair("device_id", Imei.getIMEI(EnterActivity.this)));
        mList.add(new BasicNameValuePair("baidu_push_channel_id", ""));
        // The request carries code 1, the same code the handler's login branch switches on;
        // nothing is read back here, and the reply comes through mHandler.
        new HttpView(EnterActivity.this, mHandler, "home/login?", mList, 1).getHttp();

    }
}
