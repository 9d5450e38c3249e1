/*
 * Binds a list of Message2 objects to rows of the item_user_message layout, showing each message's
 * title, its time formatted as year-month-day hour:minute, and a state marker only when the read
 * state is 0. The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Message2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LayoutInflater inflater;
	private List<Message2> messages;

	public MessageAdapter(Context context, List<Message2> messages) {
		inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder;
		// Rows are recycled. A new view is inflated only when none is passed in, and its holder is
		// stored as the tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_message, null);
			viewHolder = new MessageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}

		Message2 message = messages.get(position);
		if (null != message) {
			viewHolder.titleText.setText(message.getTitle());
			viewHolder.timeText.setText(format.format(new Date(message.getTime())));
			// Visibility is set in both branches because a recycled row may still show the marker
			// from an earlier message.
			if (message.getReadState() == 0) {
				viewHolder.stateText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.stateText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class MessageViewHolder {
		TextView titleText;
		TextView timeText;
		TextView stateText;

		public MessageViewHolder(View view) {
			titleText = (TextView) view.findViewById(R.id.title_text);
			timeText = (TextView) view.findViewById(R.id.time_text);
			stateText = (TextView) view.findViewById(R.id.state_text);
		}

	}
}
