/*
 * Shows recommended live rooms from a list of LiveRecord entries: title, owner name, viewer count
 * with the unit 人, and a round avatar loaded asynchronously. The name text also carries a trailing
 * icon chosen by the live type. Rows are recycled through a holder in the view's tag, so getView
 * rebinds each field it sets on every call.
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

public class TeacherLiveRecomAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LiveRecord> items;
	private Context context;

	private DisplayImageOptions imageOptions;

	public TeacherLiveRecomAdapter(Context context, List<LiveRecord> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// Each adapter builds its own options. The same placeholder covers loading, an empty URI
		// and failure, images are cached in memory and on disk, and corners are rounded by 360 px.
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
		
		TeacherLiveRecomHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_teacher_live_recom,
					null);
			holder = new TeacherLiveRecomHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherLiveRecomHolder) convertView.getTag();
		}
		
		LiveRecord item = (LiveRecord)this.items.get(position);
		
		if(item!=null){
			
			holder.titleText.setText(item.getTitle());
			// The appended space separates the name from the icon drawn to its right.
			holder.nameText.setText(item.getName()+" ");
			holder.numText.setText(item.getCount()+"人");
			
			ImageLoader.getInstance().displayImage(item.getPhotoName(),
					holder.headImg, imageOptions);
			
			// Live type 0 uses the live_wenzi icon and type 1 uses the live_sp icon. setBounds to
			// the drawable's minimum size is required because setCompoundDrawables draws nothing
			// without bounds. For any other type no icon is set, so a reused row keeps its earlier
			// icon.
			if(item.getLiveType() == 0){
	    		Drawable drawablecamera=context.getResources().getDrawable(R.drawable.live_wenzi);
	    		drawablecamera.setBounds(0, 0, drawablecamera.getMinimumWidth(), drawablecamera.getMinimumHeight());  				
	    		holder.nameText.setCompoundDrawables(null, null, drawablecamera, null);
	    		
	    	}else if(item.getLiveType() == 1){
	    		Drawable drawablecamera=context.getResources().getDrawable(R.drawable.live_sp);
	    		drawablecamera.setBounds(0, 0, drawablecamera.getMinimumWidth(), drawablecamera.getMinimumHeight());  				
	    		holder.nameText.setCompoundDrawables(null, null, drawablecamera, null);
	    	}
		}
		
		return convertView;
	}
	
	class TeacherLiveRecomHolder {
		TextView titleText;
		TextView nameText;
		TextView numText;
		ImageView headImg;
		
		TeacherLiveRecomHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.title_text);
			nameText = (TextView)view.findViewById(R.id.name_text);
			numText = (TextView)view.findViewById(R.id.num_text);
			headImg = (ImageView) view.findViewById(R.id.head_img);
			
		}
	}
}
