package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush SDK: nothing registers with a push service and no push ever
 * arrives. The action and extra names are those the receiver listens for.
 */
public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** No push registration exists, so the id is empty. */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
