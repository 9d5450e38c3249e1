/*
 * Builds one item_hot_track row per StockQuote2 entry, showing its name and percent change, its
 * leader's name and percent change, and a horizontal bar split among three counts. The screen
 * width is read once in the constructor and sets the bar's total width. Each count's segment is
 * sized in proportion to that count, and the count's number is written into its segment only when
 * the measured text fits inside it. Missing or unparsable numbers fall back to "--" or to a count
 * of zero.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.parser.AppConstants;

import java.util.List;

public class HotTrackAdapter   extends BaseAdapter {
    private Context context;

    private LayoutInflater in;
    private List<StockQuote2> items;
    /**
     * The annotation applies to the width field below.
     */
    @SuppressWarnings("deprecation")
    private int width;
	public HotTrackAdapter(Context context,List<StockQuote2> items){
		this.in=LayoutInflater.from(context);
		this.items=items;
		this.context=context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels, read once. A later change in display size does not resize
		// the bar.
		width = wm.getDefaultDisplay().getWidth();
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
        // convertView is always replaced by a freshly inflated row, so no holder is stored in a
        // tag and every call does the view lookups again.
        convertView = in.inflate(R.layout.item_hot_track, null);
        HotTrackHolder holder = new HotTrackHolder(convertView);
        StockQuote2 hotTrackBean = items.get(position);
        holder.nameText.setText(hotTrackBean.getName());
        try {
            float topPrice = Float.valueOf(hotTrackBean.getPreClose());
            float bottomPrice = Float.valueOf(hotTrackBean.getPrice());
            // A zero on either side shows "--" and leaves the text colour unchanged.
            if(topPrice==0||bottomPrice==0){
                holder.zdfText.setText("--");
            }else{
                double zhangdie=bottomPrice-topPrice;
                double zhangdiefu=zhangdie/topPrice*100;
                // No "+" is added here. Example: previous close 20 and price 19 give zhangdie -1
                // and zhangdiefu -5, shown in green. A zhangdie of exactly 0 sets no colour.
                holder.zdfText.setText(AppConstants.twoDecimalFormat.format(zhangdiefu) + "%");
                if(zhangdie>0){
                    holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));                    
                }else if(zhangdie<0){
                    holder.zdfText.setTextColor(context.getResources().getColor(R.color.stock_green_text_color)); 
                }
            }
        }catch (Exception e){
            holder.zdfText.setText("--");
        }
        try {
            float weight = Float.valueOf(hotTrackBean.getLeaderPreClose());
            float weght = Float.valueOf(hotTrackBean.getLeaderPrice());
            // The leader's name and percent are set only when the change is positive. A negative
            // change shows "--" for both in black. An unchanged price sets neither. When a value
            // is zero or fails to parse, only the percent becomes "--".
            if(weight!=0&&weght!=0){
                double mount=weght - weight;
                double mou=mount/weight*100;
                if(mount>0){
                    holder.lzNameText.setText(hotTrackBean.getLeaderName());
                    holder.lzZdfText.setText(AppConstants.twoDecimalFormat.format(mou) + "%");
                    holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.stock_red_text_color));
                }else if(mount<0){
                    holder.lzNameText.setText("--");
                    holder.lzZdfText.setText("--");
                    holder.lzZdfText.setTextColor(context.getResources().getColor(R.color.black));
                }

            }else{
                holder.lzZdfText.setText("--");
            }
        }catch (Exception e){
            holder.lzZdfText.setText("--");
        }
        // A count that is null or not an integer is taken as zero.
        int zhang = parseCount(hotTrackBean.getRiseCount());
        int ping = parseCount(hotTrackBean.getFlatCount());
        int die = parseCount(hotTrackBean.getFallCount());
        // the ratio bar takes a quarter of the screen width, split by the three counts
        double scline = (double)((double)width / 4.0) /(zhang+ping+die);
        // Example: width 1080 gives a 270-pixel bar. Counts 6, 2 and 10 total 18, so scline is 15
        // and the segments get 90, 150 and 30 pixels, truncated by the int cast. When all three
        // counts are zero, scline is an infinite double, each product is NaN, and the cast makes
        // every width 0.
        holder.ratioLayout.getLayoutParams().width=width / 4;
        holder.znumText.getLayoutParams().width=(int)(zhang*scline);
        holder.pnumText.getLayoutParams().width=(int)(die*scline);
        holder.dnumText.getLayoutParams().width=(int)(ping*scline);
        // Each number is measured at the znumText text size and shown only if it is strictly
        // narrower than its segment. Otherwise the segment stays blank so a thin segment does not
        // show a clipped number.
        float textSize = holder.znumText.getTextSize();
        float zhangWidth = measureTextWidth(context, zhang + "", textSize);
        float pingWidth = measureTextWidth(context,ping+"",textSize);
        float dieWidth = measureTextWidth(context,die+"",textSize);
        if (zhangWidth<(zhang*scline)){
            holder.znumText.setText(zhang+"");
        }else{
            holder.znumText.setText("");
        }

        if(dieWidth<die*scline){
            holder.pnumText.setText(die + "");
        }else{
            holder.pnumText.setText("");
        }

        if(pingWidth<(ping*scline)){
            holder.dnumText.setText(ping + "");
        }else{
            holder.dnumText.setText("");
        }

        return convertView;
    }

    class HotTrackHolder {
        TextView nameText;
        TextView zdfText;

        TextView znumText;
        TextView pnumText;
        TextView dnumText;

        TextView lzNameText;
        TextView lzZdfText;

        LinearLayout ratioLayout;

        HotTrackHolder(View view) {

            nameText = (TextView) view.findViewById(R.id.name_text);
            zdfText = (TextView) view.findViewById(R.id.zdf_text);
            znumText = (TextView) view.findViewById(R.id.znum_text);
            pnumText = (TextView) view.findViewById(R.id.pnum_text);
            dnumText = (TextView) view.findViewById(R.id.dnum_text);
            lzNameText = (TextView) view.findViewById(R.id.lz_name);
            lzZdfText = (TextView) view.findViewById(R.id.lz_zdf);
            ratioLayout = (LinearLayout) view.findViewById(R.id.ratio_layout);

        }

    }
    /**
     * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
     * catching that one type covers both cases.
     */
    private int parseCount(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Measures with a new TextPaint that has only the size set, not the TextView's typeface. The
     * result is in pixels, the same unit as getTextSize and the segment widths.
     */
    public float measureTextWidth(Context context, String text, float size) {

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize((float) size);

        return textPaint.measureText(text);
    }
}
