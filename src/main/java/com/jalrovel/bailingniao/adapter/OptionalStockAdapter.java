/*
 * Binds StockQuote rows into a list showing name, code, current price and change percent. For each
 * row, getView looks the quote's code up in the StockRepository singleton. When a StockInfo is
 * found, the price gets three decimals for type 3 and two otherwise, and price and percent are
 * coloured red, green or stock_gary by the change against the previous close. When there is no
 * StockInfo, or a price is zero or unparseable, the price cells show "--" in stock_gary.
 */
package com.jalrovel.bailingniao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.text.DecimalFormat;
import java.util.List;

public class OptionalStockAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<StockQuote> items;
	private BaseActivity activity;

	/**
	 * Reassigned inside getView for each row that has a StockInfo and non-zero prices, so it holds
	 * the pattern of the most recently bound such row.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");

	public OptionalStockAdapter(BaseActivity activity, List<StockQuote> items) {
		this.items = items;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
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

		OptionalViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_optional, null);
			holder = new OptionalViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OptionalViewHolder) convertView.getTag();
		}

		StockQuote quote = items.get(position);
		// StockInfo is looked up for its decimal digits. Without the info, the row shows the name
		// and code with "--" for price and change.
		StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(
				quote.getCode());
		// Name and code are set first so they appear even when price parsing fails below.
		if (quote != null && stockInfo != null) {
			holder.nameText.setText(quote.getName());
			holder.codeText.setText(quote.getCode());
			try {
				float preClosePrice = Float.valueOf(quote.getPreClose());
				float nowPrice = Float.valueOf(quote.getPrice());
				// 价格为0时不显示
				if (preClosePrice == 0 || nowPrice == 0) {
					holder.priceText.setText("--");
					holder.changePercentText.setText("--");
					holder.priceText.setTextColor(activity.getResources()
							.getColor(R.color.stock_gary_text_color));
					holder.changePercentText.setTextColor(activity
							.getResources().getColor(
									R.color.stock_gary_text_color));
				} else {
					// 现价 涨跌额 涨跌幅
					double change = nowPrice - preClosePrice;
					// The percent is relative to the previous close: previous close 20.00 and
					// price 19.00 give change -1 and changePercent -5.
					double changePercent = change / preClosePrice * 100;
					// 设定现价小数点位数
					if (stockInfo.getType() == 3) {
						priceFormat = new DecimalFormat("#0.000");
					} else {
						priceFormat = new DecimalFormat("#0.00");
					}
					holder.priceText.setText(priceFormat.format(nowPrice));
					if (change > 0) {
						// Only a rise gets an explicit "+": previous close 10 and price 10.5 give
						// "+" followed by the formatted 5 and "%".
						holder.changePercentText.setText("+"
								+ AppConstants.twoDecimalFormat
										.format(changePercent) + "%");
						// 现价 涨跌幅 改变颜色
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_red_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_red_text_color));
					} else if (change < 0) {
						// 数值前已有“-”标识，不需要+
						holder.changePercentText
								.setText(AppConstants.twoDecimalFormat
										.format(changePercent) + "%");
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_green_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_green_text_color));
					} else {
						// A flat price shows the formatted zero percent with no sign, in grey.
						holder.changePercentText
								.setText(AppConstants.twoDecimalFormat
										.format(changePercent) + "%");
						holder.priceText.setTextColor(activity.getResources()
								.getColor(R.color.stock_gary_text_color));
						holder.changePercentText
								.setTextColor(activity.getResources()
										.getColor(R.color.stock_gary_text_color));
					}

				}
			} catch (Exception e) {
				// Reached when either price string is null or non-numeric, leaving name and code
				// as set above.
				holder.priceText.setText("--");
				holder.changePercentText.setText("--");
				holder.priceText.setTextColor(activity.getResources().getColor(
						R.color.stock_gary_text_color));
				holder.changePercentText.setTextColor(activity.getResources()
						.getColor(R.color.stock_gary_text_color));
			}
		} else if (quote != null) {
			// Reached when the repository returns no StockInfo for the code; the row shows name
			// and code with grey "--" in both price cells.
			holder.nameText.setText(quote.getName());
			holder.codeText.setText(quote.getCode());
			holder.priceText.setText("--");
			holder.changePercentText.setText("--");
			holder.priceText.setTextColor(activity.getResources().getColor(
					R.color.stock_gary_text_color));
			holder.changePercentText.setTextColor(activity.getResources()
					.getColor(R.color.stock_gary_text_color));
		}

		return convertView;
	}

	/**
	 * Caches the four text cells of one inflated row, kept in the row's tag for recycling.
	 */
	public class OptionalViewHolder {
		TextView nameText;

		TextView codeText;

		TextView priceText;

		TextView changePercentText;

		public OptionalViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.stock_name);
			codeText = (TextView) convertView.findViewById(R.id.stock_code);
			priceText = (TextView) convertView.findViewById(R.id.price_text);
			changePercentText = (TextView) convertView
					.findViewById(R.id.zdf_text);
		}
	}
}
