/*
 * Shows the user's optional stocks as editable rows. Each row looks up the stock's name and code
 * in StockRepository, keeps a checkbox in step with the stock's checked flag, and reports taps on
 * its top button to the registered IntCallback by row position. Toggling a row flips the flag on
 * the OptionalStock itself, then asks OptionalEditActivity to update its overall check state and
 * redraws the list.
 */
package com.jalrovel.bailingniao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.OptionalEditActivity;
import com.jalrovel.bailingniao.bean.OptionalStock;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.util.List;

public class OptionalEditAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OptionalStock> items;
	private OptionalEditActivity activity;
	private IntCallback listener;

	public OptionalEditAdapter(OptionalEditActivity activity, List<OptionalStock> items) {
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.activity = activity;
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
		// Every call inflates a new row, so texts, listeners and checkbox state are rebuilt from
		// the list each time.
		convertView = inflater.inflate(R.layout.item_optional_edit, null);
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
		TextView codeText = (TextView) convertView.findViewById(R.id.code_text);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		Button topBtn = (Button) convertView.findViewById(R.id.top_btn);
		final RelativeLayout checkboxLayout = (RelativeLayout) convertView
				.findViewById(R.id.checkbox_layout);
		final OptionalStock stock = items.get(position);
		if (null != stock) {
			StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(stock.getStockCode());

			// A stock the repository cannot find keeps the layout's default texts and gets no
			// checkbox handlers, though its top button still works.
			if (null != stockInfo) {
				nameText.setText(stockInfo.getName());
				codeText.setText(stockInfo.getCode());
				checkBox.setChecked(stock.checked);
				// The checkbox and its surrounding layout share the same toggle, so a tap on
				// either flips the flag; notifyDataSetChanged then redraws every row from the
				// flags.
				checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (stock.checked) {
							stock.checked = false;
						} else {
							stock.checked = true;
						}

						activity.updateAllCheckState();
						notifyDataSetChanged();

					}
				});

				checkboxLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (stock.checked) {
							stock.checked = false;
						} else {
							stock.checked = true;
						}

						activity.updateAllCheckState();
						notifyDataSetChanged();
					}
				});

			}

		}

		topBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// position is the index into items, captured when this row was built.
				listener.onIndex(position);
			}
		});

		return convertView;
	}

	/**
	 * 置顶
	 */
	public void setListener(IntCallback callback) {

		// Must be set before any top button is tapped, since the click handler calls it without a
		// null check.
		listener = callback;
	}

}
