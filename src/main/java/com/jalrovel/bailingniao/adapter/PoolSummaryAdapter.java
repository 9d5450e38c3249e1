/*
 * Lists Comment entries with up, flat and down counts and a total, reusing the row layout of the
 * pool detail list. The up and down counts are built as small HTML snippets through Html.fromHtml
 * so each number gets its own colour between the plain label and unit. An exception while filling
 * the texts falls back to zero up, down and total counts rather than failing the bind. Rows are
 * recycled through a holder kept in the view tag.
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

import java.util.List;

public class PoolSummaryAdapter extends BaseAdapter {
    private List<Comment> items;
    private LayoutInflater inflater;

    public PoolSummaryAdapter(Context context, List<Comment> items) {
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
        PoolSummaryViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_select_pool_detail, null);
            holder = new PoolSummaryViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (PoolSummaryViewHolder)convertView.getTag();
        }

        Comment comment = items.get(position);
        // A null entry skips binding and leaves the recycled row's texts unchanged.
        if (comment != null) {
            holder.titleText.setText(comment.getName());
            // If any getter or fromHtml call throws partway, the catch rewrites all four texts so
            // the row does not mix new and stale values.
            try {
                holder.upNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">涨</font><font color=\"#e02130\">" +
                        comment.getUpCount() + "</font><font color=\"#0e0e0e\">只</font></html>"));
                // The flat count is plain text with no HTML colouring, unlike the up and down
                // counts.
                holder.noNumText.setText("平" + comment.getFlatCount() + "只");
                holder.downNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">跌</font><font color=\"#009100\">" +
                        comment.getDownCount() + "</font><font color=\"#0e0e0e\">只</font></html>"));
                holder.totalText.setText("共" + comment.getTotal() + "只");
            }
            catch (Exception e) {
                e.printStackTrace();
                holder.totalText.setText("共0只");
                holder.upNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">涨</font><font color=\"#e02130\">" +
                        "0</font><font color=\"#0e0e0e\">只</font></html>"));
                holder.noNumText.setText("平" + comment.getFlatCount() + "只");
                holder.downNumText.setText(Html.fromHtml("<html><font color=\"#0e0e0e\">跌</font><font color=\"#009100\">" +
                        "0</font><font color=\"#0e0e0e\">只</font></html>"));
            }
        }
        return convertView;
    }

    class PoolSummaryViewHolder{
        TextView titleText;
        TextView totalText;
        TextView upNumText;
        TextView noNumText;
        TextView downNumText;

        public PoolSummaryViewHolder(View convertView) {
            // Bound to set_text, the same view PoolDetailAdapter uses for the entry name.
            titleText = (TextView)convertView.findViewById(R.id.set_text);
            totalText  = (TextView)convertView.findViewById(R.id.total_text);
            upNumText  = (TextView)convertView.findViewById(R.id.upnum_text);
            noNumText  = (TextView)convertView.findViewById(R.id.nonum_text);
            downNumText  = (TextView)convertView.findViewById(R.id.downnum_text);
        }
    }
}
