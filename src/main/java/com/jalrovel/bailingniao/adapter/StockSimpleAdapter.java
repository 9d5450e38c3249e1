/*
 * Binds StockQuote rows into the same list_zd_stock_item layout as StockPriceAdapter, reusing
 * views through a holder kept in each view's tag. The price first shows "--" for zero or an
 * unparsable value. A second block then sets it again and colors it by comparison with the
 * previous close. The amount cell shows getAmount instead of a turnover rate. Each field's parse
 * is caught on its own, so one bad value blanks only its own cell.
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

public class StockSimpleAdapter extends BaseAdapter {
	private Context context;
	private List<StockQuote> items;
	private LayoutInflater inflater;
	
	public StockSimpleAdapter(Context context, List<StockQuote> items) {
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
		// Ids are plain positions.
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		StockSimpleViewHolder holder;
		if(view == null){
			// Inflated without a parent; lookups happen once per new view, and recycled views
			// reuse the tagged holder.
			view = inflater.inflate(R.layout.list_zd_stock_item, null);
			holder = new StockSimpleViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (StockSimpleViewHolder) view.getTag();
		}
		StockQuote stockQuote = items.get(position);
		if(stockQuote != null) {
			holder.stockName.setText(stockQuote.getName());
			holder.stockCode.setText(stockQuote.getCode());

			try {
				float newPrice = Float.valueOf(stockQuote.getPrice());
				// Zero price shows "--" here, but the block below decides the final text and color
				// either way.
				if (newPrice != 0) {
					holder.stockPrice.setText(AppUtils.formatFloatUnits(newPrice));
				} else {
					holder.stockPrice.setText("--");
				}
			} catch (Exception e) {
				holder.stockPrice.setText("--");
			}
			// Replaces the text set above. A zero or unparsable previous close turns a valid price
			// into "--" in grey. Example: price "5.20" and previous close "5.00" give zd of about
			// 0.2, greater than 0, so the formatted 5.20 is shown with the red color resource.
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
			try {
				// The value comes from getAmount. Positive values are red, negative values green
				// and zero grey.
				float zdf = Float.valueOf(stockQuote.getAmount());
				// Formatted with formatFloatUnits, unlike the turnover rate in StockPriceAdapter,
				// and with no "%" suffix.
				holder.stockAmount.setText(AppUtils.formatFloatUnits(zdf));
				if (zdf > 0) {
					holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
				} else if (zdf < 0) {
					holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
				} else {
					holder.stockAmount.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				}
			} catch (Exception e) {
				holder.stockAmount.setText("--");
			}
		}
		return view;
	}
	
	
	
	/**
	 * Same four cells and ids as StockPriceAdapter's holder, since both inflate
	 * list_zd_stock_item.
	 */
	public class StockSimpleViewHolder {
		TextView stockName, stockCode, stockPrice, stockAmount;
		
		public StockSimpleViewHolder(View view) {
			this.stockName = (TextView) view.findViewById(R.id.stock_name);
			this.stockCode = (TextView) view.findViewById(R.id.stock_code);
			this.stockPrice = (TextView) view.findViewById(R.id.stock_price);
			this.stockAmount = (TextView) view.findViewById(R.id.stock_amout);
		}
	}
}
