/*
 * Binds ClientRank entries to rows that show an avatar, a name and a labelled earnings figure,
 * with no rank column. getView reuses a recycled row through the ViewHolder stored in the view's
 * tag, then fills it from the entry at that position. Earnings are rounded to two decimals, shown
 * with a percent sign and coloured by their sign, and avatars are drawn round.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.ClientRank;

import java.text.DecimalFormat;
import java.util.List;

public class StrategyAdapter extends BaseAdapter {

    /**
     * The caller's own list; getCount and getView read it directly, so a change to it shows after
     * notifyDataSetChanged.
     */
    private List<ClientRank> items;
    private LayoutInflater inflater;

    Context context;
    /**
     * Built once in the constructor: grxxtx shows while loading, for an empty URI and on failure;
     * images are cached in memory and on disk; and a corner radius of 360 rounds the avatar.
     */
    DisplayImageOptions options;

    /**
     * Formats earnings to two decimals, both for display and for the sign test.
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    public StrategyAdapter(Context context, List<ClientRank> list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.context = context;
        // 圆形头像的显示配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.grxxtx)
                .showImageForEmptyUri(R.drawable.grxxtx)
                .showImageOnFail(R.drawable.grxxtx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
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
        // The position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is none to reuse, and its holder is stored as
            // the tag for later reuse.
            convertView = inflater.inflate(R.layout.list_item_ranking_strategy, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ClientRank crd = items.get(position);
        if (crd != null) {
            holder.nameText.setText(crd.getName());
            try {
                // Parsing runs before setText, so if formatting or parsing throws, neither the
                // text nor the colour changes and the row keeps what it showed before being
                // recycled. The colour follows the rounded value, e.g. -0.006 shows -0.01 in
                // green.
                float f = format.parse(format.format(crd.getEarnings())).floatValue();
                holder.earningsText.setText(format.format(crd.getEarnings()) + "%");
                if (f > 0) {
                    holder.earningsText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                } else if (f < 0) {
                    holder.earningsText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color));
                } else {
                    holder.earningsText.setTextColor(context.getResources().getColor(R.color.black));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().displayImage(crd.getPhotoName(), holder.headImg, options);

            // These labels have no trailing colon; types 2 and 3 both read as success rate, and
            // other types leave the label unchanged.
            if (crd.getType() == 1) {
                holder.earningsName.setText("平均月收益");
            } else if (crd.getType() == 2) {
                holder.earningsName.setText("成功率");
            } else if (crd.getType() == 3) {
                holder.earningsName.setText("成功率");
            }
        }

        return convertView;
    }


    /**
     * Holds the row's child views, which are found once when the row is inflated.
     */
    class ViewHolder {
        TextView nameText;
        TextView earningsText;
        TextView earningsName;

        ImageView headImg;

        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_text);
            earningsName = (TextView) view.findViewById(R.id.earnings_name);
            earningsText = (TextView) view.findViewById(R.id.earnings_text);

            headImg = (ImageView) view.findViewById(R.id.head_img);

        }
    }
}
