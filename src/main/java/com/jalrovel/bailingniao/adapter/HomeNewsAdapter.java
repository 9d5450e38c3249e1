/*
 * Builds news list rows from ArticleItem entries: time, title, body, a paid or free tag, and up to
 * three stock tags that open stock detail when tapped. Whether paid content is revealed depends on
 * shared MyApplication state, isLoggedIn and the socketClient level, read on every getView call.
 * Each call inflates a new row with a new HomeNewsHolder, so no visibility or text carries over
 * between rows.
 */
package com.jalrovel.bailingniao.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.model.NewsStockTag;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeNewsAdapter extends BaseAdapter {

    private List<ArticleItem> newsList;// 数据
    private LayoutInflater inflater;// 布局装载器对象
    private Context context;
    /**
     * Both formats are shared fields reused across calls. createTime must match this pattern or
     * parse throws ParseException. A matching value is reformatted to hour and minute only, so a
     * time of 09:30:15 shows as 09:30.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");


    public HomeNewsAdapter(Context context, List<ArticleItem> list) {
        super();
        this.newsList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi covers setLayerType, which needs API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // convertView is ignored, so each branch below only sets what differs from the layout
        // defaults and never has to undo what another branch set on an earlier row.
        view = inflater.inflate(R.layout.item_home_yscl, null);
        HomeNewsHolder holder = new HomeNewsHolder(view);
        // Final so the stock-tag click handlers below can read the item's tags when tapped.
        final ArticleItem item = newsList.get(position);
        if (item != null) {
            holder.divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // On a ParseException the stack trace is printed and the time text keeps its layout
            // default.
            try {
                holder.timeText.setText(shortTimeFormat.format(timeFormat.parse(item.getCreateTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.titleText.setText(item.getTitle());
            holder.contentText.setText(item.getContent());
            // Type 1 gets the paid tag. Its body and divider show only when isLoggedIn is on, a
            // socket client exists and its VIP flag equals "1". Otherwise the body and tag layout
            // are hidden and vipText is shown. Any other type is treated as free.
            if (item.getVipState() == 1) {
                if (MyApplication.isLoggedIn && MyApplication.socketClient != null && MyApplication.socketClient.getLevel() == 1) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.vipText.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.tagText.setText("本条为收费内参，点击阅读");
                    holder.tagImage.setBackgroundResource(R.drawable.internal_vip);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.tagLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                    holder.vipText.setVisibility(View.VISIBLE);
                    holder.tagText.setText("本条为收费内参，请开通会员后查看");
                    holder.tagImage.setBackgroundResource(R.drawable.internal_vip);
                }
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.vipText.setVisibility(View.GONE);
                holder.tagText.setText("本条为免费内参，点击阅读");
                holder.tagImage.setBackgroundResource(R.drawable.internal_mf);
            }

            // Stock tags are shown only for a paid item that passes the same logged-in, level-1
            // check. Free items and locked paid items hide stockLayout even when they have tags.
            if (item.getStockTags() != null && item.getStockTags().size() != 0) {
                if (item.getVipState() == 1) {
                    if (MyApplication.isLoggedIn && MyApplication.socketClient != null && MyApplication.socketClient.getLevel() == 1) {
                        holder.stockLayout.setVisibility(View.VISIBLE);
                        // With three or more tags the three slots are filled and any extras are
                        // ignored. With two, slot three is hidden; with one, slots two and three
                        // are hidden. INVISIBLE is used so the hidden slots keep their space.
                        if (item.getStockTags().size() > 2) {
                            holder.stockText1.setText(((NewsStockTag) item.getStockTags().get(0)).getName());
                            holder.stockText2.setText(((NewsStockTag) item.getStockTags().get(1)).getName());
                            holder.stockText3.setText(((NewsStockTag) item.getStockTags().get(2)).getName());
                            holder.stockText1.setVisibility(View.VISIBLE);
                            holder.stockText2.setVisibility(View.VISIBLE);
                            holder.stockText3.setVisibility(View.VISIBLE);
                        } else if (item.getStockTags().size() > 1) {
                            holder.stockText1.setText(((NewsStockTag) item.getStockTags().get(0)).getName());
                            holder.stockText2.setText(((NewsStockTag) item.getStockTags().get(1)).getName());
                            holder.stockText1.setVisibility(View.VISIBLE);
                            holder.stockText2.setVisibility(View.VISIBLE);
                            holder.stockText3.setVisibility(View.INVISIBLE);
                        } else if (item.getStockTags().size() > 0) {
                            holder.stockText1.setText(((NewsStockTag) item.getStockTags().get(0)).getName());
                            holder.stockText1.setVisibility(View.VISIBLE);
                            holder.stockText2.setVisibility(View.INVISIBLE);
                            holder.stockText3.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.stockLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.stockLayout.setVisibility(View.GONE);
                }
            } else {
                holder.stockLayout.setVisibility(View.GONE);
            }
            // Each click rechecks the tag count at tap time, then upper-cases the tag's code
            // before passing it with the context to StockNavigator.openStockDetail.
            holder.stockText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getStockTags().size() > 0) {
                        StockNavigator.openStockDetail(((NewsStockTag) item.getStockTags().get(0)).getCode().toUpperCase(), context);
                    }
                }
            });
            holder.stockText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getStockTags().size() > 1) {
                        StockNavigator.openStockDetail(((NewsStockTag) item.getStockTags().get(1)).getCode().toUpperCase(), context);
                    }
                }
            });
            holder.stockText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getStockTags().size() > 2) {
                        StockNavigator.openStockDetail(((NewsStockTag) item.getStockTags().get(2)).getCode().toUpperCase(), context);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Lookup holder created fresh for each row and used only inside getView.
     */
    class HomeNewsHolder {
        TextView timeText, titleText, contentText;
        TextView stockText1, stockText2, stockText3;
        LinearLayout stockLayout;
        TextView tagText;

        TextView vipText;
        ImageView tagImage;
        View divider;
        RelativeLayout tagLayout;

        HomeNewsHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.time_text);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            contentText = (TextView) view.findViewById(R.id.news_tv);

            vipText = (TextView) view.findViewById(R.id.vip_text);

            stockLayout = (LinearLayout) view.findViewById(R.id.stock_layout);
            stockText1 = (TextView) view.findViewById(R.id.stock_text1);
            stockText2 = (TextView) view.findViewById(R.id.stock_text2);
            stockText3 = (TextView) view.findViewById(R.id.stock_text3);

            tagText = (TextView) view.findViewById(R.id.tag_text);
            tagImage = (ImageView) view.findViewById(R.id.tag_img);
            // Plain View; getView gives it a software layer and shows or hides it with the body
            // according to the paid/free branch.
            divider = view.findViewById(R.id.line);

            tagLayout = (RelativeLayout) view.findViewById(R.id.tag_layout);

        }

    }
}
