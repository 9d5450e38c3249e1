/*
 * Lists Location items as rows of the item_ranktiger_dept layout, each showing the company name
 * and the times value, with views recycled through a holder kept in the view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Location;

import java.util.List;

public class RankDeptAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Location> items;
	private Context context;
	
	public RankDeptAdapter(Context context, List<Location> items) {
		inflater = LayoutInflater.from(context);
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
		RankDeptViewHolder viewHolder;
		// Inflates and looks up views only when no recycled view is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ranktiger_dept, null);
			viewHolder = new RankDeptViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankDeptViewHolder) convertView.getTag();
		}

		Location location = items.get(position);
		// A null item leaves a recycled row showing the previous item's texts.
		if (null != location) {
			viewHolder.nameText.setText(location.getCompanyName());
			// getTimes goes straight to setText, so its value is shown as given, with no
			// formatting.
			viewHolder.numText.setText(location.getTimes());
		}

		return convertView;
	}

	/**
	 * Holds the two TextViews, found once per inflated row.
	 */
	class RankDeptViewHolder {
		TextView nameText;
		TextView numText;

		RankDeptViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.name_text);
			numText = (TextView) view.findViewById(R.id.num_text);
		}
	}
}
