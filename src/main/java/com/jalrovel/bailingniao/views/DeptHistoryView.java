/*
 * Draws a four-group bar chart for the 1, 3, 5 and 10 day periods of a DeptStatistics object, with
 * a value bar and a ratio bar side by side in each group. setTimesList parses the eight figures,
 * stores the largest absolute value and the largest absolute ratio as the tops of two scales, and
 * then requests a redraw. onDraw recomputes the geometry from the current view size and draws the
 * grid lines, then the labels, then the bars. The value scale is labeled on the left edge and the
 * percent scale on the right, both starting at 0.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.DeptStatistics;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.DensityUtil;

public class DeptHistoryView extends View {

    public static final int bgColor = R.color.white;
    public static final int textSize = 22;

    public static final int defaultMode = 1;

    private static final int labelColor = AppConstants.colorLightPink;
    private static final int gridColor = Color.rgb(232, 232, 232);
    public static final int trendColor = AppConstants.colorLightPink;

    private boolean showDetail;

    private float marginTop;
    private float paddingBottom;
    private int marginLeft;
    private int marginRight;
    private int marginBottomLabel;
    /**
     * Pixel y of the chart's top and bottom edges, recomputed on every onDraw; bars grow upward
     * from bottom.
     */
    public float top;
    public float bottom;
    private float chartHeight;
    private float chartWidth;
    /**
     * Range of the left-hand value scale; setTimesList keeps minValue at 0 and sets maxValue to
     * the largest absolute value.
     */
    private double maxValue;
    private double minValue;
    /**
     * Range of the right-hand scale, in percent, because the ratios are multiplied by 100.
     */
    private double maxPercent;
    private double minPercent;
    /**
     * Pixels per unit; drawBars sets it first for the value scale and then again for the percent
     * scale.
     */
    private double scale;
    private float scaleHeight;
    private float groupWidth;

    private boolean showBottom;

    /**
     * When showBottom is set, the chart takes 4 of these 6 parts of the free height.
     */
    private int[] ratioWeights = {4, 2};

    /**
     * Latest statistics given to setTimesList; while it is null, drawBars draws nothing.
     */
    private DeptStatistics timesList;

    public DeptHistoryView(Context context) {
        super(context);
        // Margins are dp values converted to pixels; the left and right ones leave room for the
        // scale labels drawn outside the chart.
        marginTop = DensityUtil.dpToPx(10);
        paddingBottom = DensityUtil.dpToPx(10);
        marginLeft = DensityUtil.dpToPx(40);
        marginRight = DensityUtil.dpToPx(40);
        marginBottomLabel = DensityUtil.dpToPx(10);
        // Four groups, matching the four period labels and the four bar pairs that are hard-coded
        // in the drawing methods.
        groupCount = 4;
        resetState();
    }

    public DeptHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginTop = DensityUtil.dpToPx(10);
        paddingBottom = DensityUtil.dpToPx(10);
        marginLeft = DensityUtil.dpToPx(40);
        marginRight = DensityUtil.dpToPx(40);
        marginBottomLabel = DensityUtil.dpToPx(10);
        groupCount = 4;
        resetState();
    }

    public DeptHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        marginTop = DensityUtil.dpToPx(10);
        paddingBottom = DensityUtil.dpToPx(10);
        marginLeft = DensityUtil.dpToPx(40);
        marginRight = DensityUtil.dpToPx(40);
        marginBottomLabel = DensityUtil.dpToPx(10);
        groupCount = 4;
        resetState();
    }

    private void resetState() {
        showBottom = false;
        showDetail = false;
        top = 0;
        chartHeight = 0;
        chartWidth = 0;
        groupWidth = 0;
    }

    private int groupCount;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundResource(bgColor);
        // Geometry is taken from the current size on each draw, so a resize needs no extra call.
        top = marginTop;
        if (showBottom) {
            // Example: with 600 px left after the margins, 600 * 4 / 6 gives a chart height of 400
            // px.
            chartHeight = (getHeight() - marginTop - paddingBottom - marginBottomLabel) * ratioWeights[0] / (ratioWeights[0] + ratioWeights[1]);
        } else {
            chartHeight = getHeight() - marginTop - paddingBottom - marginBottomLabel;
        }
        bottom = top + chartHeight;
        chartWidth = getWidth() - marginLeft - marginRight;
        // scaleHeight equals chartHeight, so the grid loop in drawAxes lands only on the bottom
        // edge.
        scaleHeight = (float) (chartHeight / 1);
        // Example: a chart width of 800 px gives 200 px per group.
        groupWidth = (float) ((chartWidth * 10 / 10) / groupCount);

        Paint paint = new Paint();
        // Bars are drawn last so they cover the grid lines.
        drawAxes(canvas, chartHeight, chartWidth);
        drawLabels(canvas);
        drawBars(canvas, timesList, paint);
    }

    private void drawAxes(Canvas canvas, float chartHeight, float chartWidth) {
        Paint axesPaint = new Paint();

        axesPaint.setColor(Color.rgb(173, 173, 173));
        axesPaint.setStrokeWidth(2);

        axesPaint.setColor(gridColor);

        // 只画底部横线
        for (int i = 0; i < 2; i++) {
            if (i != 1) {
                // Only i = 0 passes the test, so a single horizontal line is drawn along the chart
                // bottom.
                canvas.drawLine(marginLeft, bottom - i * scaleHeight, marginLeft + chartWidth, bottom - i * scaleHeight, axesPaint);
            }
        }

        // Vertical lines mark the left and right chart edges, beside the two scales.
        canvas.drawLine(marginLeft, top, marginLeft, bottom, axesPaint);
        canvas.drawLine(marginLeft + chartWidth, top, marginLeft + chartWidth, bottom, axesPaint);
    }

    private void drawLabels(Canvas canvas) {

        Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(22f);
        labelPaint.setColor(Color.rgb(173, 173, 173));

        // Each left label is shifted left by its own measured width plus 5 px, so its right end
        // sits 5 px before the axis; the middle label shows half of the range.
        canvas.drawText(AppUtils.formatDoubleUnitsWide(minValue), marginLeft - labelPaint.measureText(AppUtils.formatDoubleUnitsWide(minValue)) - 5, bottom - 5, labelPaint);
        canvas.drawText(AppUtils.formatDoubleUnitsWide((maxValue - minValue) / 2), marginLeft - labelPaint.measureText(AppUtils.formatDoubleUnitsWide((maxValue - minValue) / 2)) - 5, top + (bottom - top) / 2f, labelPaint);
        canvas.drawText(AppUtils.formatDoubleUnitsWide(maxValue), marginLeft - labelPaint.measureText(AppUtils.formatDoubleUnitsWide(maxValue)) - 5, top + 20, labelPaint);

        // Right-hand labels start 5 px past the right edge. The top labels on both sides sit 20 px
        // below top, which keeps the text within the chart height.
        canvas.drawText(AppUtils.formatDoubleUnitsWide(minPercent), marginLeft + chartWidth + 5, bottom - 5, labelPaint);
        canvas.drawText(AppUtils.formatDoubleUnitsWide((maxPercent - minPercent) / 2), marginLeft + chartWidth + 5, top + (bottom - top) / 2, labelPaint);
        canvas.drawText(AppUtils.formatDoubleUnitsWide(maxPercent), marginLeft + chartWidth + 5, top + 20, labelPaint);

        String txt0 = "1日";
        // Each period label is centered on its group: the group start plus half a group, minus
        // half the text width.
        canvas.drawText(txt0, marginLeft + groupWidth / 2f + groupWidth * 0 - labelPaint.measureText(txt0) / 2f, bottom + 30, labelPaint);
        String txt1 = "3日";
        canvas.drawText(txt1, marginLeft + groupWidth / 2f + groupWidth * 1 - labelPaint.measureText(txt1) / 2f, bottom + 30, labelPaint);
        String txt2 = "5日";
        canvas.drawText(txt2, marginLeft + groupWidth / 2f + groupWidth * 2 - labelPaint.measureText(txt2) / 2f, bottom + 30, labelPaint);
        String txt3 = "10日";
        canvas.drawText(txt3, marginLeft + groupWidth / 2f + groupWidth * 3 - labelPaint.measureText(txt3) / 2f, bottom + 30, labelPaint);
    }

    private void drawBars(Canvas canvas, DeptStatistics timesList, Paint paint) {
        if (timesList == null) {
            return;
        }

        float startX = marginLeft;

        paint.setStrokeWidth(DensityUtil.density);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Example: a 400 px chart with maxValue 80 and minValue 0 gives 5 px per unit, so a value
        // of -12 draws a 60 px bar.
        scale = (float) ((bottom - top) / (maxValue - minValue));

        double value1Day = 0;
        double value3Days = 0;
        double value5Days = 0;
        double value10Days = 0;
        {
            // A figure that fails to parse stays 0 and draws a bar of no height; the stack trace
            // is printed.
            try {
                value1Day = Double.valueOf(timesList.getValue1Day());
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                value3Days = Double.valueOf(timesList.getValue3Days());
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                value5Days = Double.valueOf(timesList.getValue5Days());
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                value10Days = Double.valueOf(timesList.getValue10Days());
            } catch (Exception error) {
                error.printStackTrace();
            }
            // 正值红色，其余绿色
            if (value1Day > 0) {
                paint.setColor(Color.rgb(242, 72, 85));

            } else {
                paint.setColor(Color.rgb(27, 191, 96));
            }
            // Value bars fill the second quarter of each group; with a 200 px group they run from
            // 50 to 100 px past the group's left edge. The height uses the absolute value, so the
            // sign shows only through the color: red above 0, green otherwise.
            canvas.drawRect(startX + groupWidth / 4 + groupWidth * 0, bottom - (float) (Math.abs(value1Day) * scale), startX + groupWidth / 4 + groupWidth * 0 + groupWidth / 4, bottom, paint);
            if (value3Days > 0) {
                paint.setColor(Color.rgb(242, 72, 85));

            } else {
                paint.setColor(Color.rgb(27, 191, 96));
            }
            canvas.drawRect(startX + groupWidth / 4 + groupWidth * 1, bottom - (float) (Math.abs(value3Days) * scale), startX + groupWidth / 4 + groupWidth * 1 + groupWidth / 4, bottom, paint);
            if (value5Days > 0) {
                paint.setColor(Color.rgb(242, 72, 85));

            } else {
                paint.setColor(Color.rgb(27, 191, 96));
            }
            canvas.drawRect(startX + groupWidth / 4 + groupWidth * 2, bottom - (float) (Math.abs(value5Days) * scale), startX + groupWidth / 4 + groupWidth * 2 + groupWidth / 4, bottom, paint);
            if (value10Days > 0) {
                paint.setColor(Color.rgb(242, 72, 85));

            } else {
                paint.setColor(Color.rgb(27, 191, 96));
            }
            canvas.drawRect(startX + groupWidth / 4 + groupWidth * 3, bottom - (float) (Math.abs(value10Days) * scale), startX + groupWidth / 4 + groupWidth * 3 + groupWidth / 4, bottom, paint);
        }

        // The same bottom edge is reused with the percent scale, so each kind of bar reaches full
        // height at its own maximum.
        scale = (float) ((bottom - top) / (maxPercent - minPercent));

        double ratio1Day = 0;
        double ratio3Days = 0;
        double ratio5Days = 0;
        double ratio10Days = 0;
        {
            try {
                // Ratios are converted to percent so they match the maxPercent computed in
                // setTimesList.
                ratio1Day = Double.valueOf(timesList.getRatio1Day()) * 100;
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                ratio3Days = Double.valueOf(timesList.getRatio3Days()) * 100;
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                ratio5Days = Double.valueOf(timesList.getRatio5Days()) * 100;
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                ratio10Days = Double.valueOf(timesList.getRatio10Days()) * 100;
            } catch (Exception error) {
                error.printStackTrace();
            }
            // Ratio bars are all yellow and fill the third quarter of each group, directly right
            // of the value bar: 100 to 150 px in a 200 px group.
            paint.setColor(Color.rgb(254, 206, 0));
            canvas.drawRect(startX + groupWidth / 2 + groupWidth * 0, bottom - (float) (Math.abs(ratio1Day) * scale), startX + groupWidth / 2 + groupWidth * 0 + groupWidth / 4, bottom, paint);
            canvas.drawRect(startX + groupWidth / 2 + groupWidth * 1, bottom - (float) (Math.abs(ratio3Days) * scale), startX + groupWidth / 2 + groupWidth * 1 + groupWidth / 4, bottom, paint);
            canvas.drawRect(startX + groupWidth / 2 + groupWidth * 2, bottom - (float) (Math.abs(ratio5Days) * scale), startX + groupWidth / 2 + groupWidth * 2 + groupWidth / 4, bottom, paint);
            canvas.drawRect(startX + groupWidth / 2 + groupWidth * 3, bottom - (float) (Math.abs(ratio10Days) * scale), startX + groupWidth / 2 + groupWidth * 3 + groupWidth / 4, bottom, paint);
        }
    }

    public void setTimesList(DeptStatistics statistics) {
        // A null argument is ignored, leaving the previous data and scales in place.
        if (statistics == null) {
            return;
        }

        this.timesList = statistics;

        {
            double value1Day = 0;
            double value3Days = 0;
            double value5Days = 0;
            double value10Days = 0;
            {
                try {
                    // Absolute values are used, so the scale top is the largest magnitude; for
                    // example, 3, -12, 7 and 5 give a maxValue of 12.
                    value1Day = Math.abs(Double.valueOf(statistics.getValue1Day()));
                } catch (Exception error) {
                    error.printStackTrace();
                }
                try {
                    value3Days = Math.abs(Double.valueOf(statistics.getValue3Days()));
                } catch (Exception error) {
                    error.printStackTrace();
                }
                try {
                    value5Days = Math.abs(Double.valueOf(statistics.getValue5Days()));
                } catch (Exception error) {
                    error.printStackTrace();
                }
                try {
                    value10Days = Math.abs(Double.valueOf(statistics.getValue10Days()));
                } catch (Exception error) {
                    error.printStackTrace();
                }
                double max = value1Day;
                minValue = 0;
                if (value1Day > max) {
                    max = value1Day;
                }
                if (value3Days > max) {
                    max = value3Days;
                }
                if (value5Days > max) {
                    max = value5Days;
                }
                if (value10Days > max) {
                    max = value10Days;
                }
                maxValue = max;
            }

            {
                double ratio1Day = 0;
                double ratio3Days = 0;
                double ratio5Days = 0;
                double ratio10Days = 0;
                {
                    try {
                        // A ratio of -0.25 becomes 25 here, so negative ratios also raise
                        // maxPercent.
                        ratio1Day = Math.abs(Double.valueOf(statistics.getRatio1Day()) * 100);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    try {
                        ratio3Days = Math.abs(Double.valueOf(statistics.getRatio3Days()) * 100);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    try {
                        ratio5Days = Math.abs(Double.valueOf(statistics.getRatio5Days()) * 100);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    try {
                        ratio10Days = Math.abs(Double.valueOf(statistics.getRatio10Days()) * 100);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    double max = ratio1Day;
                    minPercent = 0;
                    if (ratio1Day > max) {
                        max = ratio1Day;
                    }
                    if (ratio3Days > max) {
                        max = ratio3Days;
                    }
                    if (ratio5Days > max) {
                        max = ratio5Days;
                    }
                    if (ratio10Days > max) {
                        max = ratio10Days;
                    }
                    maxPercent = max;
                }
            }
        }

        // postInvalidate schedules onDraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }


    public boolean isShowBottom() {
        return showBottom;
    }

    /**
     * Read only in onDraw, so a change shows after the next redraw.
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

    /**
     * 判断字符串是否为空,包括null及只含空白字符的字符串
     */
    public boolean isBlank(String str) {
        // Returns true for null, empty or whitespace-only strings.
        if (str == null || str.trim().length() <= 0) {
            return true;
        } else
            return false;
    }

}
