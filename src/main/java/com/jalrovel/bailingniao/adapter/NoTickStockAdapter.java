/*
 * Binds NewsItem objects to rows that show a title and a date, with the item's yyyyMMdd date
 * prefix reformatted as yyyy-MM-dd. The first row hides its divider line and every other row shows
 * it. A recycled row reuses the NoTickViewHolder stored in its tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoTickStockAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<NewsItem> items;

	private Context context;

	/**
	 * Both formatters are created once per adapter and reused on every getView call: the first
	 * parses the compact date prefix and the second produces the dashed form.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public NoTickStockAdapter(Context context, List<NewsItem> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		NoTickViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_stock_notick,
					null);
			holder = new NoTickViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (NoTickViewHolder) convertView.getTag();
		}

		NewsItem item = items.get(position);
		if (item != null) {
			// The visibility is set in both branches because a recycled view may come from another
			// position; a row first bound at position 0 and reused at position 5 must show its
			// divider again.
			if (position == 0) {
				holder.dividerLine.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
			}
			holder.titleText.setText(item.getTitle());
			try {
				// The time must have at least eight characters. They are read as yyyyMMdd and
				// shown as yyyy-MM-dd. A shorter string throws out of getView, because only
				// ParseException is caught. The title is set before the try, and a parse
				// failure clears the time text.
				Date date = compactDateFormat.parse(item.getDate().substring(0, 8));
				holder.timeText.setText(dateFormat.format(date));
			} catch (ParseException e) {
				holder.timeText.setText("");
				e.printStackTrace();
			}

		}

		return convertView;
	}

	/**
	 * Caches the time text, title text and divider of one inflated row.
	 */
	class NoTickViewHolder {
		TextView timeText;
		TextView titleText;
		View dividerLine;

		NoTickViewHolder(View view) {
			timeText = (TextView) view.findViewById(R.id.time_text);
			titleText = (TextView) view.findViewById(R.id.title_text);
			dividerLine = view.findViewById(R.id.line1);
		}
	}

}
