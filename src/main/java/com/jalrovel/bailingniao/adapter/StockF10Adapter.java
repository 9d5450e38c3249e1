/*
 * Lists LinkItem entries as rows that show only their title, reusing recycled rows through a
 * TitleHolder kept in each row's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.LinkItem;

import java.util.List;

public class StockF10Adapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<LinkItem> items;
	
	public StockF10Adapter(Context context, List<LinkItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
		TitleHolder holder;
		// A row is inflated only when no recycled one is passed in. Its holder is stored as the
		// tag, so reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_stock_f10_item, null);
			holder = new TitleHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}

		LinkItem info = items.get(position);
		if (info != null) {
			holder.titleView.setText(info.getTitle());
		}

		return convertView;
	}

	
	/**
	 * Holds the single title TextView, found once per inflated row.
	 */
	class TitleHolder {
		TextView titleView;
		
		public TitleHolder(View item){
			titleView = (TextView) item.findViewById(R.id.title_text);
		}
	}
}
