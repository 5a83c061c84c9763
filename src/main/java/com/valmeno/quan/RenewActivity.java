/*
 * Shows the renewal terms of one loan order and starts payment of the renewal by the method the
 * user ticks. onCreate reads the order id and day count from the intent and posts code 1 to its
 * own handler. Each request made through HttpView names the handler case that parses its reply, so
 * control runs from the init request to case 2 (fill the labels, reveal the offered methods,
 * preselect one), then through the submit button to one of cases 3, 5, 9, 10, 11 or 12. Those
 * cases hand off to a browser, the Alipay PayTask or another screen. Fields carry state between
 * these steps: payType links the checkboxes to the button, fee and late_fee carry the parsed
 * charges to the success screen, and payid links case 12 to the status check that onStart triggers
 * on return.
 */
package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.view.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenewActivity extends BaseaActivity {
    /**
     * The seven TextViews are filled only by case 2. The six CheckBoxes form one single-choice
     * group kept by onViewClicked. The six LinearLayouts are the method rows, which this code only
     * ever makes visible and never hides. Row, box and payType code pair up as hbhkA/renewLian/1,
     * zfbhkA/renewZfb/2, xykhkA/renewXyk/3, hlbA/renewHlb/4, huicA/renewHuic/5 and
     * huicZfb/renewHuiczfb/6.
     */
    @BindView(R.id.renew_sq)
    TextView renewSq;
    @BindView(R.id.renew_hk)
    TextView renewHk;
    @BindView(R.id.renew_ts)
    TextView renewTs;
    @BindView(R.id.renew_bj)
    TextView renewBj;
    @BindView(R.id.renew_sxf)
    TextView renewSxf;
    @BindView(R.id.renew_znj)
    TextView renewZnj;
    @BindView(R.id.renew_yf)
    TextView renewYf;
    @BindView(R.id.renew_lian)
    CheckBox renewLian;
    @BindView(R.id.renew_xyk)
    CheckBox renewXyk;
    @BindView(R.id.renew_zfb)
    CheckBox renewZfb;
    @BindView(R.id.renew_hlb)
    CheckBox renewHlb;
    @BindView(R.id.renew_huic)
    CheckBox renewHuic;
    @BindView(R.id.renew_huiczfb)
    CheckBox renewHuiczfb;
    @BindView(R.id.renew_liji)
    Button renewLiji;
    @BindView(R.id.hbhk_a)
    LinearLayout hbhkA;
    @BindView(R.id.xykhk_a)
    LinearLayout xykhkA;
    @BindView(R.id.zfbhk_a)
    LinearLayout zfbhkA;
    @BindView(R.id.hlb_a)
    LinearLayout hlbA;
    @BindView(R.id.huic_a)
    LinearLayout huicA;
    @BindView(R.id.huic_zfb)
    LinearLayout huicZfb;

    /**
     * borrowId and day are sent unchanged with the init request and with every renewal request.
     */
    String borrowId;
    String day;
    /**
     * Holds the code, 1 to 6, of the chosen method. It stays null until case 2 picks a default or
     * the user ticks a box, and while it is null the submit button only shows a toast.
     */
    String payType;
    /**
     * fee and late_fee are kept from the init reply so that case 7 can pass them to the success
     * screen. They stay null if that reply failed to parse before reaching them.
     */
    String fee;
    String late_fee;
    /**
     * Set only by case 12 and cleared only by a paid status in case 7. While it is non-empty, each
     * onStart asks the server for the payment status.
     */
    String payid;
    public Handler mHandler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);
        //接收传递过来的借款单号和天数
        Intent intent = getIntent();
        // getStringExtra returns null when the caller did not supply the extra, and that null is
        // then used as the parameter value in every request.
        borrowId = intent.getStringExtra("id_borrow_order");
        day = intent.getStringExtra("id_borrow_day");
        // Each instance of this screen has its own handler, and the payment thread and each
        // HttpView post to the handler of the screen that sent them. The what codes act as a small
        // state machine: 1 starts init, each HttpView is given the code of the case that parses
        // its reply, and 888 and 404 are also delivered here.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Init request for this order and day count; the last HttpView argument
                        // routes its reply to case 2.
                        List<NameValuePair> renew_init_borrow_id = new ArrayList<>();
                        renew_init_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                        renew_init_borrow_id.add(new BasicNameValuePair("days", day));
                        HttpView httpView = new HttpView(RenewActivity.this, mHandler, "borrow/renewal_init?", renew_init_borrow_id, 2);
                        httpView.getHttp();
                        break;
                    case 2:
                        try {
                            // All the getString calls below throw JSONException if a key is
                            // missing. The catch then leaves the rest of the screen unfilled and
                            // payType unset.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // borrow_amount, borrow_days and fee get a unit suffix (元 or 天)
                            // appended; the two dates and pay_amount are shown exactly as
                            // received.
                            String borrow_amount = jsonObject.getString("borrow_amount");
                            renewBj.setText(borrow_amount + "元");
                            String borrow_days = jsonObject.getString("borrow_days");
                            renewTs.setText(borrow_days + "天");
                            fee = jsonObject.getString("fee");
                            renewSxf.setText(fee + "元");
                            String borrow_time = jsonObject.getString("borrow_time");
                            renewSq.setText(borrow_time);
                            String end_time = jsonObject.getString("end_time");
                            renewHk.setText(end_time);
                            String pay_amount = jsonObject.getString("pay_amount");
                            renewYf.setText(pay_amount);
                            late_fee = jsonObject.getString("late_fee");
                            String late_days = jsonObject.getString("late_days");
                            // late_days is compared as text, so only the exact string "0" counts
                            // as not overdue. With late_days "3" and late_fee "12.50" the label
                            // reads 12.50元(已逾期3天） in the second color.
                            if (late_days.equals("0")) {
                                renewZnj.setText("无逾期，暂无产生滞纳金");
                                renewZnj.setTextColor(Color.parseColor("#8B6E11"));
                            } else {
                                renewZnj.setText(late_fee + "元(已逾期" + late_days + "天）");
                                renewZnj.setTextColor(Color.parseColor("#D44238"));
                            }
                            // This lookup comes after all the labels are set, so a reply without
                            // paytype_list still fills the labels but reveals no row and picks no
                            // default.
                            JSONArray paytype_list = jsonObject.getJSONArray("paytype_list");
                            //默认选中
                            //获取到所有的支付方式
                            for (int i = 0; i < paytype_list.length(); i++) {
                                String type = paytype_list.get(i).toString();
                                if (type.equals("fubei_alipay")) {
                                    hbhkA.setVisibility(View.VISIBLE);
                                } else if (type.equals("fubei_wechat")) {
                                    xykhkA.setVisibility(View.VISIBLE);
                                } else if (type.equals("alipay")) {
                                    zfbhkA.setVisibility(View.VISIBLE);
                                } else if (type.equals("helipay")) {
                                    hlbA.setVisibility(View.VISIBLE);
                                } else if (type.equals("yemadai_quickpay")) {
                                    huicA.setVisibility(View.VISIBLE);
                                } else if (type.equals("yemadai_alipay")) {
                                    huicZfb.setVisibility(View.VISIBLE);
                                }
                                //payType取值：1 fubei_alipay；2 alipay；3 fubei_wechat；4 helipay；5 yemadai_quickpay；6 yemadai_alipay
                                String first = paytype_list.get(0).toString();
                                if (first.equals("fubei_alipay")) {
                                    //福贝连连支付
                                    payType = "1";
                                    renewLian.setChecked(true);
                                } else if (first.equals("fubei_wechat")) {
                                    //福贝微信支付
                                    payType = "3";
                                    renewXyk.setChecked(true);
                                } else if (first.equals("alipay")) {
                                    //支付宝支付
                                    payType = "2";
                                    renewZfb.setChecked(true);
                                } else if (first.equals("helipay")) {
                                    //和利宝
                                    payType = "4";
                                    renewHlb.setChecked(true);
                                } else if (first.equals("yemadai_quickpay")) {
                                    //汇潮支付
                                    payType = "5";
                                    renewHuic.setChecked(true);
                                } else if (first.equals("yemadai_alipay")) {
                                    //汇潮支付宝
                                    payType = "6";
                                    renewHuiczfb.setChecked(true);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        //福贝连连支付
                        try {
                            // pay_data is opened as a URI with ACTION_VIEW in whichever app
                            // handles it. No pay_id is kept here, so returning from that app
                            // triggers no status check.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String payData = jsonObject.getString("pay_data");
                            Uri uri = Uri.parse(payData);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort(RenewActivity.this, "未找到可打开支付页面的应用");
                        }
                        break;
                    case 5:
                        //支付宝支付
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // Declared final so the anonymous Runnable can capture it.
                            final String pay_data = jsonObject.getString("pay_data");
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, so it runs on the
                                    // new thread. Its result map is posted back as code 8, which
                                    // lets the toast be shown on the main thread.
                                    PayTask alipay = new PayTask(RenewActivity.this);
                                    Map<String, String> result = alipay.payV2(pay_data, true);
                                    Message msg = new Message();
                                    msg.what = 8;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // Status query for the payment saved in payid; case 7 parses the reply. In
                        // this class only onStart sends code 6.
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("pay_id", payid));
                        HttpView httpView1 = new HttpView(RenewActivity.this, mHandler, "borrow/get_payment_status?", params, 7);
                        httpView1.getHttp();
                        break;
                    case 7:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String status = jsonObject.getString("status");
                            // Any status other than haspaid, a pending one included, shows the
                            // failure toast and keeps payid, so the check and the toast repeat on
                            // each return to this screen.
                            if (status.equals("haspaid")) {
                                payid = null; // paid: a later return does not check it again
                                Intent intent1 = new Intent(RenewActivity.this, RenewOkActivity.class);
                                // These are the values that case 2 stored from the init reply.
                                intent1.putExtra("renew_fee", fee);
                                intent1.putExtra("renew_late_fee", late_fee);
                                startActivity(intent1);
                            } else {
                                ToastUtils.showShort(RenewActivity.this, "还款失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        //支付宝支付
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(RenewActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RenewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 9:
                        try {
                            // Like case 11, this passes pay_data to RenewWebActivity under the
                            // extra key borrow_amount_zong.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String payData = jsonObject.getString("pay_data");
                            Intent intent1 = new Intent(RenewActivity.this, RenewWebActivity.class);
                            intent1.putExtra("borrow_amount_zong", payData);
                            startActivity(intent1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10:
                        //和利宝
                        try {
                            // Unlike the other replies, pay_data here must be a JSON object
                            // holding pay_amount and timer, while pay_id sits at the top level. If
                            // pay_data is a plain string, getJSONObject throws and no screen
                            // opens.
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            JSONObject pay_data = jsonObject.getJSONObject("pay_data");
                            String pay_id1 = jsonObject.getString("pay_id");
                            String pay_amount = pay_data.getString("pay_amount");
                            String timer = pay_data.getString("timer");
                            Intent intent1 = new Intent(RenewActivity.this, ShouYinTaiActivity.class);
                            intent1.putExtra("syt_money", pay_amount);
                            intent1.putExtra("syt_pay_id", pay_id1);
                            intent1.putExtra("syt_timer", timer);
                            startActivity(intent1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 11:
                        //汇潮支付
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String payData = jsonObject.getString("pay_data");
                            Intent intent1 = new Intent(RenewActivity.this, RenewWebActivity.class);
                            intent1.putExtra("borrow_amount_zong", payData);
                            startActivity(intent1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                        //汇潮支付宝
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String payData = jsonObject.getString("pay_data");
                            // pay_id is stored before the URI is opened, so it stays set even if
                            // startActivity then fails. If this getString throws, payid keeps its
                            // earlier value.
                            payid = jsonObject.getString("pay_id");
                            Uri uri = Uri.parse(payData);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort(RenewActivity.this, "未找到可打开支付页面的应用");
                        }
                        break;
                    case 888:
                        // The cast requires msg.obj to be a String; any other type throws
                        // ClassCastException on the main thread.
                        String str = (String) msg.obj;
                        ToastUtils.showShort(RenewActivity.this, str);
                        break;
                    case 404:
                        ToastUtils.showShort(RenewActivity.this, "请求失败,网络异常");
                        break;
                }
            }
        };
        // The handler was created on the main thread, so code 1 is queued and the init request
        // runs only after onCreate returns.
        mHandler.sendEmptyMessage(1);
        // Page "16" is reported to StatService with both its start and its end in onCreate, so
        // each creation of the screen counts once.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "16");
        StatService.onPageEnd(this, "16");
    }

    @Override
    protected void onStart() {
        // onStart also runs when returning from the payment app or browser started in case 12. A
        // non-empty payid means a yemadai_alipay payment may have completed there, so the status
        // is checked again, on every return until it is paid.
        if (payid != null && !"".equals(payid)) {
            // This is queued, so the status request runs after onStart and super.onStart have
            // returned.
            mHandler.sendEmptyMessage(6);
        }
        super.onStart();
    }

    /**
     * Closes the screen without any request. A public method with one View argument is the form
     * Android requires for a layout onClick handler.
     */
    public void goback(View view) {
        finish();
    }

    //多选框的点击事件,使多选框只能选其中的一个；立即还款按提交所选的还款方式
    @OnClick({R.id.renew_xyk, R.id.renew_zfb, R.id.renew_liji, R.id.renew_lian
            , R.id.renew_hlb, R.id.renew_huic, R.id.renew_huiczfb})
    public void onViewClicked(View view) {
        // A CheckBox toggles itself before this listener runs, so a click on the box that is
        // already ticked unchecks it. Each branch therefore sets its own box back to true and
        // clears the other five, which leaves exactly one box ticked.
        switch (view.getId()) {
            //福贝微信
            case R.id.renew_xyk:
                // payType codes: 1 fubei_alipay, 2 alipay, 3 fubei_wechat, 4 helipay, 5
                // yemadai_quickpay, 6 yemadai_alipay. They must match the defaults set in case 2
                // and the branches under renew_liji.
                payType = "3";
                renewXyk.setChecked(true);
                renewZfb.setChecked(false);
                renewLian.setChecked(false);
                renewHlb.setChecked(false);
                renewHuic.setChecked(false);
                renewHuiczfb.setChecked(false);
                break;
            case R.id.renew_zfb:
                payType = "2";
                //点击之后再选中
                renewLian.setChecked(false);
                renewZfb.setChecked(true);
                renewXyk.setChecked(false);
                renewHuic.setChecked(false);
                renewHlb.setChecked(false);
                renewHuiczfb.setChecked(false);
                break;
            //和利宝
            case R.id.renew_hlb:
                payType = "4";
                renewHuic.setChecked(false);
                renewHlb.setChecked(true);
                renewZfb.setChecked(false);
                renewLian.setChecked(false);
                renewXyk.setChecked(false);
                renewHuiczfb.setChecked(false);
                break;
            //汇潮
            case R.id.renew_huic:
                payType = "5";
                renewHuic.setChecked(true);
                renewHlb.setChecked(false);
                renewZfb.setChecked(false);
                renewLian.setChecked(false);
                renewXyk.setChecked(false);
                renewHuiczfb.setChecked(false);
                break;
            //汇潮支付宝
            case R.id.renew_huiczfb:
                payType = "6";
                renewHuiczfb.setChecked(true);
                renewHuic.setChecked(false);
                renewHlb.setChecked(false);
                renewZfb.setChecked(false);
                renewLian.setChecked(false);
                renewXyk.setChecked(false);
                break;
            case R.id.renew_lian:
                payType = "1";
                renewLian.setChecked(true);
                renewZfb.setChecked(false);
                renewXyk.setChecked(false);
                renewHuic.setChecked(false);
                renewHlb.setChecked(false);
                renewHuiczfb.setChecked(false);
                break;
            case R.id.renew_liji:
                // Any payType value other than 1 through 6 falls through all branches and does
                // nothing.
                if (payType == null || payType.equals("")) {
                    Toast.makeText(RenewActivity.this, "请选择还款方式", Toast.LENGTH_SHORT).show();
                } else if (payType.equals("1")) {
                    //福贝连连支付
                    List<NameValuePair> renew_borrow_id = new ArrayList<>();
                    renew_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    renew_borrow_id.add(new BasicNameValuePair("days", day));
                    renew_borrow_id.add(new BasicNameValuePair("pay_type", "fubei_alipay"));
                    HttpView httpView1 = new HttpView(this, mHandler, "borrow/renewal?", renew_borrow_id, 3);
                    httpView1.getHttp();
                } else if (payType.equals("2")) {
                    //支付宝支付
                    List<NameValuePair> zfb_borrow_id = new ArrayList<>();
                    zfb_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    zfb_borrow_id.add(new BasicNameValuePair("days", day));
                    zfb_borrow_id.add(new BasicNameValuePair("pay_type", "alipay"));
                    // The reply to payType "2" goes to case 5, which starts the Alipay SDK flow in
                    // the app rather than opening a URI.
                    HttpView httpView = new HttpView(this, mHandler, "borrow/renewal?", zfb_borrow_id, 5);
                    httpView.getHttp();
                } else if (payType.equals("3")) {
                    //福贝微信
                    List<NameValuePair> weixin_borrow_id = new ArrayList<>();
                    weixin_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    weixin_borrow_id.add(new BasicNameValuePair("days", day));
                    weixin_borrow_id.add(new BasicNameValuePair("pay_type", "fubei_wechat"));
                    HttpView httpView2 = new HttpView(this, mHandler, "borrow/renewal?", weixin_borrow_id, 9);
                    httpView2.getHttp();
                } else if (payType.equals("4")) {
                    //和利宝支付
                    List<NameValuePair> heli_borrow_id = new ArrayList<>();
                    heli_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    heli_borrow_id.add(new BasicNameValuePair("days", day));
                    heli_borrow_id.add(new BasicNameValuePair("pay_type", "helipay"));
                    // The reply to payType "4" goes to case 10, which reads a nested pay_data
                    // object and opens ShouYinTaiActivity.
                    HttpView httpView3 = new HttpView(this, mHandler, "borrow/renewal?", heli_borrow_id, 10);
                    httpView3.getHttp();
                } else if (payType.equals("5")) {
                    //汇潮支付
                    List<NameValuePair> wc_borrow_id = new ArrayList<>();
                    wc_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    wc_borrow_id.add(new BasicNameValuePair("days", day));
                    wc_borrow_id.add(new BasicNameValuePair("pay_type", "yemadai_quickpay"));
                    HttpView httpView4 = new HttpView(this, mHandler, "borrow/renewal?", wc_borrow_id, 11);
                    httpView4.getHttp();
                } else if (payType.equals("6")) {
                    //汇潮支付宝
                    List<NameValuePair> hc_borrow_id = new ArrayList<>();
                    hc_borrow_id.add(new BasicNameValuePair("borrow_id", borrowId));
                    hc_borrow_id.add(new BasicNameValuePair("days", day));
                    hc_borrow_id.add(new BasicNameValuePair("pay_type", "yemadai_alipay"));
                    // Only this method's reply, case 12, saves a pay_id, so it is the one method
                    // whose result onStart checks again.
                    HttpView httpView5 = new HttpView(this, mHandler, "borrow/renewal?", hc_borrow_id, 12);
                    httpView5.getHttp();
                }
                break;
        }
    }
}
