/*
 * Turns JPush broadcasts into app actions. A custom message whose notifyType is "warning" becomes
 * a local price-alert notification that opens NotificationActivity. A tapped push notification
 * carries a nested JSON "message" object, whose "type" picks the target screen. When
 * AppUtils.activitiesThree holds entries, the tap opens a screen directly, depending on login
 * state and VIP level. Otherwise the target is written to PrefsUtil and StartActivity is launched.
 * Received notifications are ignored.
 */
package com.jalrovel.bailingniao.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.activity.NotificationActivity;
import com.jalrovel.bailingniao.activity.PayVipActivity;
import com.jalrovel.bailingniao.activity.StartActivity;
import com.jalrovel.bailingniao.activity.TeacherPlateDetailActivity;
import com.jalrovel.bailingniao.activity.UserMessageActivity;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.WarningMessage;
import com.jalrovel.bailingniao.util.PrefsUtil;
import com.jalrovel.bailingniao.util.AppUtils;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: "+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Alerts are handled unless the stored "MESSAGE_RECEIVER_KEY" flag is false (it
			// defaults to true); a null or empty payload is skipped.
			if (PrefsUtil.getBoolean2("MESSAGE_RECEIVER_KEY", true)
					&& message != null && message.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					// getString throws when notifyType is absent; the catch below then drops the
					// message without any notification.
					String msgType = jsonObject.getString("notifyType");

					if (msgType.equals("warning")) {
						// 预警消息
						WarningMessage warningMessage = new WarningMessage();
						// optString and optInt fall back to "" and 0 for missing keys, so a
						// payload without "market" is treated as market 0.
						warningMessage.setStockCode(jsonObject.optString("stockcode"));
						warningMessage.setMarket(jsonObject.optInt("market"));
						warningMessage.setUserId(jsonObject.optInt("userId"));
						warningMessage.setStatus(0);
						warningMessage.setMsgTime(jsonObject.optString("msgtime"));

                        String warningType = jsonObject.optString("warningType");
						// optDouble yields NaN when "warningValue" is missing, and NaN is then
						// printed in the content text.
						double warningValue = jsonObject.optDouble("warningValue");

						warningMessage.setTitle("预警消息");

						// warningType=1 价格高于  warningType=2 涨幅
						// warningType=3 价格低于  warningType=4 跌幅
						if (warningType.equals("1")) {
							warningMessage.setContent(warningMessage.getStockCode() + "价格高于："+ warningValue );
						} else if (warningType.equals("2")) {
							warningMessage.setContent(warningMessage.getStockCode() + "涨幅：" + warningValue+"%");
						} else if (warningType.equals("3")) {
							warningMessage.setContent(warningMessage.getStockCode() + "价格低于："+ warningValue);
						} else if (warningType.equals("4")) {
							// The value is negated for display, so a warningValue of -2.5 reads
							// "跌幅：2.5%".
							warningMessage.setContent(warningMessage.getStockCode() + "跌幅：" + warningValue*-1+"%");
						} else {
							// An unknown warningType leaves no body text, so the notification
							// shows only its title.
							warningMessage.setContent(null);
						}

						String code = null;
						// Market 0 maps to the SZ prefix and market 1 to SH; any other market
						// leaves code null. For example, stockcode "600000" with market 1 gives
						// "SH600000".
						if (warningMessage.getMarket() == 0) {
							code = "SZ" + warningMessage.getStockCode();
						} else if (warningMessage.getMarket() == 1) {
							code = "SH" + warningMessage.getStockCode();
						}
						showNotification(context , warningMessage.getTitle(),
								 warningMessage.getContent(),0, code);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// 收到通知时不做处理

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String jsonExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);

			try {
				// EXTRA_EXTRA is JSON whose "message" field is itself a JSON string, so the
				// payload is parsed twice; a missing field throws and is caught at the end.
				JSONObject jsonObject = new JSONObject(jsonExtra);

				String extra = jsonObject.getString("message");
				JSONObject target = new JSONObject(extra);
				String targetName = null;
				String msgId = null;
				String vipState = null;
				String htmlAddr = null;
				int msgType = 0;
				// optString returns "" for a missing key, so an absent or unknown type leaves
				// msgType at 0 and reaches the generic fallbacks below.
				String temsType = target.optString("type");

				if (temsType != null) {
					if (temsType.equals("1")) {
						// 跳转到老师解盘详情界面
						msgId = target.optString("jpid");
						targetName = target.optString("teacherName");
						msgType = 1;
					} else if (temsType.equals("2")) {
						// Types 2 and 3 read the same fields and are handled identically; only
						// msgType differs.
						msgId = target.optString("ncid");
						htmlAddr = target.optString("htmlAddr");
						vipState = target.optString("vipState");
						msgType = 2;
					} else if (temsType.equals("3")) {
						msgId = target.optString("ncid");
						htmlAddr = target.optString("htmlAddr");
						vipState = target.optString("vipState");
						msgType = 3;
					}


					// A non-empty activitiesThree list selects direct navigation; an empty one
					// takes the StartActivity path at the end.
					if (AppUtils.activitiesThree.size() > 0) {
						// This broadcast is sent before the login check, so it goes out even when
						// the tap ends at LoginActivity.
						context.sendBroadcast(new Intent("ACTION_NOTIFICATION_RECEIVER"));

						// Both flags must be set to navigate. JclService clears isLoggedIn when the
						// unique check fails, which sends taps to login.
						if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {

							if (msgType == 1 && targetName != null && msgId != null) {
								// The first activity held in activitiesFive is finished before a
								// new detail screen is started.
								if (AppUtils.activitiesFive.size() > 0) {
									AppUtils.activitiesFive.get(0).finish();
								}

								Intent teacherIntent = new Intent(context, TeacherPlateDetailActivity.class);
								teacherIntent.putExtra("teachername", targetName);
								teacherIntent.putExtra("jiepanid", msgId);
								// A receiver context is not an Activity, so NEW_TASK is needed for
								// startActivity to succeed.
								teacherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(teacherIntent);

							} else if (msgType == 2 && htmlAddr != null && vipState != null) {
								// vipState "1" marks gated content: level 1 opens the page and any
								// other level is sent to PayVipActivity. Any other vipState opens
								// the page for everyone.
								if (vipState.equals("1")) {
									if (MyApplication.socketClient.getLevel() == 1) {
										Intent intent1 = new Intent(context, WebServiceActivity.class);
										intent1.putExtra("url", htmlAddr);
										intent1.putExtra("title", "详情");
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent1);

									} else {
										Intent intent1 = new Intent(context, PayVipActivity.class);
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent1);
									}
								} else {
									Intent intent1 = new Intent(context, WebServiceActivity.class);
									intent1.putExtra("url", htmlAddr);
									intent1.putExtra("title", "详情");
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent1);

								}

							} else if (msgType == 3 && htmlAddr != null && vipState != null) {
								if (vipState.equals("1")) {
									if (MyApplication.socketClient.getLevel() == 1) {
										Intent intent1 = new Intent(context, WebServiceActivity.class);
										intent1.putExtra("url", htmlAddr);
										intent1.putExtra("title", "详情");
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent1);

									} else {
										Intent intent1 = new Intent(context, PayVipActivity.class);
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent1);
									}
								} else {
									Intent intent1 = new Intent(context, WebServiceActivity.class);
									intent1.putExtra("url", htmlAddr);
									intent1.putExtra("title", "详情");
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent1);

								}


							} else {
								// Covers msgType 0 and types whose required fields are null. The
								// whole push bundle is forwarded to UserMessageActivity.
								if (AppUtils.activitiesFour.size() > 0) {
									AppUtils.activitiesFour.get(0).finish();
								}
								// 打开自定义的Activity
								Intent i = new Intent(context, UserMessageActivity.class);
								i.putExtras(bundle);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}

						} else {

							// The tap's target is not stored here, so after login the user does
							// not land on it.
							Intent loginIntent = new Intent(context, LoginActivity.class);

							loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(loginIntent);
						}

					} else {

						if (msgType == 1 && targetName != null && msgId != null) {

							// Type 1 stores the teacher name and message id, with MSG_TYPE telling
							// a reader how to read the two keys.
							PrefsUtil.putString("JP_TEACHER_NAME", targetName);
							PrefsUtil.putString("JP_MSG_ID", msgId);
							PrefsUtil.putString("MSG_TYPE", "1");

						} else if (msgType == 2 && htmlAddr != null) {

							// Types 2 and 3 reuse the same keys: JP_TEACHER_NAME holds vipState
							// and JP_MSG_ID holds htmlAddr, so readers must switch on MSG_TYPE
							// first.
							PrefsUtil.putString("JP_TEACHER_NAME", vipState);
							PrefsUtil.putString("JP_MSG_ID", htmlAddr);
							PrefsUtil.putString("MSG_TYPE", "2");

						} else if (msgType == 3 && htmlAddr != null) {

							PrefsUtil.putString("JP_TEACHER_NAME", vipState);
							PrefsUtil.putString("JP_MSG_ID", htmlAddr);
							PrefsUtil.putString("MSG_TYPE", "3");

						} else {
							// Only MSG_TYPE is overwritten here, so JP_TEACHER_NAME and JP_MSG_ID
							// keep whatever an earlier tap stored.
							PrefsUtil.putString("MSG_TYPE", "-1");

						}
						// 打开自启动界面
						Intent i = new Intent(context, StartActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void showNotification(Context context, String title,
			String content, int type, String code) {

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 构造Notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// 设置标题
		builder.setContentTitle(title);
		// 内容
		builder.setContentText(content);
		builder.setSmallIcon(context.getApplicationInfo().icon);
		// -1 sets every default (sound, vibration, lights), the same as Notification.DEFAULT_ALL.
		builder.setDefaults(-1);
		builder.setAutoCancel(true);

		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("code", code);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means all alerts share one PendingIntent, whose
		// extras are replaced by the latest type and code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
		        intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		// Notification id 0 makes each new alert replace the previous one instead of stacking.
		mNotificationManager.notify(0, builder.build());
	}
}
