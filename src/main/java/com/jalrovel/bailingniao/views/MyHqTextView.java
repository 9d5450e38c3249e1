/*
 * TextView that applies the typeface held by MyApplication in each constructor, so labels created
 * in code or from layouts share one font.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrovel.bailingniao.application.MyApplication;

public class MyHqTextView extends TextView {
	public MyHqTextView(Context context) {
		super(context);
		this.setTypeface(MyApplication.getInstance().typeface);
	}

	public MyHqTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(MyApplication.getInstance().typeface);
	}

	public MyHqTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setTypeface(MyApplication.getInstance().typeface);
	}

	/**
	 * The four-argument superclass constructor exists only from API 21, so this one is marked for
	 * that level.
	 */
	@RequiresApi(api = 21)
	public MyHqTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.setTypeface(MyApplication.getInstance().typeface);
	}
}
