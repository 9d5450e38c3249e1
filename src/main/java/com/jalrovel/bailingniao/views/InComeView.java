/*
 * Plots a list of daily rates as a percentage line chart, with a grid, percentage labels on the
 * left, the first and last dates under the axis, and a tooltip that follows a held finger.
 * setTimesList finds the min, max and midpoint of the rates and counts the items. On every draw,
 * onDraw derives the layout fields (chart heights, grid spacing, x step) from the current view
 * size, then the draw helpers read those fields. onTouchEvent posts a 300 ms timer on finger down;
 * when it fires, longPressed turns on and the tooltip tracks touchX on each redraw until the
 * gesture ends. An optional lower panel is sized and framed when showBottom is set.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.model.DailyRate;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class InComeView extends View {
    public static final int textSize = 22;
    public static final int defaultStrokeWidth = 2;
    public static final int defaultColor = AppConstants.colorLightPink;
    /**
     * This is a resource id passed to setBackgroundResource in onDraw, not a color value.
     */
    public static final int backgroundColor = R.color.white;
    /**
     * fullDateFormat parses the item dates as yyyyMMdd strings, and shortDateFormat renders them
     * as MM-dd. Both are static, so every instance of the view shares them.
     */
    public static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    private static final int lineStrokeWidth = 2;
    private static final int axisColor = AppConstants.colorLightPink;
    private static final int gridColor = AppConstants.colorLightPink;
    /**
     * The top chart height is divided into this many bands, so drawAxisLines draws gridLineCount +
     * 1 horizontal lines.
     */
    public static final int gridLineCount = 4;
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");
    private DecimalFormat valueFormat = new DecimalFormat("#0.00");
    public float topY;
    public float bottomY;
    public float secondTopY;
    public float secondBottomY;
    private float gridSpacing;
    private float columnSpacing;
    /**
     * These are set by setTimesList. They are the values drawn at the bottom, top and middle of
     * the plot, and they scale each point in drawPolyline.
     */
    private double maxValue;
    private double minValue;
    private double midValue;
    /**
     * This is the horizontal pixel distance between consecutive points. It is recomputed in onDraw
     * from chartWidth and itemCount.
     */
    private float xStep;
    private float valueScale;
    private float touchX;
    private float topChartHeight;
    private float chartWidth;
    private float barHeightScale;
    private double valueRange;
    private float subGridSpacing;
    private float secondChartWidth;
    private float secondChartHeight;
    private List<DailyRate> dataList;
    /**
     * With 4:2, the top chart gets two thirds of the usable height when showBottom is true.
     */
    private int[] ratio = new int[]{4, 2};//上下区域高度比
    private float chartGap = DensityUtil.dpToPx(10);//上下两图间距
    private float topPadding = DensityUtil.dpToPx(10);
    private int leftPadding = DensityUtil.dpToPx(30);
    private int rightPadding = DensityUtil.dpToPx(10);
    private int bottomPadding = DensityUtil.dpToPx(10);
    /**
     * The long-press runnable sets this after a 300 ms hold. Finger down, up, cancel and outside
     * events clear it, and drawTooltip only draws while it is true.
     */
    private boolean longPressed;
    // 显示多少个Item
    private int itemCount = 0;
    // 是否显示下方交易信息图
    private boolean showBottom;
    /**
     * This listener is called with onError(1) whenever a gesture ends by up, cancel or outside.
     */
    private ErrorCallback itemMoveListener;
    /**
     * These hold copies of the previous down and up events, so the next down can be tested for a
     * double tap.
     */
    private MotionEvent downEvent;
    private MotionEvent upEvent;
    /**
     * This is the maximum gap in milliseconds between the previous up and the new down for them to
     * count as a double tap.
     */
    private final int clickTimeout = 200;
    private ActionCallback doubleClickListener;
    private Runnable longPressRunnable;
    private boolean showDetail = true;
    // Context
    private Context context;

    public InComeView(Context context) {
        super(context);
        init(context);
    }

    public InComeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InComeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        showBottom = false;
        showDetail = true;
        topY = 0;
        topChartHeight = 0;
        secondChartHeight = 0;
        chartWidth = 0;
        secondChartWidth = 0;
        xStep = 0;
        secondChartWidth = 0;
        secondTopY = 0;
        // onTouchEvent posts this runnable with a delay. It runs on the view's thread, flags the
        // long press and schedules a redraw so the tooltip appears.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                longPressed = true;
                postInvalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundResource(backgroundColor);
        // All layout fields are recomputed on each draw, so a resize or a showBottom change is
        // picked up without separate bookkeeping.
        topY = topPadding;
        // 计算上方高度
        if (showBottom) {
            // Worked example: with height 600 and topPadding, chartGap and bottomPadding each 30
            // px, 510 px remain, so the top chart gets 510 * 4 / 6 = 340 px and the bottom panel
            // gets 170 px. chartGap is subtracted even when the bottom panel is hidden.
            topChartHeight = (getHeight() - topPadding - chartGap - bottomPadding)
                    * ratio[0] / (ratio[0] + ratio[1]);
        } else {
            topChartHeight = getHeight() - topPadding - chartGap - bottomPadding;
        }
        bottomY = topY + topChartHeight;
        // 价格折线图
        chartWidth = getWidth() - leftPadding - rightPadding;

        // 计算下方高度
        if (showBottom) {
            secondChartHeight = (getHeight() - topPadding - chartGap - bottomPadding)
                    * ratio[1] / (ratio[0] + ratio[1]);
            secondChartWidth = getWidth() - leftPadding - rightPadding;
        }

        // columnSpacing is half the width, which places one middle vertical line. subGridSpacing
        // halves the bottom panel, which gives its three horizontal lines.
        gridSpacing = topChartHeight / gridLineCount;
        columnSpacing = chartWidth / 2;
        subGridSpacing = secondChartHeight / 2;
        // x轴间距
        xStep = chartWidth * 10 / 10 / (itemCount - 1);

        secondTopY = bottomY + chartGap;
        secondBottomY = secondTopY + secondChartHeight;
        // This paint is shared by drawPolyline and drawTooltip. The tooltip sets its own stroke
        // width, color and text size on it.
        Paint paint = new Paint();
        // 画价格背景
        drawAxisLines(canvas, topChartHeight, chartWidth);
        if (showBottom) {
            // 画成交量背景
            drawBottomAxis(canvas, secondChartHeight, secondChartWidth);
        }
        drawLabels(canvas, dataList);
        if (showBottom) {
        }
        drawPolyline(canvas, dataList, paint);
        if (showBottom) {
        }
        drawTooltip(canvas, paint);
    }

    /**
     * 画价格背景
     *
     * @param canvas
     * @param height
     * @param width
     */
    private void drawAxisLines(Canvas canvas, float height, float width) {
        Paint paint = new Paint();
        paint.setColor(axisColor);
        paint.setStrokeWidth(lineStrokeWidth);
        // 5根横线
        canvas.drawLine(leftPadding, bottomY, leftPadding + width, bottomY, paint);
        paint.setColor(Color.rgb(205, 205, 205));
        for (int i = 0; i < gridLineCount + 1; i++) {
            canvas.drawLine(leftPadding, (bottomY - (gridSpacing * i)), leftPadding + width,
                    bottomY - gridSpacing * i, paint);
        }
        // 中间竖线
        for (int i = 0; i < 2 + 1; i++) {
            if (i == 1) {
                canvas.drawLine(leftPadding + columnSpacing * i, topY, leftPadding
                        + columnSpacing * i, bottomY, paint);
            }
        }
    }

    /**
     * The five labels are right-aligned 5 px left of leftPadding at the bottom, at each quarter
     * and at the top. For min 1.00 and max 3.00 they read 1.00%, 1.50%, 2.00%, 2.50% and 3.00%.
     */
    private void drawLabels(Canvas canvas, List<DailyRate> dataList) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(131, 131, 131));
        canvas.drawText(percentFormat.format(minValue) + "%",
                leftPadding - paint.measureText(percentFormat.format(minValue) + "%") - 5, bottomY + 10, paint);
        canvas.drawText(percentFormat.format(minValue + (midValue - minValue) / 2) + "%",
                leftPadding - paint.measureText(percentFormat.format(minValue + (midValue - minValue) / 2) + "%") - 5, bottomY - topChartHeight / 4 + 10, paint);
        canvas.drawText(percentFormat.format(midValue) + "%",
                leftPadding - paint.measureText(percentFormat.format(midValue) + "%") - 5, topY + (bottomY - topY) / 2 + 10, paint);
        canvas.drawText(percentFormat.format(maxValue) + "%",
                leftPadding - paint.measureText(percentFormat.format(maxValue) + "%") - 5, topY + 10, paint);
        canvas.drawText(percentFormat.format(midValue + (maxValue - midValue) / 2) + "%",
                leftPadding - paint.measureText(percentFormat.format(midValue + (maxValue - midValue) / 2) + "%") - 5, bottomY - topChartHeight / 4 * 3 + 10, paint);
        paint.setColor(AppConstants.colorBlack);
        if (dataList != null && dataList.size() > 0) {
            // Dates are parsed from the string form of getDate(), so it must read as yyyyMMdd. On
            // a parse failure the trace is printed, and the last-date label is skipped, and the
            // first too if its own parse failed.
            try {
                canvas.drawText(shortDateFormat.format(fullDateFormat.parse("" + dataList.get(0).getDate())),
                        leftPadding + 5, bottomY + 20, paint);
                String timeStr = shortDateFormat.format(fullDateFormat.parse("" + dataList.get(dataList.size() - 1).getDate()));
                canvas.drawText(timeStr,
                        getWidth() - rightPadding - paint.measureText(timeStr), bottomY + 20, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 画折线分时图
     *
     * @param canvas
     * @param paint
     */
    private void drawPolyline(Canvas canvas, List<DailyRate> dataList, Paint paint) {
        float startX = leftPadding;
        float startY = 0;
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(209, 66, 24));
        // value取值范围缩放大小
        valueScale = (float) ((bottomY - topY) / (maxValue - minValue));

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            if (i >= itemCount) {
                break;
            }
            DailyRate dp = dataList.get(i);
            float stopY = (float) (bottomY - (dp.getRate() - minValue) * valueScale);
            // The first point only draws a zero-length line. Each later segment starts at the
            // previous point, because startX and startY are updated after drawing.
            if (i != 0) {
                canvas.drawLine(startX, startY, startX + xStep, stopY, paint);
            } else {
                canvas.drawLine(startX, stopY, startX, stopY, paint);
            }
            startX = leftPadding + xStep * i;
            startY = stopY;
        }
    }

    /**
     * tooltip
     *
     * @param canvas
     * @param paint
     */
    private void drawTooltip(Canvas canvas, Paint paint) {
        if (longPressed && showDetail) {
            if (dataList == null) {
                return;
            }
            if (touchX < leftPadding) {
                touchX = leftPadding;
            }
            // The right clamp is one step past the last point. There the index computed below
            // equals the list size, the lookup throws, and the catch shows the last item instead.
            if (touchX > leftPadding + xStep * dataList.size()) {
                touchX = leftPadding + xStep * dataList.size();
            }
            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(197, 197, 197));
            canvas.drawLine(touchX, topY, touchX, bottomY, paint);
            float display_width = getWidth();
            float startX = touchX + 5;
            float startY = topY + 5;
            paint.setTextSize(30);
            // The box width is measured from a fixed sample string plus 20 px, so it does not
            // change with the text shown. Past half the view width the box flips to the left of
            // the line so it stays on screen.
            float stopX = paint.measureText("12-12 10.00% ") + startX + 20;
            float stopY = startY + 40;
            if (touchX > display_width / 2) {
                stopX = touchX - 5;
                startX = stopX - paint.measureText("12-12 10.00% ") - 20;
            }
            paint.setAlpha(200);
            canvas.drawRoundRect(new RectF(startX, startY, stopX, stopY), 10, 10, paint);
            paint.setAlpha(0);
            // setColor replaces the alpha together with the RGB value, so the text is drawn opaque
            // even though the alpha was set to 0 just above.
            paint.setColor(Color.rgb(255, 255, 255));
            try {
                // The index is truncated from the offset. For example, with xStep 100 and touchX
                // 250 px past leftPadding, the index is 2.
                DailyRate dailyRate = dataList.get((int) ((touchX - leftPadding) / xStep));

                if (dailyRate != null) {
                    canvas.drawText(
                            " " + shortDateFormat.format(fullDateFormat.parse("" + dailyRate.getDate())) + " "
                                    + valueFormat.format(dailyRate.getRate()) + "% ", startX + 2, startY + 32, paint);
                }
            } catch (Exception e) {
                DailyRate dailyRate = dataList.get(dataList.size() - 1);
                if (dailyRate != null) {
                    try {
                        canvas.drawText(
                                " " + shortDateFormat.format(fullDateFormat.parse("" + dailyRate.getDate())) + " "
                                        + valueFormat.format(dailyRate.getRate()) + "% ", startX + 2, startY + 32, paint);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    public void setItemMoveListener(ErrorCallback itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    /**
     * 画交易量背景
     *
     * @param canvas
     * @param height
     * @param width
     */
    private void drawBottomAxis(Canvas canvas, float height, float width) {
        Paint paint = new Paint();
        paint.setColor(axisColor);
        paint.setStrokeWidth(lineStrokeWidth);
        canvas.drawLine(leftPadding, secondTopY, leftPadding, secondBottomY, paint);
        canvas.drawLine(leftPadding, secondBottomY, leftPadding + width, secondBottomY, paint);
        canvas.drawCircle(leftPadding, secondTopY, 6, paint);
        canvas.drawCircle(leftPadding + width, secondBottomY, 6, paint);

        paint.setColor(gridColor);
        // 3根横线
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(leftPadding, secondBottomY - subGridSpacing * i, leftPadding + width,
                    secondBottomY - subGridSpacing * i, paint);
        }
        // 3根竖线
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(leftPadding + columnSpacing * i, secondTopY, leftPadding + columnSpacing
                    * i, secondBottomY, paint);
        }
    }

    /**
     * 画交易量柱状图
     *
     * @param canvas
     * @param dataList
     * @param paint
     */
    private void drawBars(Canvas canvas, List<DataPoint> dataList, Paint paint) {
        float startX = leftPadding;
        paint.setStrokeWidth(DensityUtil.density);
        paint.setAntiAlias(true);
        // value取值范围缩放大小
        barHeightScale = (float) ((secondBottomY - secondTopY) / valueRange);

        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (i >= itemCount) {
                break;
            }
            DataPoint dp = dataList.get(i);
            float currentX = leftPadding + xStep * i;
            double value = dp.getVolume();
            if (i == 0) {
                if (dp.getPrice() >= midValue) {
                    paint.setColor(AppConstants.colorRed);
                } else {
                    paint.setColor(AppConstants.colorGreen);
                }
            } else {
                if (dp.getPrice() >= dataList.get(i - 1).getPrice()) {
                    paint.setColor(AppConstants.colorRed);
                } else {
                    paint.setColor(AppConstants.colorGreen);
                }
            }
            canvas.drawLine(currentX, secondBottomY, currentX, secondBottomY - (float) value
                    * barHeightScale, paint);
        }
    }

    public void setOnDoubleClickListener(ActionCallback actionCallback) {
        this.doubleClickListener = actionCallback;
    }

    /**
     * 检测双击事件
     *
     * @param firstDown
     * @param secondDown
     * @param lastUp
     * @return 是否双击
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent secondDown, MotionEvent lastUp) {
        boolean isDoubleTap = false;
        if (secondDown.getEventTime() - lastUp.getEventTime() <= clickTimeout) {
            int dx = (int) lastUp.getX() - (int) secondDown.getX();
            int dy = (int) lastUp.getY() - (int) secondDown.getY();
            if ((dx * dx + dy * dy) < 10000) {
                isDoubleTap = true;
            }
        }
        return isDoubleTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down while the tooltip is showing dismisses it instead of starting a new long
                // press.
                if (longPressed) {
                    longPressed = false;
                    removeCallbacks(longPressRunnable);
                    postInvalidate();
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    postDelayed(longPressRunnable, 300);
                }
                if (upEvent != null && downEvent != null) {
                    if (isDoubleTap(downEvent, event, upEvent) && doubleClickListener != null) {
                        // 执行双击
                        doubleClickListener.onAction();
                    }
                }
                // The event is copied because the framework may reuse the event object after this
                // call returns.
                downEvent = MotionEvent.obtain(event);
            // ACTION_DOWN deliberately falls through to here, so a down also records touchX and
            // passes the horizontal bounds check.
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // Returning false for a down outside the plot's x range means this view does not
                // receive the rest of that gesture. The pending long press is cancelled first.
                if (touchX < leftPadding || touchX > getWidth() - rightPadding) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        removeCallbacks(longPressRunnable);
                    }
                    return false;
                }
                if (longPressed) {
                    // While the tooltip is active, the parent is asked not to intercept, so a
                    // scrolling container does not take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                longPressed = false;
                removeCallbacks(longPressRunnable);
                if (itemMoveListener != null) {
                    itemMoveListener.onError(1);
                }

                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                longPressed = false;
                if (itemMoveListener != null) {
                    itemMoveListener.onError(1);
                }
                upEvent = MotionEvent.obtain(event);
                removeCallbacks(longPressRunnable);
                postInvalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                longPressed = false;
                removeCallbacks(longPressRunnable);
                postInvalidate();
                if (itemMoveListener != null) {
                    itemMoveListener.onError(1);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * A null or empty list is ignored, and the previous data stays in place. itemCount takes the
     * list size, which drives xStep and the drawing loops.
     */
    public void setTimesList(List<DailyRate> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        this.dataList = dataList;
        itemCount = dataList.size();
        maxValue = dataList.get(0).getRate();
        minValue = dataList.get(0).getRate();
        for (int i = 0; i < this.dataList.size(); i++) {
            DailyRate dp = this.dataList.get(i);
            if (dp.getRate() > maxValue) {
                maxValue = dp.getRate();
            }
            if (dp.getRate() < minValue) {
                minValue = dp.getRate();
            }
        }
        // All-zero data gets the range 0 to 1. This check runs before the equal-values check, so
        // zeros do not become -1 to 1.
        if (maxValue == 0 && minValue == 0) {
            maxValue = 1.0;
            minValue = 0.0;
        }
        // Equal nonzero values are widened by 1 each way. For example, 2.5 becomes 1.5 to 3.5,
        // which avoids a zero range in valueScale.
        if (maxValue == minValue) {
            maxValue += 1;
            minValue -= 1;
        }
        // midValue is the value drawn at the middle grid line. For example, rates 1.2, 3.0 and 2.1
        // give min 1.2, max 3.0 and mid 2.1. The two checks below mirror whichever half is larger
        // so the range is symmetric around it.
        midValue = (maxValue + minValue) / 2;
        if (maxValue - midValue > midValue - minValue) {
            minValue = midValue - (maxValue - midValue);
        }
        if (midValue - minValue > maxValue - midValue) {
            maxValue = midValue + midValue - minValue;
        }
        postInvalidate();
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    /**
     * No redraw is requested here, so the change appears on the next draw.
     */
    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    /**
     * This only gates drawTooltip, and it takes effect on the next redraw.
     */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
