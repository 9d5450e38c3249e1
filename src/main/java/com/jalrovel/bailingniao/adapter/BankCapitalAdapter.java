/*
 * Fills one horizontally scrollable list row per StockQuote with its name, code and price figures,
 * each parsed from the quote's string fields. getView reuses rows through a BankCapitalHolder
 * stored as the view's tag. It passes each newly inflated row's BaseScrollView to the
 * BaseActivity. Every numeric field is parsed in its own try block, so one null or malformed field
 * shows "--" while the others still render. Taps on any of the twelve text cells go to the
 * IntCallback set with setListener, which receives the row position.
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

public class BankCapitalAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list itself, not a copy, and getCount and getView read it on
	 * every call.
	 */
	private List<StockQuote> capitalList;
	/**
	 * Typed as BaseActivity rather than Context because getView calls its addScrollView as well as
	 * reading colors from its resources.
	 */
	private BaseActivity activity;
	private LayoutInflater inflater;

	/**
	 * May stay null; every click handler checks for null before calling onIndex.
	 */
	IntCallback listener;

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	public BankCapitalAdapter(BaseActivity activity, List<StockQuote> list) {
		this.capitalList = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return capitalList.size();
	}

	@Override
	public Object getItem(int index) {
		return capitalList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BankCapitalHolder holder;

		// Only a newly inflated row is passed to addScrollView, so each inflated row is handed
		// over once. Recycled rows take their existing holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_bank_capital,
					null);
			holder = new BankCapitalHolder(convertView);
			activity.addScrollView(holder.scrollView);
			convertView.setTag(holder);
		} else {
			holder = (BankCapitalHolder) convertView.getTag();
		}

		StockQuote item = capitalList.get(position);

		if (item != null) {

			holder.stockName.setText(item.getName());
			holder.stockCode.setText(item.getCode());

			// Float.valueOf throws on null or non-numeric text. The catch then sets price,
			// percent, close and change to "--" and colors price and percent with
			// stock_gary_text_color.
			try{
				float preClose = Float.valueOf(item.getPreClose());
				float close = Float.valueOf(item.getPrice());

				// A zero previous close or zero price is treated as missing data. This also keeps
				// the percent division below from dividing by zero.
				if(preClose == 0 || close == 0){
					holder.priceText.setText("--");
					holder.changePercentText.setText("--");
					holder.changeText.setText("--");
					holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
					holder.changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				}else{
					// Worked example: preClose 10 and price 10.5 give change 0.5 and (0.5/10)*100
					// = 5 before twoDecimalFormat and the "%" suffix. A positive change colors
					// price and percent with stock_red_text_color, a negative one with
					// stock_green_text_color, and zero with stock_gary_text_color.
					double change = close-preClose;

					holder.priceText.setText(AppUtils.formatFloatUnits(close));
					holder.changePercentText.setText(AppConstants.twoDecimalFormat
							.format((change/preClose)*100f)+"%");
					holder.changeText.setText(AppUtils.formatDoubleUnitsTwoDec(change));
					if(change>0){
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
						holder.changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
					}else if(change<0){
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
						holder.changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
					}else{
						holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
						holder.changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
					}
				}

				// The previous close is shown whenever it is nonzero, even when the price was zero
				// and the other cells show "--".
				if(preClose!=0)
					holder.closeText.setText(AppUtils.formatFloatUnits(preClose));
				else
					holder.closeText.setText("--");
			}catch(Exception e){
				holder.priceText.setText("--");
				holder.changePercentText.setText("--");
				holder.closeText.setText("--");
				holder.changeText.setText("--");
				holder.priceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				holder.changePercentText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}

			// Open, high and low each treat zero as no data and show "--". Volume and amount below
			// print zero like any other value.
			try{
                double open=Double.valueOf(item.getOpen());
                if(open != 0)
					holder.openText.setText(AppUtils.formatDoubleUnitsTwoDec(open));
                else
                    holder.openText.setText("--");
            }catch (Exception e){
                holder.openText.setText("--");
            }

			try{
                double high=Double.valueOf(item.getHigh());
                if(high != 0)
					holder.highText.setText(AppUtils.formatDoubleUnitsTwoDec(high));
                else
                    holder.highText.setText("--");
            }catch (Exception e){
                holder.highText.setText("--");
            }

			try{
                double low=Double.valueOf(item.getLow());
                if(low != 0)
					holder.lowText.setText(AppUtils.formatDoubleUnitsTwoDec(low));
                else
                    holder.lowText.setText("--");
            }catch (Exception e){
                holder.lowText.setText("--");
            }

			try{
				double vol =Double.valueOf(item.getVolume());

				holder.volumeText.setText(AppUtils.formatDoubleUnitsPlain(vol));
			}catch(Exception e){
				holder.volumeText.setText("--");
			}

			try{
				double amount =Double.valueOf(item.getAmount());
				holder.turnoverText.setText(AppUtils.formatDoubleUnitsTwoDec(amount));
			}catch(Exception e){
				holder.turnoverText.setText("--");
			}

			// The value from getChange goes into turnoverRateText. A positive value gets an
			// explicit "+", and the red, green or gary coloring follows the same sign rule as the
			// price.
			try{
				double rate = Double.valueOf(item.getChange());
				if(rate > 0){
					holder.turnoverRateText.setText("+" + AppUtils.formatDoubleUnitsTwoDec(rate));
					holder.turnoverRateText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
				}else if(rate < 0){
					holder.turnoverRateText.setText(AppUtils.formatDoubleUnitsTwoDec(rate));
					holder.turnoverRateText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
				}else {
					holder.turnoverRateText.setText(AppUtils.formatDoubleUnitsTwoDec(rate));
					holder.turnoverRateText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				}
			}catch(Exception e){
				holder.turnoverRateText.setText("--");
				holder.turnoverRateText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
		}

		// Listeners are reattached on every call, not only at inflation. A recycled row's handlers
		// therefore capture the current position, not the one the row was first inflated for.
		holder.stockName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.stockCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.priceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.changePercentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.closeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.changeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.openText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.highText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.lowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.volumeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.turnoverText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		holder.turnoverRateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onIndex(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the twelve TextViews and the BaseScrollView, looked up once per inflated row, so
	 * recycled rows skip findViewById.
	 */
	public class BankCapitalHolder {
		TextView stockName, stockCode, priceText, changePercentText, closeText, changeText, openText, highText, lowText, volumeText, turnoverText,
		turnoverRateText;
		BaseScrollView scrollView;

		public BankCapitalHolder(View convertView) {
			stockName = (TextView) convertView.findViewById(R.id.stock_name);
			stockCode = (TextView) convertView.findViewById(R.id.stock_code);
			priceText = (TextView) convertView.findViewById(R.id.price_text);
			changePercentText = (TextView) convertView
					.findViewById(R.id.zdf_text);
			closeText = (TextView) convertView.findViewById(R.id.close_text);
			changeText = (TextView) convertView.findViewById(R.id.zd_text);
			openText = (TextView) convertView.findViewById(R.id.open_text);
			highText = (TextView) convertView.findViewById(R.id.max_text);
			lowText = (TextView) convertView.findViewById(R.id.min_text);
			volumeText = (TextView) convertView.findViewById(R.id.num_text);
			turnoverText = (TextView) convertView.findViewById(R.id.cjl_text);
			turnoverRateText = (TextView) convertView.findViewById(R.id.hsl_text);

			// The layout must hold a BaseScrollView under this id, since getView hands it to the
			// activity.
			scrollView = (BaseScrollView) convertView.findViewById(R.id.horizontalScrollView1);
		}
	}
}
