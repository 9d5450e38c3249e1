/*
 * Shows a list of ReportItem entries as rows with a title and a date, recycling row views through
 * a StockReportViewHolder kept in the view's tag. The report's compact timestamp string is parsed
 * with one pattern and shown again as a year-month-day string.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.ReportItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StockReportAdapter extends BaseAdapter {

    /**
     * Both formats are created once per adapter and reused for every row; the parse pattern
     * expects a 14-digit year, month, day, hour, minute and second string, and the display pattern
     * keeps only the date part.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<ReportItem> items;
    private LayoutInflater inflater;
    private Context context;

    public StockReportAdapter(Context context, List<ReportItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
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
        StockReportViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_report, null);
            holder = new StockReportViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockReportViewHolder) convertView.getTag();
        }

        ReportItem item = items.get(position);

        // A null entry skips binding, so neither the title nor the date is set for that row.
        if (item != null) {
            // The report title goes into the cell named stockName.
            holder.stockName.setText(item.getTitle());
            try {
                // Only ParseException is caught. When it is thrown, timeText is cleared.
                Date date = parseFormat.parse(item.getDate());
                holder.timeText.setText(dateFormat.format(date));
            } catch (ParseException e) {
                holder.timeText.setText("");
                e.printStackTrace();
            }
        }

        return convertView;
    }

    class StockReportViewHolder {
        TextView timeText;
        TextView stockName;
        TextView priceText;

        StockReportViewHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.time_text);
            stockName = (TextView) view.findViewById(R.id.stock_name);
            priceText = (TextView) view.findViewById(R.id.price_text);
        }
    }

}
