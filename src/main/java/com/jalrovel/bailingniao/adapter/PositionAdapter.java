/*
 * Renders holdings rows in which each PositionItem shows name, code, volumes, cost and last price,
 * profit and a profit rate, colored by the sign of the profit. Price precision depends on a
 * StockRepository lookup that tries an SZ-prefixed code, then an SH one, and skips stocks that
 * StockUtils marks as special. Views are recycled through PositionViewHolder, and every text is
 * rewritten for each non-null item.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.util.StockUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One row per PositionItem in the list. The list is read live, so callers must call
 * notifyDataSetChanged after changing it.
 */
public class PositionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Profit and profit rate always show exactly two decimals, while countFormat rounds volumes to
	 * whole numbers.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	private DecimalFormat countFormat = new DecimalFormat("#0");
	/**
	 * getView replaces this for each row: type 3 stocks get three decimals, other types and
	 * rows it cannot find get two.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private List<PositionItem> positions;

	public PositionAdapter(Context context, List<PositionItem> positions) {
		inflater = LayoutInflater.from(context);
		this.positions = positions;
	}

	@Override
	public int getCount() {

		return positions.size();
	}

	@Override
	public Object getItem(int position) {

		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionViewHolder viewHolder;
		// A view is inflated only when none is passed in. Its holder is stored as the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_megagame_position,
					null);
			viewHolder = new PositionViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PositionViewHolder) convertView.getTag();
		}

		PositionItem statement = positions.get(position);
		if (null != statement) {
			// look the code up under SZ first, then under SH
			StockInfo stockInfo = StockRepository.getInstance()
					.findByAnyMarketCode("SZ" + statement.getStockCode());

			// A special stock under SZ falls through to the SH lookup, the same as a missing one.
			if (stockInfo != null && !StockUtils.isSpecialStock(stockInfo)) {
				if (stockInfo.getType() == 3) {
					priceFormat = new DecimalFormat("#0.000");
				} else {
					priceFormat = new DecimalFormat("#0.00");
				}
			} else {
				stockInfo = StockRepository.getInstance()
						.findByAnyMarketCode("SH" + statement.getStockCode());
				if (stockInfo != null && !StockUtils.isSpecialStock(stockInfo)) {

					if (stockInfo.getType() == 3) {
						priceFormat = new DecimalFormat("#0.000");
					} else {
						priceFormat = new DecimalFormat("#0.00");
					}
				} else {
					// When neither market gives a usable stock, prices use two decimals. This also
					// resets any format left by the previous row.
					priceFormat = new DecimalFormat("#0.00");
				}

			}
			
			viewHolder.nameText.setText(statement.getStockName());
			viewHolder.codeText.setText(statement.getStockCode());
			viewHolder.profitText.setText(moneyFormat.format(statement.getProfit()));
			viewHolder.numText.setText(countFormat.format(statement.getCurrentVol()) + "");
			viewHolder.enableVolText.setText(countFormat.format(statement.getEnableVol()) + "");
			// Cost and last price both use the format chosen above, so 12.3456 shows as 12.346 for
			// a type 3 stock and as 12.35 otherwise.
			viewHolder.priceText.setText(priceFormat.format(statement.getKeepCostPrice()));
			viewHolder.nowPriceText.setText(priceFormat.format(statement.getLastPrice()));

			// Positive profit is red, negative green and zero gray. The profit rate text takes the
			// same color unless the next check replaces it.
			if (statement.getProfit() > 0.0f) {
				viewHolder.profitText.setTextColor(Color.parseColor("#de3f2c"));
				viewHolder.profitRateText.setTextColor(Color.parseColor("#de3f2c"));
			} else if (statement.getProfit() < 0.0f) {
				viewHolder.profitText.setTextColor(Color.parseColor("#017603"));
				viewHolder.profitRateText.setTextColor(Color.parseColor("#017603"));
			} else {
				viewHolder.profitText.setTextColor(Color.parseColor("#3f4551"));
				viewHolder.profitRateText.setTextColor(Color.parseColor("#3f4551"));
			}

			// A zero volume or zero cost would make the divisor zero, so the rate shows "--" in
			// gray instead.
			if (statement.getCurrentVol() == 0
					|| statement.getKeepCostPrice() == 0.0f) {
				viewHolder.profitRateText.setText("--");
				viewHolder.profitRateText.setTextColor(Color.parseColor("#3f4551"));
			} else {
				// 盈利百分比
				double earn = statement.getProfit()/(statement.getCurrentVol() * statement.getKeepCostPrice()) * 100;
				// earn = profit / (volume × cost) × 100. For example, 50 / (100 × 2.00) × 100
				// shows "25.00%".
				viewHolder.profitRateText.setText(moneyFormat.format(earn) + "%");
			}

		}

		return convertView;
	}

	/**
	 * Caches the eight TextViews of item_megagame_position so getView looks each one up only once
	 * per inflated view.
	 */
	class PositionViewHolder {
		TextView nameText;
		TextView codeText; 
		TextView profitText;
		TextView profitRateText;
		TextView numText;
		TextView enableVolText;
		TextView priceText;
		TextView nowPriceText;

		PositionViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.name_text);
			codeText = (TextView) convertView.findViewById(R.id.code_text);
			profitText = (TextView) convertView.findViewById(R.id.profit_text);
			profitRateText = (TextView) convertView.findViewById(R.id.profit_rate_text);
			numText = (TextView) convertView.findViewById(R.id.num_text);
			enableVolText = (TextView) convertView.findViewById(R.id.enable_vol_text);
			priceText = (TextView) convertView.findViewById(R.id.price_text);
			nowPriceText = (TextView) convertView.findViewById(R.id.nowprice_text);
		}

	}

}
