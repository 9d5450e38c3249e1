/*
 * Shows Formula entries as selectable chips, each row showing the name while the entry's select
 * state picks the text colour and background drawable. Rows are recycled through a holder kept in
 * the view tag. Both branches set colour and background, so a recycled row never keeps the
 * previous item's selected look. Selection is read only from the model, so the caller changes the
 * select state and refreshes the adapter to restyle a chip.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Formula;

import java.util.List;

public class GroupStockAdapter extends BaseAdapter {
    private List<Formula> items;
    private LayoutInflater inflater;
    /**
     * Kept so colours and drawables can be resolved from resources on each bind.
     */
    private Context context;

    public GroupStockAdapter(Context context, List<Formula> items) {
        this.inflater= LayoutInflater.from(context);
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


    /**
     * View.setBackground exists only from API 16 on, which this annotation records for lint.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupStockViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_select_group_stock, null);
            holder = new GroupStockViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (GroupStockViewHolder)convertView.getTag();
        }

        Formula formula = items.get(position);

        // A null entry leaves the recycled row's name and styling as they were.
        if(formula!=null){
            holder.nameText.setText(formula.getName());
            // Only a state of exactly 1 counts as selected; any other value, such as 0 or 2, gets
            // the unselected colour and drawable.
            if(formula.getSelectState()==1){
                holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
                holder.bgLayout.setBackground(context.getResources().getDrawable(R.drawable.btn_selct_stock_rorumla_bg_select_style));
            }else{
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                holder.bgLayout.setBackground(context.getResources().getDrawable(R.drawable.btn_selct_stock_rorumla_bg_style));
            }
        }


        return convertView;
    }

    class GroupStockViewHolder{
        TextView nameText;
        LinearLayout bgLayout;

        public GroupStockViewHolder(View convertView) {
            nameText = (TextView)convertView.findViewById(R.id.name_text);
            bgLayout  = (LinearLayout) convertView.findViewById(R.id.bg_layout);
        }
    }
}
