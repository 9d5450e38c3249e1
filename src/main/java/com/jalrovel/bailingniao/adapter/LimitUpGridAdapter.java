/*
 * Fills a grid with Hourly entries, each cell showing a name, the today/previous counts and the
 * percent change from the previous count, with an up, down or blank arrow. The change is (today -
 * previous) / previous * 100 with two decimals, and the arrow and text colour follow the sign of
 * the difference. A previous count of zero has no ratio, so that cell shows "--". Cells are
 * recycled through a holder kept in the view tag.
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

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Hourly;

import java.text.DecimalFormat;
import java.util.List;

public class LimitUpGridAdapter extends BaseAdapter {
    private List<Hourly> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * At least one integer digit and exactly two decimals, so 0.5 prints as 0.50 and 50 as 50.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public LimitUpGridAdapter(Context context, List<Hourly> items) {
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
        LimitUpGridViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_research_limitup_gridview_view,null);

            holder = new LimitUpGridViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (LimitUpGridViewHolder)convertView.getTag();
        }

        Hourly hourly = items.get(position);

        if(hourly!=null){
            holder.nameText.setText(hourly.getName());
            // For example today 12 and previous 8 show as "12/8".
            holder.numText.setText(hourly.getTodayCount()+"/"+hourly.getPreviousCount());

            // A zero previous count skips the division, which on doubles would yield Infinity or
            // NaN rather than throw.
            if (hourly.getPreviousCount() != 0) {
                // change relative to the previous count, in percent
                int diff = hourly.getTodayCount() - hourly.getPreviousCount();
                // Converting to Double avoids integer division: with today 12 and previous 8, diff
                // 4 gives 4.0 / 8.0 * 100 = 50.0, shown as "50.00% ", where int division would
                // give 0.
                double ratio = (Double.valueOf(diff) / Double.valueOf(hourly.getPreviousCount())) * 100.0;
                // Only the sign of diff picks arrow and colour; a fall from 8 to 6 gives diff -2
                // and "-25.00% " with the down arrow.
                if (diff > 0) {
                    holder.arrowImage.setBackgroundResource(R.drawable.researcg_up);
                    holder.ratioText.setTextColor(Color.parseColor("#de3f2c"));
                }
                else if (diff < 0) {
                    holder.arrowImage.setBackgroundResource(R.drawable.researcg_down);
                    holder.ratioText.setTextColor(Color.parseColor("#017603"));
                }
                else {
                    holder.arrowImage.setBackgroundResource(R.drawable.white);
                    holder.ratioText.setTextColor(Color.parseColor("#090909"));
                }
                String s尾 = decimalFormat.format(ratio) + "% ";
                holder.ratioText.setText(s尾);
            }
            else {
                // Arrow and colour are reset here too, so a recycled cell does not keep the arrow
                // of an earlier item.
                holder.arrowImage.setBackgroundResource(R.drawable.white);
                holder.ratioText.setTextColor(Color.parseColor("#090909"));
                holder.ratioText.setText("--");
            }
        }
        return convertView;
    }

    class LimitUpGridViewHolder {
        TextView nameText;
        TextView numText;
        TextView ratioText;
        ImageView arrowImage;

        LimitUpGridViewHolder(View view){
            nameText = (TextView)view.findViewById(R.id.name_text);
            numText  = (TextView)view.findViewById(R.id.num_text);
            ratioText  = (TextView)view.findViewById(R.id.ratio_text);
            arrowImage  = (ImageView)view.findViewById(R.id.arrow_img);
        }
    }
}
