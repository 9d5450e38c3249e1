/*
 * Shows a popup grid of stock codes drawn as underlined stock names, and reports which cell was
 * tapped. The constructor inflates the layout and attaches an inner adapter that reads the outer
 * items list. Item clicks dismiss the popup and then pass the position to the IntCallback.
 * setItems swaps the list and refreshes the grid, and the caller maps the reported position back
 * to its own list.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票名称网格弹窗
 */
public class DeptDetailWindow extends PopupWindow {
	public View contentView;
	/**
	 * The adapter reads the outer items field directly, so the list must be replaced through
	 * setItems for the grid to redraw.
	 */
	private DeptDetailAdapter adapter = null;
	private IntCallback listener;
	/**
	 * Starts empty so getCount returns 0 before setItems is called. Passing null to setItems would
	 * make getCount throw.
	 */
	private List<String> items = new ArrayList<String>();

	public DeptDetailWindow(Context context) {
		super(context);

		contentView = LayoutInflater.from(context).inflate(
				R.layout.view_dept_detail_hy_window, null);
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background drawable (color 0), so only the inflated layout is
		// visible.
		setBackgroundDrawable(new ColorDrawable(0));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is a fixed 400 pixels, while the height follows the grid's content.
		setWidth(400);

		GridView lv = (GridView) contentView.findViewById(R.id.pop_lsit);
		// A transparent selector removes the default highlight drawn behind a pressed cell.
		lv.setSelector(new ColorDrawable(0));

		adapter = new DeptDetailAdapter(context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing first means the popup is already closed when the callback runs, even
				// if the callback opens another window.
				dismiss();
				if (listener != null) {
					listener.onIndex(position);
				}

			}

		});

		// Returning true consumes touches that reach the content view itself. Taps on cells are
		// still handled by the GridView first.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
	}

	public void setItems(List<String> items) {
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	class DeptDetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DeptDetailAdapter(Context context) {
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

			// A new cell is inflated on every call and convertView is not reused, so each cell
			// starts from the layout's defaults.
			convertView = inflater.inflate(R.layout.item_dept_detail_hy, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.code_text);
			// 下划线
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// 抗锯齿
			tv.getPaint().setAntiAlias(true);
			
			// The name is set only when the code is non-null and the repository finds a matching
			// stock. Otherwise the cell keeps the layout's default text.
			String code = items.get(position);
			StockInfo stock = StockRepository.getInstance().findByAnyMarketCode(code);
			if (code != null && stock != null) {
				tv.setText(stock.getName());
			}

			return convertView;
		}
	}
}
