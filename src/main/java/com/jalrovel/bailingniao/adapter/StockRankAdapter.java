/*
 * Fills ranking rows from StockQuote entries with name, code, price and percent change from the
 * previous close. getView reuses a recycled row through the StockRankHolder in its tag and parses
 * both prices. The sign of the difference then picks the text and colour: red for a rise, green
 * for a fall, grey when unchanged. A zero price or a parse failure shows "--" in grey in both
 * value fields.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.bean.StockQuote;

import java.util.List;

public class StockRankAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private List<StockQuote> items;

	private Context context;
	
	public StockRankAdapter(Context context, List<StockQuote> items) {
		this.items = items;
		this.context = context;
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
		StockRankHolder holder; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_zd_stock_item, null);
			holder = new StockRankHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (StockRankHolder) convertView.getTag();
		}
		
		StockQuote info = items.get(position);
		// 设置basic
		if (info != null) {
			holder.nameView.setText(info.getName());
			holder.codeView.setText(info.getCode());
			
			try {
				// Float.valueOf throws on null or non-numeric text, and the catch then shows the
				// same "--" display as a zero price.
				float yesPrice = Float.valueOf(info.getPreClose());
				float todayPrice = Float.valueOf(info.getPrice());
				
				if (yesPrice == 0 || todayPrice == 0) {
					holder.priceView.setText("--");
					holder.amountView.setText("--");
					holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				} else {
					// temp1 is computed in float and widened to double, and temp2 is the
					// percentage. For example, previous close 10 and price 11 give temp1 = 1 and
					// temp2 = 10.
					double temp1 = todayPrice-yesPrice;
					double temp2 = temp1/yesPrice*100;
					// The price text is written for any non-zero pair, before the sign decides the
					// change text.
					holder.priceView.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(info.getPrice())));
					
					if(temp1 > 0){
						// Only a rise gets the "+" prefix. The fall and unchanged branches write
						// the formatted value as it is.
						holder.amountView.setText("+"+AppConstants.twoDecimalFormat.format(temp2)+"%");
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					}else if(temp1 < 0){
						holder.amountView.setText(AppConstants.twoDecimalFormat.format(temp2)+"%");
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					}else {
						holder.amountView.setText(AppConstants.twoDecimalFormat.format(temp2)+"%");
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					}
					
				}
			} catch (Exception e) {
				holder.priceView.setText("--");
				holder.amountView.setText("--");
				holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
			}
		}
		return convertView;
	}

	
	/**
	 * Caches the four child views of one row, looked up once when the row is inflated.
	 */
	public class StockRankHolder {
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView amountView;
		
		public StockRankHolder(View view){
			nameView = (TextView) view.findViewById(R.id.stock_name);
			codeView = (TextView) view.findViewById(R.id.stock_code);
			priceView = (TextView) view.findViewById(R.id.stock_price);
			amountView = (TextView) view.findViewById(R.id.stock_amout);
		}
	}
}
