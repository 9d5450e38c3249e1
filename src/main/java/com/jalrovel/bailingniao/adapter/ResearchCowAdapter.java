/*
 * Binds Daily records to item_research_cow rows whose three value cells (price, zdf, sz) change
 * meaning with the mode set through setMode. getView reuses recycled views through a CowViewHolder
 * tag and looks the stock up in StockRepository. Only when that lookup succeeds does it fill the
 * name, the code and then the value cells for mode 7, modes 5/6/8, modes 9/10 or modes 11/12/13.
 * Price precision is chosen per row in a local variable, so the shared format field always stays
 * at two decimals. The mode is read on each bind, so a change shows on rows as they are next
 * drawn.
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
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ResearchCowAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<Daily> items;

    // selects which columns are shown in each row
    private int mode;

    /**
     * Never reassigned in this class. Change percentages always use it, and prices fall back to it
     * when the stock type is neither 2 nor 3.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Keeps the caller's list itself rather than a copy; the mode starts at 0 until setMode is
     * called.
     */
    public  ResearchCowAdapter(Context context,List<Daily> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Only 5 to 13 select a layout for the value cells. Any other value, including the initial 0,
     * leaves only the name and the code set.
     */
    public void setMode(int mode) {
        this.mode = mode;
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
        // The position doubles as the id, so ids follow list slots, not stocks.
        return position;
    }

    /**
     * Inflates only when no recycled view is given; otherwise the holder comes back from the tag.
     * When StockRepository returns no entry for the code, getView sets nothing on the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CowViewHolder mholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_research_cow,null);
            mholder = new CowViewHolder(convertView);
            convertView.setTag(mholder);
        }
        else{
            mholder = (CowViewHolder) convertView.getTag();
        }
        Daily item = items.get(position);
        StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(item.getStockCode());

        if(item!=null&& stockInfo!=null){
        	// price precision follows the stock's decimal digits
        	DecimalFormat priceFormat = decimalFormat;
        	if(stockInfo.getType() == 3){
        		priceFormat = new DecimalFormat("#0.000");
        	}
        	else if(stockInfo.getType() == 2){
        		priceFormat = new DecimalFormat("#0.00");
        	}
            mholder.stockName.setText(item.getStockName());
            mholder.stockCode.setText(item.getStockCode());
            // Mode 7: the price cell shows continueNum as plain text, zdf shows the change
            // percentage and sz shows the price.
            if(mode==7){
                mholder.price.setText(""+item.getContinueNum());
                // A change of exactly zero shows "--" in the neutral colour; 2.5 shows "2.50%" in
                // the positive colour.
                if(item.getChangePercent()==0){
                    mholder.zdf.setText("--");
                }else{
                    mholder.zdf.setText(decimalFormat.format(item.getChangePercent())+"%");
                }
                if(item.getChangePercent()>0){
                    mholder.zdf.setTextColor(Color.parseColor("#f54a42"));
                }else if(item.getChangePercent()<0){
                    mholder.zdf.setTextColor(Color.parseColor("#00bd6f"));
                }else{
                    mholder.zdf.setTextColor(Color.parseColor("#3f4851"));
                }
                mholder.sz.setText(priceFormat.format(item.getPrice()));
            }else if(mode==5||mode==6||mode==8){
                if(item.getChangePercent()==0){
                    mholder.price.setText("--");
                }else{
                    mholder.price.setText(decimalFormat.format(item.getChangePercent())+"%");
                }
                if(item.getChangePercent()>0){
                    mholder.price.setTextColor(Color.parseColor("#f54a42"));
                }else if(item.getChangePercent()<0){
                    mholder.price.setTextColor(Color.parseColor("#00bd6f"));
                }else{
                    mholder.price.setTextColor(Color.parseColor("#3f4851"));
                }
                // A price of zero or below shows "--" instead of a number.
                if(item.getPrice()<=0){
                    mholder.zdf.setText("--");
                }else{
                    mholder.zdf.setText(priceFormat.format(item.getPrice()));
                }
                // Only an exact zero market value shows "--"; any other value, negative ones
                // included, goes to AppUtils.formatDoubleUnitsTwoDec.
                if(item.getMarketValue()==0){
                    mholder.sz.setText("--");
                }else{
                    mholder.sz.setText(AppUtils.formatDoubleUnitsTwoDec(item.getMarketValue()));
                }
            }
            else if(mode==9||mode==10){
                // time comes as HHmmss, possibly without the leading zero
                String s = "";
                // Modes 9 and 10: the price cell shows the time, zdf the status label and sz the
                // change percentage. Example: "100500" shows "10:05:00".
                if(item.getTime().length()<6){
                    s = "0"+item.getTime();
                }
                else{
                    s= item.getTime();
                }
                mholder.price.setText(s.substring(0,2)+":"+s.substring(2,4)+":"+s.substring(4,6));
                // Status values 1, 2 and 3 map to three fixed labels, and anything else maps to a
                // fourth.
                if(item.getJingjiStatus()==1){
                    mholder.zdf.setText("\u770b\u591a");
                }else if(item.getJingjiStatus()==2){
                    mholder.zdf.setText("\u770b\u7a7a");
                }else if(item.getJingjiStatus()==3){
                    mholder.zdf.setText("\u591a\u7a7a\u6df7\u6218");
                }else{
                    mholder.zdf.setText("\u65e0\u72b6\u6001");
                }
                if(item.getChangePercent()==0){
                    mholder.sz.setText("--");
                }else{
                    mholder.sz.setText(decimalFormat.format(item.getChangePercent())+"%");
                }
                if(item.getChangePercent()>0){
                    mholder.sz.setTextColor(Color.parseColor("#f54a42"));
                }else if(item.getChangePercent()<0){
                    mholder.sz.setTextColor(Color.parseColor("#00bd6f"));
                }else{
                    mholder.sz.setTextColor(Color.parseColor("#3f4851"));
                }
            }else if(mode==11||mode==12||mode==13){
                // Modes 11 to 13 use the same cells as 5/6/8 with three differences. A zero change
                // shows a single "-". The market value must be above zero to be formatted. sz
                // always gets one fixed colour rather than one that depends on a sign.
                if(item.getChangePercent()==0){
                    mholder.price.setText("-");
                }else{
                    mholder.price.setText(decimalFormat.format(item.getChangePercent())+"%");
                }
                if(item.getChangePercent()>0){
                    mholder.price.setTextColor(Color.parseColor("#f54a42"));
                }else if(item.getChangePercent()<0){
                    mholder.price.setTextColor(Color.parseColor("#00bd6f"));
                }else{
                    mholder.price.setTextColor(Color.parseColor("#3f4851"));
                }
                if(item.getPrice()<=0){
                    mholder.zdf.setText("--");
                }else{
                    mholder.zdf.setText(priceFormat.format(item.getPrice()));
                }
                if(item.getMarketValue()>0){
                    mholder.sz.setText(AppUtils.formatDoubleUnitsTwoDec(((item.getMarketValue()))));
                }else{
                    mholder.sz.setText("--");
                }
                mholder.sz.setTextColor(Color.parseColor("#5c5859"));
            }
        }
        return convertView;
    }

    /**
     * Holds the five cells, found once per inflated row; getView decides from the mode which value
     * goes into price, zdf and sz.
     */
    class CowViewHolder{

        TextView stockName;
        TextView stockCode;
        TextView price;
        TextView zdf;
        TextView sz;

        CowViewHolder(View v){
            stockName = (TextView) v.findViewById(R.id.stock_name);
            stockCode = (TextView) v.findViewById(R.id.stock_code);
            price = (TextView) v.findViewById(R.id.price_text);
            zdf = (TextView) v.findViewById(R.id.zdf_text);
            sz = (TextView) v.findViewById(R.id.sz_text);
        }
    }
}
