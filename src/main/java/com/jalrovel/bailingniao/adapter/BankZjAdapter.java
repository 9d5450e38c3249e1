/*
 * Binds a list of StockQuote2 entries into item_bank_zj_view rows, each showing a name and a fund
 * amount. A recycled row is reused through the BankZjHolder kept in its tag. The amount is parsed
 * from text, prefixed with "+" and coloured by its sign, and then formatted by
 * AppUtils.formatFloatUnits.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.List;

public class BankZjAdapter extends BaseAdapter {
	private Context context;
	private List<StockQuote2> items;
	private LayoutInflater inflater;

	public BankZjAdapter(Context context, List<StockQuote2> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		BankZjHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.item_bank_zj_view,null);
			holder= new BankZjHolder(view);
			view.setTag(holder);
		}else{
			holder=(BankZjHolder)view.getTag();
		}
		StockQuote2 bean= items.get(position);
		// A null entry leaves the row's views as they were.
		if(bean!=null){
			holder.nameText.setText(bean.getName());
			try{
				// The amount text is parsed again in each branch. Example: "1500" is positive, so
				// it gets a "+" and red. "-200" keeps its own minus sign and is green. "0" is grey
				// with no sign.
				if (Float.valueOf(bean.getFundAmount()) > 0) {
					holder.amountText.setText("+" + AppUtils.formatFloatUnits(Float.valueOf(bean.getFundAmount())));
					holder.amountText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
				} else if (Float.valueOf(bean.getFundAmount()) <0) {
					holder.amountText.setText(AppUtils.formatFloatUnits(Float.valueOf(bean.getFundAmount())));
					holder.amountText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
				}else{
					holder.amountText.setText(AppUtils.formatFloatUnits(Float.valueOf(bean.getFundAmount())));
					holder.amountText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				}
			}catch (Exception e){
				// A null or non-numeric amount shows "--" in grey.
				holder.amountText.setText("--");
				holder.amountText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
			}
		}
		return view;
	}

	class BankZjHolder {

		TextView nameText;
		TextView amountText;

		public BankZjHolder(View view) {
			nameText = (TextView)view.findViewById(R.id.name_text);
			amountText = (TextView)view.findViewById(R.id.amount_text);
		}
	}
}
