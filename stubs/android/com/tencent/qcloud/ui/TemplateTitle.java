package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Tencent IM demo's TemplateTitle: a title bar showing one line of text.
 */
public class TemplateTitle extends TextView {

	public TemplateTitle(Context context) {
		this(context, null);
	}

	public TemplateTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setTitleText(String title) {
		setText(title);
	}
}
