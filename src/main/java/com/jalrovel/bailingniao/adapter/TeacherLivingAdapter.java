/*
 * Shows rooms that are live now from a list of LiveRecord entries. Each row has a title with a
 * live-now prefix, the owner name, the viewer count, a round avatar, and an icon on the title
 * chosen by the live type. getView recycles rows through a holder cached in the view's tag, so any
 * value not set for a record stays as a previous row left it.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.LiveRecord;

import java.util.List;

public class TeacherLivingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LiveRecord> items;
	private Context context;

	private DisplayImageOptions imageOptions;

	public TeacherLivingAdapter(Context context, List<LiveRecord> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// Image options shared by this adapter's rows: one placeholder for loading, an empty URI
		// and failure, caching in memory and on disk, and a 360 px corner radius for round
		// avatars.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.grxxtx)
		.showImageForEmptyUri(R.drawable.grxxtx)
		.showImageOnFail(R.drawable.grxxtx)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();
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
		
		TeacherLivingHolder holder = null;

		// The layout is inflated with no parent, so its root layout_ attributes are dropped and
		// the list supplies its own layout params.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_teacher_living,
					null);
			holder = new TeacherLivingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherLivingHolder) convertView.getTag();
		}
		
		LiveRecord item = (LiveRecord)this.items.get(position);
		
		if(item!=null){
			
			// The 【正在直播】 prefix is added here and is not stored in the record. The icon set below
			// attaches to this same title view.
			holder.titleText.setText("【正在直播】"+item.getTitle());
			holder.nameText.setText(item.getName());
			holder.numText.setText(item.getCount()+"人");
			
			ImageLoader.getInstance().displayImage(item.getPhotoName(),
					holder.headImg, imageOptions);
			
			// Bounds set to the drawable's minimum size are needed because setCompoundDrawables
			// only draws drawables that already have bounds. Live types other than 0 and 1 leave a
			// reused title's earlier icon in place.
			if(item.getLiveType() == 0){
	    		Drawable drawablecamera=context.getResources().getDrawable(R.drawable.live_wenzi);
	    		drawablecamera.setBounds(0, 0, drawablecamera.getMinimumWidth(), drawablecamera.getMinimumHeight());  				
	    		holder.titleText.setCompoundDrawables(null, null, drawablecamera, null);
	    		
	    	}else if(item.getLiveType() == 1){
	    		Drawable drawablecamera=context.getResources().getDrawable(R.drawable.live_sp);
	    		drawablecamera.setBounds(0, 0, drawablecamera.getMinimumWidth(), drawablecamera.getMinimumHeight());  				
	    		holder.titleText.setCompoundDrawables(null, null, drawablecamera, null);
	    	}
		}
		
		return convertView;
	}
	
	class TeacherLivingHolder {
		TextView titleText;
		TextView nameText;
		TextView numText;
		ImageView headImg;
		TextView joinBtn;
		
		TeacherLivingHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.title_text);
			nameText = (TextView)view.findViewById(R.id.name_text);
			numText = (TextView)view.findViewById(R.id.num_text);
			headImg = (ImageView) view.findViewById(R.id.head_img);
			joinBtn = (TextView) view.findViewById(R.id.join_btn);
		}
	}
}
