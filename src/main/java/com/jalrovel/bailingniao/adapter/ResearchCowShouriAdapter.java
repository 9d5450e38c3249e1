/*
 * Binds Daily records to item_research_cow_shouri rows showing the stock name, code, continueNum
 * count, price, change percentage and ljzf percentage. getView reuses recycled rows through a
 * CowShouriViewHolder tag. Each newly inflated row's horizontal scroll view is tied to the
 * BaseFragment passed in and registered with it. The price precision comes from the stock type in
 * StockRepository, and both percentages are printed with two decimals and coloured by their sign.
 * Clicks on the price, change, count and ljzf cells pass the row position to the IntCallback given
 * to setListener.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.fragment.BaseFragment;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.views.BaseScrollViewFragment;

import java.text.DecimalFormat;
import java.util.List;

public class ResearchCowShouriAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<Daily> items;

    private int selected;

    /**
     * Shared by every row; getView switches it to three decimals only for a type 3 price and
     * returns it to two before the percentages.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Read when a click happens, so it can be set after rows are shown; while it is null, clicks
     * do nothing.
     */
    IntCallback listener;

    private BaseFragment fragment;

    /**
     * The fragment must be set here before the first getView, since each new holder hands its
     * scroll view to it.
     */
    public ResearchCowShouriAdapter(Context context, List<Daily> items, BaseFragment fragment){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates only when no recycled view is given, and registers the scroll view only then, so
     * each row view reaches the fragment once. Cell values are set inside the item branch, while
     * the click listeners are set after it on every bind.
     */
    @Override
    @android.support.annotation.RequiresApi(api = 11)
    public View getView(final int position, View convertView, ViewGroup parent) {
    	CowShouriViewHolder mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_research_cow_shouri,null);
            mholder = new CowShouriViewHolder(convertView);
            fragment.addScrollFragment(mholder.horizontalScrollView);
            convertView.setTag(mholder);
        }
        else{
            mholder = (CowShouriViewHolder) convertView.getTag();
        }
        Daily item = items.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(item.getStockCode());
        // If StockRepository does not know the code, the row is still bound and the price uses
        // two decimals.
        if(item != null){
        	// price precision follows the stock's decimal digits
        	if(stockInfo != null && stockInfo.getType() == 3){
        		// Example: a type 3 stock priced 2.3456 shows "2.346"; other stocks show "2.35".
        		decimalFormat = new DecimalFormat("#0.000");
        	}
        	else if(stockInfo != null && stockInfo.getType() == 2){
        		decimalFormat = new DecimalFormat("#0.00");
        	}
            mholder.stockName.setText(item.getStockName());
            mholder.stockCode.setText(item.getStockCode());
            // continueNum is printed as plain text with no number format, e.g. 3 shows "3".
            mholder.lianban.setText(""+item.getContinueNum());
            if(item.getChangePercent()>0){
                mholder.zdf.setTextColor(Color.parseColor("#f54a42"));
            }else if(item.getChangePercent()<0){
                mholder.zdf.setTextColor(Color.parseColor("#00bd6f"));
            }else{
                mholder.zdf.setTextColor(Color.parseColor("#3f4851"));
            }
            // A price of zero or below shows "--".
            if(item.getPrice()<=0){
                mholder.price.setText("--");
            }else{
                mholder.price.setText(decimalFormat.format(item.getPrice()));
            }
            // ljzf and the change percentage are coloured on their own: positive, negative and
            // exact zero each get their own colour.
            if(item.getLjzf()>0){
                mholder.ljzf.setTextColor(Color.parseColor("#f54a42"));
            }else if(item.getLjzf()<0){
                mholder.ljzf.setTextColor(Color.parseColor("#00bd6f"));
            }else{
                mholder.ljzf.setTextColor(Color.parseColor("#3f4851"));
            }
            // Reset before the percentages, so an ljzf of 25.678 shows "25.68%" and the next row
            // starts from two decimals.
            decimalFormat = new DecimalFormat("#0.00");
            mholder.zdf.setText(decimalFormat.format(item.getChangePercent())+"%");
            mholder.ljzf.setText(decimalFormat.format(item.getLjzf())+"%");
        }
        // A new listener is created on each bind and captures this call's position, so a recycled
        // row reports the position it shows now.
        mholder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onIndex(position);
                }
            }
        });
        mholder.zdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onIndex(position);
                }
            }
        });
        mholder.lianban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onIndex(position);
                }
            }
        });
        mholder.ljzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onIndex(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Finds the cells once per inflated row. It also passes the adapter's fragment to the scroll
     * view, which getView then registers with that fragment.
     */
    class CowShouriViewHolder{

        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView zdf;
        TextView lianban;
        TextView ljzf;
        BaseScrollViewFragment horizontalScrollView;

        CowShouriViewHolder(View v){
            stockName = (TextView) v.findViewById(R.id.stock_name);
            stockCode = (TextView) v.findViewById(R.id.stock_code);
            price = (TextView) v.findViewById(R.id.price_text);
            zdf = (TextView) v.findViewById(R.id.zdf_text);
            lianban = (TextView) v.findViewById(R.id.lianban_text);
            ljzf = (TextView) v.findViewById(R.id.ljzf_text);
            horizontalScrollView = (BaseScrollViewFragment) v.findViewById(R.id.horizontalScrollView1);
            horizontalScrollView.setBaseFragment(fragment);
        }
    }

    /**
     * Replacing the listener affects every row at once, because the click handlers read this
     * field.
     */
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
}
