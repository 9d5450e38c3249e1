/*
 * Draws a small bar chart of four period change percentages, labelled 1日, 3日, 5日 and 10日 under the
 * bars. setTimesList reads the four values from a PeriodRate, sets itemCount and a range from the
 * largest absolute value, then asks for a redraw. onDraw lays out the chart area from the view
 * size and margins, draws a baseline and the left edge, then draws one bar per value. Each bar's
 * height follows the value's absolute size and its color shows the sign.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.PeriodRate;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DeptZdfView extends View {
	// 底色
	public static final int WHITE_COLOR_RES = R.color.white;

	// 字体
	public static final int TEXT_SIZE = 22;
	// 图形类型
	public static final int CHART_TYPE = 1;
	// 图主色
	private final static int BASE_COLOR = AppConstants.colorLightPink;
	// 网格色
	private final static int GRID_COLOR = Color.rgb(232, 232, 232);
	// 图副色
	public static final int ACCENT_COLOR_RES = AppConstants.colorLightPink;

	// 上部与下部图形的比例，默不分割
	private int[] ratio = { 4, 2 };
	// 图形面积左上顶点坐标
	public float chartTop;
	/**
	 * Set in onDraw to chartTop plus chartHeight; bars rise from it and the period labels sit 30
	 * px below it.
	 */
	public float chartBottom;
	// 网格上下刻度间距
	private float stepHeight;
	// 图形面积高度
	private float chartHeight;
	// 图形面积宽度
	private float chartWidth;
	// 图形坐标的实际值域
	private double maxValue;
	/**
	 * Never assigned here, so it keeps its default of zero and the range used for scale is
	 * maxValue alone.
	 */
	private double minValue;
	// 上下边距
	private float marginBottom = DensityUtil.dpToPx(10);
	private float marginTop = DensityUtil.dpToPx(30);
	// 左右边距
	private int marginLeft = DensityUtil.dpToPx(10);
	private int marginRight = DensityUtil.dpToPx(10);
	// 时间标记高度
	private int labelHeight = DensityUtil.dpToPx(10);
	// 列宽
	private float columnWidth;
	// 元素个数
	private int itemCount = 0;
	// 映像比例
	private double scale;
	// 是否显示下部图形
	private boolean showBottom;
	// 是否显示详细
	private boolean showDetail;
	// 序列数
	private List<Double> values = new ArrayList<Double>();

	public DeptZdfView(Context context) {
		super(context);

		init();
	}

	public DeptZdfView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public DeptZdfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {

		showBottom = false;
		showDetail = false;

		chartTop = 0f;
		chartHeight = 0f;
		chartWidth = 0f;

		columnWidth = 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint;

		setBackgroundResource(WHITE_COLOR_RES);

		// 计算图形面积顶点坐标
		chartTop = marginTop;

		// With showBottom the chart takes ratio[0] of ratio[0] + ratio[1] parts of the free
		// height, so 180 px free gives 180 * 4 / 6 = 120 px; otherwise it takes all of it.
		if (showBottom) {
			chartHeight = (getHeight() - marginTop - marginBottom - labelHeight)
					* ratio[0] / (ratio[0] + ratio[1]);
		} else {
			chartHeight = getHeight() - marginTop - marginBottom - labelHeight;
		}

		chartBottom = chartTop + chartHeight;

		// 计算图形面积宽度
		chartWidth = getWidth() - marginLeft - marginRight;

		// 计算网格间距
		stepHeight = chartHeight / 1;
		// One equal column per value, so four values across 400 px give columns 100 px wide.
		columnWidth = (chartWidth * 10 / 10) / itemCount;

		paint = new Paint();

		// 绘制网格
		drawGrid(canvas, chartHeight, chartWidth);

		drawAxisLabels(canvas);

		// 绘制序列图形
		drawBars(canvas, values, paint);
	}

	/**
	 * 绘制网格
	 */
	private void drawGrid(Canvas canvas, float chartHeight, float chartWidth) {

		Paint paint = new Paint();
		paint.setColor(Color.rgb(173, 173, 173));
		paint.setStrokeWidth(2);

		// 绘制实线
		paint.setColor(GRID_COLOR);

		// 绘制网格
		for (int i = 0; i < 1 + 1; i++) {
			if (i != 1) {
				// 绘制水平网格
				canvas.drawLine(marginLeft, chartBottom - stepHeight * i,
						chartWidth + marginLeft, chartBottom - stepHeight * i,
						paint);
			}
		}

		// 仅绘制左边
		canvas.drawLine(marginLeft, chartTop, marginLeft, chartBottom, paint);
	}

	/**
	 * 设置坐标值画笔（不绘制文字）
	 */
	private void drawAxisLabels(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setTextSize(TEXT_SIZE);
		paint.setColor(Color.rgb(173, 173, 173));
	}

	/**
	 * 绘制序列图形
	 */
	private void drawBars(Canvas canvas, List<Double> timesList, Paint paint) {

		String formatStr = "";
		
		float sx, sy, ex, ey;

		sx = marginLeft;

		paint.setStrokeWidth(DensityUtil.density);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Pixels per percent, so a range of 4.8 on a 240 px chart gives 50; a range of zero or
		// less, as when every value is zero, gives 0 and flat bars.
		scale = (maxValue - minValue) > 0 ? (float) ( (chartBottom - chartTop) / (maxValue - minValue) ) : 0;

		// 绘制
		if (timesList != null) {
			// Bounded by the list size too, so after setTimesList(null) empties the list nothing
			// is drawn.
			for (int i = 0; i < timesList.size() && i < itemCount; i++) {
				double value = timesList.get(i);

				// sx + columnWidth / 4 is the column centre, and each text below is centred on it
				// by subtracting half its measured width.
				sx = marginLeft + columnWidth / 4 + columnWidth * i;
				ex = sx + columnWidth / 2;
				
				// 显示X
				paint.setTextSize(TEXT_SIZE);
				paint.setColor(Color.rgb(173, 173, 173));
				{
					if(i == 0) {
						canvas.drawText( "1日", sx + columnWidth / 4  - paint.measureText("1日") / 2, chartBottom + 30, paint);
					} else if(i == 1) {
						canvas.drawText( "3日", sx + columnWidth / 4  - paint.measureText("3日") / 2, chartBottom + 30, paint);
					} else if(i == 2) {
						canvas.drawText( "5日", sx + columnWidth / 4  - paint.measureText("5日") / 2, chartBottom + 30, paint);
					} else if(i == 3) {
						canvas.drawText( "10日", sx + columnWidth / 4  - paint.measureText("10日") / 2, chartBottom + 30, paint);
					}
				}

				{
					// Uses the absolute value, so falling values also rise from the baseline and
					// only the color shows the sign; with scale 50, a value of -3 gives a bar 150
					// px tall.
					sy = chartBottom - (float) ( Math.abs(value) * scale);
					ey = chartBottom;
					// 涨跌颜色
					if (value > 0) {
						paint.setColor(Color.rgb(242, 72, 85));
					} else {
						paint.setColor(Color.rgb(27, 191, 96));
					}
					
					// 涨跌方块
					canvas.drawRect( (sx + columnWidth / 8), sy, ex - columnWidth / 8, ey, paint);

					paint.setColor(Color.rgb(173, 173, 173));
					formatStr = value + "%";
					canvas.drawText(formatStr, sx + columnWidth / 4 - paint.measureText(formatStr) / 2, sy - 20, paint);
				}
				
			}
			
		}
	}

	/**
	 * Adds the four percentages in the order 1, 3, 5 and 10 days, which matches the labels in
	 * drawBars. Any exception while reading or parsing one is logged and replaced by 0.0, so every
	 * slot stays filled.
	 */
	public void setTimesList(PeriodRate periodRate) {

		values.clear();

		if (periodRate != null) {
			try {
				values.add(Double.valueOf(periodRate.getChangePercent1Day()));
			} catch ( Exception e) {
				e.printStackTrace();
				
				values.add(0.0);
			}
			try {
				values.add(Double.valueOf(periodRate.getChangePercent3Day()));
			} catch ( Exception e) {
				e.printStackTrace();
				
				values.add(0.0);
			}
			try {
				values.add(Double.valueOf(periodRate.getChangePercent5Day()));
			} catch ( Exception e) {
				e.printStackTrace();
				
				values.add(0.0);
			}
			try {
				values.add(Double.valueOf(periodRate.getChangePercent10Day()));
			} catch ( Exception e) {
				e.printStackTrace();
				
				values.add(0.0);
			}

			itemCount = values.size();

			// 计算最值
			maxValue = Math.abs( values.get(0));
			for (int i = 0; i < values.size() && i < itemCount; i++) {

				double v = values.get(i);
				
				if ( Math.abs( v ) > maxValue) {
					maxValue = Math.abs( v );
				}
			}

			maxValue *= 1.2;
		}

		// Runs even when periodRate is null, so the view redraws with the emptied list.
		postInvalidate();
	}

	public boolean getShowBottom() {
		return showBottom;
	}

	public void setShowBottom(boolean isChecked) {
		showBottom = isChecked;
	}

	public boolean getShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean isChecked) {
		showDetail = isChecked;
	}

	/**
	 * True for null or for a string that is empty or only whitespace, false otherwise.
	 */
	public boolean isBlank(String s) {
		boolean b = true;

		if (s == null) {
			b = true;
		} else if (s.trim().length() > 0) {
			b = false;
		}

		return b;
	}
}
