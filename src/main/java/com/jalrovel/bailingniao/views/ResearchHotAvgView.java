/*
 * Draws a price line chart on a grid, optionally stacked above a smaller bottom grid, and shows a
 * long-press crosshair over it. setTimesList stores the values, fixes the point count at 240 and
 * widens the min/max range so it is symmetric around a base of 0, then requests a redraw. onDraw
 * recomputes every layout field from the current view size before the drawing helpers read them,
 * so those helpers must run after that layout step. onTouchEvent shares touchX and longPressed
 * with drawCrosshair and tells single taps, double taps and long presses apart with delayed
 * runnables.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ResearchHotAvgView extends View {

	public int backgroundColor = Color.rgb(255, 255, 255);
	public int avgPriceColor = AppConstants.colorYellow;
	public int nowPriceColor = AppConstants.colorDeepRed;
	public int axisTitleSize = 22;
	public int axisTitleColor = Color.rgb(173, 173, 173);
	public int borderColor = Color.rgb(234, 234, 234);
	public int highlightColor = Color.rgb(255, 216, 217);
	public int highlightAlpha = 150;

	public static final int MODE_SINGLE = 1;
	public static final int MODE_DUAL = 2;
	private static final int DEFAULT_STROKE = 2;

	/**
	 * Weights for splitting the usable height when showBottom is set: the price chart gets 4 parts
	 * of 6 and the bottom grid 2.
	 */
	private int[] splitRatio = { 4, 2 };
	private float topMargin = DensityUtil.dpToPx(10);
    /**
     * This public field, like chartBottom, bottomChartTop and bottomChartBottom, is rewritten on
     * every onDraw, so these fields only hold layout values after the first draw.
     */
    public float topPadding;
	private float chartHeight;
	private float chartWidth;
	public float bottomChartTop;
	private float bottomChartHeight;
	private float bottomChartWidth;

	private List<Double> timesList;
	private double maxPrice, minPrice, basePrice;
	private float yScale;
	private int leftMargin = DensityUtil.dpToPx(30);
	private float pointSpacing;
	private float gridSpacingY;
	private float columnWidth;
	private float bottomGridStep;

	private float chartGap = DensityUtil.dpToPx(10);
	private int rightMargin = DensityUtil.dpToPx(10);
	private int bottomPadding = DensityUtil.dpToPx(10);
	public float chartBottom;
	public float bottomChartBottom;

	private float touchX;
	private boolean showBottom;
	private boolean showDetail;
	private boolean longPressed;
	private Runnable longPressRunnable;
	private MotionEvent lastDownEvent;
	private MotionEvent lastUpEvent;
	/**
	 * Stays 0 until setTimesList succeeds; pointSpacing divides by it, and float division by zero
	 * yields infinity rather than throwing, while drawPriceLine draws nothing with a null list.
	 */
	private int pointCount = 0;
	private final int maxCount = 200;
	private Context context;
	private Runnable clickRunnable;
	EventCallback viewClickListener;
	private ActionCallback doubleClickListener;
	/**
	 * Set on a DOWN that completes a double tap and read later by clickRunnable, so the
	 * single-click callback posted by the previous UP is suppressed.
	 */
	private boolean doubleTapped = false;
	private ErrorCallback itemMoveListener;

	DecimalFormat priceFormat = new DecimalFormat("#0.00");

	public ResearchHotAvgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ResearchHotAvgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ResearchHotAvgView(Context context) {
		super(context);
		init(context);
	}

	public int getDEFAULT_BACKGROUD() {
		return backgroundColor;
	}

	public void setDEFAULT_BACKGROUD(int deFAULT_BACKGROUD) {
		backgroundColor = deFAULT_BACKGROUD;
	}

	public int getNOWPRICECOLOR() {
		return nowPriceColor;
	}

	public void setNOWPRICECOLOR(int nOWPRICECOLOR) {
		nowPriceColor = nOWPRICECOLOR;
	}

	public int getAVGPRICECOLOR() {
		return avgPriceColor;
	}

	public void setAVGPRICECOLOR(int aVGPRICECOLOR) {
		avgPriceColor = aVGPRICECOLOR;
	}

	public int getDEFAULT_AXIS_TITLE_COLOR() {
		return axisTitleColor;
	}

	public void setDEFAULT_AXIS_TITLE_COLOR(int dEFAULT_AXIS_TITLE_COLOR) {
		axisTitleColor = dEFAULT_AXIS_TITLE_COLOR;
	}

	public int getDEFAULT_AXIS_TITLE_SIZE() {
		return axisTitleSize;
	}

	public void setDEFAULT_AXIS_TITLE_SIZE(int dEFAULT_AXIS_TITLE_SIZE) {
		axisTitleSize = dEFAULT_AXIS_TITLE_SIZE;
	}

	public int getDEFAULT_BORDER_COLOR() {
		return borderColor;
	}

	public void setDEFAULT_BORDER_COLOR(int dEFAULT_BORDER_COLOR) {
		borderColor = dEFAULT_BORDER_COLOR;
	}

	private void init(Context context) {
		this.context = context;
		showBottom = false;
		showDetail = false;
		topPadding = 0;
		chartHeight = 0;
		bottomChartHeight = 0;
		chartWidth = 0;
		bottomChartWidth = 0;
		pointSpacing = 0;
		bottomChartWidth = 0;
		bottomChartTop = 0;
		// Runs 300 ms after a DOWN unless an UP, CANCEL, OUTSIDE or out-of-bounds DOWN removes it
		// first; only after it runs can the crosshair appear.
		longPressRunnable = new Runnable() {
			@Override
			public void run() {
				longPressed = true;
			}
		};
		// Posted 300 ms after a tap's UP; doubleTapped is checked when this runs, not when it is
		// posted, so a second DOWN within that delay can cancel the single click.
		clickRunnable = new Runnable() {

			@Override
			public void run() {
				if (viewClickListener != null) {
					if (!doubleTapped) {
						viewClickListener.onEvent();
					}
				}
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setBackgroundColor(backgroundColor);
		topPadding = topMargin;
		// Example with a 400 px tall view and 30 px each for topMargin, chartGap and
		// bottomPadding: 310 px remain, so the price chart gets 310*4/6 ≈ 206.7 px and the bottom
		// grid ≈ 103.3 px; without showBottom the price chart takes all 310.
		if (showBottom) {
			chartHeight = (getHeight() - topMargin - chartGap
					- bottomPadding)
					* splitRatio[0]
					/ (splitRatio[0] + splitRatio[1]);
		} else {
			chartHeight = getHeight() - topMargin - chartGap
					- bottomPadding;
		}
		chartBottom = topPadding + chartHeight;
		chartWidth = getWidth() - leftMargin - rightMargin;
		if (showBottom) {
			bottomChartHeight = (getHeight() - topMargin - chartGap
					- bottomPadding)
					* splitRatio[1]
					/ (splitRatio[0] + splitRatio[1]);
			bottomChartWidth = getWidth() - leftMargin - rightMargin;
		}

		// Half the height as row spacing gives three horizontal lines (bottom, middle, top); a
		// column width equal to the full width puts the two vertical lines at the left and right
		// edges.
		gridSpacingY = chartHeight / 2;
		columnWidth = chartWidth / 1;
		bottomGridStep = bottomChartHeight / 2;
		// With 960 px of width and pointCount 240, each value gets 4 px horizontally.
		pointSpacing = (chartWidth * 10 / 10) / pointCount;
		// bottomChartHeight keeps its last value (0 from init) when showBottom is off, so
		// bottomChartBottom then sits one gap below the price chart; drawCrosshair draws its line
		// down to it.
		bottomChartTop = chartBottom + chartGap;
		bottomChartBottom = bottomChartTop + bottomChartHeight;
		Paint s = new Paint();
		drawPriceGrid(canvas, chartHeight, chartWidth);
		if (showBottom) {
			drawBottomGrid(canvas, bottomChartHeight, bottomChartWidth);
		}

		drawAxisLabels(canvas);
		// Both calls share one Paint; drawCrosshair sets its own stroke width and color before
		// drawing.
		drawPriceLine(canvas, this.timesList, s);
		drawCrosshair(canvas, s);
	}

	private void drawPriceGrid(Canvas canvas, float chartHeight,
			float chartWidth) {

		Paint s = new Paint();
		s.setColor(borderColor);
		s.setStrokeWidth(DEFAULT_STROKE);
		canvas.drawLine(leftMargin, topPadding, leftMargin, chartBottom, s);
		canvas.drawLine(leftMargin, chartBottom, leftMargin + chartWidth,
				chartBottom, s);

		s.setColor(borderColor);
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(leftMargin, chartBottom - gridSpacingY * i,
					leftMargin + chartWidth, chartBottom - gridSpacingY * i, s);
		}
		for (int i = 0; i < 2; i++) {
			canvas.drawLine(leftMargin + columnWidth * i, topPadding,
					leftMargin + columnWidth * i, chartBottom, s);
		}
	}

	private void drawAxisLabels(Canvas canvas) {
		Paint s = new Paint();
		s.setAntiAlias(true);
		s.setTextSize(axisTitleSize);
		s.setColor(axisTitleColor);
		// Labels are right-aligned about 5 px left of the axis at the bottom, lower quarter,
		// middle, upper quarter and top; with the symmetric range from setTimesList the middle one
		// shows the base value 0.
		canvas.drawText(priceFormat.format(minPrice),
				leftMargin - s.measureText(priceFormat.format(minPrice)) - 5,
				chartBottom, s);
		// With base 0 and a range of -6..6, this label prints half of min minus base, -3.00, and
		// the upper-quarter label below prints 3.00.
		canvas.drawText(
				priceFormat.format((minPrice - basePrice) / 2),
				leftMargin
						- s.measureText("" + priceFormat.format((minPrice - basePrice) / 2)),
				chartBottom - (chartBottom - topPadding) / 4, s);

		s.setColor(axisTitleColor);
		canvas.drawText(priceFormat.format(basePrice),
				leftMargin - s.measureText(priceFormat.format(basePrice)) - 5,
				topPadding + (chartBottom - topPadding) / 2, s);

		s.setColor(axisTitleColor);
		canvas.drawText(priceFormat.format((maxPrice - basePrice) / 2),
				leftMargin
						- s.measureText(priceFormat.format((maxPrice - basePrice) / 2)) - 5,
				topPadding + (chartBottom - topPadding) / 4, s);

		s.setColor(axisTitleColor);
		canvas.drawText(AppUtils.formatDoubleUnitsWide(maxPrice), leftMargin
				- s.measureText(AppUtils.formatDoubleUnitsWide(maxPrice)) - 5, topPadding
				+ 20, s);
		s.setColor(axisTitleColor);
		// Session times are fixed text at the start and end of the x axis, 20 px below the chart.
		canvas.drawText("09:30", leftMargin + 5, chartBottom + 20, s);
		canvas.drawText("15:00", getWidth() - rightMargin - s.measureText("15:00"), chartBottom + 20, s);
	}

	private void drawPriceLine(Canvas canvas, List<Double> timesList, Paint s) {
		float lastY = leftMargin;
		float lastClodeY = 0;
		s.setStrokeWidth(DensityUtil.density);
		s.setAntiAlias(true);
		// A flat series (max equal to min) gets a scale of 0, which puts every point on
		// chartBottom instead of dividing by zero.
		yScale = maxPrice > minPrice
				? (float) ((chartBottom - topPadding) / (maxPrice - minPrice)) : 0;
		if (timesList != null) {
		
			Paint bluePaint = new Paint();
			bluePaint.setColor(highlightColor);
			bluePaint.setAlpha(highlightAlpha);
			bluePaint.setAntiAlias(true);
			// Stops at pointCount, so values past index 239 are not plotted.
			for (int i = 0; (i < timesList.size()) && (i < pointCount); i++) {
				double timeTmp = timesList.get(i);
				// Example: a range of -6..6 over 240 px gives yScale 20, so a value of 3 sits
				// (3+6)*20 = 180 px above chartBottom.
				float y = (float) (chartBottom - (timeTmp - minPrice) * yScale);
				Log.e("aa", "" + (timeTmp - minPrice));
				float x = leftMargin + pointSpacing * i;
				// Each segment starts at the current point's x and the previous point's y and ends
				// one spacing to the right at the current y; the first point has no predecessor,
				// so it gets a flat segment at its own height.
				if (i != 0) {

					s.setColor(nowPriceColor);
					canvas.drawLine(x, lastClodeY, x + pointSpacing, y, s);
				} else {

					s.setColor(this.nowPriceColor);
					canvas.drawLine(x, y, x + pointSpacing, y, s);

				}
				lastClodeY = y;
			}

		}
	}

	private void drawCrosshair(Canvas canvas, Paint s) {
		if (longPressed && showDetail) {
			if (timesList != null) {
				// Clamps the crosshair to the plotted span, from the axis to leftMargin plus
				// pointSpacing times the list size.
				if (touchX < leftMargin)
					touchX = leftMargin;
				if (touchX > leftMargin + pointSpacing * timesList.size())
					touchX = leftMargin + pointSpacing * timesList.size();
				s.setStrokeWidth(1.0f);
				s.setColor(Color.rgb(197, 197, 197));
				canvas.drawLine(touchX, topPadding, touchX, bottomChartBottom, s);

				float rectLeft = touchX;
				float rectTop = topPadding;

				float rectRight;
				float rectBottom;

				float offsetY = 5;
				float screenWidth = getWidth();
				float offsetX = 5;

				// The box is sized from the width of a fixed sample time string at text size 30,
				// plus 5 px offsets and 20 px of horizontal padding, not from the value under the
				// finger.
				float priceSize = 30;
				String priceStr = "11:30";

				offsetY = 5;

				rectLeft = rectLeft + offsetX;
				rectTop = rectTop + offsetY;
				s.setTextSize(priceSize);
				rectRight = rectLeft + s.measureText(priceStr)
						+ offsetX * 4;
				rectBottom = rectTop + priceSize + offsetY * 2;

				// flip the box to the left of the line on the right half
				if (touchX > (screenWidth / 2)) {
					// Example on a 1080 px wide view: touchX 600 passes the 540 midpoint, so the
					// box's right edge lands at 595 and its left edge one box width further left.
					rectRight = touchX - offsetX;
					rectLeft = rectRight - s.measureText(priceStr)
							- offsetX * 4;
				}

				// Draws the box in the crosshair's gray at alpha 200 out of 255.
				s.setAlpha(200);
				canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectRight,
						rectBottom), 10, 10, s);
				s.setAlpha(0);
				s.setColor(Color.rgb(255, 255, 255));
			}
		}
	}

	public void setItemMoveListener(ErrorCallback itemMoveListener) {
		this.itemMoveListener = itemMoveListener;
	}

	private void drawBottomGrid(Canvas canvas, float bottomChartHeight,
			float bottomChartWidth) {
		Paint s = new Paint();
		s.setColor(borderColor);
		s.setStrokeWidth(DEFAULT_STROKE);
		// Same border layout as the price grid but for the bottom area, plus two 6 px dots at its
		// top-left and bottom-right corners.
		canvas.drawLine(leftMargin, bottomChartTop, leftMargin, bottomChartBottom,
				s);
		canvas.drawLine(leftMargin, bottomChartBottom, leftMargin
				+ bottomChartWidth, bottomChartBottom, s);
		canvas.drawCircle(leftMargin, bottomChartTop, 6, s);
		canvas.drawCircle(leftMargin + bottomChartWidth, bottomChartBottom, 6, s);
		s.setColor(borderColor);
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(leftMargin, bottomChartBottom - bottomGridStep * i,
					leftMargin + bottomChartWidth, bottomChartBottom
							- bottomGridStep * i, s);
		}
		// Reuses columnWidth from the price chart, which fits because both areas have the same
		// width.
		for (int i = 0; i < 2; i++) {
			canvas.drawLine(leftMargin + columnWidth * i, bottomChartTop,
					leftMargin + columnWidth * i, bottomChartBottom, s);
		}
	}

	public void setOnViewClickListener(EventCallback l) {
		viewClickListener = l;
	}

	public void setOnDoubleClickListener(ActionCallback l) {
		doubleClickListener = l;
	}

	private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// A second DOWN counts as a double tap when it comes at most 200 ms after the previous UP
		// and within 100 px of it (squared distance under 10000).
		if (secondDown.getEventTime() - firstUp.getEventTime() <= 200) {
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			return (deltaX * deltaX + deltaY * deltaY < 10000);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			doubleTapped = false;
			// A DOWN while a long press is active ends it and redraws without the crosshair
			// instead of starting a new one; otherwise it arms the 300 ms long-press timer.
			if (longPressed) {
				longPressed = false;
				removeCallbacks(longPressRunnable);
				postInvalidate();
				getParent().requestDisallowInterceptTouchEvent(false);
			} else
				postDelayed(longPressRunnable, 300);

			if (lastUpEvent != null && lastDownEvent != null
					&& isDoubleTap(lastDownEvent, lastUpEvent, event)
					&& doubleClickListener != null) {
				doubleTapped = true;
				doubleClickListener.onAction();
			}
			// A copy is kept because the event passed in must not be held after this call; it
			// becomes the first DOWN for the next double-tap check.
			lastDownEvent = MotionEvent.obtain(event);
			// falls through to move handling
		case MotionEvent.ACTION_MOVE:
			// DOWN falls through to here as well, so touchX is set from the first touch.
			touchX = event.getX();
			// Inside the plot's horizontal span during a long press, the parent is asked not to
			// intercept, so a scrolling container does not take over the drag; outside it,
			// returning false on DOWN means the view gets no further events of that gesture, so
			// the pending long press is removed first.
			if (touchX >= leftMargin && touchX <= getWidth() - rightMargin) {
				if (longPressed) {
					getParent().requestDisallowInterceptTouchEvent(true);
					postInvalidate();
				}
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					removeCallbacks(longPressRunnable);
				}
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a short tap schedules the click callback; a release after a long press just
			// clears the crosshair.
			if (!longPressed) {
				postDelayed(clickRunnable, 300);
			}
			longPressed = false;
			// UP, CANCEL and OUTSIDE each report code 1 to itemMoveListener when one is set.
			if (itemMoveListener != null) {
				itemMoveListener.onError(1);
			}
			lastUpEvent = MotionEvent.obtain(event);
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
		case MotionEvent.ACTION_OUTSIDE:
			longPressed = false;
			removeCallbacks(longPressRunnable);
			if (itemMoveListener != null) {
				itemMoveListener.onError(1);
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}

	public void setTimesList(List<Double> timesList) {
		// Null or empty input is ignored, keeping the previous data and ranges.
		if (timesList != null && timesList.size() > 0) {

			this.timesList = timesList;
			// pointCount is 240 whatever the list size, so a shorter list only fills the left part
			// of the chart.
			pointCount = 240;
			maxPrice = this.timesList.get(0);
			minPrice = maxPrice;
			for (int i = 0; (i < timesList.size()) && (i < pointCount); i++) {
				double kLineItem = this.timesList.get(i);
				maxPrice = (kLineItem) > maxPrice ? kLineItem : maxPrice;
				minPrice = (kLineItem) < minPrice ? kLineItem : minPrice;
			}

			// make the range symmetric around the base value
			basePrice = (0);
			// Example: values -2, 3, 1 give max 3 and min -2; since 3 > 2, min becomes -3, and the
			// range -3..3 puts 0 on the middle grid line.
			if ((maxPrice - basePrice) > (basePrice - minPrice)) {
				minPrice = basePrice - (maxPrice - basePrice);
			} else {
				maxPrice = basePrice + (basePrice - minPrice);
			}
			postInvalidate();
		}
	}

	public boolean getShowBottom() {
		return showBottom;
	}

	/**
	 * Takes effect on the next onDraw; this setter does not request one itself.
	 */
	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	public boolean getShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}
}
