/*
 * Fills rows for a buy or sell list of Place entries, chosen by mode. Each row has a horizontal
 * bar, an amount in units of 10,000, the company name and a net figure. The bar's width scales the
 * row's amount between the bounds given to setRange, on top of a 450-pixel base, against the
 * display width read once in the constructor. setRange must therefore be called before the list is
 * drawn, because until then both bounds are 0.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Place;

import java.text.DecimalFormat;
import java.util.List;

public class BuySellDeptAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<Place> items;
	private int mode; //1 卖出 0 买入
	private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	public BuySellDeptAdapter(Context context, List<Place> items, int mode) {
		this.items = items;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
		// This is the display width in pixels. It is not read again, so a later size change
		// doesn't alter bar widths.
		this.screenWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
	}
	/**
	 * These are the bounds of the amounts in the list, in the same units as getAllBuy or
	 * getAllSell. max must be greater than min, or the scale factor in getView divides by zero and
	 * is not finite.
	 */
	double maxValue, minValue;
	private int screenWidth;
	public void setRange(double max, double min){
		maxValue = max;
		minValue = min;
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
		DeptHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stock_detail_dept_buyorsell, null);
			holder = new DeptHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (DeptHolder) convertView.getTag();
		}
		// 进度条宽度：450像素起，按金额在最小值和最大值之间的比例增加
		double per = (double)(screenWidth-40-450)/(maxValue - minValue);
		Place info = items.get(position);
		
		if (info != null) {
			
			if (mode ==0){ // 买入
				// Example: a 1080-pixel display leaves 1080 - 40 - 450 = 590 pixels of span. With
				// min 100,000 and max 1,100,000, per is 0.00059, so an amount of 600,000 gives
				// 500,000 × 0.00059 = 295 and a width of 745. The minimum amount gets just the 450
				// base.
				int w = (int)(per*(Double.valueOf(info.getAllBuy())-minValue));
				holder.progressView.setWidth(w+450);
				
				// Only the first five rows get a shade, darkest first. Rows from position 5 on get
				// no shade.
				if (position == 0) {
					holder.progressView.setBackgroundColor(Color.parseColor("#dd3e29"));
				}else if (position == 1) {
					holder.progressView.setBackgroundColor(Color.parseColor("#f24855"));
				}else if (position == 2) {
					holder.progressView.setBackgroundColor(Color.parseColor("#ff7a85"));
				}else if (position == 3) {
					holder.progressView.setBackgroundColor(Color.parseColor("#ffada2"));
				}else if (position == 4) {
					holder.progressView.setBackgroundColor(Color.parseColor("#ffc4bc"));
				}else {
					holder.progressView.setBackgroundColor(Color.TRANSPARENT);
				}
				
				// Double.valueOf is not caught here, so each amount string must parse. Through
				// "#0.00", 1,234,567 shows as 123.46.
				holder.buyNetView.setText("买入金额(万)："+decimalFormat.format(Double.valueOf(info.getAllBuy())/10000));
				
			} else if (mode ==1) { //卖出
				// Same scaling as the buy branch, but using the sell amount and its own five
				// colours.
				int w = (int)(per*(Double.valueOf(info.getAllSell())-minValue));
				
				holder.progressView.setWidth(w+450);
				
				if (position == 0) {
					holder.progressView.setBackgroundColor(Color.parseColor("#36a765"));
				}else if (position == 1) {
					holder.progressView.setBackgroundColor(Color.parseColor("#1bbf60"));
				}else if (position == 2) {
					holder.progressView.setBackgroundColor(Color.parseColor("#1fe874"));
				}else if (position == 3) {
					holder.progressView.setBackgroundColor(Color.parseColor("#6aff87"));
				}else if (position == 4) {
					holder.progressView.setBackgroundColor(Color.parseColor("#89ffa1"));
				}else {
					holder.progressView.setBackgroundColor(Color.TRANSPARENT);
				}
				
				holder.buyNetView.setText("卖出金额(万)："+decimalFormat.format(Double.valueOf(info.getAllSell())/10000));
			}
			
			// This is set for every mode. For a mode other than 0 or 1, the bar and the amount
			// text are left as they were.
			holder.companyView.setText(info.getCompanyName());
			// allBuyView receives the net figure from getBuyNet, divided by 10,000 like the
			// amounts.
			holder.allBuyView.setText(decimalFormat.format(Double.valueOf(info.getBuyNet())/10000));
		}
		
		return convertView;
	}

	class DeptHolder {
		TextView progressView;
		TextView buyNetView;
		TextView companyView;
		TextView allBuyView;
		TextView allSellView;
		
		DeptHolder(View view) {
			progressView = (TextView) view.findViewById(R.id.pbProgress);
			buyNetView = (TextView) view.findViewById(R.id.buy_net);
			companyView = (TextView) view.findViewById(R.id.company_name);
			allBuyView = (TextView) view.findViewById(R.id.all_buy);
			allSellView = (TextView) view.findViewById(R.id.all_sell);
		}
	}
}
