/*
 * Binds PriceLevel2 entries to rows that show label, price, volume and a horizontal bar sized by
 * the level's volume relative to a caller-set maximum. Price text and the bar's drawable are both
 * chosen by comparing the level's price with a previous-close string, and a zero price shows "--"
 * in gray. The setters only store values, which getView reads on each bind.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class WudangWindowAdapter extends BaseAdapter {

    /**
     * "0.00" and "#0.00" format alike, with at least one integer digit, e.g. 3.1 as "3.10";
     * setPriceFormat replaces it.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    private LayoutInflater inflater;
    private Context context;
    private List<PriceLevel2> items;
    private String prevClose;
    /**
     * Upper bound for the volume bars, narrowed to int when applied; while unset it is 0, which
     * makes the bar's max 0.
     */
    private long maxVolume;
    private int rowHeight;

    public WudangWindowAdapter(Context context, List<PriceLevel2> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
    }

    public void setMaxVolume(long maxVolume) {
        this.maxVolume = maxVolume;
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
        WudangWindowViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_stock_window_wudang, null);
            holder = new WudangWindowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WudangWindowViewHolder) convertView.getTag();
        }
        PriceLevel2 item = items.get(position);
        if (item != null) {
            holder.nameText.setText(item.getLabel());
            // Only a nonzero price is formatted and compared; zero prints "--" in gray and leaves
            // the bar's drawable as it was.
            if (item.getPrice() != 0) {
                holder.priceText.setText(priceFormat.format(item.getPrice()));
                try {
                    float close = Float.valueOf(prevClose);
                    // The bar drawable and text color are picked together, e.g. close 10.00 with
                    // level price 10.05 gives a red bar and red text. A close of 0, or a prevClose
                    // that fails to parse, only grays the text and keeps the bar's current
                    // drawable.
                    if (close != 0) {
                        if (item.getPrice() > Float.valueOf(prevClose)) {
                            // 当前价比收盘价高
                            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
                                    R.drawable.progressbar_red));
                            holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                        } else if (item.getPrice() < Float.valueOf(prevClose)) {
                            // 当前价比收盘价低
                            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
                                    R.drawable.progressbar_green));
                            holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                        } else {
                            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(
                                    R.drawable.progressbar_gary));
                            holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                        }
                    } else {
                        holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                    }
                } catch (Exception e) {
                    // 遮蔽错误
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
                }
            } else {
                holder.priceText.setText("--");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.stock_gary_text_color));
            }
            holder.numText.setText(AppUtils.formatIntUnits(item.getVolume()));

            // Max is set before progress so the value is clamped against the new max; e.g.
            // maxVolume 2000 and volume 500 fill a quarter of the bar, and a volume above the max
            // shows a full bar.
            holder.progressBar.setMax((int) maxVolume);
            holder.progressBar.setProgress(item.getVolume());
        }

        return convertView;
    }

    class WudangWindowViewHolder {
        TextView nameText;
        TextView priceText;
        TextView numText;
        ProgressBar progressBar;
        LinearLayout bgLayout;

        public WudangWindowViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            numText = (TextView) view.findViewById(R.id.num_text);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
            bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
        }
    }
}
