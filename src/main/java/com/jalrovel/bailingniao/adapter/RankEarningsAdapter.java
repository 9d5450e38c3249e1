/*
 * Shows a ranked list of BankBalance entries. Each row gets its balance as a colored percentage, a
 * name and a round avatar taken from the matching OrderInfo, and either a medal image for the
 * first three places or a rank number below them. Names come from matching a balance's currency
 * with each OrderInfo's exchange id, so setStocks must be called for names and avatars to appear.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.trade.model.BankBalance;
import com.jalrovel.bailingniao.trade.model.OrderInfo;

import java.text.DecimalFormat;
import java.util.List;

public class RankEarningsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankBalance> rankings;
	private int rankType;
	private DecimalFormat percentFormat = new DecimalFormat("#0.00");
	private List<OrderInfo> stocks;
	DisplayImageOptions imageOptions;

	public RankEarningsAdapter(Context context, List<BankBalance> rankings, int rankType) {
		inflater = LayoutInflater.from(context);
		this.rankings = rankings;
		this.rankType = rankType;
		// Loading, empty and failed avatars all show the grxxtx placeholder, and a radius of 360
		// rounds them.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.grxxtx)
			.showImageForEmptyUri(R.drawable.grxxtx)
			.showImageOnFail(R.drawable.grxxtx)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(360))
			.build();
	}
	/**
	 * Keeps the given list by reference. While it is null or empty, findStock returns null and
	 * rows show no name or avatar.
	 */
	public void setStocks(List<OrderInfo> stocks){
		this.stocks = stocks;
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so any view the row leaves unset keeps the layout's
		// default.
		convertView = inflater.inflate(R.layout.list_item_ranking_earnings, null);
		TextView sortText = (TextView) convertView.findViewById(R.id.sort_text);//排名数字
		TextView nameText = (TextView) convertView.findViewById(R.id.name_text);//用户名
		TextView earningsText = (TextView) convertView.findViewById(R.id.earnings_text);//盈利百分比
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.head_img);//头像
		ImageView sortImage = (ImageView) convertView.findViewById(R.id.sort_img);
		BankBalance bankBalance = rankings.get(position);
		if(null != bankBalance){
			// The sign test uses the balance after formatting it with
			// AppConstants.twoDecimalPointFormat and parsing it back, so the color follows that
			// formatted value rather than the raw one.
			double zh = Double.valueOf(AppConstants.twoDecimalPointFormat.format(bankBalance.getBalance()));
			if(zh > 0.0){
				earningsText.setTextColor(Color.parseColor("#de3f2c"));
			} else if(zh < 0.0){
				earningsText.setTextColor(Color.parseColor("#017603"));
			} else {
				earningsText.setTextColor(Color.parseColor("#000000"));
			}
			
			// The balance is used directly as a percent with no scaling; a balance of 3.5 shows as
			// "3.50%".
			earningsText.setText(percentFormat.format(bankBalance.getBalance()) + "%");
			
			OrderInfo order = null;
			order = findStock(bankBalance.getCurrency());
			if(null != order){
				nameText.setText(order.getQuantity());
				ImageLoader.getInstance().displayImage(order.getChannel(), iconImage, imageOptions);
			}
			
		}
		
		// Places one to three use the ranking_1 to ranking_3 images in place of text. From
		// position 3 on, the number is position + 1, so position 3 shows "4".
		if(position == 0){
			sortText.setVisibility(View.GONE);
			sortImage.setVisibility(View.VISIBLE);
			sortImage.setBackgroundResource(R.drawable.ranking_1);
		}else if(position == 1){
			sortText.setVisibility(View.GONE);
			sortImage.setVisibility(View.VISIBLE);
			sortImage.setBackgroundResource(R.drawable.ranking_2);
		}else if(position == 2){
			sortText.setVisibility(View.GONE);
			sortImage.setVisibility(View.VISIBLE);
			sortImage.setBackgroundResource(R.drawable.ranking_3);
		}else{
			sortText.setText(position + 1 + "");
			sortImage.setVisibility(View.GONE);
			sortText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * A linear scan that returns the first non-null OrderInfo whose exchange id equals the given
	 * currency string, or null when none matches.
	 */
	private OrderInfo findStock(String usrname) {
		
		if(null == stocks || stocks.size() == 0){
			return null;
		}
		
		for (int i = 0; i < stocks.size(); i++) {
			OrderInfo tmp = stocks.get(i);
			if(null != tmp && tmp.getExchangeId().equals(usrname)){
				return tmp;
			}
		}
		return null;
	}

}
