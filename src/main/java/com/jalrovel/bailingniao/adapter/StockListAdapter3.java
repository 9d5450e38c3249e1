/*
 * Binds a list of StockQuote entries into wide list_item_hsl rows of quote fields, with each row's
 * cells held in a horizontal BaseScrollView. Each newly inflated row's scroll view is handed to
 * the BaseActivity through addScrollView. Price, change and percent come from the previous close
 * and current price. Open, high, low, volume, amount and turnover are each parsed on their own, so
 * one bad field does not blank the others. Every cell in a row reports that row's position to the
 * IntCallback given to setListener.
 */
package com.jalrovel.bailingniao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.BaseScrollView;

import java.util.List;

public class StockListAdapter3 extends BaseAdapter {
	private List<StockQuote> items;
	private LayoutInflater inflater;
	/**
	 * Used both as the Context for inflating rows and resources and as the owner that scroll views
	 * are registered with.
	 */
	private BaseActivity activity;

	public StockListAdapter3(BaseActivity activity, List<StockQuote> items) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		StockListHolder holder = null;
		// The scroll view is registered only when a row is inflated, so each one is added once. A
		// recycled row keeps the registration it already has.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_hsl, null);
			holder = new StockListHolder(convertView);
			activity.addScrollView(holder.scrollView);
			convertView.setTag(holder);
		} else {
			holder = (StockListHolder) convertView.getTag();
		}

		StockQuote bean = items.get(position);
		// A null entry skips all field binding, but the click listeners below are still set.
		if(bean!=null){
			holder.stockNameText.setText(bean.getName());
			holder.stockCodeText.setText(bean.getCode());
			try{
				float preClosePrice = Float.valueOf(bean.getPreClose());
				float nowPrice = Float.valueOf(bean.getPrice());
				// A zero on either side shows "--" for price, percent and change and turns the
				// price and percent grey. The close price below is still shown when it is nonzero.
				if(preClosePrice==0||nowPrice==0){
					holder.priceText.setText("--");
					holder.zdfText.setText("--");
					holder.zdText.setText("--");
					holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
					holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				}else{
					// Example: previous close 12.5 and price 13 give hangfu 0.5, and the percent
					// text is built from 4 with "%" appended and no "+". Only the price and
					// percent cells are coloured by the sign.
					double hangfu = nowPrice - preClosePrice;
					holder.priceText.setText(AppUtils.formatFloatUnits(nowPrice));
					holder.zdfText.setText(AppConstants.twoDecimalFormat.format((hangfu/preClosePrice)*100)+"%");
					holder.zdText.setText(AppUtils.formatDoubleUnitsTwoDec(hangfu));
					if(hangfu>0){
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
						holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
					}else if(hangfu<0){
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
						holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
					}else{
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
						holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
					}
				}
				// Reached only after both values parsed, so a nonzero close is shown even when the
				// current price is zero.
				if(preClosePrice!=0){
					holder.closeText.setText(AppUtils.formatFloatUnits(preClosePrice));
				}else{
					holder.closeText.setText("--");
				}

			}catch (Exception e){
				holder.priceText.setText("--");
				holder.zdfText.setText("--");
				holder.closeText.setText("--");
				holder.zdText.setText("--");
				holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				holder.zdfText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
			try{
				// Open, high and low each treat zero as missing and show "--", the same as for
				// text that cannot be parsed.
				double open = Double.valueOf(bean.getOpen());
				if(open!=0){
					holder.openText.setText(AppUtils.formatDoubleUnitsTwoDec(open));
				}else{
					holder.openText.setText("--");
				}
			}catch (Exception e){
				holder.openText.setText("--");
			}
			try{
				double max = Double.valueOf(bean.getHigh());
				if(max!=0){
					holder.maxText.setText(AppUtils.formatDoubleUnitsTwoDec(max));
				}else{
					holder.maxText.setText("--");
				}
			}catch (Exception e){
				holder.maxText.setText("--");
			}
			try{
				double min = Double.valueOf(bean.getLow());
				if(min!=0){
					holder.minText.setText(AppUtils.formatDoubleUnitsTwoDec(min));
				}else{
					holder.minText.setText("--");
				}
			}catch (Exception e){
				holder.minText.setText("--");
			}
			try{
				// Volume, amount and turnover have no zero check, so a zero value is formatted
				// like any other number.
				holder.numText.setText(AppUtils.formatDoubleUnitsPlain(Double.valueOf(bean.getVolume())));
			}catch (Exception e){
				holder.numText.setText("--");
			}
			try{
				holder.cjlText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(bean.getAmount())));
			}catch (Exception e){
				holder.cjlText.setText("--");
			}
			try{
				// The "%" is appended after AppUtils formats the number.
				holder.hslText.setText(AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(bean.getTurnoverRate()))+"%");
			}catch (Exception e){
				holder.hslText.setText("--");
			}
		}
		// Listeners are set again on every bind, outside the null check, replacing those from the
		// row's earlier use. Each one captures this call's final position, so a recycled row
		// reports the entry it now shows. The listener field is read at click time, so a
		// setListener call made after binding still takes effect.
		holder.stockNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.stockCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.priceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.zdfText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.closeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.zdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.openText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.maxText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.minText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.numText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.cjlText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		holder.hslText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null){
					listener.onIndex(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Stays null until setListener is called, and clicks are ignored while it is null.
	 */
	IntCallback listener;

	public void setListener(IntCallback listener){
		this.listener=listener;
	}

	/**
	 * Holds the twelve quote TextViews and the row's scroll view, all looked up once when the row
	 * is inflated.
	 */
	public class StockListHolder {
		TextView stockNameText;
		TextView stockCodeText;
		TextView priceText;
		TextView zdfText;
		TextView closeText;
		TextView zdText;
		TextView openText;//今开
		TextView maxText;//最高
		TextView minText;//最低
		TextView numText;//成交量
		TextView cjlText;//成交额
		TextView hslText;//换手率

		/**
		 * The horizontally scrolling container for the row's cells, passed to
		 * BaseActivity.addScrollView when the row is created.
		 */
		BaseScrollView scrollView;

		public StockListHolder(View view) {
			stockNameText = (TextView) view.findViewById(R.id.stock_name);
			stockCodeText = (TextView) view.findViewById(R.id.stock_code);
			priceText = (TextView) view.findViewById(R.id.price_text);
			zdfText = (TextView) view.findViewById(R.id.zdf_text);
			closeText = (TextView) view.findViewById(R.id.close_text);
			zdText = (TextView) view.findViewById(R.id.zd_text);
			openText = (TextView) view.findViewById(R.id.open_text);
			maxText = (TextView) view.findViewById(R.id.max_text);
			minText = (TextView) view.findViewById(R.id.min_text);
			numText = (TextView) view.findViewById(R.id.num_text);
			cjlText = (TextView) view.findViewById(R.id.cjl_text);
			hslText = (TextView) view.findViewById(R.id.hsl_text);
			scrollView = (BaseScrollView) view.findViewById(R.id.horizontalScrollView1);
		}
	}

}
