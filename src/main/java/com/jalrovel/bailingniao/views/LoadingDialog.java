/*
 * A modal loading dialog with one message line, plus show and dismiss helpers that check the
 * dialog's state first. Only the themed constructor inflates the layout and finds the message
 * view. The other two constructors leave the content unset and messageView null, so setMessage
 * does nothing for them.
 */
package com.jalrovel.bailingniao.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;

/**
 * 加载界面
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;
	/**
	 * Used to resolve string resources in setMessage(int) and as the guard in showSafely and
	 * dismissSafely.
	 */
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		View lout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		messageView = (TextView) lout.findViewById(R.id.loading_txt);
		setContentView(lout);
	}

	public LoadingDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Calls show only when the dialog is not already visible, so repeated calls show it once.
	 */
	public void showSafely() {
		if (context != null && !isShowing())
			show();
	}

	public void dismissSafely() {
		if (context != null && isShowing())
			dismiss();
	}

	/**
	 * Returning true without calling super skips Dialog's default touch handling, including
	 * cancelling on an outside touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setMessage(String msg) {
		if (messageView != null)
			messageView.setText(msg);
	}

	/**
	 * The resource id is resolved through the stored context. The null check skips the lookup when
	 * there is no message view to update.
	 */
	public void setMessage(int btnString) {
		if (messageView != null)
			setMessage(context.getString(btnString));
	}
}
