/*
 * Shows a narrow drop-down list of period option names and reports the tapped position. The
 * constructor takes the list and sets a popup 200 pixels wide, with height following its content,
 * over a transparent background. Row clicks dismiss the popup and then call the IntCallback. The
 * inner adapter reads the outer items field, which is set only in the constructor, and recycles
 * rows through a holder.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
public class TimeSelectWindow extends PopupWindow {
	/**
	 * Assigned once in the constructor. The class offers no setter and no refresh call for a new
	 * list.
	 */
	private List<PeriodOption> items;
	private TimeSelectAdapter adapter = null;
	/**
	 * May stay null; a click then only dismisses the popup.
	 */
	private IntCallback listener;

	public TimeSelectWindow(Activity activity, List<PeriodOption> items) {
		super(activity);

		View lout = LayoutInflater.from(activity).inflate(
				R.layout.view_time_window, null);
		setContentView(lout);
		this.items = items;
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is a fixed 200 pixels, while the height wraps the list's content.
		setWidth(200);

		ListView lv = (ListView) lout.findViewById(R.id.pop_lsit);

		adapter = new TimeSelectAdapter(activity);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the callback runs, so the callback can safely open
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

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	class TimeSelectAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public TimeSelectAdapter(Context context) {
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
			// The name view is found once per inflated row and cached in the view's tag for reuse
			// by recycled rows.
			final TimeItemHolder holder;
			if (convertView == null) {
				holder = new TimeItemHolder();

				convertView = inflater.inflate(
						R.layout.list_popwindow_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.pop_name);

				convertView.setTag(holder);
			} else {
				holder = (TimeItemHolder) convertView.getTag();
			}

			// The name is set on every bind, replacing the text a recycled row showed for its
			// previous position.
			holder.nameText.setText(items.get(position).getName());
			return convertView;
		}
		public final class TimeItemHolder {
			public TextView nameText;
		}
	}
}
