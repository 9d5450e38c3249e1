/*
 * Shows a list popup of dated entries with one row marked as selected, and reports the tapped
 * position. The constructor takes the initial list and sizes the popup to full width and 500
 * pixels high over a half-transparent background. Row clicks dismiss the popup and then call the
 * IntCallback. The inner adapter reads the outer items and selectedIndex fields, so setItems and
 * setSelectedIndex each store their value and refresh the list. A click does not change
 * selectedIndex; the caller must call setSelectedIndex to move the mark.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.DataItem;

import java.util.List;

/**
 * 部门时间选择界面
 */
public class DeptTimeWindow extends PopupWindow {
	private List<DataItem> items;
	private DeptTimeAdapter adapter = null;
	private IntCallback listener;
	/**
	 * Defaults to 0, so the first row is marked until setSelectedIndex is called. An index outside
	 * the list marks no row.
	 */
	private int selectedIndex = 0;

	public DeptTimeWindow(Context context, List<DataItem> items) {
		super(context);

		View lout = LayoutInflater.from(context).inflate(
				R.layout.view_dept_time_window, null);
		setContentView(lout);
		this.items = items;
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
				R.color.half_transparent)));
		// The height is fixed at 500 pixels, so a longer list scrolls inside the ListView.
		setHeight(500);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setOutsideTouchable(true);

		ListView lv = (ListView) lout.findViewById(R.id.pop_lsit);

		adapter = new DeptTimeAdapter(context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the callback runs, so the callback can safely show
				// another window.
				dismiss();
				if (listener != null) {
					listener.onIndex(position);
				}
			}

		});

		// Returning true consumes touches that land on the content view itself, outside the list
		// rows.
		lout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
	}

	/**
	 * Refreshing is required because the adapter's count and rows come straight from this field.
	 */
	public void setItems(List<DataItem> items) {
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		adapter.notifyDataSetChanged();
	}

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	class DeptTimeAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DeptTimeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Child views are looked up once per inflated row and cached in the view's tag, so
			// recycled rows skip findViewById.
			final DeptTimeItemHolder holder;
			if (convertView == null) {
				holder = new DeptTimeItemHolder();

				convertView = inflater.inflate(
						R.layout.item_dept_detail_stock_time, null);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.arrow_img);
				holder.bgLayout = (RelativeLayout) convertView
						.findViewById(R.id.bg_layout);

				convertView.setTag(holder);
			} else {
				holder = (DeptTimeItemHolder) convertView.getTag();
			}

			// Every visual state is set on each bind, because a recycled row still carries the
			// arrow and background of the row it showed before.
			holder.timeText.setText(items.get(position).getDate());
			// The selected row shows the arrow on a light grey background. Other rows use
			// INVISIBLE, which keeps the arrow's space so the text does not shift.
			if (selectedIndex == position) {
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.bgLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			} else {
				holder.arrowView.setVisibility(View.INVISIBLE);
				holder.bgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			return convertView;
		}

		/**
		 * Holds one row's views so they can be cached in the view's tag.
		 */
		public final class DeptTimeItemHolder {
			public TextView timeText;
			ImageView arrowView;
			RelativeLayout bgLayout;
		}
	}
}
