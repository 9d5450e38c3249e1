/*
 * Shows a teacher's text live feed from a list of Strategy2 entries. Each row has a time,
 * emoji-capable content text with up to two red clickable keywords, and a row of up to three
 * images. A plate keyword opens TeacherPlateDetailActivity and a strategy keyword opens
 * TeacherStrategyDetailActivity, each through a ClickableSpan that wraps an OnClickListener.
 * Tapping an image calls openImages, which opens ImagePagerActivity at that image's index. Rows
 * are recycled via a holder in the tag, so getView resets visibility, spans and listeners on each
 * bind.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.ImagePagerActivity;
import com.jalrovel.bailingniao.activity.TeacherPlateDetailActivity;
import com.jalrovel.bailingniao.activity.TeacherStrategyDetailActivity;
import com.jalrovel.bailingniao.model.Strategy2;
import com.jalrovel.bailingniao.views.MyTextViewEmo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherTextLiveAdapter extends BaseAdapter {

	/**
	 * These formatters are public and static, so every instance of this adapter shares one pair.
	 * createTime is parsed with dateFormat, and only hours and minutes are shown.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM-dd HH:mm:ss");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	private LayoutInflater inflater;
	private List<Strategy2> items;
	private Context context;
	
	/**
	 * Fixed height for the image row, computed once from the screen width when the adapter is
	 * built.
	 */
	private int itemHeight;

	private DisplayImageOptions imageOptions;

	public TeacherTextLiveAdapter(Context context,List<Strategy2> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// Feed pictures use their own placeholder and a zero corner radius, so they keep square
		// corners.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.news_no)
		.showImageForEmptyUri(R.drawable.news_no)
		.showImageOnFail(R.drawable.news_no)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		// The screen width minus 100 px is split three ways. For example, a 1080 px screen gives
		// (1080-100)/3 = 326 after integer division.
		this.itemHeight = (context.getResources().getDisplayMetrics().widthPixels-100)/3;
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
		
		TeacherTextLiveHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_teacher_text_live,
					null);
			holder = new TeacherTextLiveHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherTextLiveHolder) convertView.getTag();
		}
		
		final Strategy2 item = (Strategy2)this.items.get(position);
		
		if(item!=null){
			try {
				// If parsing fails, the time text is cleared and the trace is printed.
				holder.timeText.setText(timeFormat.format(dateFormat.parse(item.getCreateTime())));
			} catch (ParseException e) {
				holder.timeText.setText("");
				e.printStackTrace();
			}
		
			// Both keyword spans are added to this SpannableString before it becomes the text.
			// LinkMovementMethod is what lets ClickableSpans in a TextView receive taps.
			final SpannableString ss = holder.titleText.toSpannable(item.getContent());  
			holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
			
			// A plate link needs both a non-empty plate id and a non-empty keyword. Without
			// either, the content is shown with no plate link.
			if(item.getPlateId() != null 
					&& item.getPlateId().length()>0
					&& item.getPlateKeyword()!=null
					&& item.getPlateKeyword().length()>0){
				
				// Only the first occurrence of the keyword is linked: for content "abc XYZ" and
				// keyword "XYZ", start is 4 and end is 7. A missing keyword gives -1, which the
				// start>=0 check skips. The offsets come from getContent, so they line up only
				// while the spannable keeps the same character positions.
				int start = item.getContent().indexOf(item.getPlateKeyword());
				int end = start + item.getPlateKeyword().length();	
				
				if(start>=0 && end >start){
					OnClickListener l = new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The detail screen receives the username as teachername and the plate
							// id as jiepanid. The context must be able to start activities without
							// FLAG_ACTIVITY_NEW_TASK, as an Activity can.
							Intent intent = new Intent();
							intent.putExtra("teachername", item.getUsername());
							intent.putExtra("jiepanid", item.getPlateId());
							intent.setClass(context, TeacherPlateDetailActivity.class);
							context.startActivity(intent);
						}
					};
					
				    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
				    // The red colour span covers the same range as the clickable span.
				    ss.setSpan(new TeacherPlateSpan(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			// The strategy link follows the same scheme, keyed by the group id and the strategy
			// keyword, and its extras are groupId and phone. If both keywords appear, each range
			// gets its own clickable span and red span.
			if(item.getGroupId() != null 
					&& item.getGroupId().length()>0
					&& item.getStrategyKeyword()!=null
					&& item.getStrategyKeyword().length()>0){
				
				int start = item.getContent().indexOf(item.getStrategyKeyword());
				int end = start + item.getStrategyKeyword().length();	
				
				if(start>=0 && end >start){
					OnClickListener l = new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("groupId", item.getGroupId());
							intent.putExtra("phone", item.getUsername());
							intent.setClass(context, TeacherStrategyDetailActivity.class);
							context.startActivity(intent);
						}
					};
					
				    ss.setSpan(new StrategySpan(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			holder.titleText.setText(ss);
			
			// The height is reapplied on every bind. The cast requires the container's parent to
			// be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.imageContainer.getLayoutParams();
			params.height = this.itemHeight;
			holder.imageContainer.setLayoutParams(params);
			
			// getImages must be non-null. Three or more images show the first three and both
			// texts. Exactly two images hide the third image and the second text. One image shows
			// only the first image and no texts. None hides the whole container. The row never
			// shows images past the third, but the pager still receives them.
			if(item.getImages().size()>2){
				holder.imageContainer.setVisibility(View.VISIBLE);
				
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.VISIBLE);
				holder.thirdImage.setVisibility(View.VISIBLE);
				
				holder.firstText.setVisibility(View.VISIBLE);
				holder.secondText.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(item.getImages().get(0),
						holder.firstImage, imageOptions);
				ImageLoader.getInstance().displayImage(item.getImages().get(1),
						holder.secondImage, imageOptions);
				ImageLoader.getInstance().displayImage(item.getImages().get(2),
						holder.thirdImage, imageOptions);
			}else if(item.getImages().size()>1){
				holder.imageContainer.setVisibility(View.VISIBLE);
				
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.VISIBLE);
				holder.thirdImage.setVisibility(View.GONE);
				
				holder.firstText.setVisibility(View.VISIBLE);
				holder.secondText.setVisibility(View.GONE);
				
				ImageLoader.getInstance().displayImage(item.getImages().get(0),
						holder.firstImage, imageOptions);
				ImageLoader.getInstance().displayImage(item.getImages().get(1),
						holder.secondImage, imageOptions);
				
			}else if(item.getImages().size()>0){
				holder.imageContainer.setVisibility(View.VISIBLE);
				holder.imageContainer.setVisibility(View.VISIBLE);
				
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.GONE);
				holder.thirdImage.setVisibility(View.GONE);
				
				holder.firstText.setVisibility(View.GONE);
				holder.secondText.setVisibility(View.GONE);
				
				ImageLoader.getInstance().displayImage(item.getImages().get(0),
						holder.firstImage, imageOptions);
			}else{
				holder.imageContainer.setVisibility(View.GONE);
			}
			
			// All three image listeners are set on every bind, including on hidden images. Each
			// passes its fixed index, so the pager opens on the picture that was tapped.
			holder.firstImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openImages(context,0,item.getImages());
				}
			});
			
			holder.secondImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openImages(context,1,item.getImages());
				}
			});
			
			holder.thirdImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openImages(context,2,item.getImages());
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Sends the full URL list as image_urls and the starting index as image_index to
	 * ImagePagerActivity.
	 */
	protected void openImages(Context context,int position,ArrayList<String> images){
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", images);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	class TeacherTextLiveHolder {
		
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		
		TextView timeText ;
		MyTextViewEmo titleText;
		TextView firstText;
		TextView secondText;
		
		LinearLayout imageContainer;
		
		/**
		 * firstImage, secondImage and thirdImage map to the ids image2, image3 and image4, and the
		 * container maps to imageView.
		 */
		TeacherTextLiveHolder(View view) {
			
			timeText = (TextView)view.findViewById(R.id.time_text);
			titleText = (MyTextViewEmo)view.findViewById(R.id.title_text);
			
			firstImage = (ImageView) view.findViewById(R.id.image2);
			secondImage = (ImageView) view.findViewById(R.id.image3);
			thirdImage = (ImageView) view.findViewById(R.id.image4);
			
			imageContainer = (LinearLayout) view.findViewById(R.id.imageView);
			
			firstText = (TextView)view.findViewById(R.id.text1);
			secondText = (TextView)view.findViewById(R.id.text2);
		}
	}
	
    /**
     * A ClickableSpan that forwards the tapped view to the listener given at construction.
     * ClickableSpan's default drawing also underlines the linked text.
     */
    class TeacherPlateSpan extends ClickableSpan implements OnClickListener{  

        private final OnClickListener listener;

        public TeacherPlateSpan(OnClickListener listener)   
        {  
            this.listener = listener;
        }  

        @Override  
        public void onClick(View widget){  
            listener.onClick(widget);
        }
        
    }
	
    /**
     * Forwards clicks the same way as TeacherPlateSpan and is used for the strategy keyword.
     */
    class StrategySpan extends ClickableSpan implements OnClickListener{  

        private final OnClickListener listener;

        public StrategySpan(OnClickListener listener)   
        {  
            this.listener = listener;
        }  

        @Override  
        public void onClick(View widget){  
            listener.onClick(widget);
        }
        
    }
}
