/*
 * Lists Comment entries, each with its own total and its share of an overall total supplied
 * through setTotal. The share is the entry's total divided by that overall total, shown as a
 * percent formatted by AppConstants.twoDecimalFormat inside an HTML-styled line. It inflates the
 * same row layout as PoolSummaryAdapter but hides the flat and down count views, since only one
 * figure is shown here.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Comment;
import com.jalrovel.bailingniao.parser.AppConstants;

import java.util.List;

public class PoolDetailAdapter extends BaseAdapter {
    private List<Comment> items;
    private LayoutInflater inflater;
    /**
     * Overall total used as the divisor; it stays 0 until setTotal is called, which sends every
     * row down the zero branch.
     */
    private int total;

    public PoolDetailAdapter(Context context, List<Comment> items) {
        this.inflater= LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Does not refresh the list; rows already on screen change only after the caller notifies the
     * adapter.
     */
    public void setTotal(int total) {
        this.total = total;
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
        PoolDetailViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_select_pool_detail, null);
            holder = new PoolDetailViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (PoolDetailViewHolder)convertView.getTag();
        }

        Comment comment = items.get(position);
        if (comment != null) {
            holder.setText.setText(comment.getName());
            holder.totalText.setText("共"+comment.getTotal()+"只");

            double 占比;

            // A zero overall total skips the division and prints a fixed 0.00% text.
            if(total!=0){
                // Double.valueOf makes the division floating point: an entry of 30 out of 120
                // gives 0.25, displayed as 25 in twoDecimalFormat after multiplying by 100.
                占比 = comment.getTotal()/Double.valueOf(total);
                holder.upNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">占</font><font color=\"#e02130\">" +
                        AppConstants.twoDecimalFormat.format(占比*100)+ "%</font>"));
            }else{
                holder.upNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">占</font><font color=\"#e02130\">" +
                        "0.00%</font><font color=\"#0e0e0e\">只</font></html>"));
            }

        }

        // Hidden on every bind, null entries included, because the shared layout holds count views
        // this adapter does not use.
        holder.noNumText.setVisibility(View.GONE);
        holder.downNumText.setVisibility(View.GONE);

        return convertView;
    }

    class PoolDetailViewHolder{
        TextView  setText;
        TextView totalText;
        TextView upNumText;
        TextView noNumText;
        TextView downNumText;

        public PoolDetailViewHolder(View convertView) {
            setText = (TextView)convertView.findViewById(R.id.set_text);
            totalText  = (TextView)convertView.findViewById(R.id.total_text);
            upNumText  = (TextView)convertView.findViewById(R.id.upnum_text);
            noNumText  = (TextView)convertView.findViewById(R.id.nonum_text);
            downNumText  = (TextView)convertView.findViewById(R.id.downnum_text);
        }
    }
}
