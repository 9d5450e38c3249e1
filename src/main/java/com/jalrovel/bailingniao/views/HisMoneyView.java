/*
 * Draws a bar chart of net inflow per Sensor around a centre zero line, with inflows rising above
 * it and outflows hanging below. Each bar is labelled with its date and its amount. setTimesList
 * keeps the list, sets itemCount and a range that is symmetric about zero, then asks for a redraw.
 * onDraw reads those fields to lay out the area, draw the grid and draw the bars.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Sensor;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.util.List;

public class HisMoneyView extends View {
	// 底色
	public static final int WHITE_COLOR_RES = R.color.white;

	// 字体
	public static final int TEXT_SIZE = 22;
	// 图形类型
	public static final int CHART_TYPE = 2;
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
	public float chartBottom;
	// 网格上下刻度间距
	private float stepHeight;
	// 图形面积高度
	private float chartHeight;
	// 图形面积宽度
	private float chartWidth;
	// 上下边距
	private float marginBottom = DensityUtil.dpToPx(10);
	private float marginTop = DensityUtil.dpToPx(10);
	// 左右边距
	private int marginLeft = DensityUtil.dpToPx(10);
	private int marginRight = DensityUtil.dpToPx(10);
	// 时间标记高度
	private int labelHeight = DensityUtil.dpToPx(10);
	// 列宽
	private float columnWidth;
	/**
	 * The caller's list itself, not a copy; only setTimesList assigns it, and only with a
	 * non-empty list.
	 */
	private List<Sensor> items;
	// 元素个数
	private int itemCount = 0;
	// 坐标最值,值域
	private double maxValue;
	private double minValue;
	// 基准值
	private double baseline;
	// 映像比例
	private double scale;
	// 是否显示下部图形
	private boolean showBottom;
	// 是否显示详细
	private boolean showDetail;
	
	public HisMoneyView(Context context) {
		super(context);

		init();
	}

	public HisMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public HisMoneyView(Context context, AttributeSet attrs, int defStyle) {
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
		stepHeight = chartHeight / (1 + 1);
		columnWidth = (chartWidth * 10 / 10) / itemCount;

		paint = new Paint();

		// 绘制网格
		drawGrid(canvas, chartHeight, chartWidth);

		// 绘制序列图形
		drawBars(canvas, items, paint);
	}

	/**
	 * 绘制网格
	 */
	private void drawGrid(Canvas canvas, float chartHeight, float chartWidth) {

		Paint paint = new Paint();
		paint.setColor(BASE_COLOR);
		paint.setStrokeWidth(2);

		// 绘制实线
		paint.setColor(GRID_COLOR);

		// 绘制网格
		for (int i = 0; i < 1 + 2; i++) {
			if (i != 2) {
				// 绘制水平网格
				canvas.drawLine(marginLeft, chartBottom - stepHeight * i,
						chartWidth + marginLeft, chartBottom - stepHeight * i,
						paint);
			}
		}
	}

	/**
	 * 绘制序列图形
	 */
	private void drawBars(Canvas canvas, List<Sensor> items, Paint paint) {

		float sx, sy, ey;

		sx = marginLeft;

		paint.setStrokeWidth(DensityUtil.density);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// Pixels per unit over the whole symmetric range, so -65 to 65 on a 260 px chart gives 2
		// px per unit.
		scale = (float) ( (chartBottom - chartTop) / (maxValue - minValue) );

		// 绘制
		if (items != null) {
			for (int i = 0; i < items.size() && i < itemCount; i++) {
				Sensor item = items.get(i);

				sx = marginLeft + columnWidth / 4 + columnWidth * i;
				double value = item.getNetInflow();

				// 显示X
				paint.setColor(Color.rgb(173, 173, 173));
				paint.setTextSize(TEXT_SIZE);
				{
					canvas.drawText( item.getDate() , sx + columnWidth / 4 - paint.measureText(item.getDate()) / 2,
							chartBottom + 20 , paint);
				}

				// Zero counts as inflow and gets a red bar of no height. In the else branch the
				// value is negative, so ey lands below the middle while sy stays on it, which
				// keeps sy above ey for drawRect.
				if (value >= baseline) {
					paint.setColor(AppConstants.colorRed);
					sy = chartBottom - chartHeight / 2  - (float) ( scale * value);
					ey = chartBottom - chartHeight / 2;

					// The absolute amount sits 20 px above a rising bar, and 20 px below a falling
					// one in the other branch.
					canvas.drawText( AppUtils.formatDoubleUnitsTwoDec(Math.abs( value)), sx + columnWidth / 4 - paint.measureText(AppUtils.formatDoubleUnitsTwoDec(value)) / 2,
							sy - 20, paint);
				} else {
					paint.setColor(AppConstants.colorGreen);
					ey = chartBottom - chartHeight / 2 - (float) ( scale * value);
					sy = chartBottom - chartHeight / 2;
					
					canvas.drawText(AppUtils.formatDoubleUnitsTwoDec(Math.abs( value)), sx + columnWidth / 4 - paint.measureText( AppUtils.formatDoubleUnitsTwoDec(Math.abs( value))) / 2,
							ey + 20, paint);
				}

				// 涨跌方块
				canvas.drawRect(sx, sy, sx + columnWidth / 2, ey, paint);
				
			}
		}
	}

	/**
	 * A null or empty list is ignored, and the previous data and range stay in place.
	 */
	public void setTimesList(List<Sensor> items) {

		if (items != null && items.size() > 0) {

			this.items = items;

			itemCount = items.size();

			// 计算最值
			minValue = maxValue = items.get(0).getNetInflow();
			for (int i = 0; i < this.items.size() && i < itemCount; i++) {

				double data = items.get(i).getNetInflow();
				if (data == 0) {
					continue;
				}

				maxValue = data > maxValue ? data : maxValue;
				minValue = data < minValue ? data : minValue;
			}
			// Mirrors the larger side about zero so the zero line sits at the centre: inflows 50,
			// -20 and 30 give max 50 and min -20, and min then becomes -50.
			baseline = 0;

			if (maxValue - baseline > baseline - minValue) {
				minValue = baseline - (maxValue - baseline);
			}
			if (baseline - minValue > maxValue - baseline) {
				maxValue = baseline + (baseline - minValue);
			}

			// Widens both ends by 30%, so that example becomes -65 to 65 and a bar of 50 reaches
			// 50/65 of the half height.
			maxValue *= 1.3;
			minValue *= 1.3;

			postInvalidate();
		}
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
}
