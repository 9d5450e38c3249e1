/*
 * Lists purchasable PayItem entries, each row showing the item's name and its price after a
 * currency sign. Row views are reused through a holder kept in the view tag. The list passed in is
 * held by reference and read on every call.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.PayItem;

import java.util.List;

public class GiftBuyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PayItem> items;
	public GiftBuyAdapter(Context context, List<PayItem> items) {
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
		GiftBuyHolder holder;
		// The holder is created only when a view is first inflated; recycled views return it from
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_gift_buy, null);
			holder = new GiftBuyHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (GiftBuyHolder) convertView.getTag();
		}
		
		PayItem payItem = items.get(position);
		if (payItem != null) {
			holder.nameText.setText(payItem.getName());
			holder.moneyText.setText("\uffe5 "+payItem.getPrice());
		}
		return convertView;
	}
	
	class GiftBuyHolder{
		TextView nameText;
		TextView moneyText;
		
		public GiftBuyHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.name_text);
			// The money view is looked up under the id money_btn and used only as a TextView.
			moneyText = (TextView) convertView.findViewById(R.id.money_btn);
		}
	}

}
