/*
 * Shows live-room rankings from a list of LiveRecord entries. Each row has the owner's name, a
 * title made of that name plus a live-room suffix, a round avatar loaded by Universal Image
 * Loader, and a count whose label and unit depend on the interact type. Rows are reused through a
 * holder kept in the view's tag, so each bind has to overwrite whatever an earlier row left.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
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

public class TeacherLiveRankingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LiveRecord> items;
	private Context context;

	private int rankingType;
	
	private DisplayImageOptions imageOptions;

	public TeacherLiveRankingAdapter(Context context, List<LiveRecord> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// One placeholder drawable covers loading, an empty URI and a failed load. Images are
		// cached in memory and on disk, and the 360 px corner radius rounds the avatar.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.grxxtx)
		.showImageForEmptyUri(R.drawable.grxxtx)
		.showImageOnFail(R.drawable.grxxtx)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();
	}

	public void setRankingType(int type){
		this.rankingType = type;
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
		
		TeacherRankingHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_teacher_live_ranking,
					null);
			holder = new TeacherRankingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherRankingHolder) convertView.getTag();
		}
		
		LiveRecord item = (LiveRecord)this.items.get(position);
		
		if(item!=null){
			
			holder.nameText.setText(item.getName());
			
			// Types 1 and 2 count entries with the unit 条 under different labels, and type 3
			// counts people with the unit 人. Any other type sets neither view, so a reused row
			// keeps the earlier row's label and count.
			if(item.getInteractType() == 1){
				holder.typeLabel.setText("互动：");
				holder.countText.setText(item.getCount()+"条");
			}else if(item.getInteractType() == 2){
				holder.typeLabel.setText("观点：");
				holder.countText.setText(item.getCount()+"条");
			}else if(item.getInteractType() == 3){
				holder.typeLabel.setText("参与：");
				holder.countText.setText(item.getCount()+"人");
			}
			
			holder.titleText.setText(item.getName()+"的直播室");
			// Loading is asynchronous. A null or empty photo URL shows the placeholder instead.
			ImageLoader.getInstance().displayImage(item.getPhotoName(),
					holder.headImg, imageOptions);
		}
		
		return convertView;
	}
	
	class TeacherRankingHolder {
		TextView titleText;
		TextView nameText;
		TextView countText;
		TextView typeLabel;
		ImageView headImg;
		
		TeacherRankingHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.title_text);
			nameText = (TextView)view.findViewById(R.id.name_text);
			countText = (TextView)view.findViewById(R.id.num_text);
			typeLabel = (TextView)view.findViewById(R.id.num_t_text);
			headImg = (ImageView) view.findViewById(R.id.head_img);
		}
	}
}
