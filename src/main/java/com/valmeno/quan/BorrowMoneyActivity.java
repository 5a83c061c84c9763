/*
 * Lets the user choose a loan amount from a grid the server supplies and shows the fees for it.
 * onCreate posts code 1, which shows a loading dialog and requests the starting data. Case 2 fills
 * the term, fee, amount, card and formula texts, builds the grid list, posts a fee request (code
 * 4) and sets up the grid. Each grid tap sends the tapped amount in a fee request, whose reply, in
 * case 3, refreshes the fee texts and sets the amount to forward. The confirm button opens
 * EmergencyContactActivity or WebViewActivity according to v_emergency_status, passing that amount
 * along.
 */
package com.valmeno.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.adapter.GridViewAdapter;
import com.valmeno.quan.entity.List_grid;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.view.LoadingDialog;
import com.valmeno.quan.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowMoneyActivity extends BaseaActivity {

    @BindView(R.id.money_ok)
    Button moneyOk;
    @BindView(R.id.borrow_gridview)
    MyGridView borrowGridview;
    @BindView(R.id.borrow_days)
    TextView borrowDays;
    @BindView(R.id.interest_fee)
    TextView interestFee;
    @BindView(R.id.manage_fee)
    TextView manageFee;
    @BindView(R.id.transferred_amount)
    TextView transferredAmount;
    @BindView(R.id.borrow_formula)
    TextView borrowFormula;
    @BindView(R.id.bankcard_name)
    TextView bankcardName;
    @BindView(R.id.l_ga)
    LinearLayout lGa;
    @BindView(R.id.l_gb)
    LinearLayout lGb;
    @BindView(R.id.l_gc)
    LinearLayout lGc;
    /**
     * This screen's own handler; onDestroy drops its pending messages and delayed tasks.
     */
    public Handler mHandler;
    /**
     * Holds one List_grid per entry of borrow_amount_list, with the amount stored as its id; it is
     * rebuilt on each starting reply.
     */
    private List<List_grid> mList;
    /**
     * Created in case 1 and closed on success, on a parse failure, on 888, or five seconds after a
     * 404.
     */
    LoadingDialog load;
    private GridViewAdapter mAdapter;
    /**
     * Null until the starting reply parses. Confirm does nothing while it is null or is neither
     * "no" nor "yes".
     */
    private String v_emergency_status;
    int selectorPosition = 0;
    /**
     * The amount passed on at confirm. initView sets it to the first list entry, and each fee
     * reply overwrites it with its borrow_amount.
     */
    String money;
    /**
     * The last tapped amount, sent as the amount parameter of each fee request; it is null until
     * the first tap.
     */
    String jiage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money);
        ButterKnife.bind(this);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        /**
                         * 初始化数据
                         */
                        load = new LoadingDialog(BorrowMoneyActivity.this);
                        load.showDialog();
                        List<NameValuePair> params = new ArrayList<>();
                        HttpView mHttpView = new HttpView(BorrowMoneyActivity.this, mHandler, "borrow/apply_init?", params, 2);
                        mHttpView.getHttp();
                        break;

                    case 2:
                        /**
                         * 返回数据
                         */
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String borrow_amount = jsonObject.getString("borrow_amount");
                            // Every key read here must be present. The first missing one throws
                            // and leaves the later texts unset, and the catch closes the dialog
                            // and shows a toast.
                            String borrow_days = jsonObject.getString("borrow_days");
                            borrowDays.setText(borrow_days + "天");
                            String interest_fee = jsonObject.getString("interest_fee");
                            interestFee.setText(interest_fee + "元");
                            String manage_fee = jsonObject.getString("manage_fee");
                            manageFee.setText(manage_fee + "元");
                            String transferred_amount = jsonObject.getString("transferred_amount");
                            transferredAmount.setText(transferred_amount + "元");
                            String bankcard_name = jsonObject.getString("bankcard_name");
                            bankcardName.setText(bankcard_name);
                            String formula = jsonObject.getString("formula");
                            borrowFormula.setText(formula);
                            v_emergency_status = jsonObject.getString("v_emergency_status");


                            mList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("borrow_amount_list");
                            // Elements are read with getString, so a number such as 1000 becomes
                            // the text "1000".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                List_grid list = new List_grid();
                                list.setId(jsonArray.getString(i));
                                mList.add(list);
                            }
                            // Posted rather than run inline, so the fee request goes out only
                            // after initView below has set up the grid and the dialog has closed.
                            mHandler.sendEmptyMessage(4);
                            initView();
                            load.closeDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            load.closeDialog();
                            ToastUtils.showShort(BorrowMoneyActivity.this, "请求失败,数据异常");
                        }
                        break;
                    case 3:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // The fee reply's borrow_amount becomes money, so confirm passes on
                            // the amount the server priced.
                            money = jsonObject.getString("borrow_amount");
                            String borrow_days = jsonObject.getString("borrow_days");
                            borrowDays.setText(borrow_days + "天");
                            String interest_fee = jsonObject.getString("interest_fee");
                            interestFee.setText(interest_fee + "元");
                            String manage_fee = jsonObject.getString("manage_fee");
                            manageFee.setText(manage_fee + "元");
                            String transferred_amount = jsonObject.getString("transferred_amount");
                            transferredAmount.setText(transferred_amount + "元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(BorrowMoneyActivity.this, "请求失败,数据异常");
                        }
                        break;
                    case 4:
                        /**
                         * 请求费率
                         */
                        List<NameValuePair> param = new ArrayList<>();
                        param.add(new BasicNameValuePair("amount", jiage));
                        HttpView mHttpView1 = new HttpView(BorrowMoneyActivity.this, mHandler, "borrow/fee?", param, 3);
                        mHttpView1.getHttp();
                        break;
                    case 888:
                        /**
                         * 数据异常
                         */
                        final String result = (String) msg.obj;
                        ToastUtils.showShort(BorrowMoneyActivity.this, result);
                        if (!"".equals(load) || null != load) {
                            load.closeDialog();
                        }
                        break;
                    case 404:
                        /**
                         * 404链接不通
                         */
                        int delay = 5 * 1000;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!"".equals(load) || null != load) {
                                    load.closeDialog();
                                }
                            }
                        }, delay);
                        break;
                }
            }
        };
        mHandler.sendEmptyMessage(1);
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "9");
        StatService.onPageEnd(this, "9");
    }

    private void initView() {
        mAdapter = new GridViewAdapter(this, mList);
        borrowGridview.setAdapter(mAdapter);
        // Each pass assigns entry 0, so money ends as the first amount. With an empty list the
        // loop body never runs and money keeps its earlier value.
        for (int i = 0; i < mList.size(); i++) {
            money = mList.get(0).getId();
        }
        borrowGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.changeState(position);
                // A tap records the amount and requests its fees. money changes only when that
                // reply arrives in case 3, so confirming before then passes the previous amount.
                jiage = mList.get(position).getId();
                mHandler.sendEmptyMessage(4);
                selectorPosition = position;
            }
        });
    }

    @OnClick(R.id.money_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /**
             * 确定
             */
            case R.id.money_ok:
                // "no" leads to the emergency-contact screen and "yes" to WebViewActivity with
                // web_id "2"; both pass money as borrow_amount_zong.
                if ("no".equals(v_emergency_status)) {
                    Intent intent = new Intent(BorrowMoneyActivity.this, EmergencyContactActivity.class);
                    intent.putExtra("borrow_amount_zong", money);
                    startActivity(intent);
                } else if ("yes".equals(v_emergency_status)) {
                    Intent intent = new Intent(BorrowMoneyActivity.this, WebViewActivity.class);
                    intent.putExtra("web_id","2");
                    intent.putExtra("borrow_amount_zong", money);
                    startActivity(intent);
                } else if (null != v_emergency_status) {
                    if ("".equals(v_emergency_status)) {
                    }
                }
                break;
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void goback(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and runnable, including the delayed 404
        // closer, so none of them runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
