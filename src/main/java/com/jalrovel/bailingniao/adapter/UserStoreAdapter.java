/*
 * Binds Course records to store rows with an image, name, description, price and a buy button.
 * Button clicks are forwarded with the row's position to a single IntCallback that the host
 * registers through setOnBuyListener. Rows are recycled through a holder in each view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.Course;

import java.util.List;

public class UserStoreAdapter extends BaseAdapter {
    private List<Course> stores;
    private LayoutInflater inflater;

    public UserStoreAdapter(Context context, List<Course> stores) {
        this.stores = stores;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserStoreViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_store, null);
            holder = new UserStoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserStoreViewHolder) convertView.getTag();
        }

        Course store = stores.get(position);
        if (store != null) {
            holder.nameText.setText(store.getName());
            holder.infoText.setText(store.getDescription());

            // Only a pay type of exactly "1" shows the price, so a price of 99 with a time of 3
            // reads ￥99元/3; every other pay type reads 免费.
            if (store.getPayType().equals("1")) {
                holder.priceText.setText("￥"+store.getPrice()+"元/"+store.getTime());
            } else {
                holder.priceText.setText("免费");
            }

            ImageLoader.getInstance().displayImage(store.getImageUrl(),holder.headImg);
        }

        // The click listener is replaced on every bind, even for a null entry, so a recycled
        // button reports the position it currently shows.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read at click time, not at bind time, so a listener set after
                // the rows are drawn still gets clicks; with none set, clicks do nothing.
                if (onBuyListener != null) {
                    onBuyListener.onIndex(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Set through setOnBuyListener and may stay null; onIndex receives the adapter position of the
     * clicked row.
     */
    IntCallback onBuyListener;

    public void setOnBuyListener(IntCallback callback) {
        this.onBuyListener = callback;
    }

    class UserStoreViewHolder {
        ImageView headImg;
        TextView nameText;
        TextView infoText;
        TextView priceText;
        Button buyButton;

        UserStoreViewHolder(View view) {
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameText = (TextView) view.findViewById(R.id.name_text);
            infoText = (TextView) view.findViewById(R.id.info_text);
            priceText = (TextView) view.findViewById(R.id.price_text);
            buyButton = (Button) view.findViewById(R.id.buy_btn);
        }
    }
}
