/*
 * Binds Strategy records to list rows combining a round progress bar, a linear day bar, a
 * run/remaining days line, a colored income or target figure, name, subscriber count, price,
 * avatar and a state badge. Each bind parses the start and end times, measures day spans against
 * the application's current date with AppUtils.daysBetween, and picks one of three layouts by
 * state: 1, 0, or anything else. Fields that do not depend on dates are set after the date block,
 * so they are filled whether or not it succeeds. Views are recycled through a holder in each
 * view's tag.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.RoundProgressBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherStrategyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Strategy> strategies;

    /**
     * Shared by the price and both percentages; #0.00 gives exactly two decimals, so 12.3456 shows
     * as 12.35.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Built once in the constructor and used for every avatar: one drawable stands in while
     * loading, for an empty URL and on failure, images are cached in memory and on disk, and
     * corners are rounded with radius 360.
     */
    DisplayImageOptions displayOptions;

    public TeacherStrategyAdapter(Context context, List<Strategy> strategies) {
        this.inflater = LayoutInflater.from(context);
        this.strategies = strategies;

        displayOptions = new DisplayImageOptions.Builder()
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
        return strategies.size();
    }

    @Override
    public Object getItem(int position) {
        return strategies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks the setLayerType call further down, a View method the platform added in API level 11.
     */
    @RequiresApi(api = 11)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StrategyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_strategy, null);
            holder = new StrategyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StrategyViewHolder) convertView.getTag();
        }

        final Strategy strategy = strategies.get(position);
        if (strategy != null) {
            // Start and end times must match "yyyy-MM-dd HH:mm:ss". If either fails to parse, the
            // whole progress and income block is cleared, but name, price, head image and badge
            // below are still set.
            try {
                Date startDate = dateFormat.parse(strategy.getStartTime());
                Date endDate = dateFormat.parse(strategy.getEndTime());
                Date nowDate = MyApplication.getInstance().getDate();

                // days is the span from start to end and runDays the span from start to now; the
                // linear bar's max is set to days so runDays is drawn as a share of the whole run.
                int days = AppUtils.daysBetween(startDate, endDate);
                int runDays = AppUtils.daysBetween(startDate, nowDate);

                // The round bar is fixed at a 0 to 100 scale and is only ever set to 0 or 100
                // below, so it shows either full or empty.
                holder.progressBar.setMax(100);
                holder.loadingBar.setMax(days);

                // Running: for days 30 and runDays 12 the text reads 已运行12天，剩余18天, the ring is
                // full, and the linear bar shows 12 of 30 as secondary progress with primary
                // progress at 0.
                if (strategy.getState() == 1) { // 运行中
                    holder.residueText.setText("已运行" + runDays + "天，剩余" + (days - runDays) + "天");

                    holder.progressBar.setProgress(100);
                    holder.loadingBar.setProgress(0);
                    holder.loadingBar.setSecondaryProgress(runDays);

                    // Formatting to two decimals and parsing back rounds the rate before the sign
                    // test, so 0.004 becomes 0.00 and takes the neutral color; the shown figure
                    // uses the same formatting, so color and text agree.
                    float income = priceFormat.parse(priceFormat.format(strategy.getTotalProfitRate())).floatValue();
                    if (income > 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#fe4b46\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    } else if (income < 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#3aab28\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    } else {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#000000\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    }
                } else if (strategy.getState() == 0) {// 未开始
                    // Not started: run time shows as zero, the ring is empty, the linear bar's
                    // primary progress is full at days, and the target profit replaces current
                    // income, rounded and colored the same way.
                    holder.residueText.setText("已运行0天，剩余" + days + "天");

                    holder.progressBar.setProgress(0);
                    holder.loadingBar.setProgress(days);
                    holder.loadingBar.setSecondaryProgress(0);

                    float target = priceFormat.parse(priceFormat.format(strategy.getTargetProfit())).floatValue();
                    if (target > 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#fe4b46\">" + priceFormat.format(strategy.getTargetProfit()) + "%</font><br>" +
                                "<font color=\"#999999\">目标收益</font></html>"));
                    } else if (target < 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#3aab28\">" + priceFormat.format(strategy.getTargetProfit()) + "%</font><br>" +
                                "<font color=\"#999999\">目标收益</font></html>"));
                    } else {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#000000\">" + priceFormat.format(strategy.getTargetProfit()) + "%</font><br>" +
                                "<font color=\"#999999\">目标收益</font></html>"));
                    }
                } else {// 已结束
                    // Every state other than 0 or 1 lands here, including 2 to 5, which get their
                    // own badges below: the full span counts as run with nothing left, the current
                    // income is shown, and both bars match the not-started layout.
                    holder.residueText.setText("已运行" + days + "天，剩余0天");

                    float income = priceFormat.parse(priceFormat.format(strategy.getTotalProfitRate())).floatValue();
                    if (income > 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#fe4b46\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    } else if (income < 0) {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#3aab28\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    } else {
                        holder.incomeText.setText(Html.fromHtml("<html><font color=\"#000000\">" + priceFormat.format(strategy.getTotalProfitRate()) + "%</font><br>" +
                                "<font color=\"#999999\">当前收益</font></html>"));
                    }

                    holder.progressBar.setProgress(0);
                    holder.loadingBar.setProgress(days);
                    holder.loadingBar.setSecondaryProgress(0);
                }
                
            } catch (Exception e) {
                // Catching Exception also covers a failing priceFormat.parse and anything thrown
                // by the date or day-span helpers; each text and bar in the block is reset so the
                // row shows nothing left over from a previously bound strategy.
                e.printStackTrace();
                holder.residueText.setText("");
                holder.incomeText.setText("");
                holder.progressBar.setProgress(0);
                holder.loadingBar.setProgress(0);
                holder.loadingBar.setSecondaryProgress(0);
            }

            holder.nameText.setText(strategy.getName());
            // Appending an empty string makes the argument a String whatever the count's type,
            // since setText with a bare int would be read as a resource id.
            holder.dynumText.setText(strategy.getSubscribeNum() + "");

            // Only a charge type of exactly "1" shows a formatted price with 元; any other value
            // shows 免费.
            if (strategy.getChargeType().equals("1")) {// 收费
                holder.priceText.setText(priceFormat.format(strategy.getPrice()) + "元");
            } else {
                holder.priceText.setText("免费");
            }

            ImageLoader.getInstance().displayImage(strategy.getHeadUrl(), holder.headImg, displayOptions);
            holder.userNameText.setText(strategy.getPhone());

            // Set again on every bind, this draws the divider in a software layer rather than a
            // hardware one.
            holder.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // States 0 to 5 each map to one badge drawable; any other value leaves the badge
            // untouched.
            if (strategy.getState() == 1 ) {
                holder.residueImg.setBackgroundResource(R.drawable.state_jxz);
            } else if (strategy.getState() == 0) {
                holder.residueImg.setBackgroundResource(R.drawable.state_ys);
            } else if (strategy.getState() == 2) {
                holder.residueImg.setBackgroundResource(R.drawable.state_tqdb);
            } else if (strategy.getState() == 3) {
                holder.residueImg.setBackgroundResource(R.drawable.state_dbcg);
            } else if (strategy.getState() == 4){
                holder.residueImg.setBackgroundResource(R.drawable.state_zspc);
            } else if (strategy.getState() == 5){
                holder.residueImg.setBackgroundResource(R.drawable.state_dbsb);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views so a recycled view skips the findViewById calls; created once
     * per inflated row and stored as its tag.
     */
    class StrategyViewHolder {

        RoundProgressBar progressBar;
        TextView incomeText;
        TextView nameText;
        TextView dynumText;

        TextView priceText;
        TextView residueText;
        ImageView residueImg;

        ProgressBar loadingBar;
        ImageView headImg;
        TextView userNameText;

        View line;

        public StrategyViewHolder(View convertView) {
            progressBar = (RoundProgressBar) convertView.findViewById(R.id.progressbar);
            incomeText = (TextView) convertView.findViewById(R.id.shouyi_text);
            nameText = (TextView) convertView.findViewById(R.id.name_text);
            dynumText = (TextView) convertView.findViewById(R.id.dynum_text);

            priceText = (TextView) convertView.findViewById(R.id.price_text);
            residueText = (TextView) convertView.findViewById(R.id.residue_text);
            residueImg = (ImageView) convertView.findViewById(R.id.residue_img);

            loadingBar = (ProgressBar) convertView.findViewById(R.id.loading_bar);
            headImg = (ImageView) convertView.findViewById(R.id.head_img);
            userNameText = (TextView) convertView.findViewById(R.id.user_name_text);

            line = convertView.findViewById(R.id.line);
        }
    }
}
