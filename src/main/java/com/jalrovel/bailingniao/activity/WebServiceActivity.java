/*
 * Shows the web page named by the intent's "url" extra, with the "title" extra shown in the header
 * when given. JavaScript is enabled, and a `JsBridge` is exposed to pages as "javatojs". Each link
 * is first offered to `JsBridge.openOffSite`; if that does not take it, the link loads in the same
 * view. A progress bar follows page loading, and the first finished page is reloaded once. Both
 * the back key and the left button step back through the `WebView`'s history before closing the
 * screen.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.util.JsBridge;

public class WebServiceActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleText;
    /**
     * Stays true until the first `onPageFinished`; only that first call triggers a reload.
     */
    private boolean firstLoad = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_service);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        webView = (WebView) findViewById(R.id.ser_web);
        String url = getIntent().getStringExtra("url");
        String t = getIntent().getStringExtra("title");
        findViewById(R.id.left_btn).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        titleText = (TextView) findViewById(R.id.title_content);
        // Without a "title" extra, the header keeps the text set in the layout.
        if (t != null) {
            titleText.setText(t);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(16);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new JsBridge(activity), "javatojs");
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webView.requestFocus();
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // `setMixedContentMode` exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new JsBridge(this), "javatojs");
        // Without a "url" extra, nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden with `GONE` at 100 and is shown again only if it is
                // `INVISIBLE`. So once a load has finished, the bar stays hidden for later pages.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When `openOffSite` returns false, the link loads here. Returning true in both
                // cases keeps the `WebView` from handling the URL itself.
                if (!JsBridge.openOffSite(view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with a certificate error is not displayed, because the load is cancelled.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The reload happens once; `firstLoad` is cleared right after, so the reloaded
                // page's own finish does not reload again.
                if (firstLoad) {
                    webView.reload();
                }
                firstLoad = false;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the `WebView`'s default long-press handling.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The `WebView` is stopped and destroyed here, so nothing may use it after this point.
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in history when possible and consumes the event. On the first
        // page it calls `finish` and still passes the key to `super`.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // The left header button works like the back key: it steps back in history before
                // closing the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
