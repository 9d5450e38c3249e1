/*
 * Draws an intraday-style line chart of two integer series, a price line and an average line, over
 * a fixed horizontal span, with an optional lower section laid out below it, and turns touches
 * into click, double-tap and long-press signals. setData stores both lists, fixes the point count
 * at 240, scans for the largest value and posts a redraw. onDraw recomputes the whole layout from
 * the current view size on every pass, then draws axes, labels and lines. Touch handling shares
 * flags with two delayed runnables: one marks a long press 300 ms after a down, and the other
 * fires the click 300 ms after an up unless a double tap has set clickConsumed in the meantime.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ResearchHotzdNumView extends View {
    public static final int TYPE_NORMAL = 0;
    /**
     * Has the same value, 0, as TYPE_NORMAL.
     */
    public static final int TYPE_FILL = TYPE_NORMAL;
    /** 描边宽度 */
    private static final int DEFAULT_STROKE_WIDTH = 2;
    /** 默认背景色 */
    public int defaultBackground;
    /**
     * Height weights of the top and bottom sections; with {4, 2} the top gets 4/6 and the bottom
     * 2/6 of the usable height when showBottom is set.
     */
    private int splitRatio[];
    /** 价格缩放比例 */
    private float priceScale;
    /**
     * Pixels per volume unit, set in drawVolumeBars as the lower section height divided by
     * priceRange.
     */
    private float volumeScale;
    /** 均表价格颜色 */
    public int avgPriceColor;
    /** 当前价格颜色 */
    public int nowPriceColor;
    /** 坐标轴标题大小 */
    public int axisTitleSize;
    /** 坐标轴标题颜色 */
    public int axisTitleColor;
    /** 边框颜色 */
    public int borderColor;
    /**
     * Colour and alpha (0-255) given to the second paint in drawPriceLines.
     */
    public int areaColor;
    public int areaAlpha;
    /** 顶部图表上边界 */
    public float chartTop;
    /**
     * Y of the top chart's x axis, chartTop + chartHeight, recomputed on each draw.
     */
    public float chartBottom;
    /**
     * Vertical bounds of the lower section, which starts bottomGap below chartBottom.
     */
    public float bottomSectionTop;
    public float bottomSectionBottom;
    /** 上下图表间距 */
    private float bottomGap;
    /** 顶部边距 */
    private float chartTopPadding;
    /**
     * Value mapped onto chartBottom; it keeps the int default 0 unless setData's all-zero branch
     * assigns it, which also assigns 0.
     */
    private int minValue;
    /**
     * Largest value of either series within the first maxPoints entries; it is mapped onto
     * chartTop and drives the y labels.
     */
    private int maxValue;
    private double priceRange;
    private float chartHeight;
    private float bottomChartHeight;
    /** 网格间距 */
    private float gridStepY;
    private float gridStepX;
    /** 底部网格间距 */
    private float bottomGridStep;
    /** 图表宽度 */
    private float chartWidth;
    /** 底部图表宽度 */
    private float bottomChartWidth;
    /** 点之间间距 */
    private float pointSpacing;
    /** 边距 */
    private int leftMargin;
    private int rightMargin;
    private int bottomMargin;
    /** 最大点数 */
    private int maxPoints;
    /** 是否显示底部图表 */
    private boolean showBottom;
    /** 是否显示详情 */
    private boolean showDetail;
    /** 价格数据 */
    private List<Integer> priceList;
    /** 均表点数据 */
    private List<Integer> avgList;
    private Context context;
    private final int defaultSize = 200;
    /**
     * Set by longPressRunnable; while true, move events ask the parent not to intercept.
     */
    private boolean longPressed;
    private Runnable longPressRunnable;
    private float touchX;
    // 点击回调接口
    EventCallback viewClickListener;
    private Runnable clickRunnable;
    // 双击回调接口
    private ActionCallback doubleClickListener;
    /**
     * Copies made with MotionEvent.obtain, because the event passed to onTouchEvent may be reused
     * by the framework; isDoubleTap compares them with the next down.
     */
    private MotionEvent lastUpEvent;
    private MotionEvent lastDownEvent;
    private boolean clickConsumed = false; // (双击时)是否取消执行点击,默认false不取消
    /**
     * Receives onError(1) on cancel, up and outside events.
     */
    private ErrorCallback itemMoveListener;
    /**
     * Half of the value range; the first volume bar's colour compares its price against it.
     */
    private int midThreshold;

    /**
     * Each constructor calls init after the superclass constructor, so defaults and runnables
     * exist before the first draw or touch.
     */
    public ResearchHotzdNumView(Context context) {
        super(context);
        init(context);
    }
    public ResearchHotzdNumView(Context context, AttributeSet title) {
        super(context, title);
        init(context);
    }
    public ResearchHotzdNumView(Context context, AttributeSet title, int styleID) {
        super(context, title, styleID);
        init(context);
    }
    /**
     * The accessors below only store or return values and do not invalidate, so a change shows on
     * the next draw.
     */
    public int getDEFAULT_BACKGROUD() {
        return defaultBackground;
    }

    public void setDEFAULT_BACKGROUD(int bGColor) {
        this.defaultBackground = bGColor;
    }

    public int getNOWPRICECOLOR() {
        return nowPriceColor;
    }

    public void setNOWPRICECOLOR(int onePriceColor) {
        this.nowPriceColor = onePriceColor;
    }

    public int getAVGPRICECOLOR() {
        return avgPriceColor;
    }

    public void setAVGPRICECOLOR(int avgPriceColor) {
        this.avgPriceColor = avgPriceColor;
    }

    public int getDEFAULT_AXIS_TITLE_COLOR() {
        return axisTitleColor;
    }

    public void setDEFAULT_AXIS_TITLE_COLOR(int dEFAULT_AXIS_TITLE_COLOR) {
        this.axisTitleColor = dEFAULT_AXIS_TITLE_COLOR;
    }

    public int getDEFAULT_AXIS_TITLE_SIZE() {
        return axisTitleSize;
    }

    public void setDEFAULT_AXIS_TITLE_SIZE(int dEFAULT_AXIS_TITLE_SIZE) {
        this.axisTitleSize = dEFAULT_AXIS_TITLE_SIZE;
    }

    public int getDEFAULT_BORDER_COLOR() {
        return borderColor;
    }

    public void setDEFAULT_BORDER_COLOR(int dEFAULT_BORDER_COLOR) {
        this.borderColor = dEFAULT_BORDER_COLOR;
    }

	private void init(final Context context) {
        this.context = context;
        defaultBackground = Color.rgb(0xff, 0xff, 0xff);
        // Example: with 330 px of usable height and showBottom set, the top chart gets 330*4/6 =
        // 220 px and the bottom 110 px.
        splitRatio = new int[] {4, 2};
        // Spacings are converted from dp to pixels once here; they do not follow later density
        // changes.
        bottomGap = DensityUtil.dpToPx(10);
        chartTopPadding = DensityUtil.dpToPx(10);
        leftMargin = DensityUtil.dpToPx(30);
        rightMargin = DensityUtil.dpToPx(10);
        bottomMargin = DensityUtil.dpToPx(10);
        // Stays 0 until setData sets 240, so both drawing loops draw no points before data
        // arrives.
        maxPoints = 0;
        avgPriceColor = Color.rgb(1,187,112);
        nowPriceColor = AppConstants.colorDeepRed;
        // Passed straight to Paint.setTextSize, so it is in raw pixels, not sp.
        axisTitleSize = 22;
        axisTitleColor = Color.rgb(0xad, 0xad, 0xad);
        borderColor = Color.rgb(0xea, 0xea, 0xea);
        areaColor = Color.rgb(0xff, 0xd8, 0xd9);
        areaAlpha = 150;
        priceList = new ArrayList<Integer>();
        avgList = new ArrayList<Integer>();
        showBottom = false;
        showDetail = false;
        chartTop = 0;
        chartHeight = 0;
        bottomChartHeight = 0;
        chartWidth = 0;
        bottomChartWidth = 0;
        pointSpacing = 0;
        bottomChartWidth = 0;
        bottomSectionTop = 0;
        // Only flips the flag; ACTION_DOWN schedules it and up, cancel and outside remove it.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                longPressed = true;
            }
        };
        // clickConsumed is read when the runnable runs, not when it is posted, so a double tap
        // detected on the next down within the 300 ms suppresses this click.
        clickRunnable = new Runnable() {
            @Override
            public void run() {
                if (viewClickListener != null) {
                    if (!clickConsumed) {
                        viewClickListener.onEvent();
                    }
                }
            }
        };
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background is reapplied on each draw, so a changed defaultBackground shows without a
        // separate call.
        setBackgroundColor(defaultBackground);
        // 绘制图表
        chartTop = chartTopPadding;
        if(showBottom){
            // Example: height 400 with 60 px of paddings leaves 340, and 340*4/6 gives about 226.7
            // px for the top chart.
            chartHeight = (getHeight() - chartTopPadding - bottomGap - bottomMargin) * splitRatio[0] / (splitRatio[0] + splitRatio[1]);
        }else{
            // Without the lower section the whole usable height goes to the top chart, but
            // bottomGap is still subtracted.
            chartHeight = getHeight() - chartTopPadding - bottomGap - bottomMargin;
        }
        chartBottom = chartTop + chartHeight;
        chartWidth = getWidth() - leftMargin - rightMargin;
        // 底部图表
        if(showBottom){
            // Computed only when showBottom is set; otherwise the value from init or from an
            // earlier pass is kept.
            bottomChartHeight = (getHeight() - chartTopPadding - bottomGap - bottomMargin) * splitRatio[1] / (splitRatio[0] + splitRatio[1]);
            bottomChartWidth = getWidth() - leftMargin - rightMargin;
        }
        // 计算网格参数
        gridStepY = chartHeight / 1;
        gridStepX = chartWidth / 1;
        // Two intervals, so the lower section gets three horizontal lines: bottom, middle and top.
        bottomGridStep = bottomChartHeight / 2;
        // Example: chartWidth 480 and maxPoints 240 give 2 px per point.
        pointSpacing = chartWidth * 10 / 10 / maxPoints;
        bottomSectionTop = chartBottom + bottomGap;
        bottomSectionBottom = bottomSectionTop + bottomChartHeight;
        Paint paint = new Paint();
        // 绘制顶部图表
        drawTopAxes(canvas, chartHeight, chartWidth);
        // 绘制底部图表
        if(showBottom){
            drawBottomAxes(canvas, bottomChartHeight, bottomChartWidth);
        }
        drawLabels(canvas);
        // Lines are drawn last so they sit on top of axes and labels.
        drawPriceLines(canvas, priceList, avgList, paint);
    }
    private void drawTopAxes(Canvas canvas, float height, float width) {
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        // Y轴
        canvas.drawLine(leftMargin, chartTop, leftMargin, chartBottom, paint);
        // X轴
        canvas.drawLine(leftMargin, chartBottom, leftMargin + width, chartBottom, paint);
        paint.setColor(borderColor);
        // 绘制网格
        for (int i = 0; i < 1; i++) {
            float y = chartBottom - i * gridStepY;
            canvas.drawLine(leftMargin, y, leftMargin + width, y, paint);
        }
        // 竖线
        for (int j = 0; j < 1; j++) {
            float x = leftMargin + j * gridStepX;
            canvas.drawLine(x, chartTop, leftMargin + j * gridStepX, chartBottom, paint);
        }
    }
    /**
     * Y labels sit at 0, 1/4, 1/2, 3/4 and all of maxValue, each right-aligned 5 px left of the y
     * axis by subtracting its measured width.
     */
    private void drawLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(axisTitleSize);
        paint.setColor(axisTitleColor);
        canvas.drawText("0", leftMargin - paint.measureText("0")- 5, chartBottom, paint);
        // Integer division: maxValue 250 gives labels 62, 125 and 186, since 250/4 is truncated to
        // 62 before the multiply on the 3/4 label.
        canvas.drawText(""+(maxValue/4), leftMargin - paint.measureText(""+(maxValue/4))- 5, chartBottom - (chartBottom-chartTop)/4, paint);
        canvas.drawText(""+(maxValue/2), leftMargin - paint.measureText(""+(maxValue/2))- 5, chartTop+(chartBottom-chartTop)/2, paint);
        canvas.drawText(""+(maxValue/4*3), leftMargin - paint.measureText(""+(maxValue/4*3))- 5, chartBottom - (chartBottom-chartTop)/4*3, paint);
        // The baseline is 20 px below chartTop so the text is not clipped above the chart.
        canvas.drawText(""+maxValue, leftMargin - paint.measureText(""+(maxValue))- 5, chartTop + 20, paint);
        paint.setColor(axisTitleColor);
        // Fixed time labels sit 20 px below the x axis; the right one is shifted by its own width
        // so it ends at the right margin.
        canvas.drawText("09:30", leftMargin + 5, chartBottom+20, paint);
        canvas.drawText("15:00", (getWidth() - rightMargin) - paint.measureText("15:00"), chartBottom+20, paint);
    }
    /**
     * Maps each value linearly with y = chartBottom - (value - minValue) * priceScale and joins
     * consecutive points; the average list is read at the same index, so it must hold at least as
     * many entries as are drawn.
     */
    private void drawPriceLines(Canvas canvas, List<Integer> prices, List<Integer> average, Paint paint) {
        float startX = leftMargin;
        float preY1 = 0;
        float preY2 = 0;
        paint.setStrokeWidth(DensityUtil.density);
        paint.setAntiAlias(true);
        // 计算缩放比例
        priceScale = (float) (chartBottom - chartTop)  / (maxValue - minValue);
        Paint paint2 = new Paint();
        paint2.setColor(areaColor);
        paint2.setAlpha(areaAlpha);
        paint2.setAntiAlias(true);
        for (int i = 0; i < prices.size() && i < maxPoints; i++) {
            int price = prices.get(i);
            int price2 = average.get(i);//第二个参数为均价
            float x = startX + i * pointSpacing; // 计算x坐标
            float y1 = chartBottom -  (price - minValue) * priceScale; // 计算y1坐标
            float y2 = chartBottom -  (price2 - minValue) * priceScale; // 计算y2坐标
            // The first point has no predecessor, so it draws a flat segment at its own height.
            if (i != 0) {
                paint.setColor(avgPriceColor);
                // The average line is drawn before the price line, so the price line overlaps it
                // where they meet.
                canvas.drawLine(x, preY2, x + pointSpacing, y2, paint);
                paint.setColor(nowPriceColor);
                canvas.drawLine(x, preY1, x + pointSpacing, y1, paint);
            } else {
                paint.setColor(avgPriceColor);
                canvas.drawLine(x, y2, x + pointSpacing, y2, paint);
                paint.setColor(nowPriceColor);
                canvas.drawLine(x, y1, x + pointSpacing, y1, paint);
            }
            preY1 = y1;
            preY2 = y2;
        }
    }
    public void setItemMoveListener(ErrorCallback itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }
    /**
     * Draws the lower section's frame, small circles of radius 6 at its top-left and bottom-right
     * corners, and three horizontal grid lines bottomGridStep apart.
     */
    private void drawBottomAxes(Canvas canvas, float height, float width) {
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        // 底部图表Y轴
        canvas.drawLine(leftMargin, bottomSectionTop, leftMargin, bottomSectionBottom, paint);
        // 底部图表X轴
        canvas.drawLine(leftMargin, bottomSectionBottom, leftMargin + width, bottomSectionBottom, paint);
        canvas.drawCircle(leftMargin, bottomSectionTop, 6, paint);
        canvas.drawCircle(leftMargin + width, bottomSectionBottom, 6, paint);
        paint.setColor(borderColor);
        // 底部图表网格
        for (int i = 0; i < 3; i++) {
            float y = bottomSectionBottom - i * bottomGridStep;
            canvas.drawLine(leftMargin, y, leftMargin + width, y, paint);
        }
        for (int j = 0; j < 1; j++) {
            float x = leftMargin + j * gridStepX;
            canvas.drawLine(x, bottomSectionTop, leftMargin + j * gridStepX, bottomSectionBottom, paint);
        }
    }
    /**
     * Draws one vertical bar per DataPoint up from bottomSectionBottom, with height volume *
     * volumeScale; the colour depends on whether the price rose or fell against the previous
     * point.
     */
    private void drawVolumeBars(Canvas canvas, List<DataPoint> volumeLists, Paint paint) {
        float startX = leftMargin;
        paint.setStrokeWidth(DensityUtil.density);
        paint.setAntiAlias(true);
        // 计算缩放比例
        volumeScale = (float) ((bottomSectionBottom - bottomSectionTop) / priceRange);
        // A null list draws nothing, but volumeScale is still updated above.
        if (volumeLists != null) {
            for (int i = 0; i < volumeLists.size() && i < maxPoints; i++) {
                DataPoint dataPoint = volumeLists.get(i);
                float x = leftMargin + i * pointSpacing; // 计算x坐标
                double volume = dataPoint.getVolume(); // 成交量数据
                // 检查是否是第一个数据点
                if (i == 0) {
                    // The first point has no predecessor, so it is coloured by comparing its price
                    // with midThreshold.
                    if(dataPoint.getPrice() >= midThreshold){
                        paint.setColor(AppConstants.colorRed);
                    }else{
                        paint.setColor(AppConstants.colorGreen);
                    }
                } else {
                    // 拿到前一个数据点
                    DataPoint previousDataPoint = volumeLists.get(i - 1);
                    // 检查当前数据点的价格是否上涨或下跌
                    if (dataPoint.getPrice() >= previousDataPoint.getPrice()) {
                        paint.setColor(AppConstants.colorRed);
                    } else {
                        paint.setColor(AppConstants.colorGreen);
                    }
                }
                canvas.drawLine(x, bottomSectionBottom, x, bottomSectionBottom - (float) volume * volumeScale, paint);
            }
        }
    }
    public void setOnViewClickListener(EventCallback listener) {
        this.viewClickListener = listener;
    }
    public void setOnDoubleClickListener(ActionCallback doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }
    /**
     * A second down counts as a double tap when it comes at most 200 ms after the first up and
     * lies less than 100 px away; example: dx 60 and dy 70 give 3600 + 4900 = 8500, below 10000,
     * so it matches.
     */
    private boolean isDoubleTap(MotionEvent firstDown,MotionEvent firstUp,MotionEvent secondDown){
        // 第2次按下的时间减去第1次抬起的时间
        long intevalTime = secondDown.getEventTime() - firstUp.getEventTime();
        // 第2次点击在0.2秒内,且位置相近,认为是双击
        if (intevalTime <= 200) {
            // 第一次抬起的点和第二次按下的点的距离平方
            int dx = (int) firstUp.getX() - (int) secondDown.getX();
            int dy = (int) firstUp.getY() - (int) secondDown.getY();
            if (dx * dx + dy * dy < 100 * 100) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true, so every event is consumed except down or move events outside the plot span,
        // which return early.
        boolean consume = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                longPressed = false;
                removeCallbacks(longPressRunnable);
                postInvalidate();
                if (itemMoveListener != null) {
                    itemMoveListener.onError(1);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                // 去除之前的点击事件
                clickConsumed = false;
                // A long press left over from the previous gesture is cleared here instead of
                // scheduling a new one.
                if (longPressed) {
                    longPressed = false;
                    removeCallbacks(longPressRunnable);
                    postInvalidate();
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    postDelayed(longPressRunnable, 300);
                }
                // A match sets clickConsumed, which makes the click runnable still pending from
                // the previous up do nothing.
                if (lastDownEvent != null && lastUpEvent != null) {
                    if (isDoubleTap(lastDownEvent, lastUpEvent, event) && doubleClickListener != null) {
                        clickConsumed = true;
                        doubleClickListener.onAction();
                    }
                }
                lastDownEvent = MotionEvent.obtain(event);
                // 继续按 ACTION_MOVE 处理
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // Returning false for a down outside [leftMargin, width - rightMargin] means the
                // view receives no further events of that gesture, so the pending long press is
                // removed first.
                if (touchX < leftMargin || touchX > (getWidth() - rightMargin)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        removeCallbacks(longPressRunnable);
                    }
                    return false;
                }
                if (longPressed) {
                    // While long-pressed, the parent is kept from intercepting so horizontal drags
                    // stay with this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 单击回调延时执行，以便让双击事件可以取消单击事件
                if (!longPressed) {
                    postDelayed(clickRunnable, 300);
                }
                longPressed = false; // 抬起的时候重置
                if(itemMoveListener != null){
                    itemMoveListener.onError(1);
                }
                lastUpEvent = MotionEvent.obtain(event);
                removeCallbacks(longPressRunnable);
                postInvalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            // Resets the same state as cancel but does not invalidate.
            case MotionEvent.ACTION_OUTSIDE:
                longPressed = false;
                removeCallbacks(longPressRunnable);
                if (itemMoveListener != null) {
                    itemMoveListener.onError(1);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return consume;
    }
    /**
     * 设置数据
     *
     * @param prices   价格数据
     * @param average  均表价格数据
     */
    public void setData(List<Integer> prices, List<Integer> average) {
        // Null or empty lists are ignored, leaving the previous data and scale in place.
        if (prices == null || prices.size() <= 0 || average == null || average.size() <= 0)
            return;
        priceList = prices;
        avgList = average;
        maxPoints = 240;
        // 计算最大值
        int firstPrice = prices.get(0);
        // 获取均表价格第一个数据
        average.get(0);
        maxValue = firstPrice;
        // Example: prices [100, 180] and averages [120, 150] give maxValue 180.
        for (int i = 0; i < prices.size() && i < maxPoints; i++) {
            int price = prices.get(i);
            int price2 = average.get(i);
            // 更新最大值
            maxValue = price > maxValue ? price : maxValue;
            maxValue = price2 > maxValue ? price2 : maxValue;
        }
        // 如果最大、最小值都为0，则调整边界
        if (maxValue == 0 && minValue == 0) {
            maxValue = 1;
            minValue = 0;
        }
        // Example: range 0 to 180 gives 90.
        midThreshold = (maxValue - minValue) / 2;
        // postInvalidate lets setData be called from a non-UI thread.
        postInvalidate();
    }
    /**
     * 是否显示底部图表
     */
    public boolean isShowBottom() {
        return showBottom;
    }
    /**
     * 设置是否显示底部图表
     */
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
