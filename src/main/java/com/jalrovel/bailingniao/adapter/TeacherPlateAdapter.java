/*
 * Shows a teacher's service plans from a list of TeacherPlate entries. Each row has the name, a
 * price or a free label, the service date range, a state badge, and a button whose background
 * reflects subType and state. A button click reports the row position to an IntCallback given
 * through setListener. Rows are reused through a holder in the tag, so every bind resets the
 * button listener to the current position.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.TeacherPlate;

import java.text.SimpleDateFormat;
import java.util.List;

public class TeacherPlateAdapter extends BaseAdapter {

	/**
	 * Start and end times arrive in dateTimeFormat's pattern and are printed again with
	 * dateFormat, which keeps only the year-month-day part.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private LayoutInflater inflater;
	private List<TeacherPlate> items;
	private Context context;
	/**
	 * The listener is read when the button is clicked, not when the row is bound, so setListener
	 * works before or after rows appear. A null listener makes clicks do nothing.
	 */
	IntCallback listener;

	public TeacherPlateAdapter(Context context, List<TeacherPlate> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		TeacherPlateHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_teacher_plate,
					null);
			holder = new TeacherPlateHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherPlateHolder) convertView.getTag();
		}
		
		TeacherPlate item = items.get(position);
		
		if(item!=null){
			holder.nameText.setText(item.getName());
			
			// equals is called on subType and state, so both must be non-null. subType "1" shows
			// the price after ￥, and every other value shows 免费.
			if(item.getSubType().equals("1")){
				holder.priceText.setText("￥"+item.getPrice());
			}else{
				holder.priceText.setText("免费");
			}
			
			// One catch covers both parses, so if either fails the date line is cleared.
			try {
				String startTimeStr = dateFormat.format(dateTimeFormat.parse(item.getStartTime()));
				String endTimeStr = dateFormat.format(dateTimeFormat.parse(item.getEndTime()));
				
				holder.timeText.setText("服务日期 "+startTimeStr+" 至 "+endTimeStr);
			} catch (Exception e) {
				holder.timeText.setText("");
				e.printStackTrace();
			}
			
			// The styled background needs subType "2" together with state "1" or "2". Every other
			// combination gets the no_style background.
			if(item.getSubType().equals("2")){
				if(item.getState().equals("1") || item.getState().equals("2")){
					holder.subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_style);
				}else{
					holder.subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_no_style);
				}
			}else{
				holder.subBtn.setBackgroundResource(R.drawable.bg_teacher_info_round_no_style);
			}
			
			// States 1, 2 and 3 each pick a badge. Any other state leaves a reused row's earlier
			// badge.
			if(item.getState().equals("1")){
				holder.stateImg.setBackgroundResource(R.drawable.yushouzhong);
			}else if(item.getState().equals("2")){
				holder.stateImg.setBackgroundResource(R.drawable.fuwuzhong);
			}else if(item.getState().equals("3")){
				holder.stateImg.setBackgroundResource(R.drawable.yijieshu);
			}
			
			// A new listener is attached on every bind so that the captured position matches the
			// row now shown, not the row the view first held.
			holder.subBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener==null) return;
						listener.onIndex(position);
				}
			});
		}
		
		return convertView;
	}
	
	public void setListener(IntCallback listener){
		this.listener = listener;
	}
	
	class TeacherPlateHolder {
		TextView nameText;
		TextView priceText;
		TextView timeText;
		TextView subBtn;
		ImageView stateImg;
		
		TeacherPlateHolder(View view) {
			this.nameText = (TextView) view.findViewById(R.id.name_text);
			this.priceText = (TextView) view.findViewById(R.id.price_text);
			this.timeText= (TextView) view.findViewById(R.id.time_text);
			this.subBtn = (TextView) view.findViewById(R.id.sub_btn);
			this.stateImg = (ImageView) view.findViewById(R.id.state_img);
		}
	}
}
