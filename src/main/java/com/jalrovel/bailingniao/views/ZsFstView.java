/*
 * Draws an intraday chart for one session: a top area with a price line, an average-price line and
 * a shaded fill under the price, and an optional bottom area of volume bars. setData must run
 * first. It scans the points for price and volume ranges, centres the price range on the base
 * price, sizes the side paddings to the widest labels and requests a redraw. On each pass onDraw
 * recomputes every rectangle from the view size, then calls the grid, label, curve, bar and
 * crosshair painters in turn, which share the layout fields it sets. Touch handling toggles a
 * crosshair that reports the point under the finger through the ErrorCallback, and uses 200 ms
 * delays to tell single taps from double taps.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovel.bailingniao.bean.ChartData;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 分时图；
 */
public class ZsFstView extends View {

    private Context context ;

    public int defaultBackgroundColor = Color.rgb(255,255,255) ;//背景；

	  public int NOWPRICECOLOR = AppConstants.colorDeepRed;//当前价;

	    public int AVGPRICECOLOR = AppConstants.colorYellow ;//均价

    public int getDEFAULT_BACKGROUD() {
        return defaultBackgroundColor;
    }

    public void setDEFAULT_BACKGROUD(int DEFAULT_BACKGROUD) {
        this.defaultBackgroundColor = DEFAULT_BACKGROUD;
    }

    public int getNOWPRICECOLOR() {
        return NOWPRICECOLOR;
    }

    public void setNOWPRICECOLOR(int NOWPRICECOLOR) {
        this.NOWPRICECOLOR = NOWPRICECOLOR;
    }

    public int getAVGPRICECOLOR() {
        return AVGPRICECOLOR;
    }

    public void setAVGPRICECOLOR(int AVGPRICECOLOR) {
        this.AVGPRICECOLOR = AVGPRICECOLOR;
    }

    /**
     * 默认坐标轴文字大小
     */
	public int axisTitleSize = 22 ;
	/**
	 *  默认坐标轴画笔颜色
	 */
	public int axisTitleColor =  Color.rgb(0, 0, 0);

    public int getDEFAULT_AXIS_TITLE_COLOR() {
        return axisTitleColor;
    }

    public void setDEFAULT_AXIS_TITLE_COLOR(int DEFAULT_AXIS_TITLE_COLOR) {
        this.axisTitleColor = DEFAULT_AXIS_TITLE_COLOR;
    }
    public int getDEFAULT_AXIS_TITLE_SIZE() {
        return axisTitleSize;
    }

    public void setDEFAULT_AXIS_TITLE_SIZE(int DEFAULT_AXIS_TITLE_COLOR) {
        this.axisTitleSize = DEFAULT_AXIS_TITLE_COLOR;
    }

    /**
     * 默认坐标轴线颜色
     */
	 public int borderColor = AppConstants.colorLightPink;

    public int getDEFAULT_BORDER_COLOR() {
        return borderColor;
    }

    public void setDEFAULT_BORDER_COLOR(int DEFAULT_BORDER_COLOR) {
        this.borderColor = DEFAULT_BORDER_COLOR;
    }

    // 曲线下方填充区域的颜色和透明度
    public int fillColor = Color.rgb(255, 216, 217);
    /**
     * Alpha from 0 to 255, applied to fillColor for the area under the price line.
     */
    public int fillAlpha = 150;

    private static final int DEFAULT_STROKE_WIDTH = 2; // 默认线的宽度
    private final int maxPoints = 200;

    /**
     * Four steps give five horizontal and five vertical lines in the top grid.
     */
    public static final int DEFAULT_TOP_GRID_LINES = 4; // 上部默认格网杠数
    public static final int DEFAULT_BOTTOM_GRID_LINES = 4; // 下部默认格网杠数

    private List<DataPoint> items;

    /**
     * The price range mapped onto the top area's height; after setData it is symmetric about
     * basePrice.
     */
    private double minPrice;
    /**
     * basePrice is the reference for the percent labels and the first bar's colour; while it is 0
     * the price labels are hidden.
     */
    private double maxPrice, maxVolume,basePrice;

    // 上边区域矩形的左上右下：
    public float chartTop, chartBottom;

    private float chartWidth, chartHeight;
    private float gridStepX, gridStepY;
    private float bottomGridStep;

    // 下边区域矩形的左上右下：
    public float bottomChartTop, bottomChartBottom;

    private float bottomChartWidth, bottomHeight;


    private float barWidth;

    /**
     * Pixels per unit of price and of volume, recomputed on every draw.
     */
    private float priceScale, volumeScale;

    /**
     * Set by the delayed runnable after a press; cleared on up, cancel, outside and on a down
     * while it is shown.
     */
    private boolean crosshairVisible;
    private float touchX;
    private boolean showBottom;
    private boolean showDetail;
    /**
     * How the available height is shared when the bottom area is shown: 4 parts to the top, 2 to
     * the bottom.
     */
    private int[] ratios = { 4, 2 };
    /**
     * The gap below the top area that holds the time labels drawn at chartBottom + 20.
     */
    private float bottomPadding_f  = DensityUtil.dpToPx(20);
    EventCallback viewClickListener;

    /**
     *  提示
     */
    private ErrorCallback itemMoveListener;

    /**
     * The listener receives onError(0, point) for the point under the crosshair on each crosshair
     * draw, and onError(1) when the touch ends or is cancelled.
     */
    public void setItemMoveListener(ErrorCallback itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    private float topPadding_f = DensityUtil.dpToPx(10);
    /**
     * Both side paddings are replaced in setData by measured label widths.
     */
    private int leftPadding = DensityUtil.dpToPx(20);
    private int rightPadding = DensityUtil.dpToPx(20);
    private int bottomPadding = DensityUtil.dpToPx(10);
    /**
     * Stays 0 until setData; the drawing loops stop at the smaller of this and the list size.
     */
    private int pointCount = 0;
    /**
     * Replaced by the caller's format in setData.
     */
    private DecimalFormat format = new DecimalFormat("#0.00");
    /**
     * Copies of the previous up and down events; the next down is compared with them to detect a
     * double tap.
     */
    private MotionEvent lastUpEvent;
    private MotionEvent lastDownEvent;
    private ActionCallback doubleDownEvent;
    // set when the last down event completed a double click
    private boolean doubleClickFired = false;

    public ZsFstView(Context context) {
        super(context);
        initView(context);
    }
    public ZsFstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ZsFstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. The two runnables are built once, so postDelayed and
     * removeCallbacks always refer to the same instances.
     */
    private void initView(Context context){

        this.context = context;

        this.showBottom = false;
        this.showDetail = false;

        this.chartTop = 0;
        this.chartHeight = 0;
        this.bottomHeight = 0;
        this.chartWidth = 0;
        this.bottomChartWidth = 0;

        this.barWidth = 0;
        this.bottomChartWidth = 0;

        this.bottomChartTop = 0;

        // Only sets the flag; the crosshair appears on the next redraw, which the move handler
        // requests.
        showCrosshairRunnable = new Runnable() {
            @Override
            public void run() {
                crosshairVisible = true;
            }
        };
        clickRunnable = new Runnable() {
            @Override
            public void run() {
                // Skipped when a second down inside the delay was marked as a double tap.
                if (viewClickListener != null && !doubleClickFired) viewClickListener.onEvent();
            }
        };
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setBackgroundColor( defaultBackgroundColor);

        // 上边区域矩形的左上右下：
        chartTop = topPadding_f;
        if (showBottom){
            // Example: with a height of 600 and paddings of 10, 20 and 10 px, 560 px remain; the
            // top gets 560·4/6 ≈ 373 px and the bottom 560·2/6 ≈ 187 px.
            chartHeight =  (getHeight() - topPadding_f - bottomPadding_f - bottomPadding) * ratios[0] / (ratios[0] + ratios[1]) ;
        }else{
            chartHeight =  getHeight() - topPadding_f - bottomPadding_f - bottomPadding;
        }

        chartBottom = chartTop + chartHeight;
        chartWidth = getWidth()  - leftPadding - rightPadding;

        // 下边区域矩形的左上右下：
        if (showBottom){
            bottomHeight =  (getHeight() - topPadding_f - bottomPadding_f - bottomPadding) * ratios[1] / (ratios[0] + ratios[1]) ;
            bottomChartWidth = getWidth()  - leftPadding - rightPadding;
        }

        gridStepY = chartHeight / DEFAULT_TOP_GRID_LINES;
        gridStepX = chartWidth / DEFAULT_TOP_GRID_LINES;

        // Half the bottom height, so the bottom grid has lines at its bottom, middle and top.
        bottomGridStep = bottomHeight / 2;

        // This reduces to chartWidth / pointCount; 480 px and 240 points give each point 2 px.
        // With pointCount 0 the float division gives Infinity, and the loops bounded by pointCount
        // draw nothing.
        barWidth = chartWidth * 10f / (10) / pointCount;

        // 下边区域矩形的左上右下：
        bottomChartTop = chartBottom + bottomPadding_f;
        bottomChartBottom = bottomChartTop + bottomHeight;

        // One Paint is shared by the curve, bars and crosshair; each painter sets its own colour
        // and width.
        Paint p = new Paint();
        drawGrid(canvas, chartHeight, chartWidth);   //绘制上部分时点图矩形区域；

        if (showBottom){
            drawBottomGrid(canvas,bottomHeight, bottomChartWidth);   //绘制下部分时点图矩形区域；
        }

        drawAxisLabels(canvas);    //绘制上部y轴坐标
        if (showBottom){
            drawPriceLabels(canvas, items);    //绘制下部y轴坐标
        }
        drawPriceCurve(canvas, items, p);   //绘制价格曲线和均价线
        if (showBottom){
            drawVolumeBars(canvas, items, p); //绘制下面成交量柱状图
        }
        drawCrosshair(canvas, p);

    }


    /**
     * 绘制格网
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas, float chartH, float chartW) {

        Paint p = new Paint();
        p.setColor(borderColor);
        p.setStrokeWidth(DEFAULT_STROKE_WIDTH);

        canvas.drawLine(leftPadding, chartTop, leftPadding, chartBottom, p);  //绘制y轴
        canvas.drawLine(leftPadding, chartBottom, leftPadding + chartW, chartBottom, p);   //绘制x轴

        p.setColor(borderColor);

        // i runs from 0 to 4, drawing lines from chartBottom up to chartTop.
        for (int i = 0; i < DEFAULT_TOP_GRID_LINES + 1; i++) {
            canvas.drawLine(leftPadding, chartBottom - (gridStepY * i), leftPadding + chartW, chartBottom - (gridStepY * i), p);
        }

        for (int i = 0; i < DEFAULT_TOP_GRID_LINES + 1; i++) {
            canvas.drawLine(leftPadding + (gridStepX * i), chartTop, leftPadding + (gridStepX * i), chartBottom, p);
        }

    }

    /**
     * 绘制y轴坐标的标签
     *
     * @param canvas
     */
    private void drawAxisLabels(Canvas canvas) {

        Paint p = new Paint();
        p.setAntiAlias(true); // 消除锯齿
        p.setTextSize(axisTitleSize);
        // The percentages divide by basePrice, so while it is 0 only the time labels are drawn.
        if (basePrice != 0) {

            p.setColor(AppConstants.colorGreen);
            canvas.drawText(format.format(minPrice), leftPadding-p.measureText(format.format(minPrice)) -5, chartBottom-5, p);
            // Percent change from the base; a base of 10 and a minimum of 9.5 give -5.
            canvas.drawText(AppUtils.formatDoubleUnitsWide((minPrice- basePrice) / basePrice * 100) + "%", leftPadding + chartWidth+5, chartBottom-5, p );

            p.setColor(axisTitleColor);
            // The base price sits at mid-height because setData makes the range symmetric about
            // it.
            canvas.drawText(format.format(basePrice), leftPadding-p.measureText(format.format(basePrice)) -5, chartTop + (chartBottom - chartTop) / 2, p);
            canvas.drawText("0.00%", leftPadding + chartWidth+5, chartTop + (chartBottom - chartTop) / 2, p );

            p.setColor(AppConstants.colorRed);
            canvas.drawText(format.format(maxPrice), leftPadding-p.measureText(format.format(maxPrice)) -5, chartTop + 20, p);
            canvas.drawText(AppUtils.formatDoubleUnitsWide((maxPrice - basePrice) / basePrice * 100) + "%", leftPadding + chartWidth+5, chartTop + 20, p );

        }

        p.setColor(axisTitleColor);
        canvas.drawText("09:30", leftPadding + 5, chartBottom + 20, p);
        // Shifting left by the width of "11:30" puts the slash near the horizontal centre.
        canvas.drawText("11:30/13:00", getWidth()/2  - p.measureText("11:30"), chartBottom + 20, p);
        canvas.drawText("15:00", getWidth() - rightPadding  - p.measureText("15:00"), chartBottom + 20, p);

    }

    /**
     * 绘制y点图和曲线图
     *
     * @param canvas
     */
    private void drawPriceCurve(Canvas canvas, List<DataPoint> items, Paint p) {
        p.setStrokeWidth(DensityUtil.density);
        p.setAntiAlias(true);
        DataPoint item;
        //--------------------------------点图和曲线
        float precPx = 0;
        float precAx = 0;

        float x = leftPadding;
        float px = 0;
        float ax = 0;

        // Example: a minimum of 9.5, a maximum of 10.5 and a 400 px area give 400 px per unit, so
        // a price of 10 lands 200 px above chartBottom.
        priceScale = (float) (((chartBottom - chartTop)) / (maxPrice - minPrice));

        if (items != null) {
            Path path = new Path();  //画曲线

            Paint path_p = new Paint();
            path_p.setColor(this.fillColor);
            path_p.setAlpha(this.fillAlpha);
            path_p.setAntiAlias(true);

            for (int i = 0; i < items.size() && i < pointCount; i++) {

                item = items.get(i);

                px = (float) (chartBottom - ((item.getPrice() - minPrice) * priceScale));  // y轴坐标
                //均价
                ax = (float) (chartBottom - ((item.getAvgPrice() - minPrice) * priceScale));
                // Each point takes a slot barWidth pixels wide, starting at its index.
                x = leftPadding + (barWidth * i); // x轴坐标

                // The first point has no predecessor, so its lines are flat segments across its
                // own slot.
                if (i == 0) {
                    path.moveTo(x, px);
                    // A zero price or average is treated as no data and is not drawn.
                    if (item.getAvgPrice()!=0){
                        p.setColor(AVGPRICECOLOR);
                        canvas.drawLine(x, ax, x+barWidth , ax, p);
                    }
                    if (item.getPrice()!=0){
                        p.setColor(NOWPRICECOLOR);
                        canvas.drawLine(x, px, x+barWidth , px, p);
                        // The fill path follows the price line at the right edge of each slot.
                        path.lineTo(barWidth+x,px);
                    }
                } else {
                    if (item.getAvgPrice()!=0){
                        p.setColor(AVGPRICECOLOR);
                        canvas.drawLine(x, precAx, x+barWidth , ax, p);
                    }
                    if (item.getPrice()!=0){
                        p.setColor(NOWPRICECOLOR);
                        canvas.drawLine(x, precPx, x+barWidth , px, p);
                        path.lineTo(barWidth+x,px);
                    }
                }
                precPx = px;
                precAx = ax;
            }

            // Closes the fill down to the baseline at the last x and back along it to the left
            // edge.
            path.lineTo(barWidth + x, px);
            path.lineTo(barWidth + x, chartBottom);
            path.lineTo(leftPadding, chartBottom);
            path.close();
            //画出路径
            canvas.drawPath(path, path_p);
        }
    }

    /**
     * 绘制十字光标和数据提示框
     *
     * @param canvas
     */
    private void drawCrosshair(Canvas canvas, Paint p) {
        // Drawing needs a press long enough to set crosshairVisible, setShowDetail(true), and
        // loaded data.
        if (crosshairVisible && showDetail && items != null) {
            if (touchX < leftPadding) touchX = leftPadding;
            // The clamp spans every item in the list, not only pointCount of them.
            float maxTouchX = leftPadding+ (barWidth * items.size());
            if (touchX > maxTouchX) touchX = maxTouchX;
            p.setStrokeWidth(1f);

            p.setColor(Color.rgb(102,102,102));
            canvas.drawLine(touchX, chartTop, touchX, bottomChartBottom, p);

            float screen_px_width = getWidth();  //屏幕宽度的像素表示
            int alpha = 200;
            float ltx = touchX + 5;
            float lty = chartTop + 5;
            float rbx;
            float rby;
            p.setTextSize(30);
            rby = lty + 40;
            rbx = ltx + p.measureText("11:30")+ 20;
            //画线框
            //如果按在屏幕右部则向左画框；
            if (touchX > screen_px_width / 2) {
                rbx = touchX - 5;
                ltx = rbx - p.measureText("11:30") - 20;
            }

            p.setAlpha(alpha);
            RectF rect = new RectF(ltx, lty, rbx, rby);
            canvas.drawRoundRect(rect, 10, 10, p);
            // setColor below sets the alpha again, so the text is opaque.
            p.setAlpha(0);

            //在框内画文字
            p.setColor(Color.rgb(255, 255, 255));

            try {
                // At the right clamp the index equals items.size(). For example, barWidth 2, 100
                // items and touchX at leftPadding + 200 give index 100; get throws, and the catch
                // falls back to the last item.
                int itemIndex = (int) ((touchX - leftPadding) / barWidth);
                DataPoint item = items.get(itemIndex);

                if (itemMoveListener != null && item  != null)
                {
                    // The time text is drawn only when a listener is set.
                    canvas.drawText(" " + item.getTime(), ltx + 2, lty + 32, p);
                    itemMoveListener.onError(0,item);
                }
            } catch (Exception ex) {
                    DataPoint item =  items.get(items.size() - 1);

                    if (itemMoveListener != null && item != null)
                    {
                        canvas.drawText(" " + item.getTime(), ltx + 2, lty + 32, p);
                        itemMoveListener.onError(0,item);
                    }
                }
            }
        }


    /**
     * 绘制下部网格
     *
     * @param canvas
     */
    private void drawBottomGrid(Canvas canvas, float chartH, float chartW) {

        Paint p = new Paint();
        p.setColor(borderColor);
        p.setStrokeWidth(DEFAULT_STROKE_WIDTH);

        canvas.drawLine(leftPadding, bottomChartTop, leftPadding, bottomChartBottom, p);
        canvas.drawLine(leftPadding, bottomChartBottom, leftPadding + chartW, bottomChartBottom, p);

        p.setColor(borderColor);

        // Three lines, at the bottom, middle and top, because the step is half the height.
        for (int i = 0; i < DEFAULT_BOTTOM_GRID_LINES - 1; i++) {
            canvas.drawLine(leftPadding, bottomChartBottom - (bottomGridStep * i), leftPadding + chartW, bottomChartBottom - (bottomGridStep * i), p);
        }

        // The vertical lines reuse the top grid's x step so both areas line up.
        for (int i = 0; i < DEFAULT_TOP_GRID_LINES + 1; i++) {
            canvas.drawLine(leftPadding + gridStepX * i, bottomChartTop, leftPadding + gridStepX * i, bottomChartBottom, p);
        }
    }

    /**
     * 绘制下部y轴成交量标签
     *
     * @param canvas
     */
    private void drawPriceLabels(Canvas canvas, List<DataPoint> items) {

        // Labels the bottom area with volume, not price: maxVolume near the top, half of it at
        // mid-height and 0 near the bottom, each right-aligned 5 px left of the axis.
        Paint p = new Paint();
        p.setAntiAlias(true); // 消除锯齿
        p.setTextSize(axisTitleSize);

        p.setColor(axisTitleColor);
        canvas.drawText(AppUtils.formatDoubleUnitsPlain(maxVolume), leftPadding
                - p.measureText(AppUtils.formatDoubleUnitsPlain(maxVolume)) - 5, bottomChartTop + 20, p);
        canvas.drawText(AppUtils.formatDoubleUnitsPlain(maxVolume / 2), leftPadding
                - p.measureText(AppUtils.formatDoubleUnitsPlain(maxVolume / 2)) - 5,  bottomChartBottom+ (bottomChartTop - bottomChartBottom) / 2  , p);
        canvas.drawText(AppUtils.formatDoubleUnitsPlain(0.0), leftPadding
                - p.measureText(AppUtils.formatDoubleUnitsPlain(0.0)) - 5,  bottomChartBottom-20   , p);

    }

    /**
     * 绘制y交易量柱形
     *
     * @param canvas
     */
    private void drawVolumeBars(Canvas canvas, List<DataPoint> items, Paint p) {

        float x = leftPadding;

        p.setStrokeWidth(DensityUtil.density);
        p.setAntiAlias(true);
        DataPoint item;

        // Pixels per unit of volume, so the largest volume fills the whole bottom area.
        volumeScale = (float) ((bottomChartBottom - bottomChartTop) / maxVolume);

        if (items != null) {

            for (int i = 0; i < items.size() && i < pointCount; i++) {

                item = items.get(i);

                x = leftPadding + (barWidth * i);
                double vol = item.getVolume();

                // The first bar is compared with basePrice and later bars with the previous
                // point's price: red when higher, green when lower, grey when equal.
                if (i==0){
                    if (item.getPrice()>basePrice){
                        p.setColor(AppConstants.colorRed);
                    }else if (item.getPrice()<basePrice){
                        p.setColor(AppConstants.colorGreen);
                    }else{
                        p.setColor(Color.rgb(200, 200, 200));
                    }
                }else{
                    if (item.getPrice()>items.get(i-1).getPrice()){
                        p.setColor(AppConstants.colorRed);
                    }else if (item.getPrice()<items.get(i-1).getPrice()){
                        p.setColor(AppConstants.colorGreen);
                    }else{
                        p.setColor(Color.rgb(200, 200, 200));
                    }
                }

                // Each bar is a line of the paint's stroke width, drawn at the left edge of its
                // slot.
                canvas.drawLine(x, bottomChartBottom, x , bottomChartBottom - (float) vol * volumeScale, p);
            }
        }
    }



    /**
     * Set click listener
     *
     * @param listener
     */
    public void setOnViewClickListener(EventCallback listener) {
        this.viewClickListener = listener;
    }

    /**
     * Set double click listener
     *
     * @param listener
     */
    public void setOnDoubleClickListener(ActionCallback listener) {
        this.doubleDownEvent = listener;
    }

    /**
     * A second down within 200ms of the last up and close to it counts as a double tap
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {

        // The second down must come within 200 ms of the previous up and within 100 px of it,
        // since 10000 is 100 squared; dx 60 and dy 80 give exactly 10000 and do not count.
        if (secondDown.getEventTime() - firstUp.getEventTime() <= 200) {
            int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
            int deltaY = (int) firstUp.getY() - (int) secondDown.getY();

            if (deltaX * deltaX + deltaY * deltaY < 10000) {
                return true;
            }
        }

        return false;
    }

    private Runnable showCrosshairRunnable;
    private Runnable clickRunnable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.e("event.getAction()", event.getAction() + "");
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();
                // Reset on every down, so a click scheduled by the previous up is suppressed only
                // when this down is itself a double tap.
                doubleClickFired = false;
                // A down while the crosshair is shown hides it instead of starting another one.
                if (crosshairVisible) {
                    crosshairVisible = false;
                    removeCallbacks(showCrosshairRunnable);
                    postInvalidate();
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (touchX >= leftPadding && touchX <= getWidth() - rightPadding) {
                    // Holding a finger inside the plot width for 200 ms shows the crosshair.
                    postDelayed(showCrosshairRunnable, 200);
                }
                // Example: an up at t=0 posts the click for t=200; a nearby down at t=150 fires
                // the double-tap callback and sets the flag, so the click runnable does nothing.
                if (this.lastUpEvent != null && this.lastDownEvent != null && isDoubleTap(this.lastDownEvent, this.lastUpEvent, event) && this.doubleDownEvent != null) {
                    doubleClickFired = true;
                    this.doubleDownEvent.onAction();
                }
                // obtain makes a copy, because the framework reuses events after dispatch.
                this.lastDownEvent = MotionEvent.obtain(event);
            }

            // The down case has no break, so this block also runs for the down event. A down
            // outside the plot width then returns false, and the view gets no further events from
            // that gesture.
            case MotionEvent.ACTION_MOVE: {

                touchX = event.getX();

                if (touchX < leftPadding || touchX > getWidth() - rightPadding) {
                    return false;
                }

                if (crosshairVisible) {
                    // Keeps a scrolling parent from taking over the gesture while the crosshair is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    postInvalidate();
                }
            }

            break;

            case MotionEvent.ACTION_CANCEL: {
                crosshairVisible = false;
                removeCallbacks(showCrosshairRunnable);
                postInvalidate();
                // onError(1) tells the listener that the crosshair is gone.
                if ( itemMoveListener != null)  itemMoveListener.onError(1);
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            break;

            case MotionEvent.ACTION_OUTSIDE: {
                crosshairVisible = false;
                removeCallbacks(showCrosshairRunnable);
                if ( itemMoveListener != null)  itemMoveListener.onError(1);
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;

            case MotionEvent.ACTION_UP: {

                if (!crosshairVisible) {
                    // Delayed so that a following down can mark a double tap first; no click is
                    // posted after a crosshair drag.
                    postDelayed(clickRunnable,200);
                }
                crosshairVisible = false;

                if ( itemMoveListener != null) itemMoveListener.onError(1);
                this.lastUpEvent = MotionEvent.obtain(event);
                removeCallbacks(showCrosshairRunnable);
                postInvalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;

        }

        return true;
    }

    public void setData(ChartData data, DecimalFormat format, StockQuote stockQuote) {

        // Null or empty items, or a null quote, leave the previous data in place and skip the
        // redraw.
        if (data.getItems() == null || data.getItems().size() <= 0 || stockQuote == null) {
            return;
        }

        this.format = format;
        this.items = data.getItems();
        this.pointCount=  data.getCount();

        DataPoint item = items.get(0);

        double maxP = item.getPrice();
        item.getAvgPrice();
        double volP = item.getVolume();

        maxPrice = maxP;
        minPrice = maxP;
        maxVolume = volP;

        // Zero prices and averages are skipped as missing; every volume is included.
        for (int i = 0; i < items.size() && i < pointCount; i++) {
            item = items.get(i);
            double nowPrice = item.getPrice();
            double nowAvgPrice = item.getAvgPrice();
            double nowVolPrcie = item.getVolume();

            if (nowPrice!=0){
                maxPrice = (nowPrice > maxPrice ? nowPrice : maxPrice);
                minPrice = (nowPrice < minPrice ? nowPrice : minPrice);
            }
            if (nowAvgPrice!=0){
                maxPrice = (nowAvgPrice > maxPrice ? nowAvgPrice : maxPrice);
                minPrice = (nowAvgPrice < minPrice ? nowAvgPrice : minPrice);
            }
            maxVolume = (nowVolPrcie > maxVolume ? nowVolPrcie : maxVolume);
        }

        // All-zero data gets a range from 0 to 1 so the price scale does not divide by zero.
        if (maxPrice == 0 && minPrice == 0) {
            maxPrice = 1;
            minPrice = 0;
        }

        basePrice = data.getBasePrice();

        //当前涨跌幅
        try {
            // Flat data on an unchanged quote gets 0.01 of headroom; a change percent that cannot
            // be parsed is printed and ignored.
            if (Double.valueOf(stockQuote.getChangePercent())==0.0 && maxPrice==minPrice){
                maxPrice = maxPrice+0.01;
            }

        }catch (Exception ex){ex.printStackTrace();}

        // Widens the smaller side so basePrice is the midpoint: a base of 10, maximum of 10.3 and
        // minimum of 9.8 give a new minimum of 9.7.
        if (maxPrice - basePrice > basePrice - minPrice) {
            minPrice = basePrice - (maxPrice - basePrice);
        }
        if (basePrice - minPrice > maxPrice - basePrice) {
            maxPrice = basePrice + (basePrice - minPrice);
        }
        String y_volMax = AppUtils.formatDoubleUnitsPlain(maxVolume);



        //通过画笔 得出上部坐标的长度
        Paint p = new Paint();
        p.setTextSize(this.axisTitleSize);

        // The left padding fits the wider of the top price label and the top volume label, plus 10
        // px.
        if (p.measureText(format.format(maxPrice)) > p.measureText(y_volMax)) {
            this.leftPadding = (int)p.measureText(format.format(maxPrice))+10;
        } else {
            this.leftPadding = (int)p.measureText(y_volMax)+10;
        }
        // The right padding fits the widest expected percent label, plus 10 px.
        this.rightPadding = (int)p.measureText("-00.00%")+10;

        postInvalidate();
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }


}
