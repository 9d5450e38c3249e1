/*
 * Fills stock rows from DayResultItem entries with name, code, price and percent change from the
 * previous close, using the same row layout as the other quote lists. The percent change and its
 * red, green or grey colour need both prices to be non-zero. The price text needs only the current
 * price, and it is written after the change logic whenever that price is non-zero. Recycled rows
 * come back through the StockQuoteHolder stored in each row's tag.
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
import com.jalrovel.bailingniao.model.DayResultItem;

import java.util.List;

public class StockQuoteAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private List<DayResultItem> items;
	
	private Context context;
	
	public StockQuoteAdapter(Context context, List<DayResultItem> items) {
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
		StockQuoteHolder holder; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_zd_stock_item, null);
			holder = new StockQuoteHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (StockQuoteHolder) convertView.getTag();
		}
		
		DayResultItem info = items.get(position);
		// 设置basic
		if (info != null) {
			holder.nameView.setText(info.getName());
			holder.codeView.setText(info.getCode());
			
			try {
				float yesPrice = Float.valueOf(info.getPreClose());
				float todayPrice = Float.valueOf(info.getPrice());
				
				// This branch only blanks the texts; colours are set only in the else branch below
				// and in the catch.
				if (yesPrice == 0 || todayPrice == 0) {
					holder.priceView.setText("--");
					holder.amountView.setText("--");
				} else {
					// Example: previous close 10 and price 10.5 give temp1 = 0.5 and temp2 = 0.5 /
					// 10 × 100 = 5. That value is shown through AppConstants.twoDecimalFormat with
					// "%" in the red colour.
					double temp1 = todayPrice-yesPrice;
					double temp2 = temp1/yesPrice*100;
					holder.amountView.setText(AppConstants.twoDecimalFormat.format(temp2)+"%");
					if (temp1 > 0) {
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					}else if(temp1 < 0){
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					}else {
						holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
						holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					}
				}
				//查询不到价格就显示--
				if(todayPrice!=0){
					// Example: previous close 0 with price 8 takes the "--" branch for the change,
					// but the price 8 is still written here. It is parsed again from the string as
					// a Double and formatted by AppUtils.formatDoubleUnitsTwoDec.
					holder.priceView.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(info.getPrice())));
				}else{
					holder.priceView.setText("--");
				}
			} catch (Exception e) {
				// On a parse failure both the change and price text are blanked, and the price
				// colour is reset.
				holder.amountView.setText("--");
				holder.priceView.setText("--");
				holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
			}
		}
		return convertView;
	}

	
	/**
	 * Caches the four child views of one row; priceView takes the formatted price and amountView
	 * the percent change.
	 */
	public class StockQuoteHolder {
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView amountView;
		
		public StockQuoteHolder(View view){
			nameView = (TextView) view.findViewById(R.id.stock_name);
			codeView = (TextView) view.findViewById(R.id.stock_code);
			priceView = (TextView) view.findViewById(R.id.stock_price);
			amountView = (TextView) view.findViewById(R.id.stock_amout);
		}
	}
}
