package com.valmeno.quan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * 支付页面
 * Shows the pay page whose address Refund or Renew passes in "borrow_amount_zong". Links stay in
 * the page. Coming back checks no pay status: Refund and Renew check it only for yemadai_alipay,
 * which opens no page here.
 */
public class RenewWebActivity extends BaseaActivity {
    /**
     * Looked up with findViewById, not ButterKnife. The title is never set here, so it keeps the
     * layout's text.
     */
    TextView biaoti;
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_web);
        biaoti = findViewById(R.id.biaoti);
        webView = findViewById(R.id.webView);
        // The extra is the pay address despite its name. Null or "" leaves the page blank.
        String url = getIntent().getStringExtra("borrow_amount_zong");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Without a client, the WebView hands clicked links to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "14");
        StatService.onPageEnd(this, "14");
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
