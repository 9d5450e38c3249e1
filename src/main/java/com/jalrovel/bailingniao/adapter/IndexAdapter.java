/*
 * Binds a list of StockQuote entries into item_hq_zs_view rows, each showing a name, price,
 * absolute change and percent change. The name is looked up from the entry's code through the
 * StockRepository singleton rather than read from the entry. Price, change and percent are all
 * coloured together by the sign of price minus previous close. A recycled row is reused through
 * the IndexHolder kept in its tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.util.List;

public class IndexAdapter extends BaseAdapter {

	private List<StockQuote> items;
	private LayoutInflater inflater;
	private Context context;


	public IndexAdapter(Context context,List<StockQuote> items){
		this.context=context;
		this.items=items;
		this.inflater=LayoutInflater.from(context);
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		IndexHolder holder=null;
		// A null view inflates a new row and stores its holder in the tag. Otherwise the stored
		// holder is taken back from the tag.
		if(view==null){
			view=inflater.inflate(R.layout.item_hq_zs_view,null);
			holder=new IndexHolder(view);
			view.setTag(holder);
		}else{
			holder=(IndexHolder)view.getTag();
		}
		StockQuote bean=items.get(position);
		// A null entry leaves the row's views unchanged.
		if(bean!=null){
			// A code that does not resolve shows "--" as the name.
			StockInfo stockInfo=StockRepository.getInstance().findByFullCode(bean.getCode());
			if(stockInfo!=null){
				holder.nameText.setText(stockInfo.getName());
			}else{
				holder.nameText.setText("--");
			}
			try{
				// When the price fails to parse, the block below fails on the same value, and its
				// catch sets the price colour to grey over the green set here.
				holder.priceText.setText(AppConstants.twoDecimalFormat.format(Double.valueOf(bean.getPrice())));
			}catch (Exception e){
				holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
				holder.priceText.setText("--");
			}
			try{
				// The previous close is the base for both the change and the percent.
				float preClose=Float.valueOf(bean.getPreClose());
				float price=Float.valueOf(bean.getPrice());
				// A zero previous close would divide by zero, and a zero price is treated as
				// missing. All three fields turn grey with "--" for the two change fields, and the
				// price text stays as set above.
				if(preClose==0||price==0){
					holder.zdText.setText("--");
					holder.zdfText.setText("--");
					holder.zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				}else{
					// Example: previous close 3000 and price 3030 give zhangdie 30 and zhangdiefu
					// 1. Both get a "+" and all three fields turn red. A fall keeps the minus sign
					// from the formatter and turns green.
					double zhangdie=price-preClose;
					double zhangdiefu = (zhangdie/preClose)*100;
					if (zhangdie>0) {
						holder.zdText.setText("+"+AppConstants.twoDecimalFormat.format(zhangdie));
						holder.zdfText.setText("+"+AppConstants.twoDecimalFormat.format(zhangdiefu)+"%");
						holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
						holder.zdText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
						holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
					} else if(zhangdie<0){
						holder.zdText.setText(AppConstants.twoDecimalFormat.format(zhangdie));
						holder.zdfText.setText(AppConstants.twoDecimalFormat.format(zhangdiefu)+"%");
						holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
						holder.zdText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
						holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
					} else {
						holder.zdText.setText(AppConstants.twoDecimalFormat.format(zhangdie));
						holder.zdfText.setText(AppConstants.twoDecimalFormat.format(zhangdiefu)+"%");
						holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
						holder.zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
						holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
					}
				}

			}catch (Exception e){
				holder.zdText.setText("--");
				holder.zdfText.setText("--");
				holder.zdText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
				holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
			}
		}
		return view;
	}

	class IndexHolder {
		TextView nameText;
		TextView priceText;
		TextView zdText;
		TextView zdfText;

		public IndexHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.name_text);
			priceText = (TextView) view.findViewById(R.id.price_text);
			zdText = (TextView) view.findViewById(R.id.zd_text);
			zdfText = (TextView) view.findViewById(R.id.zdf_text);


		}

	}
}
