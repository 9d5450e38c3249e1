/*
 * Turns a list of Banner items into news rows with a title, a creation time and zero, one or three
 * images loaded through Universal Image Loader. Tapping an image opens ImagePagerActivity with all
 * of that banner's image URLs. Image sizes are derived once from the screen width in the
 * constructor. Each image URL is the banner's base URL joined to one entry of its comma-separated
 * image list, and click handlers fill the shared imageUrls list before passing it to
 * showImagePager.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.ImagePagerActivity;
import com.jalrovel.bailingniao.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Banner> items;
	private DisplayImageOptions imageOptions;
	private int imageHeight;
	private int screenWidth;
	private Context context;
	/**
	 * Every click handler reuses this list: each tap clears it and refills it from the tapped
	 * banner before it is sent to the pager.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	public NewsAdapter(Context context, List<Banner> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		WindowManager manager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = manager.getDefaultDisplay().getWidth();
		// Loading, empty-URI and failure cases all show the same news_no placeholder, and loaded
		// images are cached in memory and on disk; a corner radius of 0 leaves them square.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_no)
				.showImageForEmptyUri(R.drawable.news_no)
				.showImageOnFail(R.drawable.news_no)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// Integer division comes first, so a 1080-pixel-wide screen gives 1080 / 3 = 360, then 360
		// × 0.6 = 216 pixels for the three-image row.
		imageHeight = (int) (manager.getDefaultDisplay().getWidth() / 3 * 0.6);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so no state from
		// an earlier row carries over.
		convertView = inflater.inflate(R.layout.item_news, null);
		TextView titleText = (TextView) convertView
				.findViewById(R.id.title_text);
		TextView timeText = (TextView) convertView.findViewById(R.id.time_text);
		ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.image1);
		LinearLayout imageLayout = (LinearLayout) convertView
				.findViewById(R.id.imageView);
		ImageView imageView2 = (ImageView) convertView.findViewById(R.id.image2);
		ImageView imageView3 = (ImageView) convertView.findViewById(R.id.image3);
		ImageView imageView4 = (ImageView) convertView.findViewById(R.id.image4);

		// size the single image and the image row relative to the screen width
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();
        // On the same 1080-pixel screen the single image becomes 360 − 25 = 335 pixels wide and
        // 216 high, matching the row height.
        lp.width = screenWidth / 3 - 25;
        lp.height = (int) (screenWidth / 3 * 0.6);
        imageView1.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        lp2.height = imageHeight;
        imageLayout.setLayoutParams(lp2);
        
		final Banner banner = items.get(position);
		if (banner != null) {
			timeText.setText(banner.getCreateTime());
			titleText.setText(banner.getTitle());
			// Counts above 2 show only the first three URLs in the row, and a count of exactly 1
			// shows the single image. A count of 2, 0 or below hides every image.
			if (banner.getImageCount() > 2) {
				try {
					// A null URL list, or one with fewer than three entries, throws here. The
					// catch then sets the placeholder as background, and any images already
					// requested before the throw still load.
					String[] urls = banner.getImageUrls().split(",");
					ImageLoader.getInstance().displayImage(banner.getBaseUrl()+ urls[0], imageView2, imageOptions);
					ImageLoader.getInstance().displayImage(banner.getBaseUrl() + urls[1], imageView3, imageOptions);
					ImageLoader.getInstance().displayImage(banner.getBaseUrl() + urls[2], imageView4, imageOptions);
				} catch (Exception e) {
					e.printStackTrace();
		            imageView2.setBackgroundResource(R.drawable.news_no);
		            imageView3.setBackgroundResource(R.drawable.news_no);
		            imageView4.setBackgroundResource(R.drawable.news_no);
				}
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.VISIBLE);
				imageView4.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.VISIBLE);
			} else if(banner.getImageCount() == 1) {
				try{
					String[] urls = banner.getImageUrls().split(",");
					ImageLoader.getInstance().displayImage(banner.getBaseUrl() + urls[0], imageView1, imageOptions);
				}catch (Exception e){
					e.printStackTrace();
					imageView1.setBackgroundResource(R.drawable.news_no); 
				}
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
			} else {
				imageView4.setVisibility(View.GONE);
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
			}
			// Each image passes the full URL list and its own start index: the single image and
			// the first row image open at 0, the second at 1 and the third at 2. If getImageUrls
			// returns null, the list stays empty and the pager still opens with it.
			imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						imageUrls.clear();
						String[] urls = banner.getImageUrls().split(",");
						for (int i = 0; i < urls.length; i++) {
							imageUrls.add(banner.getBaseUrl() + urls[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showImagePager(context, 0, imageUrls);
				}
			});
			imageView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						imageUrls.clear();
						String[] urls = banner.getImageUrls().split(",");
						for (int i = 0; i < urls.length; i++) {
							imageUrls.add(banner.getBaseUrl() + urls[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showImagePager(context, 0, imageUrls);
				}
			});
			imageView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						imageUrls.clear();
						String[] urls = banner.getImageUrls().split(",");
						for (int i = 0; i < urls.length; i++) {
							imageUrls.add(banner.getBaseUrl() + urls[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showImagePager(context, 1, imageUrls);
				}
			});
			imageView4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						imageUrls.clear();
						String[] urls = banner.getImageUrls().split(",");
						for (int i = 0; i < urls.length; i++) {
							imageUrls.add(banner.getBaseUrl() + urls[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showImagePager(context, 2, imageUrls);
				}
			});
			
		}
		return convertView;
	}
	
	/**
	 * Packs the list under "image_urls" and the index under "image_index", then starts
	 * ImagePagerActivity from the given context.
	 */
	protected void showImagePager(Context context, int current, ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", current);
		context.startActivity(intent);
    }

}
