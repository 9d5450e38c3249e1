/*
 * Shows a teacher's published points from a list of TeacherPoint entries. Each row has a round
 * avatar, the author name, the title, the trimmed content, a read count with the 人阅读 suffix, and a
 * short timestamp. getView reuses row views through a holder kept in the tag and rewrites each of
 * these fields whenever it binds a non-null item.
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
import com.jalrovel.bailingniao.model.TeacherPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherPointAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TeacherPoint> items;
	/**
	 * The stored time is parsed with the full date-time pattern and shown as month-day
	 * hours:minutes, which drops the year and the seconds. Both formatters belong to this adapter
	 * instance.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	DisplayImageOptions imageOptions;

	public TeacherPointAdapter(Context context, List<TeacherPoint> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		
		// Avatar options: one placeholder while loading, for an empty URI and on failure, caching
		// in memory and on disk, and corners rounded by 360 px.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.grxxtx).showImageForEmptyUri(R.drawable.grxxtx)
				.showImageOnFail(R.drawable.grxxtx)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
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
		
		TeacherPointHolder holder = null;

		// The layout is inflated without a parent, so the item layout's root layout_ attributes
		// are dropped and the list supplies its own.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.list_tecaher_point_item, null);
			holder = new TeacherPointHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherPointHolder) convertView.getTag();
		}
		
		TeacherPoint item = this.items.get(position);
		
		if(item!=null){
			
			ImageLoader.getInstance().displayImage(item.getPhotoName(),
					holder.headImg, imageOptions);
			
			holder.nameText.setText(item.getName());
			holder.titleText.setText(item.getTitle());
			// trim is called on the content, so the content must be non-null. Leading and trailing
			// whitespace is removed before display.
			holder.contentText.setText(item.getContent().trim());
			// The count is joined as a number, so a read count of 35 becomes 35人阅读.
			holder.numText.setText(item.getReadCount()+"人阅读");

			// Only ParseException is caught. On failure the time text is cleared.
			try {
				Date date = dateTimeFormat.parse(item.getTime());
				holder.timeText.setText(timeFormat.format(date));
			} catch (ParseException e) {
				holder.timeText.setText("");
				e.printStackTrace();
			}
		}
		
		return convertView;
	}

	class TeacherPointHolder {
		ImageView headImg;
		TextView nameText;
		TextView titleText;
		TextView contentText;
		TextView timeText;
		TextView numText;
		
		public TeacherPointHolder(View view) {
			headImg = (ImageView) view.findViewById(R.id.head_img);
			nameText = (TextView) view.findViewById(R.id.name_text);
			titleText = (TextView) view.findViewById(R.id.title_text);
			contentText = (TextView) view.findViewById(R.id.content_text);
			timeText = (TextView) view.findViewById(R.id.time_text);
			numText = (TextView) view.findViewById(R.id.num_text);
		}
	}
	
}
