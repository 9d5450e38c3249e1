/*
 * Shows one teacher viewpoint passed in as the "item" extra: the title, time, name and avatar come
 * from that object, and the body is its HTML address loaded in a WebView. onResume calls
 * requestRewardCount each time, so returning from TeacherPointGiveActivity, opened by the give
 * button with the same object, refreshes the count shown in numText.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.TeacherPoint;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.JsBridge;

import net.tsz.afinal.http.AjaxParams;

/**
 * 老师观点明细
 */
public class TeacherPointDetailActivity extends BaseActivity {
	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_point_detail);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		// If the extra is missing, point is null: the header stays empty, no page loads and no
		// count is requested.
		point = (TeacherPoint) getIntent().getSerializableExtra("item");
		titleText = (TextView) findViewById(R.id.title_text);
		timeText = (TextView) findViewById(R.id.time_text);
		contentWeb = (WebView) findViewById(R.id.content_text);
		numText = (TextView) findViewById(R.id.num_text);
		headImg = (ImageView) findViewById(R.id.head_img);
		nameText = (TextView) findViewById(R.id.name_text);

		if(point != null) {
			titleText.setText(point.getTitle());
			titleText.setVisibility(View.VISIBLE);
			timeText.setText(point.getTime());
			nameText.setText(point.getName());
			ImageLoader.getInstance().displayImage(point.getPhotoName(), headImg);
		}
		findViewById(R.id.give_btn).setOnClickListener(this);

		WebSettings ws = contentWeb.getSettings();
		ws.setDefaultFontSize(16);
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");

		ws.setJavaScriptCanOpenWindowsAutomatically (true);
		// Scripts in the loaded page can reach JsBridge under the name "javatojs".
		contentWeb.addJavascriptInterface(new JsBridge(activity), "javatojs");
		ws.setAllowFileAccess (true);
		ws.setDomStorageEnabled(true);
		ws.setSupportZoom(true);

		contentWeb.requestFocus();

		// The wide viewport, overview mode and single-column layout together fit the page to the
		// screen width.
		ws.setUseWideViewPort(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The mixed-content setting exists only from Lollipop, hence the version check;
			// compatibility mode lets a secure page load some insecure resources.
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		contentWeb.addJavascriptInterface(new JsBridge(this), "javatojs");

		if(point != null) {
			contentWeb.loadUrl(point.getHtmlAddress());
		}

		contentWeb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is passed to JsBridge.openOffSite, whose return value decides
				// whether the WebView itself loads the URL.
				return JsBridge.openOffSite(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load on any certificate error.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finished load triggers one reload; clearing firstLoad afterwards keeps
				// the reload's own finish from starting another.
				if(firstLoad) {
					contentWeb.reload();
				}
				firstLoad = false;
			}
		});

		contentWeb.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView shows no selection or
				// context menu.
				return true;
			}
		});
	}

	private ImageView headImg;
	private TextView titleText, timeText, nameText, numText;
	private WebView contentWeb;
	private TeacherPoint point;
	private boolean firstLoad = true;

	@Override
	protected void onResume() {
		super.onResume();
		if(point != null) {
			requestRewardCount("" + point.getId());
		}
	}

	@Override
	public void viewOnClick(View view) {
		switch (view.getId()) {
			case R.id.give_btn:
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", point);
				startActivity(new Intent(activity, TeacherPointGiveActivity.class).putExtras(bundle));
				break;
			default:
				break;
		}
	}

	/**
	 * 打赏次数
	 */
	private void requestRewardCount(String commentId) {
		// The point id is sent as "parentId".
		AjaxParams params = new AjaxParams();
		params.put("parentId", commentId);
		ChatRequests.getInstance().requestDaShangCount(rewardCountHandler, params);
	}

	private Handler rewardCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();
			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					// The parsed integer fills the label, e.g. 5 gives "已有5人打赏".
					int count = ResponseParser.getInstance().parseDataInt(jsonStr);
					numText.setText("已有" + count + "人打赏");
					break;
				case 10001:
					AppUtils.showToast(activity, "请求超时");
					break;
			}
		};
	};

}
