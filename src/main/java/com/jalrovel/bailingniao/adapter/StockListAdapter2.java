/*
 * Fills stock rows from DayResultItem entries with name, code, current price and percent change
 * from the previous close, coloured by direction. getView reuses a recycled row through the
 * StockItemHolder in its tag, then parses both prices. A zero price or a parse failure shows "--"
 * in both value fields in the grey colour. For a non-null item, every branch sets the text and
 * colour of both value fields, so a reused row carries nothing over from its earlier item.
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

/**
 * 股票列表，显示名称、代码、价格和涨跌幅
 */
public class StockListAdapter2 extends BaseAdapter{

	private LayoutInflater inflater;
	
	private List<DayResultItem> items;
	private Context context;
	
	public StockListAdapter2(Context context, List<DayResultItem> items) {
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
		StockItemHolder holder; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_zd_stock_item, null);
			holder = new StockItemHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (StockItemHolder) convertView.getTag();
		}
		
		DayResultItem info = items.get(position);
		// 设置basic
		if (info != null) {
			holder.nameView.setText(info.getName());
			holder.codeView.setText(info.getCode());
			
			try {
				// Float.valueOf throws on null or non-numeric text, and the catch below turns that
				// into the same "--" display as a zero price.
				float yesPrice = Float.valueOf(info.getPreClose());
				float todayPrice = Float.valueOf(info.getPrice());
				
				if (yesPrice == 0 || todayPrice == 0) {
					holder.priceView.setText("--");
					holder.amountView.setText("--");
					holder.priceView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					holder.amountView.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				} else {
					// Example: previous close 20 and price 19 give temp1 = -1 and temp2 = -1 / 20
					// × 100 = -5. That -5 is formatted by AppConstants.twoDecimalFormat with "%"
					// appended and shown in the green colour resource.
					double temp1 = todayPrice-yesPrice;
					double temp2 = temp1/yesPrice*100;
					// The price is parsed again as a Double for AppUtils.formatDoubleUnitsTwoDec,
					// rather than reusing the float above.
					holder.priceView.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(info.getPrice())));
					
					holder.amountView.setText(AppConstants.twoDecimalFormat.format(temp2)+"%");
					
					// The sign of the raw price difference, not of the formatted percent, picks
					// the colour: red for a rise, green for a fall, grey when unchanged.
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
	 * Caches the four child views of one row; amountView, bound to stock_amout, holds the percent
	 * change text.
	 */
	public class StockItemHolder {
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView amountView;
		
		public StockItemHolder(View view){
			nameView = (TextView) view.findViewById(R.id.stock_name);
			codeView = (TextView) view.findViewById(R.id.stock_code);
			priceView = (TextView) view.findViewById(R.id.stock_price);
			amountView = (TextView) view.findViewById(R.id.stock_amout);
		}
	}
}
