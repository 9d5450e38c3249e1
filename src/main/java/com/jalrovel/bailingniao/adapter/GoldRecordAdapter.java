/*
 * Lists GoldRecord entries, each row showing a name, a gold amount with a "金币" suffix, and the
 * record time cut down to its date. The time text is parsed with one SimpleDateFormat and
 * re-printed with another. Row views are reused through a holder kept in the view tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.GoldRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class GoldRecordAdapter extends BaseAdapter {
	 /**
	  * Parses the incoming time text, which must include seconds; the second format then prints
	  * only year-month-day, so the time of day is dropped.
	  */
	 private SimpleDateFormat timeParseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private LayoutInflater inflater;
	private List<GoldRecord> items;
	public GoldRecordAdapter(Context context, List<GoldRecord> items) {
		super();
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
		GoldRecordHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_gold_record, null);
			holder = new GoldRecordHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (GoldRecordHolder) convertView.getTag();
		}
		
		GoldRecord goldRecord = items.get(position);
		if (goldRecord != null) {
			holder.nameText.setText(goldRecord.getName());
			// The amount is joined directly to the suffix, with no space or number formatting.
			holder.goldText.setText(goldRecord.getGold()+"金币");
			try {
				// Any exception from parsing, such as a ParseException on malformed text, is
				// caught and the time is blanked, so a recycled row does not keep the previous
				// record's date.
				holder.timeText.setText(dateFormat.format(timeParseFormat.parse(goldRecord.getTime())));
			} catch (Exception e) {
				e.printStackTrace();
				holder.timeText.setText("");
			}
		}
		
		
		return convertView;
	}


	class GoldRecordHolder{
		TextView nameText;
		TextView timeText;
		TextView goldText;

		public GoldRecordHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.name_text);
			timeText = (TextView) convertView.findViewById(R.id.time_text);
			goldText = (TextView) convertView.findViewById(R.id.gold_text);

		}
	}
}
