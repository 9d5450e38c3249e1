/*
 * Binds StockQuote rows into list_zd_stock_item views that show name, code, price and turnover
 * rate, reusing views through a holder kept in each view's tag. The turnover rate is formatted by
 * AppUtils.formatDoubleUnitsTwoDec with "%" added. The price is written once from its own parse,
 * then written again by a block that compares it with the previous close to choose the red, green
 * or grey color resource. Any field that fails to parse shows "--". It has no click callbacks.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.List;

public class StockPriceAdapter extends BaseAdapter {
	private Context context;
	private List<StockQuote> items;
	private LayoutInflater inflater;
	
	public StockPriceAdapter(Context context, List<StockQuote> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are plain positions, as in the other adapters here.
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		StockPriceViewHolder holder;
		if(view == null){
			// Inflated without a parent; the holder is created and stored only for new views.
			view = inflater.inflate(R.layout.list_zd_stock_item, null);
			holder = new StockPriceViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (StockPriceViewHolder) view.getTag();
		}
		StockQuote stockQuote = items.get(position);
		if(stockQuote != null) {
			holder.stockName.setText(stockQuote.getName());
			holder.stockCode.setText(stockQuote.getCode());
			try {
				// In this adapter the stockAmount cell carries the turnover rate, not an amount.
				float zdf = Float.valueOf(stockQuote.getTurnoverRate());
				holder.stockAmount.setText(AppUtils.formatDoubleUnitsTwoDec(zdf) + "%");
			} catch (Exception e) {
				holder.stockAmount.setText("--");
			}
			try {
				float newPrice = Float.valueOf(stockQuote.getPrice());
				holder.stockPrice.setText(AppUtils.formatFloatUnits(newPrice));
			} catch (Exception e) {
				holder.stockPrice.setText("--");
			}

			// This block runs after the one above and replaces its text. A zero or unparsable
			// previous close turns a price that parsed into "--" in grey. Example: price "8" with
			// previous close "0" shows "--"; price "8" with previous close "7.5" shows the
			// formatted 8 in red, since zd is 0.5.
			try {
				float closePrice = Float.valueOf(stockQuote.getPreClose());
				float newPrice = Float.valueOf(stockQuote.getPrice());
				if (closePrice == 0 || newPrice == 0) {
					holder.stockPrice.setText("--");
					holder.stockPrice.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				} else {
					double zd = newPrice - closePrice;

					holder.stockPrice.setText(AppUtils.formatFloatUnits(newPrice));
					if (zd > 0) {
						holder.stockPrice.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					} else if (zd < 0) {
						holder.stockPrice.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					} else {
						holder.stockPrice.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));

					}
				}
			} catch (Exception e) {
				holder.stockPrice.setText("--");
				holder.stockPrice.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
			}

		}
		return view;
	}
	
	
	
	/**
	 * Holds the four cells of list_zd_stock_item; stock_amout is the id as it stands in that
	 * layout.
	 */
	public class StockPriceViewHolder {
		TextView stockName, stockCode, stockPrice, stockAmount;
		
		public StockPriceViewHolder(View view) {
			this.stockName = (TextView) view.findViewById(R.id.stock_name);
			this.stockCode = (TextView) view.findViewById(R.id.stock_code);
			this.stockPrice= (TextView) view.findViewById(R.id.stock_price);
			this.stockAmount = (TextView) view.findViewById(R.id.stock_amout);
		}
	}
}
