/*
 * Lists Formula names, each with a delete button that reports the row's position to an
 * IntCallback. The adapter removes nothing itself: the listener decides what to do with the index
 * and must refresh the list after changing the items. Rows are recycled through a holder kept in
 * the view tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.Formula;

import java.util.List;

public class GroupStockDelAdapter extends BaseAdapter {
    private List<Formula> items;
    private LayoutInflater inflater;
    /**
     * Optional; while it is unset, taps on a delete button do nothing.
     */
    IntCallback listener;

    public GroupStockDelAdapter(Context context, List<Formula> items) {
        this.inflater= LayoutInflater.from(context);
        this.items = items;
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupStockDelViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_select_group_stock_del, null);
            holder = new GroupStockDelViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (GroupStockDelViewHolder)convertView.getTag();
        }

        Formula formula = items.get(position);

        // A null entry keeps the recycled row's old name, but the delete button is still wired to
        // this position.
        if(formula!=null){
            holder.nameText.setText( formula.getName());
        }

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled button reports the index it currently shows.
        holder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });

        return convertView;
    }

    class GroupStockDelViewHolder{
        TextView nameText;
        Button delButton;

        public GroupStockDelViewHolder(View convertView) {
            nameText = (TextView)convertView.findViewById(R.id.name_text);
            delButton  = (Button) convertView.findViewById(R.id.del_btn);
        }

    }
}
