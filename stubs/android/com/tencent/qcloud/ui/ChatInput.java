/*
 * Only text input is offered here: the send button calls sendText, any key press calls sending,
 * and no image, file, voice or video call on ChatView is ever made, unlike the demo's fuller input
 * bar.
 */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

/**
 * Stand-in for the Tencent IM demo's ChatInput: a text field with a send button. Send asks the
 * ChatView to send the text; typing tells it that the user is writing.
 */
public class ChatInput extends LinearLayout {

	public enum InputMode {
		TEXT, NONE
	}

	private final EditText editText;
	private ChatView chatView;

	public ChatInput(Context context) {
		this(context, null);
	}

	public ChatInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		editText = new EditText(context);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(context);
		send.setText("发送");
		addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatView != null) {
					chatView.sendText();
				}
			}
		});
		editText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				if (chatView != null && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
					chatView.sending();
				}
				return false;
			}
		});
	}

	public void setChatView(ChatView chatView) {
		this.chatView = chatView;
	}

	public void setInputMode(InputMode mode) {
		if (mode == InputMode.NONE) {
			editText.clearFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		} else {
			editText.requestFocus();
		}
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setText(String text) {
		editText.setText(text);
	}
}
