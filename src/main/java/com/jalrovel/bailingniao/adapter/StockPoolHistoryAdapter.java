/*
 * Lists DayGroup entries, each showing a date and a count. Dates arrive as compact yyyyMMdd text,
 * are parsed with one SimpleDateFormat and printed as yyyy-MM-dd with the other, which inserts
 * dashes between year, month and day. Rows are recycled through a holder kept in the view tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.DayGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StockPoolHistoryAdapter extends BaseAdapter {
    private List<DayGroup> items;
    private LayoutInflater inflater;
    /**
     * SimpleDateFormat parses leniently by default, so an out-of-range month or day rolls over
     * into a later date instead of failing.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public StockPoolHistoryAdapter(Context context, List<DayGroup> items) {
        this.inflater= LayoutInflater.from(context);
        this.items = items;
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
        StockPoolHistoryViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_stock_pool_his, null);
            holder = new StockPoolHistoryViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (StockPoolHistoryViewHolder)convertView.getTag();
        }

        DayGroup dayGroup = items.get(position);

        // A null entry leaves the recycled row's date and count as they were.
        if(dayGroup!=null){
            try {
                // If the date does not parse, the raw date text and the count are shown instead.
                Date date = timeFormat.parse(dayGroup.getDate());
                holder.dateText.setText(dateFormat.format(date));
                // Concatenation makes the count text; a bare int passed to setText would be taken
                // as a resource id.
                holder.numText.setText(""+dayGroup.getCount());
            }
            catch (ParseException e) {
                e.printStackTrace();
                // Both views are still filled here, so a recycled row never keeps an older date or
                // count.
                holder.dateText.setText(dayGroup.getDate());
                holder.numText.setText(""+dayGroup.getCount());
            }
        }


        return convertView;
    }

    class StockPoolHistoryViewHolder{
        TextView dateText;
        TextView numText;

        public StockPoolHistoryViewHolder(View convertView) {
            dateText = (TextView)convertView.findViewById(R.id.time_text);
            numText  = (TextView)convertView.findViewById(R.id.num_text);
        }
    }
}
