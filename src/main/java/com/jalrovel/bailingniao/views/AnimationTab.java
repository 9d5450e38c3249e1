/*
 * Builds a row of equal-width tab buttons from a title array and slides an indicator image under
 * the selected one. initTabs creates the buttons, gives each its list index as its view id, and
 * precomputes one x offset per tab. onClick, reached by a tap or through setCurrentItem, moves the
 * selected state, animates the indicator from the current tab's offset to the clicked one, and
 * then notifies the listener. initTabs must run before any click, because the offsets array is
 * built there.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationTab extends LinearLayout implements View.OnClickListener {

	/**
	 * 动画图片偏移量
	 */
	private int slideMargin = 0;
	/**
	 * 当前页卡编号
	 */
	private int curIndex = 0;
	/**
	 * 动画图片宽度
	 */
	private int slideWidth = 0;

	/**
	 * 各个标签所代表的页卡ID
	 */
	private List<Integer> tabIds = new ArrayList<Integer>();

	/**
	 * 每个tab的标题
	 */
	private List<String> tabTitles = new ArrayList<String>();

	/**
	 * 页卡切换监听接口
	 */
	private OnTabChangeListener tabChangeListener;

	/**
	 * 主tab按钮区域
	 */
	private LinearLayout mainLayout;

	/**
	 * 滑动图片
	 */
	private ImageView slideImage;
	
	private List<Button> tabButtons = new ArrayList<Button>();

	private View selectedView;

	public AnimationTab(Context context) {
		this(context,null);
	}

	public AnimationTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates the widget layout into this view; the button row and the indicator are looked
		// up in it, so both ids must exist in that layout.
		inflate(context, R.layout.animation_tab_widget, this);
		mainLayout = (LinearLayout) findViewById(R.id.widget_main);
		slideImage = (ImageView) findViewById(R.id.btn_glide);
	}

	public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	public ImageView getSlideImageView() {
		return slideImage;
	}

	/**
	 * 动态配置tab
	 * 
	 * @param titles 每个tab的标题
	 */
	public void initTabs(String[] titles) {
		int tabCount = titles.length;
		tabTitles.clear();
		tabIds.clear();
		// Buttons from an earlier call are removed first, so calling again replaces the tabs
		// instead of adding more.
		for (Button old : tabButtons) {
			mainLayout.removeView(old);
		}
		tabButtons.clear();
		curIndex = 0;
		slideImage.clearAnimation();
		for (int i = 0; i < tabCount; i++) {
			String title = titles[i];
			tabTitles.add(title);
			tabIds.add(i);
			Button btn = new Button(getContext());
			// The id equals the tab index; onClick uses it directly to index tabOffsets, and
			// setCurrentItem uses it to find the button.
			btn.setId(i);
			if (i == 0) {
				selectedView = btn;
				btn.setSelected(true);
			}
			btn.setGravity(Gravity.CENTER);
			btn.setBackgroundResource(R.drawable.animation_tab_selector);
			btn.setText(title);
			btn.setTextColor(getResources().getColorStateList(R.color.animation_tab_text_selector));
			btn.setSingleLine();
			ViewUtils.applyTextSize(btn, "16sp");
			btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			btn.setOnClickListener(this);
			LinearLayout.LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			fp.weight = 1;
			tabButtons.add(btn);
			mainLayout.addView(btn, fp);
		}

		// The context must be an Activity, as it is cast; the full screen width, not this view's
		// width, is split among the tabs.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 获取分辨率宽度
		int labelWidth = dm.widthPixels / tabCount;

		slideWidth = labelWidth;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(slideWidth, 5);
		slideImage.setLayoutParams(lp);

		// slideWidth already equals screenW / tabCount, so this works out to 0. With a 1080 px
		// screen and 3 tabs, the tabs and the indicator are each 360 px wide.
		slideMargin = (screenW / tabCount - slideWidth) / 2;
		// 设置偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(slideMargin, 0);
		slideImage.setImageMatrix(matrix);

		// tabWidth thus equals slideWidth, and tab i starts at i times it, giving offsets of 0,
		// 360 and 720 in the example above.
		tabWidth = slideMargin * 2 + slideWidth;
		tabOffsets = new int[tabCount];
		for (int i = 0; i < tabCount; i++) {
			tabOffsets[i] = tabWidth * i;
		}

	}

	protected int tabWidth;
	private int[] tabOffsets;

	/**
	 * A null title restores the title first passed to initTabs; id is the tab index.
	 */
	public void setTabTitle(int id, String title) {
		Button btn = tabButtons.get(id);
		if (btn != null) {
			if (title != null) {
				btn.setText(title);
			} else {
				btn.setText(tabTitles.get(id));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by hash code. On a repeated tap of the same tab it stays selected, no
		// animation starts, and the listener still fires.
		if (selectedView != null && selectedView.hashCode() != v.hashCode()) {
			selectedView.setSelected(false);
			v.setSelected(true);
			selectedView = v;
		} else {
			v.setSelected(true);
			selectedView = v;
		}
		int clickId = v.getId();
		if (clickId != 0) {
			tabOffsets[0] = slideMargin;
		}
		if (clickId != curIndex) {
			// 设置动画
			Animation animation = new TranslateAnimation(tabOffsets[curIndex],tabOffsets[clickId], 0f, 0f);
			curIndex = clickId;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			slideImage.startAnimation(animation);
		}

		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(v.getId(), v);
		}
	}

	public interface OnTabChangeListener {
		public void onTabChanged(int pageId, View v);
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * key is a tab index; clicking the button in code runs the same path as a tap, including the
	 * animation and the listener.
	 */
	public void setCurrentItem(int key) {
		mainLayout.findViewById(key).performClick();
	}

}
