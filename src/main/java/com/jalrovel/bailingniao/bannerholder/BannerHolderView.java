package com.jalrovel.bailingniao.bannerholder;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrovel.bailingniao.model.Advertisement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a looping pager of images with one indicator dot per banner.
 *
 * The pager holds the banners plus a copy of the last one before them and of the first one after
 * them, so pages 1..n are the real banners and sliding past either end jumps to the matching real
 * page. The listener gets that page position (1..n) when a banner is clicked. While auto-play runs,
 * a timer ticks every interval ms and turns to the next page once delay ms have passed since the
 * last page change.
 */
public class BannerHolderView extends FrameLayout {

	private HolderViewPager pager;
	private LinearLayout dotLayout;
	private HolderConfig.Builder builder;
	private HolderConfig config;
	private List<Advertisement> items = new ArrayList<Advertisement>();
	private Handler handler = new Handler();
	private boolean playing;
	private long lastChange;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			if (items.size() > 1 && SystemClock.uptimeMillis() - lastChange >= config.getDelay()) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
			handler.postDelayed(this, Math.max(1, config.getInterval()));
		}
	};

	public BannerHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		builder = new HolderConfig.Builder().loadAttributes(context, attrs);
		config = builder.build();

		pager = new HolderViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotParams.bottomMargin = 12;
		addView(dotLayout, dotParams);

		pager.setAdapter(new BannerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lastChange = SystemClock.uptimeMillis();
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					dotLayout.getChildAt(i).setSelected(i == realIndex(position));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 1) {
					int position = pager.getCurrentItem();
					if (position == 0) {
						pager.setCurrentItem(items.size(), false);
					} else if (position == items.size() + 1) {
						pager.setCurrentItem(1, false);
					}
				}
			}
		});
	}

	/**
	 * The builder pre-filled from the XML attributes, for the caller to adjust and hand back.
	 */
	public HolderConfig.Builder getHolerAttr() {
		return builder;
	}

	public void setHolerAttr(HolderConfig.Builder builder) {
		this.builder = builder;
		this.config = builder.build();
		pager.setScroller(config.getScrollable());
		buildDots();
	}

	public void setHolderBitmaps(List<Advertisement> list) {
		items = list == null ? new ArrayList<Advertisement>() : list;
		pager.getAdapter().notifyDataSetChanged();
		buildDots();
		pager.setCurrentItem(items.size() > 1 ? 1 : 0, false);
		lastChange = SystemClock.uptimeMillis();
	}

	public void startAutoPlay() {
		if (!config.getAutoScroll() || playing) {
			return;
		}
		playing = true;
		lastChange = SystemClock.uptimeMillis();
		handler.postDelayed(tick, Math.max(1, config.getInterval()));
	}

	public void stopAutoPlay() {
		playing = false;
		handler.removeCallbacks(tick);
	}

	private void buildDots() {
		dotLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(config.getResId());
			dot.setPadding(6, 0, 6, 0);
			dot.setSelected(i == realIndex(pager.getCurrentItem()));
			dotLayout.addView(dot);
		}
	}

	private int realIndex(int position) {
		if (items.size() <= 1) {
			return 0;
		}
		return (position - 1 + items.size()) % items.size();
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return items.size() > 1 ? items.size() + 2 : items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(items.get(realIndex(position)).getImageUrl(), image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (config.getListener() != null) {
						config.getListener().onPositionSelected(realIndex(position) + 1);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
