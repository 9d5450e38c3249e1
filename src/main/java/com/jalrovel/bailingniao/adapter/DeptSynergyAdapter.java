/*
 * Backs an expandable list in which each DeptGroup is a group row and its stock list supplies the
 * child rows. Group rows show the title and an up or down arrow matching the expand state. Child
 * rows show the stock's name and code, its last price, and the percent change from the previous
 * close, coloured by the sign of the change. The list passed in is kept by reference, so counts
 * and items are read from it on every call. Views are inflated fresh each time instead of reusing
 * convertView.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.model.DeptGroup;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.List;

public class DeptSynergyAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<DeptGroup> groups;
	private Context context;
	public DeptSynergyAdapter(Context context, List<DeptGroup> groups) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.context = context;
	}
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's getStocks() must be non-null, because the count is read straight from its
		// size.
		return groups.get(groupPosition).getStocks().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getStocks().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		 // The child id is only childPosition, so the same id repeats across groups; hasStableIds
		 // returns false, so the list does not depend on ids.
		 return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no text or colour
		// from another row can carry over.
		convertView = inflater.inflate(R.layout.list_item_dept_synergy_parent,
				null);
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
		ImageView arrowImage = (ImageView) convertView
				.findViewById(R.id.arrow_img);
		LinearLayout headLayout = (LinearLayout) convertView.findViewById(R.id.head_layout);
		// The head layout gets no click listener; it is shown only while the group is expanded and
		// removed from the layout (GONE) when collapsed.
		headLayout.setOnClickListener(null);
		
		DeptGroup group = groups.get(groupPosition);
		
		if (group != null) {
			nameText.setText(group.getTitle());
		}
		
		if (isExpanded) {
			arrowImage.setBackgroundResource(R.drawable.dept_up);
			headLayout.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setBackgroundResource(R.drawable.dept_down);
			headLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.list_item_dept_synergy_child,
				null);
		TextView stockName = (TextView) convertView
				.findViewById(R.id.stock_name);
		TextView stockCode = (TextView) convertView
				.findViewById(R.id.stock_code);
		TextView priceText = (TextView) convertView
				.findViewById(R.id.price_text);
		TextView zdfText = (TextView) convertView.findViewById(R.id.zdf_text);
		// The child is cast to StockQuote, so every element of a group's stock list must be one.
		final StockQuote stock = (StockQuote) groups.get(groupPosition).getStocks()
				.get(childPosition);
		if (stock != null) {
			stockName.setText(stock.getName());
			stockCode.setText(stock.getCode());
			try {
				// Float.valueOf throws on null or non-numeric text, and the catch below then shows
				// "--" for both price and change.
				float preClose = Float.valueOf(stock.getPreClose());
				float lastPrice = Float.valueOf(stock.getPrice());

				// A zero previous close or last price is treated as no quote and shown as "--";
				// this also keeps the division below from dividing by zero.
				if (preClose != 0 && lastPrice != 0) {
					double priceChnage = lastPrice - preClose;
					priceText.setText(AppUtils.formatFloatUnits(lastPrice));
					// Example: preClose 10 and lastPrice 10.5 give a change of 0.5, and 0.5 / 10 *
					// 100 = 5, which is formatted by AppConstants.twoDecimalFormat and followed by
					// "%".
					zdfText.setText(AppConstants.twoDecimalFormat.format((double) (priceChnage / preClose) * 100)+ "%");
					// Both texts share one colour: red for a rise, green for a fall, grey when the
					// price equals the previous close.
					if (priceChnage > 0) {
						priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
						zdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					} else if (priceChnage < 0) {
						priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
						zdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					} else {
						priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
						zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					}
				} else {
					priceText.setText("--");
					zdfText.setText("--");
				}
			} catch (Exception e) {
				priceText.setText("--");
				zdfText.setText("--");
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	

}
