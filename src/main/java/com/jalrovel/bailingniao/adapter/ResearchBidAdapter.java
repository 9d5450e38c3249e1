/*
 * Binds a list of Daily records to item_research_bid_shipan rows, one row per entry, and reuses
 * recycled row views through a BidViewHolder kept in the view tag. For each row, getView looks the
 * stock code up in StockRepository to choose the price precision. It then fills the name, the
 * code, a HH:mm:ss time, a status label, the price and a change percentage coloured by its sign.
 * Each newly inflated row's horizontal scroll view is tied to the BaseFragment passed in and
 * registered with it. Clicks on the time, status, price and change cells pass the row position to
 * the IntCallback set through setListener.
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

public class ResearchBidAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<Daily> items;

    private int selected;

    /**
     * Shared by every row. getView switches it to three decimals for a type 3 price and sets it
     * back to two right after the price, so the change percentage and the next row start from
     * "#0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    IntCallback listener;

    private BaseFragment fragment;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView always read its
     * current contents. The fragment must be set here before any row is built, because each holder
     * ties its scroll view to it.
     */
    public  ResearchBidAdapter(Context context, List<Daily> items, BaseFragment fragment){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.fragment  = fragment;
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
        // The position doubles as the id, so an id belongs to a slot in the list, not to a
        // particular stock.
        return position;
    }

    /**
     * Inflates a row only when no recycled view is offered; a recycled view brings its holder back
     * from the tag. On every bind the cell texts, the colour and the click listeners are set
     * again, so nothing from the row's previous stock is left in the bound cells.
     */
    @Override
    @android.support.annotation.RequiresApi(api = 11)
    public View getView(final int position, View convertView, ViewGroup parent) {
        BidViewHolder mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_research_bid_shipan,null);
            mholder = new BidViewHolder(convertView);
            // Runs only when a row is inflated, so each row view is handed to the fragment once,
            // however often it is recycled.
            fragment.addScrollFragment(mholder.horizontalScrollView);
            convertView.setTag(mholder);
        }
        else{
            mholder = (BidViewHolder) convertView.getTag();
        }
        Daily item = items.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(item.getStockCode());
        // If StockRepository does not know the code, the row is still bound and the price keeps
        // the default two decimals.
        if(item != null){
        	// price precision follows the stock's decimal digits
        	if(stockInfo != null && stockInfo.getType() == 3){
        		// Example: a type 3 stock priced 3.4567 shows "3.457". A type 2 stock, or one the
        		// repository does not know, shows "3.46".
        		decimalFormat = new DecimalFormat("#0.000");
        	}
        	else if(stockInfo != null && stockInfo.getType() == 2){
        		decimalFormat = new DecimalFormat("#0.00");
        	}
            mholder.stockName.setText(item.getStockName());
            mholder.stockCode.setText(item.getStockCode());
            // time comes as HHmmss, possibly without the leading zero
            String s = "";
            // Example: "93015" is padded to "093015" and shown as "09:30:15"; "143000" is used as
            // it is and shows "14:30:00".
            if(item.getTime().length()<6){
                s = "0"+item.getTime();
            }
            else{
                s= item.getTime();
            }
            mholder.sz.setText(s.substring(0,2)+":"+s.substring(2,4)+":"+s.substring(4,6));
            // Status values 1, 2 and 3 each get their own fixed label, and any other value gets a
            // fourth, default label.
            if(item.getJingjiStatus()==1){
                mholder.jingji.setText("\u770b\u591a");
            }else if(item.getJingjiStatus()==2){
                mholder.jingji.setText("\u770b\u7a7a");
            }else if(item.getJingjiStatus()==3){
                mholder.jingji.setText("\u591a\u7a7a\u6df7\u6218");
            }else{
                mholder.jingji.setText("\u65e0\u72b6\u6001");
            }
            mholder.price.setText(decimalFormat.format(item.getPrice()));
            // Two decimals are restored before the percentage, so a change of 1.234 shows "1.23%"
            // and -0.5 shows "-0.50%", whatever precision the price used.
            decimalFormat = new DecimalFormat("#0.00");
            mholder.zdf.setText(decimalFormat.format(item.getChangePercent())+"%");
            // The colour follows the sign: one colour above zero, another below zero, and a
            // neutral one at exactly zero.
            if(item.getChangePercent()>0){
                mholder.zdf.setTextColor(Color.parseColor("#f54a42"));
            }else if(item.getChangePercent()<0){
                mholder.zdf.setTextColor(Color.parseColor("#00bd6f"));
            }else{
                mholder.zdf.setTextColor(Color.parseColor("#3f4851"));
            }
            // New listeners are made on each bind and capture this call's position, so a recycled
            // row reports the position it shows now, not the one it had before.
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
            mholder.sz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onIndex(position);
                    }
                }
            });
            mholder.jingji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onIndex(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Finds each cell once per inflated view. It also gives the scroll view the adapter's
     * fragment, which getView then registers with that fragment.
     */
    class BidViewHolder{

        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView zdf;
        TextView sz;
        TextView jingji;
        BaseScrollViewFragment horizontalScrollView;
        BidViewHolder(View v){
            stockName = (TextView) v.findViewById(R.id.stock_name);
            stockCode = (TextView) v.findViewById(R.id.stock_code);
            price = (TextView) v.findViewById(R.id.price_text);
            zdf = (TextView) v.findViewById(R.id.zdf_text);
            sz = (TextView) v.findViewById(R.id.sz_text);
            jingji = (TextView) v.findViewById(R.id.jingji_text);
            horizontalScrollView = (BaseScrollViewFragment) v.findViewById(R.id.horizontalScrollView1);
            horizontalScrollView.setBaseFragment(fragment);
        }
    }

    /**
     * Clicks read the listener field when they happen, so setting or replacing it also affects
     * rows already on screen. While it is null, clicks do nothing.
     */
    public void setListener(IntCallback listener){
        this.listener = listener;

    }
}
