/*
 * Shows a flat list of DfcGroup cards, each with its content text, creation time and a grid of
 * related stocks. The grid is filled by the inner DriveFactorStockAdapter, which formats each
 * stock's change rate as a signed-colour percentage. Tapping a grid cell opens the stock detail
 * screen through StockNavigator with the stock code upper-cased. Card views are reused through a
 * holder kept in the view tag, while grid cells are inflated fresh each time.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.DfcGroup;
import com.jalrovel.bailingniao.model.DfcItem;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.text.DecimalFormat;
import java.util.List;

public class DriveFactorAdapter extends BaseAdapter {
	/**
	 * Used by the inner stock adapter for change rates: 0.0123 * 100 = 1.23 is shown as "1.23".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private LayoutInflater inflater;
	private List<DfcGroup> items;
	private Context context;

	public DriveFactorAdapter(Context context, List<DfcGroup> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
	@android.support.annotation.RequiresApi(api = 11)
	public View getView(int position, View convertView, ViewGroup parent) {
		DriveFactorHolder holder;
		// Holder pattern: findViewById runs only when a view is first inflated, and recycled views
		// return their holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drive_factor, null);
			holder = new DriveFactorHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DriveFactorHolder) convertView.getTag();
		}
		
		final DfcGroup group = items.get(position);
		// The line view is switched to a software layer and the grid selector made transparent on
		// every bind, recycled rows included.
		holder.lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (group != null) {
			// A new nested adapter is built on each bind over this group's stocks; if the group is
			// null, the grid keeps whatever adapter and click listener the recycled view already
			// had.
			DriveFactorStockAdapter stockAdapter = new DriveFactorStockAdapter();
			stockAdapter.setStocks(group.getStocks());
			holder.gridView.setAdapter(stockAdapter);
			
			holder.contentText.setText(group.getContent());
			holder.timeText.setText("  "+group.getCreateTime());
			
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The clicked position indexes group.getStocks(), the same list the nested
					// adapter displays, so positions line up.
					DfcItem item=(DfcItem) group.getStocks().get(position);
					if (item!=null) {
						StockNavigator.openStockDetail(item.getCode().toUpperCase(), context);
					}
				}
			});
		}
		
		return convertView;
	}

	class DriveFactorHolder {
		TextView timeText;
		TextView contentText;
		View lineView;
		GridView gridView;

		DriveFactorHolder(View convertView) {
			timeText = (TextView) convertView.findViewById(R.id.time_text);
			contentText = (TextView) convertView.findViewById(R.id.content_text);
			lineView = convertView.findViewById(R.id.line1);
			gridView = (GridView) convertView.findViewById(R.id.gridview);
		}
	}

	/**
	 * An inner, non-static class, so it uses the outer adapter's inflater, context and
	 * priceFormat.
	 */
	class DriveFactorStockAdapter extends BaseAdapter {
		private List<DfcItem> stocks;

		public void setStocks(List<DfcItem> stocks) {
			this.stocks = stocks;
		}

		@Override
		public int getCount() {
			// A null stock list counts as empty, so the grid shows no cells.
			return stocks != null ? stocks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (stocks != null) {
				return stocks.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View stockView = inflater.inflate(R.layout.item_drive_factor_stock,
					null);
			TextView nameText = (TextView) stockView
					.findViewById(R.id.name_text);
			TextView zdfText = (TextView) stockView.findViewById(R.id.zdf_text);
			LinearLayout stockLayout = (LinearLayout) stockView
					.findViewById(R.id.layout);
			// The grid asks for views only at positions below getCount(), which is zero when
			// stocks is null, so stocks is non-null here.
			DfcItem item = stocks.get(position);
			if (item != null) {
				nameText.setText(item.getName());
				try {
					// The change rate is a fraction: "0.0123" becomes 1.23 and shows "1.23%". Text
					// that cannot be parsed lands in the catch and shows a grey "--".
					double zdfValue = Double.valueOf(item.getChangeRate())*100;
					zdfText.setText(priceFormat.format(zdfValue)+ "%");
					if (zdfValue > 0) {
						zdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					}else if (zdfValue < 0) {
						zdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					}else{
						zdfText.setTextColor(Color.parseColor("#888888"));
					}
				} catch (Exception e) {
					zdfText.setText("--");
					zdfText.setTextColor(Color.parseColor("#888888"));
				}
			}

			return stockView;
		}
	}
}
