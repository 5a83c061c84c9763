/*
 * Runs the repayment screen for one borrow order. On creation it posts message 1 to its own
 * handler, which requests borrow/repay_init. Reply 2 fills the amount and late-fee texts, reveals
 * the pay-method rows the server lists and preselects the first one. The user picks one of six
 * check boxes, each setting the shared payType code, and the pay button sends borrow/repay with
 * the matching pay_type and a reply code chosen per type. Each reply code starts its own flow: an
 * ACTION_VIEW intent, a PayTask run on a background thread, RenewWebActivity or
 * ShouYinTaiActivity. Only reply 12 stores a pay_id, which onRestart then polls through
 * borrow/get_payment_status until the status is haspaid.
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
import android.text.Html;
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

/**
 * borrowId, payType, payid and mHandler are shared by the lifecycle callbacks, the handler and the
 * click handler. All of them are used on the main thread, except that the pay thread also sends
 * its result through mHandler.
 */
public class RefundActivity extends BaseaActivity {

    /**
     * The six check boxes refundLian, refundZfb, refundXyk, refundHlb, refundHui and refundHuizfb
     * are the selectable pay methods. ButterKnife fills them in onCreate, so they are null before
     * bind and after unbind.
     */
    @BindView(R.id.refund_hlb)
    CheckBox refundHlb;
    @BindView(R.id.refund_xyk)
    CheckBox refundXyk;
    @BindView(R.id.refund_zfb)
    CheckBox refundZfb;
    @BindView(R.id.refund_liji)
    Button refundLiji;
    /**
     * refundZe, refundBj, refundSxf and refundZnj only display values from reply 2: pay_amount,
     * borrow_amount, service_fee with a 元 suffix, and the late-fee text.
     */
    @BindView(R.id.refund_ze)
    TextView refundZe;
    @BindView(R.id.refund_bj)
    TextView refundBj;
    @BindView(R.id.refund_sxf)
    TextView refundSxf;
    @BindView(R.id.refund_znj)
    TextView refundZnj;
    /**
     * These row containers are only ever set VISIBLE by reply 2, when repay_init lists the
     * matching type; nothing in this class hides them again.
     */
    @BindView(R.id.zfbhk_zt)
    LinearLayout zfbhkZt;
    @BindView(R.id.hbhk_zt)
    LinearLayout hbhkZt;
    @BindView(R.id.xykhk_zt)
    LinearLayout xykhkZt;
    @BindView(R.id.refund_hui)
    CheckBox refundHui;
    @BindView(R.id.huic_zt)
    LinearLayout huicZt;
    @BindView(R.id.hlb_zt)
    LinearLayout hlbZt;
    @BindView(R.id.refund_huizfb)
    CheckBox refundHuizfb;
    @BindView(R.id.huiczfb_zt)
    LinearLayout huiczfbZt;
    @BindView(R.id.refund_lian)
    CheckBox refundLian;

    /**
     * Order matters here. setContentView must run before ButterKnife.bind so the views exist, and
     * borrowId must be read before message 1 is handled. The handler must exist before
     * sendEmptyMessage, because HttpView is given mHandler to reply on.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        // The value is used unchanged as the borrow_id of every request this screen sends,
        // including init and all six repay calls.
        borrowId = getIntent().getStringExtra("id_borrow_order");
        // Each RefundActivity has its own handler. HttpView and the pay thread post to the handler
        // of the screen that sent them.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each HttpView call names the code its reply comes back under: 2 for init, 3, 5,
                // 9, 10, 11 and 12 for the six repay calls, and 7 for the status check. Code 8
                // carries the pay thread's result, and 404 and 888 only show a toast.
                switch (msg.what) {
                    case 1:
                        // Message 1 only builds the init request; all screen filling happens
                        // later, when the body arrives as message 2.
                        List<NameValuePair> mPostDataparams1 = new ArrayList<NameValuePair>();
                        mPostDataparams1.add(new BasicNameValuePair("borrow_id", borrowId));
                        new HttpView(RefundActivity.this, mHandler, "borrow/repay_init?", mPostDataparams1, 2).getHttp();
                        break;
                    case 2:
                        try {
                            // String.valueOf turns a null msg.obj into the text null, which does
                            // not parse as an object and lands in the catch. getString throws on
                            // the first missing key, so any field after that key stays unfilled.
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            String borrow_amount = js.getString("borrow_amount");
                            refundBj.setText(borrow_amount);
                            String pay_amount = js.getString("pay_amount");
                            refundZe.setText(pay_amount);
                            String service_fee = js.getString("service_fee");
                            refundSxf.setText(service_fee + "元");
                            String late_fee = js.getString("late_fee");//滞纳金
                            String late_days = js.getString("late_days");//滞纳天数
                            String late_fee_sub = js.getString("late_fee_sub");
                            // Only the exact text "0" counts as not overdue; any other value, even
                            // "00", takes the overdue branch.
                            if (late_days.equals("0")) {
                                refundZnj.setText("无逾期，暂无产生滞纳金");
                                refundZnj.setTextColor(Color.parseColor("#8B6E11"));
                            } else {
                                // Example: late_fee 12.50 and late_days 3 show "12.50元(已逾期3天）" in
                                // red, followed by late_fee_sub in green; Html.fromHtml applies
                                // the font colors.
                                String str = "<font color='#D44238'>" + late_fee + "元(已逾期" + late_days + "天）</font><font color='#04AE29'>" + late_fee_sub + "</font>";
                                refundZnj.setText(Html.fromHtml(str));
                            }
                            // Each type string reveals its own row. Unknown strings are skipped,
                            // and a duplicate just sets VISIBLE again. An empty array skips the
                            // loop entirely, so no row is shown and no box is checked.
                            JSONArray paytypeList = js.getJSONArray("paytype_list");
                            for (int i = 0; i < paytypeList.length(); i++) {
                                String type = paytypeList.get(i).toString();
                                if (type.equals("fubei_alipay")) {
                                    hbhkZt.setVisibility(View.VISIBLE);
                                } else if (type.equals("fubei_wechat")) {
                                    xykhkZt.setVisibility(View.VISIBLE);
                                } else if (type.equals("alipay")) {
                                    zfbhkZt.setVisibility(View.VISIBLE);
                                } else if (type.equals("helipay")) {
                                    hlbZt.setVisibility(View.VISIBLE);
                                } else if (type.equals("yemadai_quickpay")) {
                                    huicZt.setVisibility(View.VISIBLE);
                                } else if (type.equals("yemadai_alipay")) {
                                    huiczfbZt.setVisibility(View.VISIBLE);
                                }

                                // This block sits inside the loop but always reads element 0, so
                                // it runs once per entry with the same result. The first listed
                                // type becomes the default selection. An empty list leaves payType
                                // null, and the pay button then asks for a choice. Only setChecked
                                // is called here, so other boxes keep their layout state.
                                String first = paytypeList.get(0).toString();
                                if (first.equals("fubei_alipay")) {
                                    // The payType codes must match those set in onViewClicked and
                                    // tested on refund_liji: 1 fubei_alipay, 2 alipay, 3
                                    // fubei_wechat, 4 helipay, 5 yemadai_quickpay, 6
                                    // yemadai_alipay.
                                    payType = "1";
                                    refundLian.setChecked(true);
                                } else if (first.equals("fubei_wechat")) {
                                    payType = "3";
                                    refundXyk.setChecked(true);
                                } else if (first.equals("alipay")) {
                                    payType = "2";
                                    refundZfb.setChecked(true);
                                } else if (first.equals("helipay")) {
                                    payType = "4";
                                    refundHlb.setChecked(true);
                                } else if (first.equals("yemadai_quickpay")) {//快捷
                                    payType = "5";
                                    refundHui.setChecked(true);
                                } else if (first.equals("yemadai_alipay")) {
                                    payType = "6";
                                    refundHuizfb.setChecked(true);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            String pay_data = js.getString("pay_data");
                            // pay_data is parsed as a URI and handed to any app that handles
                            // ACTION_VIEW. When none exists, the ActivityNotFoundException branch
                            // shows a toast instead of crashing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay_data));
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort(RefundActivity.this, "未找到可打开支付页面的应用");
                        }
                        break;
                    case 5:
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            final String pay_data = js.getString("pay_data");
                            // payV2 blocks until the payment UI finishes, so it runs on its own
                            // thread. Its result map comes back through mHandler as message 8,
                            // because the toasts must be shown on the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(RefundActivity.this);
                                    Map<String, String> result = alipay.payV2(pay_data, true);
                                    Message msg = new Message();
                                    msg.what = 8;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);

                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // payid here is the one stored by reply 12; the server's answer is handled
                        // as message 7.
                        List<NameValuePair> mPostDataparams5 = new ArrayList<NameValuePair>();
                        mPostDataparams5.add(new BasicNameValuePair("pay_id", payid));
                        new HttpView(RefundActivity.this, mHandler, "borrow/get_payment_status?", mPostDataparams5, 7).getHttp();

                        break;
                    case 7:
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            // Only the exact status haspaid counts as paid. Any other value leaves
                            // payid set, so the next onRestart polls the same payment again.
                            String status = js.getString("status");
                            if (status.equals("haspaid")) {
                                payid = null; // paid: a later return does not check it again
                                Intent intent = new Intent(RefundActivity.this, AuthenticatingActivity.class);
                                intent.putExtra("authenticating_id", "5");
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort(RefundActivity.this, "还款失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        // The unchecked cast relies on message 8 coming only from the pay thread,
                        // which puts the payV2 result map in msg.obj.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        //  判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(RefundActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            Toast.makeText(RefundActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Code 9 answers pay type 3, and code 11 answers type 5. Both pass pay_data to
                    // RenewWebActivity under the same extra key, so that screen cannot tell the
                    // two apart.
                    case 9:
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            String pay_data = js.getString("pay_data");
                            Intent intent = new Intent(RefundActivity.this, RenewWebActivity.class);
                            intent.putExtra("borrow_amount_zong", pay_data);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10://收银台
                        try {
                            // For code 10, pay_data is an object holding pay_amount and timer,
                            // while pay_id sits at the top level. All three go to
                            // ShouYinTaiActivity, and a missing key stops the launch.
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            JSONObject jsonObject = js.getJSONObject("pay_data");
                            String pay_id = js.getString("pay_id");
                            String pay_amount = jsonObject.getString("pay_amount");
                            String timer = jsonObject.getString("timer");
                            Intent intent = new Intent(RefundActivity.this, ShouYinTaiActivity.class);
                            intent.putExtra("syt_money", pay_amount);
                            intent.putExtra("syt_pay_id", pay_id);
                            intent.putExtra("syt_timer", timer);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 11://快捷
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            String pay_data = js.getString("pay_data");
                            Intent intent = new Intent(RefundActivity.this, RenewWebActivity.class);
                            intent.putExtra("borrow_amount_zong", pay_data);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 12 differs from code 3 only in storing pay_id first, and that stored
                    // value is what lets onRestart poll this payment later. If pay_id is absent,
                    // getString throws before anything is launched.
                    case 12:
                        try {
                            JSONObject js = new JSONObject(String.valueOf(msg.obj));
                            String pay_data = js.getString("pay_data");
                            payid = js.getString("pay_id");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay_data));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort(RefundActivity.this, "未找到可打开支付页面的应用");
                        }
                        break;
                    case 404://请求失败
                        ToastUtils.showShort(RefundActivity.this, "请求失败,网络异常");
                        break;
                    case 888://错误提示语
                        // The cast assumes that the sender of code 888 always puts a String in
                        // msg.obj.
                        String error = (String) msg.obj;
                        ToastUtils.showShort(RefundActivity.this, error);
                        break;
                    default:
                        break;
                }
            }
        };
        //加载数据
        mHandler.sendEmptyMessage(1);
    }

    // The page time covers the user's stay, from resume to pause.
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.onPageStart(this, "15");//主动统计自定义页面(注意页名唯一性,一致性)
    }

    @Override
    protected void onPause() {
        // Stats end before super.onPause, mirroring onResume, which starts them after
        // super.onResume. The page name "15" must match in both places so the two calls pair up.
        StatService.onPause(this);//统计应用时长
        StatService.onPageEnd(this, "15");
        super.onPause();
    }

    /**
     * onRestart runs when the user comes back from a stopped state, for example after an external
     * pay page. payid is set only by reply 12, so the other pay types are never polled here.
     */
    @Override
    protected void onRestart() {
        // Polls the saved payment on every return until it is paid.
        if (payid != null && !"".equals(payid)) {
            mHandler.sendEmptyMessage(6);
        }
        super.onRestart();
    }

    /**
     * payType is the selected pay type code, "1" to "6". It stays null until the server list or a
     * click sets it.
     */
    String borrowId, payType, payid;

    /**
     * Closes the screen. A pay thread that has already started keeps running and still posts its
     * result to mHandler.
     */
    public void goback(View view) {
        finish();
    }

    /**
     * The six pay type boxes act as a radio group. Each click sets payType and checks only its own
     * box.
     */
    @OnClick({R.id.refund_xyk, R.id.refund_zfb, R.id.refund_liji, R.id.refund_lian, R.id.refund_hlb, R.id.refund_hui, R.id.refund_huizfb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refund_xyk:
                payType = "3";
                refundXyk.setChecked(true);
                refundLian.setChecked(false);
                refundZfb.setChecked(false);
                refundHlb.setChecked(false);
                refundHui.setChecked(false);
                refundHuizfb.setChecked(false);
                break;
            case R.id.refund_zfb:
                payType = "2";
                refundLian.setChecked(false);
                refundZfb.setChecked(true);
                refundXyk.setChecked(false);
                refundHlb.setChecked(false);
                refundHui.setChecked(false);
                refundHuizfb.setChecked(false);
                break;
            case R.id.refund_lian:
                payType = "1";
                refundLian.setChecked(true);
                refundZfb.setChecked(false);
                refundXyk.setChecked(false);
                refundHlb.setChecked(false);
                refundHui.setChecked(false);
                refundHuizfb.setChecked(false);
                break;
            case R.id.refund_hlb:
                payType = "4";
                refundHlb.setChecked(true);
                refundLian.setChecked(false);
                refundZfb.setChecked(false);
                refundXyk.setChecked(false);
                refundHui.setChecked(false);
                refundHuizfb.setChecked(false);
                break;
            case R.id.refund_hui:
                payType = "5";
                refundHui.setChecked(true);
                refundHlb.setChecked(false);
                refundLian.setChecked(false);
                refundZfb.setChecked(false);
                refundXyk.setChecked(false);
                refundHuizfb.setChecked(false);
                break;
            case R.id.refund_huizfb:
                payType = "6";
                refundHuizfb.setChecked(true);
                refundHui.setChecked(false);
                refundHlb.setChecked(false);
                refundLian.setChecked(false);
                refundZfb.setChecked(false);
                refundXyk.setChecked(false);
                break;
            case R.id.refund_liji:
                // payType is still null only when reply 2 never set it, for example after an empty
                // list or a failed request, and the user has not clicked a box.
                if (payType == null || payType.equals("")) {
                    Toast.makeText(this, "请选择还款方式", Toast.LENGTH_SHORT).show();
                } else {
                    // Each code maps to a pay_type string and a reply code: 1 to fubei_alipay and
                    // 3, 2 to alipay and 5, 3 to fubei_wechat and 9, 4 to helipay and 10, 5 to
                    // yemadai_quickpay and 11, 6 to yemadai_alipay and 12. Any other code sends
                    // nothing.
                    if (payType.equals("1")) {
                        List<NameValuePair> mPostDataparams = new ArrayList<NameValuePair>();
                        mPostDataparams.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams.add(new BasicNameValuePair("pay_type", "fubei_alipay"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams, 3).getHttp();
                    } else if (payType.equals("2")) {

                        List<NameValuePair> mPostDataparams = new ArrayList<NameValuePair>();
                        mPostDataparams.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams.add(new BasicNameValuePair("pay_type", "alipay"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams, 5).getHttp();
                    } else if (payType.equals("3")) {
                        List<NameValuePair> mPostDataparams3 = new ArrayList<NameValuePair>();
                        mPostDataparams3.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams3.add(new BasicNameValuePair("pay_type", "fubei_wechat"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams3, 9).getHttp();

                    } else if (payType.equals("4")) {
                        List<NameValuePair> mPostDataparams4 = new ArrayList<NameValuePair>();
                        mPostDataparams4.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams4.add(new BasicNameValuePair("pay_type", "helipay"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams4, 10).getHttp();
                    } else if (payType.equals("5")) {
                        //惠支付快捷
                        List<NameValuePair> mPostDataparams6 = new ArrayList<NameValuePair>();
                        mPostDataparams6.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams6.add(new BasicNameValuePair("pay_type", "yemadai_quickpay"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams6, 11).getHttp();
                    } else if (payType.equals("6")) {
                        //惠支付支付宝
                        List<NameValuePair> mPostDataparams7 = new ArrayList<NameValuePair>();
                        mPostDataparams7.add(new BasicNameValuePair("borrow_id", borrowId));
                        mPostDataparams7.add(new BasicNameValuePair("pay_type", "yemadai_alipay"));

                        new HttpView(RefundActivity.this, mHandler, "borrow/repay?", mPostDataparams7, 12).getHttp();
                    }
                }
                break;

        }
    }

    /**
     * mHandler is assigned in onCreate and passed to every HttpView call; the pay thread started
     * for reply 5 also posts its result through it.
     */
    public Handler mHandler;
}
