/*
 * Shows a list of JiePanComment entries, one row per comment with its creation time and content.
 * getView inflates item_teacher_platemsg only when the list offers no view to reuse, and it caches
 * the two TextViews it finds in a PlateMsgHolder stored in the view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.JiePanComment;

import java.util.List;

public class PlateMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference. Changes made to it appear in getCount and getView
	 * once the list view redraws after notifyDataSetChanged.
	 */
	private List<JiePanComment> messages;

	public PlateMsgAdapter(Context context, List<JiePanComment> items) {
		this.inflater = LayoutInflater.from(context);
		this.messages = items;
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
		
		PlateMsgHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_teacher_platemsg,
					null);
			holder = new PlateMsgHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlateMsgHolder) convertView.getTag();
		}
		
		JiePanComment item = (JiePanComment)this.messages.get(position);
		
		// A null entry sets nothing, so a reused row keeps showing the previous comment's time and
		// text.
		if(item!=null){
			holder.timeText.setText(item.getCreateTime());
			holder.contentText.setText(item.getContent());
		}
		
		return convertView;
	}
	
	class PlateMsgHolder {
		TextView timeText;
		TextView contentText;
		
		PlateMsgHolder(View view) {
			timeText = (TextView)view.findViewById(R.id.time_text);
			contentText = (TextView)view.findViewById(R.id.content_text);
		}
	}
}
