/*
 * Runs a three-page swipe guide with one dot indicator per page. initView inflates the pages,
 * builds the dots inside the inflated root layout, and only then sets that root as content.
 * GuidePagerAdapter serves the pre-inflated page views, and PageChangeListener recolours the dots
 * as pages change. The button on the last page records that the first-install guide was seen and
 * moves on to MainActivity.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.util.PrefsUtil;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {

	private ViewPager viewPager;// 页卡内容
	private ArrayList<View> pageViews;// Tab页面列表
	private ImageView dotView;
	private ImageView[] dots;

	private ViewGroup rootView, dotContainer;// 最顶层容器

	@Override
	public void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.viewpager_page1, null));
		pageViews.add(inflater.inflate(R.layout.viewpager_page2, null));

		View view = inflater.inflate(R.layout.viewpager_page3, null);
		Button button = (Button) view.findViewById(R.id.go_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores false under FIRST_INSTALL and finishes this activity, so pressing back
				// from MainActivity does not return to the guide.
				PrefsUtil.putBoolean("FIRST_INSTALL", false);
				startActivity(new Intent(HelpActivity.this, MainActivity.class));
				finish();
			}
		});
		pageViews.add(view);

		// 页卡总数图标
		dots = new ImageView[pageViews.size()];

		rootView = (ViewGroup) inflater.inflate(R.layout.activity_help, null);

		// 点图标容器
		dotContainer = (ViewGroup) rootView.findViewById(R.id.viewGroup);

		viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
		for (int i = 0; i < pageViews.size(); i++) {
			dotView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30,
					30);
			params.setMargins(10, 0, 10, 0);
			// These replace the 30x30 size passed to the constructor, so each dot is 20x20 pixels
			// with 10 pixels of margin on either side.
			params.width = 20;
			params.height = 20;
			dotView.setLayoutParams(params);
			dots[i] = dotView;
			// The first page starts selected, so only dot 0 begins with read1.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.read1);
			} else {
				dots[i].setBackgroundResource(R.drawable.unread1);
			}
			dotContainer.addView(dots[i]);
		}
		setContentView(rootView);
		StatusBarUtil.setStatusBarColor(this, -1, true);

		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public void viewOnClick(View v) {

	}

	class GuidePagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Returns the page count, which must equal dots.length because onPageSelected(int) indexes dots by
			// page.
			return pageViews.size();
		}

		/**
		 * Pages are the same instances kept in pageViews, not fresh inflations; the view itself is
		 * returned as the key, which is what isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object arg0) {
			return super.getItemPosition(arg0);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input to match.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Marks the selected dot with read1 and every other dot with unread1.
			for (int i = 0; i < dots.length; i++) {
				dots[arg0].setBackgroundResource(R.drawable.read1);

				if (arg0 != i) {
					dots[i].setBackgroundResource(R.drawable.unread1);
				}
			}
		}

	}

}
