/*
 * Shows the account page: a header with either a login entry or the user's phone number and name,
 * plus rows for verification, contacting, changing the password and logging out. On each start it
 * reads the stored phone token. With no token the header shows the login entry; otherwise message
 * 3 is posted to mHandler, which sends a user-info request whose reply, handled as message 2,
 * fills the header. Row clicks go to the login screen while no token is known. Logout runs through
 * a confirm popup, a loading dialog and a delayed runnable that share the popupWindow, loading and
 * handler fields.
 */
package com.valmeno.quan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmeno.quan.ApproveActivity;
import com.valmeno.quan.ChangePasswordActivity;
import com.valmeno.quan.EnterActivity;
import com.valmeno.quan.R;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.utils.call;
import com.valmeno.quan.view.LoadingDialog;
import com.valmeno.quan.view.LocalStorage;
import com.valmeno.quan.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment{

	View view;
	@BindView(R.id.nav_my_rz)
	LinearLayout navMyRz;
	@BindView(R.id.nav_my_dr)
	TextView navMyDr;
	@BindView(R.id.contact_us_tel)
	TextView contactUsTel;
	@BindView(R.id.nav_my_tel)
	TextView navMyTel;
	String mobile;
	String name;
	LoadingDialog loading;
	private View popupWindowView;
	private PopupWindow popupWindow;
	@BindView(R.id.my_approve)
	LinearLayout myApprove;
	@BindView(R.id.my_lianxi)
	LinearLayout myLianxi;
	@BindView(R.id.my_xiuagimima)
	LinearLayout myXiuagimima;
	@BindView(R.id.my_tuchudenglu)
	LinearLayout myTuchudenglu;
	/**
	 * Last token read, set in onStart and by the approve row; the password and logout rows test
	 * this cached value rather than reading storage again.
	 */
	String phone_t;
	Handler handler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account,null);
		ButterKnife.bind(this,view);
		// The contact number is read once per view creation, so a later change in storage shows
		// only after the view is rebuilt.
		String tel = (String) LocalStorage.get("tel_mobile");
		contactUsTel.setText(tel);
		return view;
	}

	@Override
	public void onStart() {
		phone_t = (String) LocalStorage.get("phone_token");
		if (phone_t == null || phone_t.equals("")){
			navMyRz.setVisibility(View.VISIBLE);
			navMyTel.setVisibility(View.GONE);
			navMyDr.setVisibility(View.GONE);
		}else{
			// Posting the message rather than sending the request here queues it, so the request
			// starts after onStart has returned.
			mHandler.sendEmptyMessage(3);
		}
		super.onStart();
	}

	@OnClick({R.id.nav_my_rz, R.id.my_approve, R.id.my_lianxi, R.id.my_xiuagimima, R.id.my_tuchudenglu})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.nav_my_rz:
				startActivity(new Intent(getActivity(), EnterActivity.class));
				break;
			case R.id.my_approve:
				phone_t = (String) LocalStorage.get("phone_token");
				if (phone_t == null || "".equals(phone_t)) {
					startActivity(new Intent(getActivity(), EnterActivity.class));
				}else {
					startActivity(new Intent(getActivity(), ApproveActivity.class));
				}


				break;
			case R.id.my_lianxi:
				new call(getActivity()).call();
				break;
			case R.id.my_xiuagimima:
				if (phone_t == null || "".equals(phone_t)) {
					startActivity(new Intent(getActivity(), EnterActivity.class));
				}else {
					startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
				}

				break;
			case R.id.my_tuchudenglu:
				if (phone_t == null || "".equals(phone_t)) {
					startActivity(new Intent(getActivity(), EnterActivity.class));
				}else {
					showPopwindow(view);
				}
				break;
		}
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Removing the token is the whole logout; the cached token and the header go back to
			// the logged-out state at once.
			LocalStorage.removeItem("phone_token");
			phone_t = null;
			navMyRz.setVisibility(View.VISIBLE);
			navMyTel.setVisibility(View.GONE);
			navMyDr.setVisibility(View.GONE);
			ToastUtils.showShort(getActivity(), "已退出登录");
			// Relies on the loading dialog and popup that showPopwindow and its confirm button set
			// up before this runs two seconds later.
			loading.closeDialog();
			popupWindow.dismiss();

		}
	};
	@SuppressLint("NewApi")
	private void showPopwindow(View view) {
		popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_layout, null);
		final TextView submit = popupWindowView.findViewById(R.id.submit);
		final TextView title = popupWindowView.findViewById(R.id.title);
		final TextView content = popupWindowView.findViewById(R.id.content);
		// The popup layout also has a grid; this confirm dialog shows the text line and hides the
		// grid.
		content.setVisibility(View.VISIBLE);
		final MyGridView gridView = popupWindowView.findViewById(R.id.content_gridview);
		gridView.setVisibility(View.GONE);
		// The last argument makes the popup focusable, and it covers the whole screen.
		popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		submit.setText("确定");
		title.setText("退出登录");
		content.setText("您确定退出登录吗？");
		// Confirming shows a loading dialog and logs out after a short delay
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A second tap closes the first tap's dialog and queues the logout once more.
				if (loading != null) {
					loading.closeDialog();
				}
				loading = new LoadingDialog(getActivity());
				loading.showDialog();
				handler.postDelayed(runnable,2000);
			}
		});

		popupWindowView.findViewById(R.id.closepop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing only dismisses the popup; a logout already queued by the confirm button
				// still runs.
				popupWindow.dismiss();
			}
		});
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 404:
					ToastUtils.showShort(getActivity(), "请求失败,网络异常");
					break;
				case 888:
					// Message 888 carries a ready message string in obj, which is shown as is.
					String result = (String) msg.obj;
					ToastUtils.showShort(getActivity(), result);
					break;
				case 2:
					try {
						// Expects an object with mobile and name; if either key is missing,
						// getString throws, the catch only logs it, and the header stays as it
						// was.
						JSONObject obj = new JSONObject(String.valueOf(msg.obj));
						mobile = obj.getString("mobile");
						name = obj.getString("name");
						// Both values are stored before the empty check, so an empty mobile is
						// still saved even though the header is left unchanged.
						LocalStorage.set("secret_mobile_idd", mobile);
						LocalStorage.set("secret_name_na", name);
						if (mobile != null && !"".equals(mobile)) {
							navMyRz.setVisibility(View.GONE);
							navMyTel.setVisibility(View.VISIBLE);
							navMyTel.setText(mobile);
							navMyDr.setText(name);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					List<NameValuePair> mNameValuePairList = new ArrayList<NameValuePair>();
					// The code 2 given here matches the case above that parses the user info.
					new HttpView(getActivity(), mHandler, "user/get_info?",
							mNameValuePairList, 2).getHttp();
					break;

			}
		}
	};
}
