/*
 * Lists the user's loan orders one page at a time, filtered by a state tab, with summary totals
 * above the list. All work goes through mHandler on the main thread. Message 1 shows a loading
 * dialog and requests the current state and page through HttpView, passing 2 as the reply code.
 * Message 2 parses the reply into orders and the totals. Message 10 moves to the next page.
 * Message 888 shows an error text, and message 404 closes the dialog after a delay. The tabs and
 * onRestart reset page to 1 before requesting. The scroll callbacks use lastItem and the server
 * total oNum to decide when to fetch more.
 */
package com.valmeno.quan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.adapter.CommonAdapter;
import com.valmeno.quan.entity.T_order;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.view.LoadingDialog;
import com.valmeno.quan.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款订单
 *
 */
public class BorrowOrderActivity extends Activity implements AbsListView.OnScrollListener {
	@BindView(R.id.quanbu)
	RadioButton quanbu;
	@BindView(R.id.huankuanz)
	RadioButton huankuanz;
	@BindView(R.id.yuqi)
	RadioButton yuqi;
	@BindView(R.id.jieqing)
	RadioButton jieqing;
	@BindView(R.id.order_list)
	ListView orderList;
	@BindView(R.id.order_ztai)
	LinearLayout orderZtai;
	@BindView(R.id.borrow_order_sl)
	TextView borrowOrderSl;
	@BindView(R.id.borrow_order_yq)
	TextView borrowOrderYq;
	@BindView(R.id.borrow_ze)
	TextView borrowZe;
	@BindView(R.id.borrow_order_rz)
	TextView borrowOrderRz;
	@BindView(R.id.glory_radiogroup)
	RadioGroup gloryRadiogroup;
	/**
	 * Footer row from the load layout. It is shown while paging and removed once every order is on
	 * screen.
	 */
	private View moreView;
	/**
	 * Written by onScroll and read by onScrollStateChanged to tell whether the last loaded row is
	 * visible.
	 */
	private int lastItem;

	/**
	 * Backing list shared with the adapter; it is refilled (page 1) or added to (further pages) in
	 * place, then notifyDataSetChanged is called.
	 */
	List<T_order> orders = new ArrayList<>();
	CommonAdapter<T_order> adapter;
	/**
	 * This screen's own handler; onDestroy drops its pending messages and delayed tasks.
	 */
	public Handler mHandler;
	/**
	 * A new dialog is created for each request, and this field always points to the latest one.
	 * Messages 2, 888 and 404 close it.
	 */
	LoadingDialog loading;

	/**
	 * Total order count from the latest reply, kept as text. It stays null until the first reply
	 * arrives.
	 */
	private String oNum;

	/**
	 * Page size, sent as pagesize and also used to compute where the current page ends. page
	 * starts at 1.
	 */
	private int count = 10;
	private int page = 1;
	private String state = "all";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_order);
		ButterKnife.bind(this);

		moreView = getLayoutInflater().inflate(R.layout.load, null);
		// On older Android versions a footer must be added before setAdapter, which is why this
		// call comes first.
		orderList.addFooterView(moreView);
		moreView.setVisibility(View.GONE); // shown once the list is scrolled
		adapter = new CommonAdapter<T_order>(this, orders, R.layout.order_money) {
			@Override
			public void convert(ViewHolder holder, final T_order bean) {
				TextView order_my = holder.getView(R.id.order_my);

				order_my.setText("借款金额：" + bean.getgMoney() + "元");

				TextView order_st = holder.getView(R.id.order_st);

				// getgState and getgLateDays are called with equals, so they must not return null.
				// A state that matches no branch leaves the text and colour unchanged.
				String loanState = bean.getgState();
				if (loanState.equals("waiting_verify")) {
					order_st.setText("审核中");
					order_st.setTextColor(Color.parseColor("#E6985C"));
				} else if (loanState.equals("no")) {
					order_st.setTextColor(Color.parseColor("#D44238"));
					order_st.setText("未通过");
				} else if (loanState.equals("waiting_pay")) {
					order_st.setText("待放款");
					order_st.setTextColor(Color.parseColor("#8B6E11"));
				} else if (loanState.equals("yes")) {
					order_st.setTextColor(Color.parseColor("#04AE29"));
					order_st.setText("已放款");
				} else if (loanState.equals("waiting_repay")) {
					order_st.setText("待还款");
					order_st.setTextColor(Color.parseColor("#04AE29"));
				} else if (loanState.equals("end")) {
					order_st.setText("已结清");
					order_st.setTextColor(Color.parseColor("#204768"));
				}

				String lateDays = bean.getgLateDays();

				TextView order_re = holder.getView(R.id.order_re);
				// A late-days value of "0" shows just the amount. For example, "3" shows the
				// amount followed by (已逾期3天）in red.
				if (lateDays.equals("0")) {
					order_re.setText(bean.getgRepay() + "元");
					order_re.setTextColor(Color.parseColor("#204768"));
				} else {
					order_re.setText(bean.getgRepay() + "元" + "(" + "已逾期" + lateDays + "天" + "）");
					order_re.setTextColor(Color.parseColor("#D44238"));
				}

				TextView order_ti = holder.getView(R.id.order_ti);

				order_ti.setText(bean.getgEndTime());
				// The id is captured as final so the row's click listener can pass it to the
				// detail screen.
				final String id = bean.getgID();

				LinearLayout order_money_xq = holder.getView(R.id.order_money_xq);

				order_money_xq.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(BorrowOrderActivity.this, BorrowingDetailsActivity.class);

						it.putExtra("id_borrow_order", id);
						startActivity(it);
					}
				});
			}

		};
		orderList.setAdapter(adapter);
		orderList.setOnScrollListener(this);

		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Each request opens its own dialog before the call.
					loading = new LoadingDialog(BorrowOrderActivity.this);
					loading.showDialog();

					List<NameValuePair> pairs = new ArrayList<>();

					pairs.add(new BasicNameValuePair("state", state));
					pairs.add(new BasicNameValuePair("page", page + ""));
					pairs.add(new BasicNameValuePair("pagesize", count + ""));

					// HttpView gets this handler and code 2. The success branch below handles that
					// code.
					HttpView hv = new HttpView(BorrowOrderActivity.this, mHandler, "borrow/index?", pairs, 2);
					hv.getHttp();
					break;
				case 10:
					// Used for paging: the next page number is requested through the same path as
					// a first load.
					page = page + 1;
					mHandler.sendEmptyMessage(1);
					break;

				case 2:

					try {
						loading.closeDialog();

						JSONObject object = new JSONObject(String.valueOf(msg.obj));

						// 获取总计
						borrowZe.setText(object.getString("total_repay_amount"));

						borrowOrderRz.setText(object.getString("latest_day"));

						// This value is both displayed and stored in oNum, which is the total the
						// paging checks compare against.
						String totalCount = object.getString("total_reapy_count");

						borrowOrderSl.setText(totalCount);
						oNum = totalCount;

						borrowOrderYq.setText(object.getString("late_count"));
						JSONArray array = object.getJSONArray("borrows");
						// Page 1 replaces the rows; a further page is appended to them.
						if (page == 1) {
							orders.clear();
						}

						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							T_order order = new T_order();
							order.setgID(item.getString("id"));
							order.setgMoney(item.getString("borrow_amount"));
							order.setgState(item.getString("state"));
							order.setgEndTime(item.getString("end_time"));
							order.setgLateDays(item.getString("late_days"));
							order.setgRepay(item.getString("repay_amount"));
							orders.add(order);
						}

						// An empty result hides the list and shows the orderZtai panel in its
						// place.
						if (orders.size() > 0) {
							orderList.setVisibility(View.VISIBLE);
							orderZtai.setVisibility(View.GONE);
						} else {
							orderList.setVisibility(View.GONE);
							orderZtai.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BorrowOrderActivity.this, "请求失败,数据异常", Toast.LENGTH_LONG).show();
					}

					break;

				case 888:

					// The error text arrives in msg.obj. The list is hidden and the text is shown
					// as a toast.
					String str = (String) msg.obj;
					if (!loading.equals("") || loading != null) {
						loading.closeDialog();
					}

					orderList.setVisibility(View.GONE);
					orderZtai.setVisibility(View.VISIBLE);
					Toast.makeText(BorrowOrderActivity.this, str, Toast.LENGTH_LONG).show();

					break;
				case 404:

					// Closes the dialog five seconds later. onDestroy removes this runnable if the
					// screen goes away first.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!loading.equals("") || loading != null) {
								loading.closeDialog();
							}
						}
					}, 5000);

					break;
				}
			};
		};

		// First load, using the initial state "all" and page 1.
		mHandler.sendEmptyMessage(1);

		StatService.onResume(BorrowOrderActivity.this);

		StatService.onPause(BorrowOrderActivity.this);
		StatService.onPageStart(BorrowOrderActivity.this, "18");
		StatService.onPageEnd(BorrowOrderActivity.this, "18");

	}

	@Override
	protected void onRestart() {

		// Refetches page 1 on return so changes made in the detail screen show when the user comes
		// back.
		page = 1;
		// Sends a request for page 1, which refills the list through message 2 with the current
		// tab's state.
		mHandler.sendEmptyMessage(1);

		super.onRestart();
	}

	public void goback(View view) {

		finish();
	}

	/**
	 * Each tab sets the state filter and refetches from page 1.
	 */
	@OnClick({ R.id.quanbu, R.id.huankuanz, R.id.yuqi, R.id.jieqing })
	public void onViewClicked(View view) {
		// Every tab starts again from page 1, so the reply replaces the rows instead of adding to
		// them.
		page = 1;
		switch (view.getId()) {
		case R.id.quanbu:
			state = "all";

			mHandler.sendEmptyMessage(1);
			break;
		case R.id.huankuanz:

			state = "waiting_verify";

			mHandler.sendEmptyMessage(1);

			break;
		case R.id.yuqi:

			state = "waiting_repay";

			mHandler.sendEmptyMessage(1);

			break;
		case R.id.jieqing:

			state = "end";

			mHandler.sendEmptyMessage(1);

			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Rows down to the last visible one, the footer not counted, e.g. first 5 with 6 visible
		// gives 11.
		lastItem = Math.min(firstVisibleItem + visibleItemCount, orders.size());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (oNum == null) {
			return; // no list reply yet, so no total to page against
		}
		// Throws if the server total is not a plain integer.
		int all = Integer.parseInt(oNum);

		moreView.setVisibility(View.VISIBLE);

		// Example: count 10, page 2 and total 35. When lastItem reaches 20 and scrolling stops, 20
		// < 35, so message 10 requests page 3.
		if (lastItem == count * page && scrollState == SCROLL_STATE_IDLE && count * page < all) {
			moreView.setVisibility(View.VISIBLE);
			// 发送加载更多信息
			mHandler.sendEmptyMessage(10);

		} else if (lastItem >= 20 && count * page > all && lastItem >= all) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
			orderList.removeFooterView(moreView);

		} else if (all <= 20 || lastItem == all) {
			orderList.removeFooterView(moreView);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null clears every pending message and delayed runnable, including the 404 close
		// task.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
