/*
 * Loads one borrow order from the server and fills the detail screen with its amounts, status,
 * overdue charges and renewal options. It also lets the user start repaying, start renewing or
 * open a notice. onCreate builds the late-fee list adapter and the handler, then sends message 1.
 * The handler requests "borrow/info?" and parses the reply in case 2, writing the views and the
 * fields mList, attention_url and lateFees. onViewClicked and showPopwindow read those fields
 * later, so they depend on a finished load. onRestart empties lateFees and reloads, because case 2
 * only appends to that list.
 */
package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.adapter.CommonAdapter;
import com.valmeno.quan.adapter.GridViewAdapter;
import com.valmeno.quan.entity.List_grid;
import com.valmeno.quan.entity.T_borrow;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.view.MyGridView;
import com.valmeno.quan.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one borrow order, identified by the "id_borrow_order" extra, and starts the repay or renew
 * screens for it. All loading and drawing run through the screen's handler, so every request result
 * comes back on the main thread.
 */
public class BorrowingDetailsActivity extends BaseaActivity {

    /**
     * This screen's own handler. Message codes used: 1 starts a load, 2 carries the order JSON,
     * 404 is ignored and 888 carries a text to toast.
     */
    public Handler mHandler;
    @BindView(R.id.borrowing_huankuan)
    Button borrowingHuankuan;
    @BindView(R.id.borrowing_xujie)
    Button borrowingXujie;
    @BindView(R.id.borrowing_xujie_t)
    Button borrowingXujieT;
    @BindView(R.id.borrowing_ze)
    TextView borrowingZe;
    @BindView(R.id.borrowing_ts)
    TextView borrowingTs;
    @BindView(R.id.borrowing_sxf)
    TextView borrowingSxf;
    @BindView(R.id.borrowing_zt)
    TextView borrowingZt;
    @BindView(R.id.borrowing_sj)
    TextView borrowingSj;
    @BindView(R.id.borrowing_jk)
    TextView borrowingJk;
    @BindView(R.id.borrowing_yq)
    TextView borrowingYq;
    @BindView(R.id.borrowing_sm)
    TextView borrowingSm;
    @BindView(R.id.borrow_list)
    ListView borrowList;
    /**
     * Adapter of the day grid in the most recent popup; each showPopwindow call replaces it.
     */
    private GridViewAdapter mAdapter;// 自定义适配器
    /**
     * The popup created by the latest showPopwindow call; its close button dismisses it.
     */
    private PopupWindow popupWindow; // 弹出窗口
    private View popupWindowView;
    /**
     * Renew-day options from the latest load; case 2 assigns a new list on each parse, and the
     * day-renew click and the popup grid read it.
     */
    private List<List_grid> mList;
    /**
     * Day value of the option last tapped in the popup grid.
     */
    String renewDays;
    /**
     * Link opened when borrowingSm is tapped; a null or empty value makes that tap do nothing.
     */
    String attention_url;//声明
    String repay_amount;//还款总
    String borrow_again_count;//展期帧数

    /**
     * Order id from the launching intent; it is sent with every load and passed on to the repay
     * and renew screens.
     */
    String borrowId;
    CommonAdapter<T_borrow> adapter;
    /**
     * Rows shown in borrowList; case 2 appends to it and onRestart empties it, and each change is
     * followed by notifyDataSetChanged.
     */
    List<T_borrow> lateFees = new ArrayList<T_borrow>();

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowing_details);
        ButterKnife.bind(this);
        Intent in = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is then sent as
        // borrow_id.
        borrowId = in.getStringExtra("id_borrow_order");
        //逾期金额
        adapter = new CommonAdapter<T_borrow>(this, lateFees, R.layout.borrow_money) {

            // Fills one row with the date as given and the fee with 元 appended, so a fee of "15"
            // shows as "15元".
            @Override
            public void convert(ViewHolder holder, T_borrow item) {
                TextView date = holder.getView(R.id.borrow_money_rq);
                date.setText(item.getDate());
                TextView lateFee = holder.getView(R.id.borrow_money_je);
                lateFee.setText(item.getLateFee() + "元");
            }
        };
        borrowList.setAdapter(adapter);
        // Created with the no-argument constructor inside onCreate, so it runs its messages on the
        // main thread's looper; loads can start only once it exists, since case 1 passes it on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // borrow_id is the only query pair; the final argument 2 matches the case
                        // below that parses the reply.
                        List<NameValuePair> pairsList = new ArrayList<>();
                        pairsList.add(new BasicNameValuePair("borrow_id", borrowId));
                        new HttpView(BorrowingDetailsActivity.this, mHandler, "borrow/info?", pairsList, 2).getHttp();
                        break;
                    case 2:
                        try {
                            // String.valueOf turns a null payload into the text "null", which
                            // JSONObject rejects, so that case ends in the catch below.
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            //借款总额
                            String borrowAmount = js.getString("borrow_amount");
                            borrowingZe.setText(borrowAmount);
                            //借款天数
                            String days = js.getString("borrow_days");
                            borrowingTs.setText(days + "天");
                            //手续费
                            String fee = js.getString("fee");
                            borrowingSxf.setText(fee + "元");
                            //状态
                            String state = js.getString("state");
                            // Each known state sets its own label and colour. Only "yes" and
                            // "waiting_repay" show the repay and renew buttons, and "end" hides
                            // them again. An unknown state leaves the label unchanged.
                            if (state.equals("waiting_verify")) {
                                borrowingZt.setText("审核中");
                                borrowingZt.setTextColor(Color.parseColor("#E6985C"));
                            } else if (state.equals("no")) {
                                borrowingZt.setTextColor(Color.parseColor("#D44238"));
                                borrowingZt.setText("未通过");
                            } else if (state.equals("waiting_pay")) {
                                borrowingZt.setText("待放款");
                                borrowingZt.setTextColor(Color.parseColor("#8B6E11"));
                            } else if (state.equals("yes")) {
                                borrowingZt.setTextColor(Color.parseColor("#04AE29"));
                                borrowingZt.setText("已放款");
                                borrowingHuankuan.setVisibility(View.VISIBLE);
                                borrowingXujie.setVisibility(View.VISIBLE);
                            } else if (state.equals("waiting_repay")) {
                                borrowingZt.setText("待还款");
                                borrowingHuankuan.setVisibility(View.VISIBLE);
                                borrowingXujie.setVisibility(View.VISIBLE);
                                borrowingZt.setTextColor(Color.parseColor("#04AE29"));
                            } else if (state.equals("end")) {
                                borrowingZt.setText("已结清");
                                borrowingHuankuan.setVisibility(View.GONE);
                                borrowingXujie.setVisibility(View.GONE);
                                borrowingZt.setTextColor(Color.parseColor("#204768"));
                            }
                            //申请时间
                            String time = js.getString("addtime");
                            borrowingSj.setText(time);
                            String borrowTimes = js.getString("borrow_times");
                            borrowingJk.setText(borrowTimes);

                            //逾期天数
                            String late_days = js.getString("late_days");
                            //逾期金额
                            String late_fee = js.getString("late_fee");
                            String late_fee_sub = js.getString("late_fee_sub");
                            // late_days is compared as text, so only the exact string "0" counts
                            // as not overdue.
                            if (late_days.equals("0")) {
                                borrowingYq.setText("无逾期，暂无产生滞纳金");
                                borrowingYq.setTextColor(Color.parseColor("#204768"));
                            } else {
                                // For late_fee "30", late_days "3" and some late_fee_sub text, the
                                // red part reads "30元(已逾期3天）" and the sub text follows in green.
                                String htmlcolor = "<font color='#D44238'>" + late_fee + "元" + "(已逾期" + late_days + "天）" + "</font>" + "<font color='#04AE29'>" + late_fee_sub + "</font>";
                                borrowingYq.setText(Html.fromHtml(htmlcolor));
                            }
                            String attentionInfo = js.getString("attention_info");
                            if (!attentionInfo.equals("") && attentionInfo != null) {
                                borrowingSm.setVisibility(View.VISIBLE);
                                borrowingSm.setText(attentionInfo);
                            } else {
                                borrowingSm.setVisibility(View.GONE);
                            }
                            //声明URL
                            attention_url = js.getString("attention_url");

                            //获取还款总 repay_amount
                            repay_amount = js.getString("repay_amount");
                            //获取展期帧数borrow_again_count
                            borrow_again_count = js.getString("borrow_again_count");

                            // A fresh list on every load, so options from an earlier load are
                            // dropped even when this load adds none.
                            mList = new ArrayList<List_grid>();
                            // getJSONArray throws when the key is missing, which skips everything
                            // after it, including the late-fee rows.
                            JSONArray daysList = js.getJSONArray("borrow_days_list");//取出标签的值
                            if (daysList.length() > 0) {
                                // Options are collected only when the order can be repaid. In
                                // other states mList stays empty and the day-renew button is
                                // hidden.
                                if (state.equals("yes") || state.equals("waiting_repay")) {
                                    for (int i = 0; i < daysList.length(); i++) {
                                        // Set on each pass, so the button shows whenever at least
                                        // one option was added.
                                        borrowingXujieT.setVisibility(View.VISIBLE);
                                        borrowingXujieT.setText("按天续借");
                                        List_grid grid = new List_grid();
                                        grid.setId(daysList.getString(i));
                                        mList.add(grid);
                                    }
                                } else {
                                    borrowingXujieT.setVisibility(View.GONE);
                                }
                            } else {
                                borrowingXujieT.setVisibility(View.GONE);
                            }

                            //滞纳金
                            JSONArray lateFeeList = js.getJSONArray("late_fee_arr");
                            // Each entry of late_fee_arr becomes one row; two entries add two rows
                            // to whatever lateFees already holds.
                            for (int i = 0; i < lateFeeList.length(); i++) {
                                JSONObject lateFeeItem = lateFeeList.getJSONObject(i);//取出每一个json对象
                                T_borrow row = new T_borrow();
                                row.setDate(lateFeeItem.getString("date"));
                                row.setLateFee(lateFeeItem.getString("late_fee"));
                                row.setPenalty(lateFeeItem.getString("is_penalty"));//标签
                                lateFees.add(row);
                            }
                            // Needed so the list view redraws after lateFees changed under the
                            // adapter.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e1) {
                            // A missing key or a malformed reply stops parsing here. Views set
                            // before the failing key keep their new values and the rest keep their
                            // old ones.
                            e1.printStackTrace();
                        }
                        break;
                    case 404:
                        // Ignored; nothing is shown for this code.
                        break;
                    case 888:
                        // Case 888 expects a String payload; any other type fails this cast.
                        String error = (String) msg.obj;
                        ToastUtils.showShort(BorrowingDetailsActivity.this, error);
                        break;
                }
            }
        };
        // Starts the first load; it must follow the handler assignment because case 1 hands
        // mHandler to the request.
        mHandler.sendEmptyMessage(1);
        // Reports resume, pause, page start and page end for the page label "13" one after
        // another, all during onCreate.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "13");
        StatService.onPageEnd(this, "13");
    }

    @Override
    protected void onRestart() {
        // Clears the late-fee rows before reloading, so returning from repay or renew does not
        // show the rows twice; the list is told at once, even if the reload fails.
        lateFees.clear();
        adapter.notifyDataSetChanged();
        mHandler.sendEmptyMessage(1);
        super.onRestart();
    }

    /**
     * Closes this screen.
     */
    public void goback(View v) {
        finish();
    }


    /**
     * One handler for the four bound views; each path opens another screen carrying borrowId,
     * except the notice tap when attention_url is empty.
     */
    @OnClick({R.id.borrowing_huankuan, R.id.borrowing_xujie, R.id.borrowing_xujie_t, R.id.borrowing_sm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.borrowing_huankuan:
                Intent in = new Intent(this, RefundActivity.class);
                in.putExtra("id_borrow_order", borrowId);
                startActivity(in);
                break;
            case R.id.borrowing_xujie:
                Intent in2 = new Intent(this, RenewActivity.class);
                // The general renew button always asks for "7" as the day value, whatever options
                // the order has.
                in2.putExtra("id_borrow_day", "7");
                in2.putExtra("id_borrow_order", borrowId);
                startActivity(in2);
                break;
            case R.id.borrowing_xujie_t:
                // With a single option the renew screen opens straight away with that day; with
                // two or more the user picks one in the popup.
                if (mList.size() <= 1) {
                    Intent in3 = new Intent(this, RenewActivity.class);
                    in3.putExtra("id_borrow_order", borrowId);
                    in3.putExtra("id_borrow_day", mList.get(0).getId());
                    startActivity(in3);
                } else {
                    showPopwindow(view);
                }
                break;
            case R.id.borrowing_sm:
                if (attention_url != null && !attention_url.equals("")) {
                    Intent in4 = new Intent(this, WebViewActivity.class);
                    // The notice link travels under the key borrow_amount_zong, together with
                    // web_id "5".
                    in4.putExtra("web_id", "5");
                    in4.putExtra("borrow_amount_zong", attention_url);
                    startActivity(in4);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showPopwindow(View view) {
        popupWindowView = LayoutInflater.from(this).inflate(
                R.layout.popwindow_layout, null);
        TextView title = popupWindowView.findViewById(R.id.title);
        title.setText("选择天数");
        TextView content = popupWindowView.findViewById(R.id.content);
        content.setVisibility(View.GONE);
        MyGridView myGridView = popupWindowView.findViewById(R.id.content_gridview);
        myGridView.setVisibility(View.VISIBLE);
        //初始化控制button状态
        TextView btn = popupWindowView.findViewById(R.id.submit);
        btn.setVisibility(View.GONE);
        //创建PopupWindow
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置模式
        popupWindow.setTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // The popup was created focusable through the constructor's fourth argument, and here it
        // gets a background drawable; the no-argument ColorDrawable has colour 0, which is fully
        // transparent.
        popupWindow.setBackgroundDrawable(dw);
        //居中显示
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // The grid is built from the mList of the latest load; each later load assigns a new list
        // instead of changing this one, so a reload leaves this list's items as they are.
        mAdapter = new GridViewAdapter(BorrowingDetailsActivity.this, mList);
        myGridView.setAdapter(mAdapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell through the adapter, records its day in renewDays and
                // opens the renew screen for that day; the popup stays open behind it.
                mAdapter.changeState(position);
                renewDays = mList.get(position).getId();
                Intent in3 = new Intent(BorrowingDetailsActivity.this, RenewActivity.class);
                in3.putExtra("id_borrow_order", borrowId);
                in3.putExtra("id_borrow_day", mList.get(position).getId());
                startActivity(in3);
            }
        });
        //关闭事件
        ImageButton closeButton = popupWindowView.findViewById(R.id.closepop);

        // Dismisses the window created in this same call.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //消除
                popupWindow.dismiss();
            }
        });

    }

}
