/*
 * Lists Formula entries in a ListView, each row showing the entry's name, a date and its number.
 * getView recycles rows through a ViewHolder stored as the row's tag, so findViewById runs only
 * when a row is first inflated. The date does not come from the item: every row formats the same
 * application-wide date held by MyApplication.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Formula;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConditionStockAdapter extends BaseAdapter {
    private List<Formula> items;
    private LayoutInflater inflater;
    /**
     * Year-month-day pattern shared by all rows, so every row shows the same day taken from
     * MyApplication.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ConditionStockAdapter(Context context, List<Formula> items) {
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
        ConditionStockViewHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the ListView does not supply layout params for the
            // root view when it is inflated.
            convertView = inflater.inflate(R.layout.list_item_select_condition_stock, null);
            holder = new ConditionStockViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            // A reused row already carries the holder attached when it was inflated, so the cast
            // holds for rows this adapter created.
            holder = (ConditionStockViewHolder)convertView.getTag();
        }

        Formula formula = items.get(position);

        // A null entry skips binding, leaving whatever texts the recycled row showed before.
        if(formula!=null){
            holder.nameText.setText(formula.getName());
            holder.timeText.setText(dateFormat.format(MyApplication.getInstance().getDate()));
            // Concatenating with an empty string turns the number into text; passing a bare int to
            // setText would make it look the value up as a resource id.
            holder.numText.setText(""+formula.getNumber());
        }


        return convertView;
    }

    class ConditionStockViewHolder{
        TextView nameText;
        TextView timeText;
        TextView numText;

        public ConditionStockViewHolder(View convertView) {
            nameText = (TextView)convertView.findViewById(R.id.name_text);
            timeText  = (TextView)convertView.findViewById(R.id.time_text);
            numText  = (TextView)convertView.findViewById(R.id.num_text);
        }
    }
}
