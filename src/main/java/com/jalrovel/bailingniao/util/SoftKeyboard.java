/*
 * Drives an in-app keyboard laid out in a supplied view and attached to one EditText in place of
 * the system input method. The constructor wires character keys to buttonClickListener, which
 * appends the button's label, and control keys to this class's onClick. It then sizes the letter
 * keys, makes the field's click and focus events show the key panel, suppresses the system
 * keyboard and picks the numeric or letter panel. All editing happens at the end of the text:
 * insertText appends and deleteChar drops the last character, each moving the cursor to the end.
 */
package com.jalrovel.bailingniao.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrovel.bailingniao.R;

import java.lang.reflect.Method;

/** 
 * 自定义软键盘管理类
 * 
 */
public class SoftKeyboard implements OnClickListener {
	private Activity activity;
	private EditText inputField;
	/**
	 * Display width in pixels, read once at construction and used only to size the letter keys.
	 */
	private int screenWidth;
	
	/**
	 * Holds both key panels; its visibility is what shows or hides the whole keyboard.
	 */
	private LinearLayout keyLayout;

	/**
	 * Numeric and letter panels; switchLayout keeps exactly one of the two visible.
	 */
	private LinearLayout layout123;
	private LinearLayout layoutAbc;

	/**
	 * Containers around single keys of the a–l and z–m rows, resized so that ten keys fit across
	 * the screen.
	 */
	private LinearLayout layoutA;
	private LinearLayout layoutS;
	private LinearLayout layoutD;
	private LinearLayout layoutF;
	private LinearLayout layoutG;
	private LinearLayout layoutH;
	private LinearLayout layoutJ;
	private LinearLayout layoutK;
	private LinearLayout layoutL;
	private LinearLayout layoutZ;
	private LinearLayout layoutX;
	private LinearLayout layoutC;
	private LinearLayout layoutV;
	private LinearLayout layoutB;
	private LinearLayout layoutN;
	private LinearLayout layoutM;

	/**
	 * Containers for the letter panel's clear and delete keys, made 1.3 times as wide as a letter
	 * key.
	 */
	private LinearLayout layoutClearA;
	private LinearLayout layoutDelA;

	/**
	 * keyTextView must contain every id looked up below; if editText or keyTextView is null the
	 * constructor returns at once and the keyboard is left unwired.
	 */
	public SoftKeyboard(Activity activity, EditText editText, View keyTextView, boolean isNum) {
		if (editText == null || keyTextView == null) {
			return;
		}
		inputField = editText;
		screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// number
		keyTextView.findViewById(R.id.btn_600).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_601).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_000).setOnClickListener(buttonClickListener);
		// btn_abc, like the other control keys, goes to onClick, which dispatches on the view id.
		keyTextView.findViewById(R.id.btn_abc).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_1).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_2).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_3).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_4).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_5).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_6).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_7).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_8).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_9).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_0).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_002).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_300).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_del).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_clear).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_hide).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_search).setOnClickListener(this);

		keyLayout = (LinearLayout) keyTextView.findViewById(R.id.key_layout);

		layout123 = (LinearLayout) keyTextView.findViewById(R.id.layout_123);
		layoutAbc = (LinearLayout) keyTextView.findViewById(R.id.layout_abc);

		// abc
		layoutA = (LinearLayout) keyTextView.findViewById(R.id.layout_a);
		layoutS = (LinearLayout) keyTextView.findViewById(R.id.layout_s);
		layoutD = (LinearLayout) keyTextView.findViewById(R.id.layout_d);
		layoutF = (LinearLayout) keyTextView.findViewById(R.id.layout_f);
		layoutG = (LinearLayout) keyTextView.findViewById(R.id.layout_g);
		layoutH = (LinearLayout) keyTextView.findViewById(R.id.layout_h);
		layoutJ = (LinearLayout) keyTextView.findViewById(R.id.layout_j);
		layoutK = (LinearLayout) keyTextView.findViewById(R.id.layout_k);
		layoutL = (LinearLayout) keyTextView.findViewById(R.id.layout_l);
		layoutZ = (LinearLayout) keyTextView.findViewById(R.id.layout_z);
		layoutX = (LinearLayout) keyTextView.findViewById(R.id.layout_x);
		layoutC = (LinearLayout) keyTextView.findViewById(R.id.layout_c);
		layoutV = (LinearLayout) keyTextView.findViewById(R.id.layout_v);
		layoutB = (LinearLayout) keyTextView.findViewById(R.id.layout_b);
		layoutN = (LinearLayout) keyTextView.findViewById(R.id.layout_n);
		layoutM = (LinearLayout) keyTextView.findViewById(R.id.layout_m);

		layoutClearA = (LinearLayout) keyTextView.findViewById(R.id.layout_cleara);
		layoutDelA = (LinearLayout) keyTextView.findViewById(R.id.layout_dela);

		keyTextView.findViewById(R.id.btn_123).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_a).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_s).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_d).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_f).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_g).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_h).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_j).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_k).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_l).setOnClickListener(buttonClickListener);

		keyTextView.findViewById(R.id.btn_q).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_w).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_e).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_r).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_t).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_y).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_u).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_i).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_o).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_p).setOnClickListener(buttonClickListener);

		keyTextView.findViewById(R.id.btn_z).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_x).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_c).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_v).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_b).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_n).setOnClickListener(buttonClickListener);
		keyTextView.findViewById(R.id.btn_m).setOnClickListener(buttonClickListener);

		keyTextView.findViewById(R.id.btn_cleara).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_dela).setOnClickListener(this);
		keyTextView.findViewById(R.id.btn_hidea).setOnClickListener(this);

		keyTextView.findViewById(R.id.btn_spacing).setOnClickListener(this);

		// All sixteen letter containers receive this same LayoutParams object, so a later change
		// to it resizes every one of them.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutA.getLayoutParams();
		// The width minus one 6 dp amount and ten 2 dp amounts is split ten ways: if dpToPx(6)
		// gave 18 and dpToPx(2) gave 6 on a 1080-pixel screen, each key is (1080 - 18 - 60) / 10 =
		// 100 pixels, with integer division dropping any remainder.
		int mWidth = (screenWidth - DensityUtil.dpToPx(6) - DensityUtil.dpToPx(2) * 10) / 10;
		layoutParams.width = mWidth;
		layoutA.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutS.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutD.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutF.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutG.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutH.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutJ.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutK.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutL.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutZ.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutX.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutC.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutV.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutB.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutN.setLayoutParams(layoutParams); // 令宽度始终是被10除
		layoutM.setLayoutParams(layoutParams); // 令宽度始终是被10除

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutClearA.getLayoutParams();
		// With the 100-pixel example these two containers become (int) 130.0 = 130 pixels; the
		// cast truncates any fraction.
		int mWidth2 = (int) (1.3 * mWidth);
		layoutParams2.width = mWidth2;
		layoutClearA.setLayoutParams(layoutParams2);
		layoutDelA.setLayoutParams(layoutParams2);

		// Tapping the field brings the keyboard back after a hide or search key has hidden it,
		// since an already focused field gets no focus change from the tap.
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyLayout.getVisibility() == View.GONE) {
					keyLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Losing focus does nothing, so the keyboard stays visible until a hide key, the search
		// key or hideKeyboard hides it.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					keyLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		keyLayout.setOnClickListener(null); // make spaces do nothing
		disableSoftInput(activity, editText);

		// Picks the starting panel; the 123 and abc keys switch between the two panels later.
		switchLayout(isNum);
	}

	private void switchLayout(boolean isNum) {
		if (isNum) {
			layout123.setVisibility(View.VISIBLE);
			layoutAbc.setVisibility(View.GONE);
		} else {
			layout123.setVisibility(View.GONE);
			layoutAbc.setVisibility(View.VISIBLE);
		}
	}

	private void disableSoftInput(Activity activity, EditText editText) {
		// Up to API 10, clearing the input type keeps the system keyboard away; later versions
		// instead set the window to keep it hidden and turn off showing it on focus.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> tmp = EditText.class;
				Method method;
				// The method is looked up by name at run time, so where it is absent the exception
				// is printed and only the window-level hidden mode remains.
				method = tmp.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by every character key; the cast to Button means only Button views may be registered
	 * with it.
	 */
	OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button button = (Button) v;
			String value = button.getText().toString();
			insertText(value);// 插入键值
		}
	};

	@Override
	public void onClick(View view) {
		// btn_dela and btn_del, btn_cleara and btn_clear, and btn_hide and btn_hidea do the same
		// thing, one of each pair per panel; search only hides the keyboard and starts nothing
		// here.
		switch (view.getId()) {
		case R.id.btn_dela: // 向后删除字符串
			deleteChar();
			break;
		case R.id.btn_cleara: // 删除全部
			inputField.setText("");
			break;
		case R.id.btn_123: // 切换
			switchLayout(true);
			break;
		case R.id.btn_abc: // 切换
			switchLayout(false);
			break;
		case R.id.btn_spacing: // 空格
			insertText(" ");
			break;
		case R.id.btn_del:
			deleteChar();
			break;
		case R.id.btn_clear:
			inputField.setText("");
			break;
		case R.id.btn_hide: // 隐藏键盘
			keyLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_hidea: // 隐藏键盘
			keyLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_search: // 查询
			keyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Lets callers hide the key panel from outside; it stays hidden until the field is tapped or
	 * gains focus.
	 */
	public void hideKeyboard(){
		keyLayout.setVisibility(View.GONE);
	}
	
	/** 向后删除字符串 */
	private void deleteChar() {
		String oldText = inputField.getText().toString();
		String newText = "";
		// Texts of length 0 or 1 both become empty and "abc" becomes "ab"; the last character is
		// removed wherever the cursor is.
		if (oldText.length() > 1) {
			newText = oldText.substring(0, oldText.length() - 1);
		}
		inputField.setText(newText);
		// The cursor is placed after the last character so the next key continues at the end.
		inputField.setSelection(inputField.getText().length());
	}

	private void insertText(String text) {
		String oldText = inputField.getText().toString();
		if (oldText == null || text == null || inputField == null) {
			return;
		}
		// Input is always appended at the end, ignoring any cursor position or selection the user
		// made.
		oldText += text;
		// 插入文字
		inputField.setText(oldText);
		inputField.setSelection(inputField.getText().length());
	}
}
