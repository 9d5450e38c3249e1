/*
 * Lists search results given as stock codes, resolving each through StockRepository to show its
 * name and code and marking whether it is already in the user's own list. Membership comes from
 * PinyinUtil.findGroupById when MyApplication reports a login and from local SelfDao storage
 * otherwise; the button then shows the delete or add drawable. Taps on the button or on its
 * surrounding layout both report the row position to an IntCallback, which does the adding or
 * removing; the list must be refreshed afterwards for the drawable to change.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<String> codes;
    private LayoutInflater inflater;
    IntCallback listener;
    private Context context;
    /**
     * One SelfDao per adapter, queried on each bind while the user is not logged in.
     */
    private SelfDao storage = new SelfDao();

    public SearchAdapter(Context context, List<String> codes) {
        this.inflater= LayoutInflater.from(context);
        this.codes = codes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Until a listener is set, taps on the button or layout are ignored.
     */
    public void setListener(IntCallback listener){
        this.listener=listener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_item_search, null);
            holder = new SearchViewHolder(convertView);

            convertView.setTag(holder);
        }
        else{
            holder = (SearchViewHolder)convertView.getTag();
        }

        String code = codes.get(position);
        // A null code or unknown stock leaves the recycled row's texts and button image unchanged,
        // though the click handlers below are still attached.
        if (code != null) {
            StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(code);
            if(stockInfo != null){
                // Trimmed so padding spaces stored in the stock fields do not show.
                holder.searchNameText.setText(stockInfo.getName().trim());
                holder.searchCodeText.setText(stockInfo.getCode().trim());

                // When logged in, membership is looked up through PinyinUtil.findGroupById with the
                // raw code. Otherwise SelfDao is queried with the trimmed StockInfo code. A hit
                // shows the delete drawable and a miss the add drawable.
                if(MyApplication.isLoggedIn){
                    if (PinyinUtil.findGroupById(code) != null) {
                        holder.addButton.setBackgroundResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                    }
                    else {
                        holder.addButton.setBackgroundResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                    }
                }
                else {
                    if (storage.findByCode(stockInfo.getCode().trim()) != null) {
                        holder.addButton.setBackgroundResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                    } else {
                        holder.addButton.setBackgroundResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                    }
                }
            }
        }

        // Reattached on every bind so the captured position matches the row now shown.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });

        // The surrounding layout reports the same index, widening the tappable area around the
        // button.
        holder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });

        return convertView;
    }

    class SearchViewHolder{
        TextView searchNameText;
        TextView searchCodeText;
        Button addButton;
        RelativeLayout addLayout;

        public  SearchViewHolder(View convertView) {
            searchNameText = (TextView)convertView.findViewById(R.id.search_name);
            searchCodeText  = (TextView)convertView.findViewById(R.id.search_code);
            addButton = (Button)convertView.findViewById(R.id.add_btn);
            addLayout = (RelativeLayout) convertView.findViewById(R.id.add_layout);
        }
    }
}
