/*
 * Fills rows of the item_ranktiger_date layout from Location items in one of two modes set at
 * construction. Mode 0 shows the change percent rounded by AppUtils and the net buy amount, each
 * colored red, green or dark gray by sign. Mode 1 shows the reason text with the colored net buy
 * amount. Both modes show the name and an upper-cased market prefix joined to the stock code, and
 * views are recycled through RankDateViewHolder.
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
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RankDateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Location> items;
	/**
	 * A value of 0 or 1 selects one of the layouts filled in getView; any other value fills only
	 * the name and code.
	 */
	private int mode = 0;
	private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	private Context context;

	public RankDateAdapter(Context context, List<Location> items, int mode) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
		this.context = context;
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
		RankDateViewHolder viewHolder;
		// Inflates only when there is no view to recycle, and keeps the holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ranktiger_date, null);
			viewHolder = new RankDateViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankDateViewHolder) convertView.getTag();
		}

		Location location = items.get(position);
		if (null != location) {
			viewHolder.nameText.setText(location.getStockName());
			// For example, a market of "sz" and a code of "000001" show as "SZ000001"; a null
			// market throws here.
			viewHolder.codeText.setText(location.getMarket().toUpperCase() + location.getStockCode());
			if (mode == 0) {
				// An unparsable or null percent leaves zdfText blank.
				try {
					double valueDouble = Double.valueOf(location.getChangePercent());
					viewHolder.zdfText.setText(AppUtils.roundDecimal(valueDouble, 2) + "%");
					if (valueDouble > 0.0) {
						viewHolder.zdfText.setTextColor(Color.parseColor("#de3f2c"));
					} else if (valueDouble < 0.0) {
						viewHolder.zdfText.setTextColor(Color.parseColor("#017603"));
					} else {
						viewHolder.zdfText.setTextColor(Color.parseColor("#2e2e2e"));
					}
				} catch (Exception e) {
					viewHolder.zdfText.setText("");
				}

				// Parsed separately from the percent, so one bad value blanks only its own text.
				// The color is set before the text, so a failed format leaves the new color with a
				// blank text.
				try {
					double singleMount = Double.valueOf(location.getAmountBuyNet());
					if (singleMount > 0.0) {
						viewHolder.moneyText.setTextColor(Color.parseColor("#de3f2c"));
					} else if (singleMount < 0.0) {
						viewHolder.moneyText.setTextColor(Color.parseColor("#017603"));
					} else {
						viewHolder.moneyText.setTextColor(Color.parseColor("#2e2e2e"));
					}
					viewHolder.moneyText.setText(AppUtils.formatDoubleUnitsTwoDec(singleMount));
				} catch (Exception e) {
					viewHolder.moneyText.setText("");

				}
			} else if (mode == 1) {
				// In this mode zdfText holds free text, and its color is not set here, so it keeps
				// whatever color the view already had.
				viewHolder.zdfText.setText(location.getReason());
				try {
					double valueDouble = Double.valueOf(location.getAmountBuyNet());
					viewHolder.moneyText.setText(AppUtils.formatDoubleUnitsTwoDec(valueDouble));
					if (valueDouble > 0.0) {
						viewHolder.moneyText.setTextColor(Color.parseColor("#de3f2c"));
					} else if (valueDouble < 0.0) {
						viewHolder.moneyText.setTextColor(Color.parseColor("#017603"));
					} else {
						viewHolder.moneyText.setTextColor(Color.parseColor("#2e2e2e"));
					}
				} catch (Exception e) {
					viewHolder.moneyText.setText("");
				}

			}

		}

		return convertView;
	}

	class RankDateViewHolder {
		TextView nameText;
		TextView zdfText;
		TextView codeText;
		TextView moneyText;

		RankDateViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.name_text);
			zdfText = (TextView) view.findViewById(R.id.zdf_text);
			codeText = (TextView) view.findViewById(R.id.code_text);
			moneyText = (TextView) view.findViewById(R.id.money_text);
			
		}
	}

}
