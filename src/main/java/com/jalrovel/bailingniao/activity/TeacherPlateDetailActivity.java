/*
 * Shows one teacher's plate for the logged-in user, lets the user subscribe to it, and lists the
 * plate's messages once subscribed. initView and onResume both send requestTeacherPlate. Its reply
 * in plateHandler fills the header views and decides from subscribeState and state whether
 * `subscribed` becomes true. Only a subscribed plate goes on to requestComments, whose reply in
 * commentHandler replaces or extends the shared comments list according to reloadFromStart and
 * pageNo. A subscribe tap either opens PayActivity for a paid plate or calls requestSubscribe,
 * whose success in subscribeHandler marks the plate subscribed and loads messages; both refresh
 * paths rely on teacherPlate having already been set by plateHandler.
 */
package com.jalrovel.bailingniao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.PlateMsgAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.JiePanComment;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.model.TeacherPlate;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.ContentEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 老师版块明细
 */
public class TeacherPlateDetailActivity extends BaseActivity {
	/**
	 * Reads the "teachername" and "jiepanid" extras; the plate request goes out only when both are
	 * present and the user is logged in, otherwise the screen keeps its empty layout.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher_plate_detail);
		// MyReceiver closes the screen listed here before it opens another plate detail.
		AppUtils.activitiesFive.add(this);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		teacherName = getIntent().getStringExtra("teachername");
		jiepanId = getIntent().getStringExtra("jiepanid");
		nameText = (TextView) findViewById(R.id.name_text);
		userNameText = (TextView) findViewById(R.id.user_name_text);
		timeText = (TextView) findViewById(R.id.time_text);
		numText = (TextView) findViewById(R.id.num_text);
		priceText = (TextView) findViewById(R.id.price_text);
		featureText = (TextView) findViewById(R.id.tese_text);
		usageText = (TextView) findViewById(R.id.shiyong_text);
		riskText = (TextView) findViewById(R.id.fenxian_text);
		subBtn = (TextView) findViewById(R.id.sub_btn);
		subBtn.setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.head_img);
		stateImg = (ImageView) findViewById(R.id.state_img);
		// The same drawable stands in while loading, for an empty URI and on failure; the
		// displayer rounds corners with a 360 px radius.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grxxtx)
				.showImageForEmptyUri(R.drawable.grxxtx)
				.showImageOnFail(R.drawable.grxxtx)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();

		listView = (ListView) findViewById(R.id.my_listview);
		// The adapter is built on the same comments list that commentHandler clears and fills, so
		// each change is followed by notifyDataSetChanged.
		adapter = new PlateMsgAdapter(activity, comments);
		listView.setAdapter(adapter);

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulls do nothing until subscribed; a header pull restarts at page 1 and
				// re-enables both directions, since a short page may have turned the footer off,
				// while a footer pull asks for the next page, e.g. pageNo 2 after 1, which is
				// appended.
				if(subscribed) {
					if(refreshView.isHeaderShown()) {
						reloadFromStart = true;
						pageNo = 1;
						refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						reloadFromStart = false;
						pageNo += 1;
					}
					requestComments(teacherPlate.getPhone(), "" + teacherPlate.getId());
				}
			}
		});

		if(teacherName != null && jiepanId != null && MyApplication.isLoggedIn) {
			progressDialog.showSafely();
			requestTeacherPlate(teacherName, getUserInfo().getPhone(), jiepanId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting subscribed lets the fresh plate reply decide it again, so a subscription made
		// meanwhile, such as through PayActivity, shows up on return; the paging reset makes the
		// next message reply replace the list.
		if(teacherName != null && jiepanId != null && MyApplication.isLoggedIn) {
			subscribed = false;
			reloadFromStart = true;
			pageNo = 1;
			progressDialog.showSafely();
			requestTeacherPlate(teacherName, getUserInfo().getPhone(), jiepanId);
		}
	}

	private void requestTeacherPlate(String teacherName, String phone, String jiepanId) {
		AjaxParams params = new AjaxParams();
		params.put("teachername", teacherName);
		params.put("phone", "" + phone);
		params.put("jiepanid", jiepanId);
		ChatRequests.getInstance().requestJiePanScribeList(plateHandler, params);
	}

	@Override
	public void viewOnClick(View view) {
		switch (view.getId()) {
			case R.id.sub_btn:
				if (isLoggedIn()) {
					if(teacherPlate != null) {
						if(teacherPlate.getSubscribeState().equals("1")) {
							AppUtils.showToast(activity, "已订阅");
							return;
						}
						if(teacherPlate.getState().equals("3")) {
							AppUtils.showToast(activity, "已结束");
							return;
						}
						if (teacherPlate.getSubType().equals("1")) {//付费
							PayItem payItem = new PayItem();
							payItem.setPrice(teacherPlate.getPrice());
							payItem.setName(teacherPlate.getName());
							payItem.setId("" + teacherPlate.getId());
							Bundle bundle = new Bundle();
							bundle.putSerializable("item", payItem);
							bundle.putString("type", "JP");
							// The plate's price, name and id go to PayActivity as a PayItem with
							// type "JP"; the reload in onResume picks up the new state when this
							// screen returns.
							startActivityForResult(new Intent(activity, PayActivity.class).putExtras(bundle), 0);
						} else {//免费
							if (isLoggedIn()) {
								if(teacherPlate != null) {
									progressDialog.showSafely();
									requestSubscribe(getUserInfo().getPhone(), "" + teacherPlate.getId(), teacherPlate.getName(), null);
								}
							}
						}
					}
				} else {
					startActivity(new Intent(activity, LoginActivity.class));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * gmt_payment is the application's current date in commentDateFormat, and trade_no is added
	 * only when non-null (the free path passes null). Username and groupId go into a JSON object
	 * whose bytes ContentEncoder turns into the content field; any exception while building it is
	 * printed and no request is sent.
	 */
	private void requestSubscribe(String username, String groupId, String subject, String tradeNo) {
		AjaxParams params = new AjaxParams();
		params.put("gmt_payment", commentDateFormat.format(MyApplication.getInstance().getDate()));
		if(tradeNo != null) {
			params.put("trade_no", tradeNo);
		}
		params.put("subject", subject);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("groupId", groupId);
			params.put("content", ContentEncoder.encode(jsonObject.toString().getBytes()));
			ChatRequests.getInstance().requestJiePanPaySave(subscribeHandler, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TeacherPlate teacherPlate;

	private ImageView stateImg;
	private TextView nameText, timeText, subBtn, userNameText, numText, priceText, featureText, usageText, riskText;
	private ImageView headImg;
	DisplayImageOptions imageOptions;
	/**
	 * Server times are parsed with the full date-time pattern and shown through the date-only one.
	 */
	private SimpleDateFormat
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String teacherName, jiepanId;

	/**
	 * Message what 10000 carries the JSON reply string in obj; 10001 is the timeout case. The
	 * dialog is dismissed first in both cases.
	 */
	private Handler plateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();

			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					List<TeacherPlate> plates = ResponseParser.getInstance().parseSubscribeItems(jsonStr);
					// Only the first parsed plate is used; a null or empty result leaves every
					// view as it was.
					if(plates != null && plates.size() > 0) {
						teacherPlate = plates.get(0);
						ImageLoader.getInstance().displayImage(teacherPlate.getHeadPicture(), headImg, imageOptions);
						userNameText.setText(teacherPlate.getNickname());
						if(teacherPlate != null) {
							nameText.setText(teacherPlate.getName());
							try {
								// The time of day is dropped, so the line reads "服务日期 <start day>
								// 至 <end day>"; if either time fails to parse, this line is
								// skipped but the remaining fields are still filled.
								String starttime = dateFormat.format(dateTimeFormat.parse(teacherPlate.getStartTime()));
								String endtime = dateFormat.format(dateTimeFormat.parse(teacherPlate.getEndTime()));
								timeText.setText("服务日期 " + starttime + " 至 " + endtime);
							} catch (Exception e) {
								e.printStackTrace();
							}
							numText.setText("" + teacherPlate.getSubscribeCount());
							priceText.setText("" + teacherPlate.getPrice());
							featureText.setText("" + teacherPlate.getDescription());
							usageText.setText("" + teacherPlate.getSuitable());
							riskText.setText("" + teacherPlate.getRisk());
							// States "1", "2" and "3" each pick their own badge drawable; any
							// other value keeps the current badge.
							if(teacherPlate.getState().equals("1")) {
								stateImg.setBackgroundResource(R.drawable.yushouzhong);
							} else if(teacherPlate.getState().equals("2")) {
								stateImg.setBackgroundResource(R.drawable.fuwuzhong);
							} else if(teacherPlate.getState().equals("3")) {
								stateImg.setBackgroundResource(R.drawable.yijieshu);
							}
							// The button looks active only for an unsubscribed plate ("2") that is
							// in state "1" or "2"; every other combination greys it out and sets
							// subscribed, so a finished plate also loads its messages.
							if(teacherPlate.getSubscribeState().equals("2") &&
									(teacherPlate.getState().equals("1") || teacherPlate.getState().equals("2"))) {
								subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_style);
							} else {
								subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_no_style);
								subscribed = true;
							}
						}

						// BOTH allows pull-to-refresh and pull-for-more; DISABLED turns off both
						// gestures for an unsubscribed plate.
						if(subscribed) {
							refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
							requestComments(teacherPlate.getPhone(), "" + teacherPlate.getId());
						} else {
							refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
					break;
				case 10001:
					AppUtils.showToast(activity, "请求超时");
					break;
			}
		}
	};

	private boolean subscribed = false;
	private ListView listView;
	private PlateMsgAdapter adapter;
	private List<JiePanComment> comments = new ArrayList<JiePanComment>();
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * pageNo is 1-based; pageCount is the page size sent as "count" and compared with each reply's
	 * size.
	 */
	private int pageNo = 1, pageCount = 30;
	/**
	 * True means the next message reply replaces the list rather than appending to it.
	 */
	private boolean reloadFromStart = true;

	/**
	 * 解盘消息
	 */
	private void requestComments(String phone, String jiepanId) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("jiepanId", jiepanId);
		params.put("pageNo", "" + pageNo);
		params.put("count", "" + pageCount);

		ChatRequests.getInstance().requestJiePanUserList(commentHandler, params);
	}

	@SuppressLint("HandlerLeak")
	private Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismissSafely();
			// Ends the pull animation whichever gesture started the request.
			refreshScrollView.onRefreshComplete();
			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					// This local list shadows the field; the displayed list is reached through
					// TeacherPlateDetailActivity.this.comments.
					List<JiePanComment> comments = ResponseParser.getInstance().parseJiePanComments(jsonStr);
					if(reloadFromStart) {
						TeacherPlateDetailActivity.this.comments.clear();
					}
					// A page shorter than pageCount, e.g. 12 of 30, means no further page, so only
					// pull-from-start stays on until a header pull restores BOTH.
					if(comments.size() < pageCount) {
						refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					TeacherPlateDetailActivity.this.comments.addAll(comments);
					adapter.notifyDataSetChanged();
					break;
				case 10001:
					AppUtils.showToast(activity, "请求超时");
					// After a timeout only pull-from-start remains, so the next attempt is a
					// header pull that starts again at page 1.
					refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
			}
		};
	};

	/**
	 * The "+" sits literally between the date and time in the gmt_payment value.
	 */
	private SimpleDateFormat commentDateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");

	@SuppressLint("HandlerLeak")
	private Handler subscribeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			progressDialog.dismissSafely();

			switch (msg.what) {
				case 10000:
					String jsonStr = (String) msg.obj;
					ApiResponse response = ResponseParser.getInstance()
							.parseBaseResponse(jsonStr);
					if(response != null) {
						// Code 0 is success: the count shown is raised by one locally instead of
						// being fetched again, and subscribeState is set to "1" so another tap
						// only shows the already-subscribed toast. The first message page is then
						// requested.
						if(response.getCode() == 0) {
							AppUtils.showToast(activity, "订阅成功");
							numText.setText("" + (teacherPlate.getSubscribeCount() + 1));
							teacherPlate.setSubscribeState("1");
							subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_no_style);
							subscribed = true;
							refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
							requestComments(teacherPlate.getPhone(), "" + teacherPlate.getId());
						} else {
							progressDialog.dismissSafely();
							AppUtils.showToast(activity, response.getMessage());
						}
					} else {
						progressDialog.dismissSafely();
						AppUtils.showToast(activity, "订阅失败");
					}
					break;
				case 10001:
					progressDialog.dismissSafely();
					AppUtils.showToast(activity, "请求超时");
					break;

			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this screen out of AppUtils.activitiesFive so the list does not keep a destroyed
		// activity.
		AppUtils.activitiesFive.remove(this);
	}

}
