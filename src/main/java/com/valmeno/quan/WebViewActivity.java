package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valmeno.quan.utils.HttpView;
import com.valmeno.quan.utils.ToastUtils;
import com.valmeno.quan.view.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网页
 * Shows one page chosen by the "web_id" extra: "2" the loan contract (address stored under
 * "contract_mobile") with the confirm bar, whose button applies for the loan of the
 * "borrow_amount_zong" extra; "4" the registration agreement (under "privacy_mobile"); "5" the
 * address passed in "borrow_amount_zong".
 */
public class WebViewActivity extends BaseaActivity {
    @BindView(R.id.biaoti)
    TextView biaoti;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pact_ok)
    Button pactOk;
    @BindView(R.id.pact_web)
    LinearLayout pactWeb;
    /**
     * Created on the main thread, so borrow/apply replies are handled on the UI thread.
     */
    public Handler mHandler;
    String webId;
    /**
     * The amount to borrow, for web_id "2"; for "5" this extra holds the page address instead.
     */
    String money;

    @SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        webId = intent.getStringExtra("web_id");
        // Null when the extra is missing. The amount is then sent as an empty value.
        money = intent.getStringExtra("borrow_amount_zong");
        // Message codes: 1 is the reply to borrow/apply and opens the applying screen. 888 shows
        // the server's text and 404 a network failure.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // msg.obj, the reply data, is not used.
                    case 1:
                        // Applying closes this screen and the rest of the borrow flow with the
                        // "com.andly.bro" broadcast.
                        startActivity(new Intent(WebViewActivity.this, ApplyingActivity.class));
                        break;
                    case 888:
                        String s = (String) msg.obj;
                        ToastUtils.showShort(WebViewActivity.this, s);
                        break;
                    case 404:
                        ToastUtils.showShort(WebViewActivity.this, "请求失败,网络异常");
                        break;
                }
            }
        };

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // Any other web_id shows an empty page.
        String url = null;
        // Written this way round so a null web_id is allowed; it falls to the last branch.
        if ("2".equals(webId)) {
            biaoti.setText("借款协议");
            pactWeb.setVisibility(View.VISIBLE);
            // Null when nothing was stored under the key, which leaves the page blank.
            url = (String) LocalStorage.get("contract_mobile");
        } else if ("4".equals(webId)) {
            biaoti.setText("注册协议");
            // Hiding the confirm bar means only web_id "2" can apply for a loan.
            pactWeb.setVisibility(View.GONE);
            url = (String) LocalStorage.get("privacy_mobile");
        } else if ("5".equals(webId)) {
            pactWeb.setVisibility(View.GONE);
            // No title is set for "5", so the layout's text stays.
            url = money;
        } else {
            pactWeb.setVisibility(View.GONE);
        }
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "10");
        StatService.onPageEnd(this, "10");
    }

    /**
     * 确认借款
     */
    @OnClick(R.id.pact_ok)
    public void onViewClicked() {
        // The button shows only for web_id "2", so money here is the amount, not an address.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("amount", money));
        // Code 1 must match the case in mHandler that opens ApplyingActivity.
        new HttpView(this, mHandler, "borrow/apply?", params, 1).getHttp();
    }

    public void goback(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy. The view must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
