/*
 * Shows a swipeable pager of images from the URL list passed in the intent, one fragment per URL,
 * and keeps a "page/count" label in step with the current page. The adapter reads the shared urls
 * list for both the page count and the page content. The page listener and the start-up code both
 * go through showIndicator.
 */
package com.jalrovel.bailingniao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.fragment.ImageDetailFragment;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in the "image_urls" extra, starting at "image_index". Each
 * page is an ImageDetailFragment; the indicator shows "page/count".
 */
public class ImagePagerActivity extends FragmentActivity {

	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		// FragmentStatePagerAdapter creates each page's fragment on demand from urls.get(position)
		// and may drop off-screen ones, so a page is rebuilt from the list rather than kept.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls.get(position));
			}

			@Override
			public int getCount() {
				return urls.size();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The indicator is set by hand after setCurrentItem because moving to the page already
		// shown (index 0 by default) fires no onPageSelected.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Positions are 0-based, so the third of five images shows "3/5".
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
