/*
 * Shows one of three web pages in a WebView under a matching title, choosing the page from the
 * integer "type" intent extra. initView sets the title, the WebView settings, and the progress and
 * navigation clients, then calls loadData, which asks ChatRequests for the page addresses and
 * passes the handler as the callback. The handler parses the reply into an Address and loads the
 * URL that matches type, so type must be read before the request is made. The back key and the
 * left title button follow one rule: go back in web history if possible, otherwise close the
 * screen.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Address;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.JsBridge;

public class AboutActivity extends BaseActivity {

    private WebView webView;
    private TextView titleText;
    private ProgressBar progressBar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_service);
        // A missing extra defaults to 0, which gives the about-us title and URL; a value other
        // than 0, 1 or 2 leaves the title as laid out and loads no page.
        type = getIntent().getIntExtra("type", 0);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
        webView = (WebView) findViewById(R.id.ser_web);
        findViewById(R.id.left_btn).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        titleText = (TextView) findViewById(R.id.title_content);
        if (type == 0) {
            titleText.setText("关于我们");
        } else if (type == 1) {
            titleText.setText("投顾服务");
        } else if (type == 2) {
            titleText.setText("培训课程");
        }

        WebSettings settings = webView.getSettings();// webView相关设置
        settings.setDefaultFontSize(16);
        settings.setJavaScriptEnabled(true);// 支持Java和js交互
        settings.setDefaultTextEncodingName("utf-8");// 编码方式
        settings.setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new JsBridge(activity), "javatojs");
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        webView.requestFocus();
        // A wide viewport together with overview mode makes pages laid out for a wide screen
        // shrink to fit the view width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // Mixed content mode only exists from API 21, so older devices skip this call;
        // compatibility mode lets an HTTPS page load some HTTP sub-resources.
        if (Build.VERSION.SDK_INT >= 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.addJavascriptInterface(new JsBridge(this), "javatojs");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE; below 100 it is made visible only when it is
                // INVISIBLE, so once a load has finished the bar stays hidden on later pages while
                // its progress value still updates.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here and true is returned; when JsBridge.openOffSite
                // does not take the URL, it is loaded into this same WebView.
                if (!JsBridge.openOffSite(view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a certificate problem is
                // not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Returning true consumes long presses, which stops the WebView's default long-press
        // handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        loadData();
    }

    /**
     * The reply arrives on handler, and nothing loads into the WebView until it does.
     */
    private void loadData() {
        ChatRequests.getInstance().requestShare(handler, null);
    }

    /**
     * Set from the intent in initView and read again by the handler to pick which of the three
     * URLs to load.
     */
    private int type = 0;
    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * the WebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 10000:
                    // Message code 10000 carries the raw response text in obj; other codes are
                    // ignored.
                    String response = (String) msg.obj;
                    Address address = ResponseParser.getInstance().parseAboutUs(response);
                    if (address != null) {
                        // Only a code of 0 loads a page; a null parse result or any other code
                        // leaves the WebView blank.
                        if (address.getCode() == 0) {
                            if (type == 0) {
                                if (address.getAboutUrl().startsWith("http://")) {
                                    webView.loadUrl(address.getAboutUrl());
                                } else {
                                    webView.loadUrl("http://" + address.getAboutUrl());
                                }
                            } else if (type == 1) {
                                if (address.getAdvisoryUrl().startsWith("http://")) {
                                    webView.loadUrl(address.getAdvisoryUrl());
                                } else {
                                    webView.loadUrl("http://" + address.getAdvisoryUrl());
                                }
                            } else if (type == 2) {
                                if (address.getCourseUrl().startsWith("http://")) {
                                    webView.loadUrl(address.getCourseUrl());
                                } else {
                                    webView.loadUrl("http://" + address.getCourseUrl());
                                }
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load still in progress and then releases the WebView, after the base class has
        // torn down.
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; with no history left it calls finish() and still
        // passes the event on to the base class.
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
    public void viewOnClick(View view) {
        // The left title button follows the same back rule as the back key but consumes nothing
        // further.
        switch (view.getId()) {
            case R.id.left_btn:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }
}
