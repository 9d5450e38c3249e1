/*
 * Shows a small fixed-size popup listing the names of PeriodOption items; tapping a row closes the
 * popup and passes the row's position to an IntCallback set through setOnTimeSelectedListener.
 * TimeAdapter reads the times field on every call, so rows reflect whatever that list holds when
 * they are drawn.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.PeriodOption;

import java.util.List;

public class TimeSelectPopup extends PopupWindow {

	private TimeAdapter timeAdapter = null;
	/**
	 * Held by reference, not copied; its order defines the positions reported to the listener.
	 */
	private List<PeriodOption> times;
	private IntCallback listener;
	
	/**
	 * Sizes the popup to 250 by 470 pixels, since setWidth and setHeight take pixel values, and
	 * makes it focusable so it receives key events while shown.
	 */
	@SuppressWarnings("deprecation")
	public TimeSelectPopup(Activity act, List<PeriodOption> times) {
		super(act);
		View view = LayoutInflater.from(act).inflate(R.layout.view_time_landscpae_window,null);
		setContentView(view);
		this.times = times;
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setHeight(470);
		act.getWindowManager().getDefaultDisplay();
		setWidth(250);
		ListView listView = (ListView) view.findViewById(R.id.pop_lsit);
		timeAdapter = new TimeAdapter(act);
		listView.setAdapter(timeAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed before the callback runs; with no listener set, a tap
				// only closes it. The reported position is an index into times, because the
				// adapter maps positions to that list one to one.
				dismiss();
				if(listener != null) {
					listener.onIndex(position);
				}
			}
		});
		// Returning true consumes every touch that reaches the root view, so such touches are
		// handled here and go no further.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	public void setOnTimeSelectedListener(IntCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Each row shows one PeriodOption's name; a row's ViewHolder is stored in its view tag, so a
	 * recycled convertView reuses the cached TextView instead of looking it up again.
	 */
	class TimeAdapter extends BaseAdapter {
		public TimeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		private LayoutInflater inflater;
		@Override
		public int getCount() {
			return times.size();
		}
		@Override
		public Object getItem(int position) {
			return times.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so an item's id changes if times is reordered.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_popwindow_item,null);
				holder.timeLabel = (TextView)convertView.findViewById(R.id.pop_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			PeriodOption data = times.get(position);
			holder.timeLabel.setText(data.getName());
			return convertView;
		}
		public final class ViewHolder {
			public TextView timeLabel;
		}
	}
}
