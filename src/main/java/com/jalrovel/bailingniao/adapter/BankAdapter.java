/*
 * Binds a list of StockQuote2 entries into item_bank_view rows, each showing an entry's name and
 * percent change next to its leader's name and percent change. getView reuses a recycled row
 * through the BankHolder kept in its tag, so each row is inflated and its four TextViews are
 * looked up only once. Both percent fields use the same steps: parse a previous close and a
 * current price, show "--" in grey when either is zero or fails to parse, and otherwise colour the
 * signed percent by direction.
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
import com.jalrovel.bailingniao.parser.AppConstants;

import java.util.List;

public class BankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so getCount and getView always read the list as it is now.
	 */
	private List<StockQuote2> items;
	private LayoutInflater inflater;

	public BankAdapter(Context context, List<StockQuote2> items) {
		this.items = items;
		this.context = context;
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
		// The id is just the position, so ids do not stay with an entry when the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {
		BankHolder holder=null;
		// A null view means there is no recycled row, so a new one is inflated and its holder is
		// stored in the tag. Otherwise the tag set on an earlier call gives the holder back, which
		// works only for rows this adapter created.
		if(view==null){
			view=inflater.inflate(R.layout.item_bank_view,null);
			holder = new BankHolder(view);
			view.setTag(holder);
		}else{
			holder=(BankHolder)view.getTag();
		}
		StockQuote2 bean = items.get(position);
		// A null entry skips all binding, so the row comes back with whatever its views already
		// hold.
		if(bean!=null){
			holder.bankNameText.setText(bean.getName());
            try{
                // Float.valueOf throws on null or non-numeric text, and the catch below turns that
                // into grey "--".
                float zuo = Float.valueOf(bean.getPreClose());
                float jin = Float.valueOf(bean.getPrice());
                // A zero previous close would be a divide by zero. A zero price is treated as
                // missing data as well.
                if(zuo==0||jin==0){
                    holder.bankZdfText.setText("--");
                    holder.bankZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }else{
                    // The subtraction is done in float and then widened. Example: previous close
                    // 10 and price 10.5 give pram 0.5 and bfp 5, shown with a leading "+" in red.
                    // Price 9 gives bfp -10, which carries its own minus sign and is shown in
                    // green.
                    double pram = jin - zuo;
                    double bfp=(pram/zuo)*100;
                    if(pram>0){
                        holder.bankZdfText.setText("+"+AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.bankZdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    }else if(pram<0){
                        holder.bankZdfText.setText(AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.bankZdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    }else{
                        // Equal prices give a bfp of 0, shown without a sign and in grey.
                        holder.bankZdfText.setText(AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.bankZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            }catch (Exception e){
                holder.bankZdfText.setText("--");
                holder.bankZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }

            // The leader's price pair goes through the same zero, sign and parse-failure rules as
            // the entry's own pair above.
            holder.lzNameText.setText(bean.getLeaderName());
            try{
                float zuo = Float.valueOf(bean.getLeaderPreClose());
                float jin = Float.valueOf(bean.getLeaderPrice());
                if(zuo==0||jin==0){
                    holder.lzZdfText.setText("--");
                    holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }else{
                    double pram = jin - zuo;
                    double bfp=(pram/zuo)*100;
                    if(pram>0){
                        holder.lzZdfText.setText("+"+AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                    }else if(pram<0){
                        holder.lzZdfText.setText(AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                    }else{
                        holder.lzZdfText.setText(AppConstants.twoDecimalFormat.format(bfp)+"%");
                        holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                }
            }catch (Exception e){
                holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                holder.lzZdfText.setText("--");
            }
			
		}
		return view;
	}
	class BankHolder {
		TextView bankNameText;
		TextView bankZdfText;

		TextView lzNameText;
		TextView lzZdfText;

		public BankHolder(View view) {
			bankNameText = (TextView) view.findViewById(R.id.bank_name);
			bankZdfText = (TextView) view.findViewById(R.id.bank_zdf);

			lzNameText = (TextView) view.findViewById(R.id.lz_name);
			lzZdfText = (TextView) view.findViewById(R.id.lz_zdf);

		}
	}
}
