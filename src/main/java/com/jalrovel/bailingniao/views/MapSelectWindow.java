/*
 * Shows a full-screen list of named period options. Each row has four column slots, and only the
 * slot chosen by mode shows the name. The constructor stores mode and the layout flag, inflates
 * the layout over a transparent background, and wires row clicks to dismiss the popup and then
 * report the position through the IntCallback. The inner adapter reads items, mode, layoutFlag and
 * selectedIndex from the outer class. setSelectedIndex refreshes the list, while the list, mode
 * and layout flag stay fixed after construction.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.PeriodOption;

import java.util.List;

/**
 * 选择界面
 */
public class MapSelectWindow extends PopupWindow {
	private List<PeriodOption> items;
	private MapSelectAdapter adapter = null;
	private IntCallback listener;
	/**
	 * Java's default of 0 marks the first row until setSelectedIndex is called.
	 */
	private int selectedIndex;
	/**
	 * A value outside 0 to 3 fills no slot, so rows keep the layout's default text.
	 */
	private int mode = 0; // 显示第几列（0-3）
	/**
	 * Any value other than 1 leaves column three visible.
	 */
	private int layoutFlag = 0; // 为1时隐藏第三列

	public MapSelectWindow(Activity activity, List<PeriodOption> items, int mode, int layout) {
		super(activity);
		this.mode = mode;
		this.layoutFlag = layout;

		View lout = LayoutInflater.from(activity).inflate(
				R.layout.view_map_select_window, null);
		setContentView(lout);
		this.items = items;
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
				R.color.transparent)));
		// Full-screen height and width with a transparent background.
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		activity.getWindowManager().getDefaultDisplay();
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);

		ListView lv = (ListView) lout.findViewById(R.id.pop_lsit);

		adapter = new MapSelectAdapter(activity);
		lv.setAdapter(adapter);
		// Removing the divider means rows draw without separator lines.
		lv.setDivider(null);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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

	

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Refreshing redraws every row, so the mark and highlight color move to the new index.
		adapter.notifyDataSetChanged();
	}

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	class MapSelectAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MapSelectAdapter(Context context) {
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
			// A fresh row is inflated on each call, so every slot starts from the layout's
			// defaults. That is why the code below only sets views to VISIBLE and never hides them
			// again.
			View view = inflater
					.inflate(R.layout.list_map_popwindow_item, null);
			TextView name1 = (TextView) view.findViewById(R.id.pop_name1);
			TextView name2 = (TextView) view.findViewById(R.id.pop_name2);
			TextView name3 = (TextView) view.findViewById(R.id.pop_name3);
			TextView name4 = (TextView) view.findViewById(R.id.pop_name4);
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			ImageView img2 = (ImageView) view.findViewById(R.id.img2);
			ImageView img3 = (ImageView) view.findViewById(R.id.img3);
			ImageView img4 = (ImageView) view.findViewById(R.id.img4);

			LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
			LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
			LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
			LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
			// GONE, unlike INVISIBLE, removes column three from the row's layout entirely.
			if (layoutFlag == 1) {
				layout3.setVisibility(View.GONE);
			} else {
				layout3.setVisibility(View.VISIBLE);
			}

			// Example: with mode 2 and selectedIndex 4, row 4 shows img3 and name3, and every
			// other row shows only name3.
			if (mode == 0) {
				if (selectedIndex == position) {
					img1.setVisibility(View.VISIBLE);
				}
				name1.setVisibility(View.VISIBLE);
				name1.setText(items.get(position).getName());
			} else if (mode == 1) {
				if (selectedIndex == position) {
					img2.setVisibility(View.VISIBLE);
				}
				name2.setVisibility(View.VISIBLE);
				name2.setText(items.get(position).getName());
			} else if (mode == 2) {
				if (selectedIndex == position)

				{
					img3.setVisibility(View.VISIBLE);
				}

				name3.setVisibility(View.VISIBLE);
				name3.setText(items.get(position).getName());
			} else if (mode == 3) {
				if (selectedIndex == position) {
					img4.setVisibility(View.VISIBLE);
				}

				name4.setVisibility(View.VISIBLE);
				name4.setText(items.get(position).getName());
			}

			// All four slots are recolored, not only the slot in use, so the selected row's text
			// uses the highlight color whichever column mode picks.
			if (selectedIndex == position) {
				name1.setTextColor(Color.parseColor("#e04d3b"));
				name2.setTextColor(Color.parseColor("#e04d3b"));
				name3.setTextColor(Color.parseColor("#e04d3b"));
				name4.setTextColor(Color.parseColor("#e04d3b"));
			} else {
				name1.setTextColor(Color.parseColor("#2c2c2c"));
				name2.setTextColor(Color.parseColor("#2c2c2c"));
				name3.setTextColor(Color.parseColor("#2c2c2c"));
				name4.setTextColor(Color.parseColor("#2c2c2c"));
			}
			return view;
		}
	}
}
