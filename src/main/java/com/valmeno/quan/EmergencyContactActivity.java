/*
 * Collects two emergency contacts, each with a name, a relation picked from a popup wheel and a
 * mobile number, and sends them to the "user/save_emergency?" path through HttpView. initPickers
 * fills the two relation lists. Tapping a relation view sets lei to "1" or "2" and opens
 * showPopwindow, whose listeners read lei to choose both the list and the text view they write. A
 * successful reply opens WebViewActivity with web_id "2", passes on the borrow amount this screen
 * received, and leaves this screen open.
 */
package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.entity.Pickers;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.PickerScrollView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactActivity extends BaseaActivity {

	@BindView(R.id.emergency_contact_name)
	EditText emergencyContactName;
	@BindView(R.id.emergency_contact_gx)
	TextView emergencyContactGx;
	@BindView(R.id.emergency_contact_pon)
	EditText emergencyContactPon;
	@BindView(R.id.emergency_contact_name2)
	EditText emergencyContactName2;
	@BindView(R.id.emergency_contact_gx2)
	TextView emergencyContactGx2;
	@BindView(R.id.emergency_contact_pon2)
	EditText emergencyContactPon2;
	@BindView(R.id.emergency_contact_xia)
	Button emergencyContactXia;
	 /**
	  * Holds "1" for the first contact's relation picker and "2" for the second; it is set before
	  * each popup opens and read again inside the popup's listeners.
	  */
	 String lei;
	private PopupWindow popupWindow;
	private View popupWindowView;
	 PickerScrollView pickerScrollView;
	public Handler mHandler;
	/**
	 * The "borrow_amount_zong" extra from the starting intent, or null when it is absent; it is
	 * passed on unchanged to WebViewActivity.
	 */
	String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);
		ButterKnife.bind(this);
		money= getIntent().getStringExtra("borrow_amount_zong");
		mHandler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						try {
							// A reply that does not parse only prints its stack trace, with no
							// toast and no navigation.
							JSONObject jsonObject=new JSONObject(String.valueOf(msg.obj));
							if (jsonObject != null) {
								ToastUtils.showShort(EmergencyContactActivity.this, "添加成功!");
								Intent intent=new Intent(EmergencyContactActivity.this,WebViewActivity.class);
								intent.putExtra("web_id","2");
								intent.putExtra("borrow_amount_zong",money);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 404:
						ToastUtils.showShort(EmergencyContactActivity.this, "请求失败,网络异常");
						break;
					case 888:
						String cuowu= (String) msg.obj;
						ToastUtils.showShort(EmergencyContactActivity.this,cuowu);
						break;
				}
			}
		};
		initPickers();
		StatService.onResume(this);
		StatService.onPause(this);		
	StatService.onPageStart(this,"8");
	StatService.onPageEnd(this,"8");
	}
	/**
	 * initPickers fills these once in onCreate; showPopwindow and its confirm button read them, so
	 * no popup may open before that.
	 */
	private List<Pickers> familyRelations;
	private List<Pickers> friendRelations;
	/**
	 * Ids come from list positions, so in each list the first item has id "0", the second "1" and
	 * the third "2"; only the shown text reaches the relation fields.
	 */
	private void initPickers() {
		List<String> data=new ArrayList<>();
		data.add("父母");
		data.add("亲人");
		data.add("夫妻");
		familyRelations=new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			String name=data.get(i) ;
			String id= Integer.toString(i);
			familyRelations.add(new Pickers(name,id));
		}
		List<String> data1=new ArrayList<>();
		data1.add("朋友");
		data1.add("同学");
		data1.add("同事");
		friendRelations=new ArrayList<>();
		for (int i = 0; i < data1.size(); i++) {
			String name=data1.get(i) ;
			String id= Integer.toString(i);
			friendRelations.add(new Pickers(name,id));
		}
	}

	public void goback(View view){
		finish();
	}
	/**
	 * The first contact is checked fully, then the second, and the first failing field stops the
	 * submit with a toast. Each number is format-checked only after it is known to be non-empty,
	 * and both contacts share the same messages.
	 */
	@OnClick(R.id.emergency_contact_xia)
	public void onViewClicked() {
		String name=emergencyContactName.getText().toString();
		if(name==null||"".equals(name)){
			ToastUtils.showShort(this,"请输入紧急联系人名字");
			return;
		}
		String relation=emergencyContactGx.getText().toString();
		if(relation==null||"".equals(relation)){
			ToastUtils.showShort(this,"请输入紧急联系人关系");
			return;
		}
		String contactNumber=emergencyContactPon.getText().toString();
		if(contactNumber==null||"".equals(contactNumber)){
			ToastUtils.showShort(this,"请输入紧急联系人电话");
			return;
		}
		if(!utils.isMobile(contactNumber)){
			ToastUtils.showShort(this,"手机号码格式不正确");
			return;
		}
		String name2=emergencyContactName2.getText().toString();
		if(name2==null||"".equals(name2)){
			ToastUtils.showShort(this,"请输入紧急联系人名字");
			return;
		}
		String relation2=emergencyContactGx2.getText().toString();
		if(relation2==null||"".equals(relation2)){
			ToastUtils.showShort(this,"请输入紧急联系人关系");
			return;
		}
		String contactNumber2=emergencyContactPon2.getText().toString();
		if(contactNumber2==null||"".equals(contactNumber2)){
			ToastUtils.showShort(this,"请输入紧急联系人电话");
			return;
		}
		if(!utils.isMobile(contactNumber2)){
			ToastUtils.showShort(this,"手机号码格式不正确");
			return;
		}
		// Each contact maps to numbered keys; for example, the second relation is sent as
		// "relationship2".
		List<NameValuePair> params=new ArrayList<>();
		params.add(new BasicNameValuePair("name1",name));
		params.add(new BasicNameValuePair("mobile1",contactNumber));
		params.add(new BasicNameValuePair("relationship1",relation));
		params.add(new BasicNameValuePair("name2",name2));
		params.add(new BasicNameValuePair("mobile2",contactNumber2));
		params.add(new BasicNameValuePair("relationship2",relation2));
		HttpView httpView=new HttpView(EmergencyContactActivity.this,mHandler, "user/save_emergency?", params,1);
		httpView.getHttp();
	}

	/**
	 * Both relation views arrive here with the tapped view, and its id sets lei before
	 * showPopwindow reads it.
	 */
	@OnClick({R.id.emergency_contact_gx, R.id.emergency_contact_gx2})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.emergency_contact_gx:
				lei="1";
				// The keyboard is hidden first, using the decor view's window token, so it does
				// not cover the popup; with no decor view yet, this step is skipped.
				View peekDecorView = getWindow().peekDecorView();
				if (peekDecorView != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
				}
				showPopwindow(peekDecorView);
				break;
			case R.id.emergency_contact_gx2:
				lei="2";
				View peekDecorView1 = getWindow().peekDecorView();
				if (peekDecorView1 != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(peekDecorView1.getWindowToken(), 0);
				}
				showPopwindow(peekDecorView1);
				break;
		}
	}
	@SuppressLint("NewApi")
	private void showPopwindow(View view) {
		// A fresh picker layout and PopupWindow are built on every open, so no wheel position
		// carries over from the last popup.
		popupWindowView = LayoutInflater.from(this).inflate(R.layout.picker_layout, null);
		pickerScrollView=popupWindowView.findViewById(R.id.pickerscrlllview);
		Button yes = popupWindowView.findViewById(R.id.picker_yes);
		Button qx = popupWindowView.findViewById(R.id.picker_qx);
		if(lei.equals("1")){
			pickerScrollView.setData(familyRelations);
		}else if(lei.equals("2")){
			pickerScrollView.setData(friendRelations);
		}
		// The wheel is set to item 0 on each open; a relation already shown stays until the wheel
		// is moved.
		pickerScrollView.setSelected(0);
		// The relation text is set as soon as the wheel stops, or by confirm when still empty, so
		// cancel and close only hide the popup and do not undo the choice.
		pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
			@Override
			public void onSelect(Pickers pickers) {
				if(lei.equals("1")){
					emergencyContactGx.setText(pickers.getShowContent());
				}else if(lei.equals("2")){
					emergencyContactGx2.setText(pickers.getShowContent());
				}
			}
		});
		// The fourth argument makes the full-screen popup focusable, and it is centred over the
		// passed view's window.
		popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming before any drag takes the first item, the one shown selected.
				if(lei.equals("1")&&emergencyContactGx.length()==0){
					emergencyContactGx.setText(familyRelations.get(0).getShowContent());
				}else if(lei.equals("2")&&emergencyContactGx2.length()==0){
					emergencyContactGx2.setText(friendRelations.get(0).getShowContent());
				}
				popupWindow.dismiss();
			}
		});
		// Cancel and the close button both only dismiss the popup.
		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		ImageButton closepop = popupWindowView.findViewById(R.id.closepop_11);
		closepop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

}
