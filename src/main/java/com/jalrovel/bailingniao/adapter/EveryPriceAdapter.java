/*
 * Binds a list of PriceLevel rows into a ListView. Each row shows a price, a formatted volume, the
 * buy share of that volume as a percentage, and a horizontal ProgressBar sized from the row's buy
 * plus sell volume. getView reads minPrice, maxPrice, previousClose and priceFormat on every bind,
 * so the caller sets them through the setters before the list draws. Price text turns red above
 * previousClose and green below it. Rows alternate between wudang_position_color and white by
 * position.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.PriceLevel;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class EveryPriceAdapter extends BaseAdapter {

	/**
	 * Default two-decimal price pattern, used until setPriceFormat replaces it.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#0.00");

	private LayoutInflater inflater;

	private List<PriceLevel> items;

	/**
	 * minPrice and maxPrice bound the span that getView divides the usable bar width by; both stay
	 * 0 until their setters are called.
	 */
	float minPrice;

	float maxPrice;

	/**
	 * A quarter of the display width in pixels, computed once in the constructor; a 1080-pixel
	 * display gives 270, and barPadding is then 27.
	 */
	private int columnWidth;

	private int barPadding;

	private Context context;

	//记录昨收价，跟档位的价格比较，确定红绿色
	private String previousClose;
	
	private String label;

	public EveryPriceAdapter(Context context, List<PriceLevel> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;

		columnWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / 4;
		// barPadding is both taken off the width available for scaling and added back to every
		// bar, so a row with no volume still gets a bar barPadding pixels wide.
		barPadding = columnWidth / 10;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public void setPriceFormat(DecimalFormat priceFormat) {
		this.priceFormat = priceFormat;
	}

	public void setPreviousClose(String previousClose) {
		this.previousClose = previousClose;
	}

	
	public void setLabel(String label) {
		this.label = label;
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

		EveryPriceViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_stock_every_price, null);
			holder = new EveryPriceViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EveryPriceViewHolder) convertView.getTag();
		}

		PriceLevel item = items.get(position);
		if (item != null) {
			// Pixels per unit of the min to max span: with columnWidth 270, barPadding 27,
			// maxPrice 500 and minPrice 0, scale is 243 / 500 = 0.486.
			double scale = (columnWidth - barPadding) / (maxPrice - minPrice);

			// 档位 价格
			if (item.getPrice() != 0) {
				holder.priceText.setText(priceFormat.format(item.getPrice()));
			}
			// 档位 数量
			if (item.getVolume() > 0) {
				// Only a positive volume updates the volume and ratio texts; the ratio is buy
				// volume over volume times 100, so buy 300 of 1200 gives 25, and any exception
				// while formatting shows "--".
				holder.numText.setText(AppUtils.formatIntUnits((int) item.getVolume()));
				try {
					if (Float.valueOf(item.getVolume()) != 0) {
						holder.ratioText.setText(AppConstants.twoDecimalFormat
								.format(item.getBuyVolume() / Float.valueOf(item.getVolume())
										* 100));
					}
				} catch (Exception e) {
					holder.ratioText.setText("--");
				}

			}
			try {

				// Float.valueOf throws on a null or non-numeric previousClose, and the empty catch
				// then leaves the colour unchanged; a previousClose of 0, or a price equal to it,
				// also keeps the current colour.
				if (Float.valueOf(previousClose) != 0) {
					if (item.getPrice() > Float.valueOf(previousClose)) {
						holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					}else if (item.getPrice() < Float.valueOf(previousClose)) {
						holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					}
				}

			} catch (Exception e) {
			
			}
			
			ViewGroup.LayoutParams para = holder.progressBar.getLayoutParams();
			// Bar width from total volume: with scale 0.486 and sell plus buy 400, the width is
			// (int) 194.4 + 27 = 221 pixels.
			para.width = (int) (scale * (item.getSellVolume() + item.getBuyVolume())) + barPadding;

			
			// Max and secondary progress both equal the total volume, so the secondary layer fills
			// the whole bar while primary progress covers the sell part; sell 100 of 400 fills a
			// quarter, with values truncated to int.
			holder.progressBar.setMax((int) (item.getSellVolume() + item.getBuyVolume()));
			holder.progressBar.setSecondaryProgress((int) (item.getSellVolume() + item.getBuyVolume()));
			holder.progressBar.setProgress((int) item.getSellVolume());
		}

		// Row striping runs whether or not the item is null, so both the bar and the row
		// background follow the position.
		if (position % 2 == 0) {
			holder.progressBar.setBackgroundColor(context.getResources().getColor(R.color.wudang_position_color));
			holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.wudang_position_color));
		} else {
			holder.progressBar.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, kept as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class EveryPriceViewHolder {
		TextView ratioText;
		TextView priceText;
		TextView numText;
		TextView bsText;
		ProgressBar progressBar;
		LinearLayout backgroundLayout;

		public EveryPriceViewHolder(View convertView) {
			ratioText = (TextView) convertView.findViewById(R.id.ratio_text);
			priceText = (TextView) convertView.findViewById(R.id.price_text);
			numText = (TextView) convertView.findViewById(R.id.num_text);
			bsText = (TextView) convertView.findViewById(R.id.bs_text);
			progressBar = (ProgressBar) convertView
					.findViewById(R.id.loading_bar);
			backgroundLayout = (LinearLayout) convertView
					.findViewById(R.id.bg_layout);

		}

	}

}
