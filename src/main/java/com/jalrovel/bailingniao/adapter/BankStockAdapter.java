/*
 * Fills list rows from StockQuote2 entries: each row shows the entry's name and percent change,
 * then its leader's name and percent change. getView reuses a recycled row through the BankHolder
 * stored in its tag, then writes the texts for that position. Both percent figures follow one
 * rule, (price - previous close) / previous close × 100, and show "--" when either price is zero
 * or fails to parse. Row backgrounds cycle through five colour resources by position.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.bean.StockQuote2;

import java.util.List;

public class BankStockAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<StockQuote2> items;
	
	public BankStockAdapter(Context context, List<StockQuote2> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		BankHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its holder is
		// stored as the tag. Later calls read the holder back instead of searching the views
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_stock_bank,
					null);
			holder = new BankHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BankHolder) convertView.getTag();
		}

		StockQuote2 item = items.get(position);
		if (item != null) {
			holder.nameView.setText(item.getName());
			try {
				float yesPrice = Float.valueOf(item.getPreClose());
				float todayPrice = Float.valueOf(item.getPrice());
				if (yesPrice == 0 || todayPrice == 0) {
					holder.changeView.setText("--");
				} else {
					// Example: previous close 10 and price 10.5 give 0.5 / 10 × 100 = 5, which is
					// formatted by AppConstants.twoDecimalFormat with "%" appended. The zero check
					// before it keeps a zero close out of the division.
					double temp1 = (double) (todayPrice - yesPrice) / yesPrice * 100;
					holder.changeView.setText(AppConstants.twoDecimalFormat
							.format(temp1) + "%");
				}
			} catch (Exception e) {
				// Float.valueOf throws on null or non-numeric text. The failure only blanks this
				// figure, and the leader figure is still tried.
				holder.changeView.setText("--");
			}

			holder.changeTextView.setText(item.getLeaderName());

			try {
				float yesPrice = Float.valueOf(item.getLeaderPreClose());
				float todayPrice = Float.valueOf(item.getLeaderPrice());
				if (yesPrice == 0 || todayPrice == 0) {
					holder.changeRateView.setText("--");
				} else {
					double temp1 = (double) (todayPrice - yesPrice) / yesPrice * 100;
					holder.changeRateView.setText(AppConstants.twoDecimalFormat
							.format(temp1) + "%");
				}
			} catch (Exception e) {
				holder.changeRateView.setText("--");
			}
		}
		
		// Position 7 gives 7 % 5 = 2 and the third colour. The colour is set on each call, so a
		// reused row doesn't keep the colour of its old position.
		if(position%5==0){
			holder.backgroundLayout.setBackgroundColor(
					context.getResources().getColor(R.color.stock_bank_clolr1));
		}else if(position%5==1){
			holder.backgroundLayout.setBackgroundColor(
					context.getResources().getColor(R.color.stock_bank_clolr2));
		}else if(position%5==2){
			holder.backgroundLayout.setBackgroundColor(
					context.getResources().getColor(R.color.stock_bank_clolr3));
		}else if(position%5==3){
			holder.backgroundLayout.setBackgroundColor(
					context.getResources().getColor(R.color.stock_bank_clolr4));
		}else if(position%5==4){
			holder.backgroundLayout.setBackgroundColor(
					context.getResources().getColor(R.color.stock_bank_clolr5));
		}
		
		return convertView;
	}

	/**
	 * changeView is bound to price_text and changeRateView to zdf_text; getView puts the item's
	 * and the leader's percent change in them.
	 */
	class BankHolder {
		TextView nameView;
		TextView changeView;
		TextView changeTextView;
		TextView changeRateView;
		LinearLayout backgroundLayout;
		
		public BankHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.name_text);
			changeView = (TextView) view.findViewById(R.id.price_text);
			changeTextView = (TextView) view.findViewById(R.id.zd_text);
			changeRateView = (TextView) view.findViewById(R.id.zdf_text);
			backgroundLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
		}

	}
}
