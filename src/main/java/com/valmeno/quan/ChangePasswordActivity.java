/*
 * Changes the account password by checking three fields, sending the old and new passwords to the
 * "user/update_password?" path through HttpView, and reacting to the reply in mHandler. Text
 * watchers on every field keep the submit button blue and enabled only while all three hold text,
 * and grey and disabled otherwise. onCreate must build mHandler before any tap, because the submit
 * handler passes it to HttpView. A reply that parses closes the screen, while a 404 or 888 message
 * leaves it open with a toast.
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

public class ChangePasswordActivity extends Activity {

	/**
	 * Despite its name, this field holds the old password; onViewClicked sends it as
	 * "old_password".
	 */
	@BindView(R.id.change_register_mobile)
	EditText changeRegisterMobile;
	@BindView(R.id.change_register_password)
	EditText changeRegisterPassword;
	@BindView(R.id.change_ok_password)
	EditText changeOkPassword;
	@BindView(R.id.change_register_ok)
	Button changeRegisterOk;
	/**
	 * This screen's own handler; HttpView posts the reply to it.
	 */
	public Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ButterKnife.bind(this);

		mHandler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what values 1, 404 and 888 are handled; any other message is ignored.
				switch (msg.what) {
					case 1:
						try {
							JSONObject jsonObject=new JSONObject(String.valueOf(msg.obj));
							// A JSONObject built by the constructor is never null, so any reply
							// that parses counts as success; a reply that does not parse shows an
							// error.
							if (jsonObject != null) {
								ToastUtils.showShort(ChangePasswordActivity.this, "成功修改密码");
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort(ChangePasswordActivity.this, "请求失败,数据异常");
						}
						break;
					case 404:
						ToastUtils.showShort(ChangePasswordActivity.this, "请求失败,网络异常");
						break;
					case 888:
						// For 888 the obj must be a String, which is shown unchanged; any other
						// type would throw ClassCastException here.
						String cuowu= (String) msg.obj;
						ToastUtils.showShort(ChangePasswordActivity.this,cuowu);
						break;
				}
			}
		};
		// The watchers need the bound fields, so they are added after ButterKnife.bind; until some
		// field's text changes, the button keeps the state the layout gives it.
		addTextWatchers();
		// The four StatService calls run once, here, marking page "7" as both started and ended
		// within onCreate.
		StatService.onResume(this);
		StatService.onPause(this);		
	StatService.onPageStart(this,"7");
	StatService.onPageEnd(this,"7");
	}

	/**
	 * Checks run in field order and stop at the first failure with its own toast, so one tap shows
	 * one message. For example, old "a1", new "abc" and again "abd" pass the empty checks but fail
	 * the match, and nothing is sent.
	 */
	@OnClick(R.id.change_register_ok)
	public void onViewClicked() {
		String oldPassword=changeRegisterMobile.getText().toString();
		if(oldPassword==null||"".equals(oldPassword)){
			ToastUtils.showShort(this,"请输入旧密码");
			return;
		}
		String newPassword=changeRegisterPassword.getText().toString();
		if(newPassword==null||"".equals(newPassword)){
			ToastUtils.showShort(this,"请输入新密码");
			return;
		}
		String newPasswordAgain=changeOkPassword.getText().toString();
		if(newPasswordAgain==null||"".equals(newPasswordAgain)){
			ToastUtils.showShort(this,"确定新密码");
			return;
		}
		if(!newPassword.equals(newPasswordAgain)){
			ToastUtils.showShort(this,"新密码输入不正确");
			return;
		}
		// Only the old and new passwords are sent; the repeated entry serves just the local match
		// check.
		List<NameValuePair> params=new ArrayList<>();
		params.add(new BasicNameValuePair("old_password",oldPassword));
		params.add(new BasicNameValuePair("new_password",newPassword));
		HttpView httpView=new HttpView(ChangePasswordActivity.this,mHandler, "user/update_password?", params,1);
		httpView.getHttp();
	}
	/**
	 * All three lengths must be above zero; clickable, enabled and colour change together, so the
	 * button's look always matches whether a tap can submit.
	 */
	public void enableSubmitIfReady() {
		boolean oldPassword=changeRegisterMobile.getText().toString().length()>0;
		boolean newPassword=changeRegisterPassword.getText().toString().length()>0;
		boolean newPasswordAgain=changeOkPassword.getText().toString().length()>0;
		if(oldPassword&&newPassword&&newPasswordAgain){
			changeRegisterOk.setClickable(true);
			changeRegisterOk.setEnabled(true);
			changeRegisterOk.setBackgroundColor(Color.parseColor("#7ca3fa"));
			changeRegisterOk.setTextColor(Color.parseColor( "#ffffff"));
		}else{
			changeRegisterOk.setClickable(false);
			changeRegisterOk.setEnabled(false);
			changeRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));
			changeRegisterOk.setTextColor(Color.parseColor( "#ffffff"));
		}
	}

	private void addTextWatchers() {
		changeRegisterMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
				// beforeTextChanged still sees the old text, so afterTextChanged sets the final
				// state. For instance, typing the first letter into the last empty field leaves
				// the button grey here and then turns it blue.
				enableSubmitIfReady();
			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				enableSubmitIfReady();
			}
		});
		changeRegisterPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
				enableSubmitIfReady();
			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				enableSubmitIfReady();
			}
		});
		changeOkPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
				enableSubmitIfReady();
			}
			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				enableSubmitIfReady();
			}
		});
	}
	/**
	 * Closes the screen without sending a request.
	 */
	public void goback(View view){
		finish();
	}

}
