/*
 * Draws one page of K-line bars and turns touches into callbacks. onDraw rebuilds the layout every
 * frame (left padding, pane edges, slot width) into fields that the touch code then reads, so
 * hit-testing and drag steps use the last drawn geometry and are skipped until the first draw sets
 * the slot width. onTouchEvent feeds the scale detector on every event, consumes crosshair moves
 * itself, and passes every other event on to the gesture detector.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ActionCallback;
import com.jalrovel.bailingniao.callback.ErrorCallback;
import com.jalrovel.bailingniao.callback.EventCallback;
import com.jalrovel.bailingniao.callback.FailureCallback;
import com.jalrovel.bailingniao.callback.TaskCallback;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * K线图: candles with MA5/10/20 in the upper pane and the chosen indicator in the lower pane.
 *
 * KlineIndicator hands over one page of bars; the x axis has pageSize slots and the bars fill them
 * from the left. Gestures are reported, not handled here: a horizontal drag reports
 * (direction, bars moved) to the move listener, -1 when the finger moves right towards older bars;
 * a pinch reports (1, step) to zoom in to fewer bars and (-1, step) to zoom out. A long press shows
 * the crosshair: the item-move listener gets (2, quote of the touched bar) while it moves and (1)
 * when it is released.
 */
public class HqZstView extends View {

	/** Indicator ids as KlineIndicator computes them; 75 is volume. */
	private static final int VOLUME = 75, MACD = 44;

	/**
	 * Series i in either pane, and its legend entry, take entry i % 5, so legend text matches its
	 * line; the three moving averages take the first three.
	 */
	private static final int[] LINE_COLORS = {Color.rgb(255, 153, 0), Color.rgb(51, 153, 255),
			Color.rgb(204, 51, 204), Color.rgb(102, 102, 102), Color.rgb(0, 153, 102)};

	/**
	 * Held by reference as setData got it, so later changes by the caller show on the next draw;
	 * never null.
	 */
	private List<KlineBar> bars = new ArrayList<KlineBar>();
	/**
	 * A leading "0" picks the minute format "MM-dd HH:mm" for date labels; any other value, or
	 * null, gives "yyyy-MM-dd".
	 */
	private String period = "100";
	/**
	 * Slots on the x axis; setData keeps it at least 1, so slotWidth never divides by zero.
	 */
	private int pageSize = 50;
	private int indicatorId = VOLUME;

	/**
	 * leftPadding is reset each draw to the max price label's width plus 4 dp, so the axis labels
	 * fit left of the frame.
	 */
	private float leftPadding, rightPadding = DensityUtil.dpToPx(5);
	/**
	 * chartTop stays 15 dp to leave room for the MA legend drawn just above it; the other edges
	 * are set in onDraw.
	 */
	private float chartTop = DensityUtil.dpToPx(15), chartBottom, lowerTop, lowerBottom;
	/**
	 * One bar slot in pixels, 0 until the first draw: 300 px of chart over 50 slots gives 6 px.
	 */
	private float slotWidth;
	private float textSize = DensityUtil.dpToPx(10);
	private DecimalFormat format = new DecimalFormat("#0.00");

	private boolean showDetails;
	private float touchX;
	private float scrollRemainder;
	/**
	 * Product of pinch factors since the last zoom report; back to 1 after each report and on
	 * ACTION_DOWN.
	 */
	private float zoomScale = 1f;

	private ErrorCallback itemMoveListener;
	private FailureCallback moveListener;
	private TaskCallback zoomListener;
	private ActionCallback doubleClickListener;
	private EventCallback viewClickListener;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public HqZstView(Context context) {
		super(context);
		init(context);
	}

	public HqZstView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Confirmed taps come only after the double-tap timeout, so a double tap never
				// also fires this listener.
				if (viewClickListener != null) viewClickListener.onEvent();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) doubleClickListener.onAction();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (bars.isEmpty()) return;
				showDetails = true;
				touchX = e.getX();
				// Keeps a scrolling parent from taking the finger's later moves, which now drive
				// the crosshair.
				getParent().requestDisallowInterceptTouchEvent(true);
				reportTouchedBar();
				invalidate();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Ignored during a pinch, for mostly vertical drags, which the parent may then
				// scroll, and before the first draw.
				if (scaleDetector.isInProgress() || Math.abs(dx) < Math.abs(dy) || slotWidth <= 0) return false;
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is the previous x minus the current x, so subtracting it adds the finger's
				// rightward travel.
				scrollRemainder -= dx;
				// Truncation toward zero keeps a slot's fraction in the remainder either way. With
				// 10 px slots, right moves of 4, 4 and 4 px reach 12: (-1, 1) is reported and 2 px
				// carry over; -25 px reports (1, 2) and keeps -5.
				int steps = (int) (scrollRemainder / slotWidth);
				if (steps != 0) {
					scrollRemainder -= steps * slotWidth;
					if (moveListener != null) moveListener.onFailure(steps > 0 ? -1 : 1, Math.abs(steps));
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Factors multiply, so a slow pinch still crosses the threshold: 1.05 then 1.06
				// gives about 1.113, reporting (1, max(1, pageSize / 10)), that is (1, 5) for a
				// page of 50.
				zoomScale *= detector.getScaleFactor();
				if (zoomScale > 1.1f || zoomScale < 0.9f) {
					if (zoomListener != null) zoomListener.onTask(zoomScale > 1f ? 1 : -1, Math.max(1, pageSize / 10));
					zoomScale = 1f;
				}
				return true;
			}
		});
	}

	/**
	 * @param period      "001".."060" minutes, "100" day, "200" week, "300" month (label format)
	 * @param indicatorId the indicator group of the lower pane, as passed to calculateIndicators
	 */
	public void setData(List<KlineBar> bars, String period, int pageSize, int indicatorId) {
		this.bars = bars == null ? new ArrayList<KlineBar>() : bars;
		this.period = period;
		this.pageSize = Math.max(1, pageSize);
		this.indicatorId = indicatorId;
		postInvalidate();
	}

	/**
	 * false hides the crosshair and the touched bar's values.
	 */
	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
		postInvalidate();
	}

	public void setItemMoveListener(ErrorCallback listener) {
		this.itemMoveListener = listener;
	}

	public void setUIKlineMoveListener(FailureCallback listener) {
		this.moveListener = listener;
	}

	public void setViewZoomListener(TaskCallback listener) {
		this.zoomListener = listener;
	}

	public void setOnDoubleClickListener(ActionCallback listener) {
		this.doubleClickListener = listener;
	}

	public void setOnViewClickListener(EventCallback listener) {
		this.viewClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// While the crosshair shows, moves only update it and skip the gesture detector, so they
		// cannot also scroll the chart.
		if (showDetails && action == MotionEvent.ACTION_MOVE) {
			touchX = event.getX();
			reportTouchedBar();
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			scrollRemainder = 0;
			zoomScale = 1f;
		}
		// A gesture's end gives interception back to the parent and, if the crosshair was up,
		// hides it and reports (1), all before the gesture detector sees the event.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			getParent().requestDisallowInterceptTouchEvent(false);
			if (showDetails) {
				showDetails = false;
				if (itemMoveListener != null) itemMoveListener.onError(1);
				invalidate();
			}
		}
		gestureDetector.onTouchEvent(event);
		// Returning true claims the gesture, so its later MOVE and UP events keep arriving.
		return true;
	}

	private int touchedIndex() {
		// With leftPadding 40 and slotWidth 10, x 95 gives slot 5; a touch left of the frame
		// clamps to 0, and one past the last bar of a part-filled page clamps to the last bar.
		// Callers ensure bars is non-empty.
		int index = (int) ((touchX - leftPadding) / slotWidth);
		return Math.max(0, Math.min(bars.size() - 1, index));
	}

	private void reportTouchedBar() {
		if (itemMoveListener == null || bars.isEmpty() || slotWidth <= 0) return;
		KlineBar bar = bars.get(touchedIndex());
		StockQuote quote = new StockQuote();
		quote.setPreClose("" + bar.getPreClose());
		quote.setOpen("" + bar.getOpen());
		quote.setHigh("" + bar.getHigh());
		quote.setLow("" + bar.getLow());
		quote.setPrice("" + bar.getClose());
		quote.setVolume("" + bar.getVolume());
		quote.setAmount("" + bar.getAmount());
		itemMoveListener.onError(2, quote);
	}

	/**
	 * The lower pane's series for one bar; NaN marks a value that is not drawn.
	 */
	private float[] indicatorValues(KlineBar b) {
		// The order in each case must match indicatorNames, since legends pair names and values by
		// index and colours follow that index too.
		switch (indicatorId) {
			case MACD: return new float[]{b.getDif(), b.getDea(), b.getMacd()};
			case 24: return new float[]{b.getKdjK(), b.getKdjD(), b.getKdjJ()};
			case 29: return new float[]{b.getRsi1(), b.getRsi2(), b.getRsi3()};
			case 23: return new float[]{b.getCci()};
			case 52: return new float[]{b.getPsy(), b.getPsyMa()};
			case 33: return new float[]{b.getWr1(), b.getWr2()};
			case 39: return new float[]{b.getAsi(), b.getAsiMa()};
			case 55: return new float[]{b.getObv(), b.getObvMa()};
			case 28: return new float[]{b.getRoc(), b.getRocMa()};
			case 53: return new float[]{b.getVr(), b.getVrMa()};
			case 42: return new float[]{b.getPdi(), b.getMdi(), b.getAdx(), b.getAdxr()};
			case 41: return new float[]{b.getDmaDif(), b.getDmaAma()};
			case 76: return new float[]{b.getDynamicMa()};
			case 46: return new float[]{b.getTrix(), b.getTrixMa()};
			case 50: return new float[]{b.getBr(), b.getAr()};
			case 51: return new float[]{b.getCr(), b.getCrMa1(), b.getCrMa2(), b.getCrMa3(), b.getCrMa4()};
			case 43: return new float[]{b.getEmv(), b.getEmvMa()};
			case 49: return new float[]{b.getWvad(), b.getWvadMa()};
			case 77: return new float[]{b.getMtm(), b.getMtmMa()};
			case 65: return new float[]{b.getBollMid(), b.getBollUpper(), b.getBollLower()};
			default: return new float[]{b.getVolume(), b.getVolMa5(), b.getVolMa10(), b.getVolMa20()};
		}
	}

	/** The series drawn as bars rather than a line: volume, or the MACD histogram. */
	private int barSeries() {
		// MACD draws series 2 as a histogram and the volume group, any id the switches do not
		// list, draws series 0 as bars; -1 means lines only.
		return indicatorId == MACD ? 2 : "VOL".equals(indicatorNames()[0]) ? 0 : -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);

		// Price range of the page, including the moving averages.
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		// Only non-NaN highs, lows and moving averages set the range, so a missing average leaves
		// it intact.
		for (KlineBar b : bars) {
			for (float v : new float[]{b.getHigh(), b.getLow(), b.getMa5(), b.getMa10(), b.getMa20()}) {
				if (!Float.isNaN(v)) {
					max = Math.max(max, v);
					min = Math.min(min, v);
				}
			}
		}
		// An empty page gets a 0..1 axis for its labels; a flat one widens by 0.01 each way so the
		// scale below stays finite.
		if (bars.isEmpty()) {
			max = 1;
			min = 0;
		} else if (max == min) {
			max += 0.01f;
			min -= 0.01f;
		}
		leftPadding = paint.measureText(format.format(max)) + DensityUtil.dpToPx(4);

		// The upper pane gets three quarters of the height left after chartTop, the date row and
		// the lower legend row: for a 402 px view at density 1, chartBottom = 15 + (400 - 15 - 16
		// - 10) * 3 / 4 = 284.25 and lowerTop = 310.25.
		float height = getHeight() - DensityUtil.dpToPx(2);
		float dateGap = textSize + DensityUtil.dpToPx(6);
		chartBottom = chartTop + (height - chartTop - dateGap - textSize) * 3 / 4;
		lowerTop = chartBottom + dateGap + textSize;
		lowerBottom = height;
		float width = getWidth() - leftPadding - rightPadding;
		slotWidth = width / pageSize;

		paint.setColor(AppConstants.colorLightPink);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(leftPadding, chartTop, leftPadding + width, chartBottom, paint);
		canvas.drawRect(leftPadding, lowerTop, leftPadding + width, lowerBottom, paint);
		canvas.drawLine(leftPadding, (chartTop + chartBottom) / 2, leftPadding + width, (chartTop + chartBottom) / 2, paint);
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(AppConstants.colorGrey);
		canvas.drawText(format.format(max), leftPadding - paint.measureText(format.format(max)) - 2, chartTop + textSize, paint);
		canvas.drawText(format.format(min), leftPadding - paint.measureText(format.format(min)) - 2, chartBottom, paint);
		// From here bars is non-empty, so bars.get(0) and touchedIndex are in range.
		if (bars.isEmpty()) return;

		// A value v lands at chartBottom - (v - min) * scale: min on the bottom edge, max on
		// chartTop.
		float scale = (chartBottom - chartTop) / (max - min);
		for (int i = 0; i < bars.size(); i++) {
			KlineBar b = bars.get(i);
			float x = leftPadding + slotWidth * i + slotWidth / 2;
			paint.setColor(b.getClose() >= b.getOpen() ? AppConstants.colorRed : AppConstants.colorGreen);
			paint.setStrokeWidth(DensityUtil.density);
			canvas.drawLine(x, chartBottom - (b.getHigh() - min) * scale, x, chartBottom - (b.getLow() - min) * scale, paint);
			float top = chartBottom - (Math.max(b.getOpen(), b.getClose()) - min) * scale;
			float bottom = chartBottom - (Math.min(b.getOpen(), b.getClose()) - min) * scale;
			// The body spans 80% of the slot; the +1 keeps a bar whose open equals its close
			// visible.
			canvas.drawRect(x - slotWidth * 0.4f, top, x + slotWidth * 0.4f, Math.max(bottom, top + 1), paint);
		}
		drawLine(canvas, paint, 0, min, scale, chartBottom, new LineValue() {
			public float get(KlineBar b) { return b.getMa5(); }
		});
		drawLine(canvas, paint, 1, min, scale, chartBottom, new LineValue() {
			public float get(KlineBar b) { return b.getMa10(); }
		});
		drawLine(canvas, paint, 2, min, scale, chartBottom, new LineValue() {
			public float get(KlineBar b) { return b.getMa20(); }
		});

		// Legends show the touched bar while the crosshair is up, otherwise the newest bar.
		KlineBar shown = bars.get(showDetails ? touchedIndex() : bars.size() - 1);
		drawLegend(canvas, paint, chartTop - 3, new String[]{"MA5", "MA10", "MA20"},
				new float[]{shown.getMa5(), shown.getMa10(), shown.getMa20()});

		SimpleDateFormat dateFormat = new SimpleDateFormat(period != null && period.startsWith("0") ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA);
		paint.setColor(AppConstants.colorGrey);
		if (bars.get(0).getDate() != null) {
			canvas.drawText(dateFormat.format(bars.get(0).getDate()), leftPadding, chartBottom + textSize + 2, paint);
		}
		KlineBar last = bars.get(bars.size() - 1);
		if (last.getDate() != null) {
			String text = dateFormat.format(last.getDate());
			// Right-aligned to the end of the last bar's slot, but never past the right padding.
			canvas.drawText(text, Math.min(leftPadding + slotWidth * bars.size(), getWidth() - rightPadding) - paint.measureText(text), chartBottom + textSize + 2, paint);
		}

		drawIndicator(canvas, paint, shown);

		if (showDetails) {
			KlineBar b = bars.get(touchedIndex());
			float x = leftPadding + slotWidth * touchedIndex() + slotWidth / 2;
			paint.setColor(Color.rgb(102, 102, 102));
			paint.setStrokeWidth(1f);
			canvas.drawLine(x, chartTop, x, lowerBottom, paint);
			float y = chartBottom - (b.getClose() - min) * scale;
			canvas.drawLine(leftPadding, y, leftPadding + width, y, paint);
			if (b.getDate() != null) {
				String text = dateFormat.format(b.getDate());
				canvas.drawText(text, Math.max(leftPadding, Math.min(x - paint.measureText(text) / 2, getWidth() - rightPadding - paint.measureText(text))), chartBottom + textSize + 2, paint);
			}
		}
	}

	private void drawIndicator(Canvas canvas, Paint paint, KlineBar shown) {
		// For one indicatorId every bar yields the same count, so the first bar sets it.
		int count = indicatorValues(bars.get(0)).length;
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		for (KlineBar b : bars) {
			for (float v : indicatorValues(b)) {
				// Infinite values are skipped too, so one of them cannot stretch the range.
				if (!Float.isNaN(v) && !Float.isInfinite(v)) {
					max = Math.max(max, v);
					min = Math.min(min, v);
				}
			}
		}
		// No finite value on the page: the lower pane stays empty, legend included.
		if (max < min) return;
		// Bars grow from zero, so zero is kept in range: volumes of 1000 to 5000 get an axis from
		// 0.
		if (barSeries() >= 0) {
			min = Math.min(min, 0);
		}
		if (max == min) max = min + 1;
		final float scale = (lowerBottom - lowerTop) / (max - min);
		int bar = barSeries();
		for (int s = 0; s < count; s++) {
			final int series = s;
			if (s == bar) {
				float zero = lowerBottom - (0 - min) * scale;
				for (int i = 0; i < bars.size(); i++) {
					KlineBar b = bars.get(i);
					float v = indicatorValues(b)[s];
					if (Float.isNaN(v)) continue;
					// MACD bars colour by sign; volume bars colour by their candle's direction.
					boolean up = indicatorId == MACD ? v >= 0 : b.getClose() >= b.getOpen();
					paint.setColor(up ? AppConstants.colorRed : AppConstants.colorGreen);
					float x = leftPadding + slotWidth * i + slotWidth / 2;
					float y = lowerBottom - (v - min) * scale;
					if (indicatorId == MACD) {
						canvas.drawLine(x, zero, x, y, paint);
					} else {
						canvas.drawRect(x - slotWidth * 0.4f, y, x + slotWidth * 0.4f, zero, paint);
					}
				}
			} else {
				drawLine(canvas, paint, s, min, scale, lowerBottom, new LineValue() {
					public float get(KlineBar b) { return indicatorValues(b)[series]; }
				});
			}
		}
		paint.setColor(AppConstants.colorGrey);
		String top = AppUtils.formatDoubleUnitsPlain(max);
		canvas.drawText(top, leftPadding + 2, lowerTop + textSize, paint);
		drawLegend(canvas, paint, lowerTop - 3, indicatorNames(), indicatorValues(shown));
	}

	private String[] indicatorNames() {
		switch (indicatorId) {
			case MACD: return new String[]{"DIF", "DEA", "MACD"};
			case 24: return new String[]{"K", "D", "J"};
			case 29: return new String[]{"RSI6", "RSI12", "RSI24"};
			case 23: return new String[]{"CCI"};
			case 52: return new String[]{"PSY", "PSYMA"};
			case 33: return new String[]{"WR1", "WR2"};
			case 39: return new String[]{"ASI", "ASIMA"};
			case 55: return new String[]{"OBV", "OBVMA"};
			case 28: return new String[]{"ROC", "ROCMA"};
			case 53: return new String[]{"VR", "VRMA"};
			case 42: return new String[]{"PDI", "MDI", "ADX", "ADXR"};
			case 41: return new String[]{"DIF", "AMA"};
			case 76: return new String[]{"DMA"};
			case 46: return new String[]{"TRIX", "TRMA"};
			case 50: return new String[]{"BR", "AR"};
			case 51: return new String[]{"CR", "MA1", "MA2", "MA3", "MA4"};
			case 43: return new String[]{"EMV", "EMVMA"};
			case 49: return new String[]{"WVAD", "WVADMA"};
			case 77: return new String[]{"MTM", "MTMMA"};
			case 65: return new String[]{"MID", "UPPER", "LOWER"};
			default: return new String[]{"VOL", "MA5", "MA10", "MA20"};
		}
	}

	/**
	 * Entries run left to right by measured width as name:value, with "--" for NaN; the loop stops
	 * at the shorter array.
	 */
	private void drawLegend(Canvas canvas, Paint paint, float y, String[] names, float[] values) {
		float x = leftPadding;
		for (int i = 0; i < names.length && i < values.length; i++) {
			String text = names[i] + ":" + (Float.isNaN(values[i]) ? "--" : AppUtils.formatDoubleUnitsTwoDec(values[i])) + " ";
			paint.setColor(LINE_COLORS[i % LINE_COLORS.length]);
			canvas.drawText(text, x, y, paint);
			x += paint.measureText(text);
		}
	}

	private interface LineValue {
		float get(KlineBar bar);
	}

	/**
	 * A NaN or infinite value breaks the line: if bar 3 has none, segments 2-3 and 3-4 are skipped
	 * and drawing resumes from 4.
	 */
	private void drawLine(Canvas canvas, Paint paint, int colorIndex, float min, float scale, float bottom, LineValue value) {
		paint.setColor(LINE_COLORS[colorIndex % LINE_COLORS.length]);
		paint.setStrokeWidth(DensityUtil.density);
		float lastX = 0, lastY = Float.NaN;
		for (int i = 0; i < bars.size(); i++) {
			float v = value.get(bars.get(i));
			float x = leftPadding + slotWidth * i + slotWidth / 2;
			float y = Float.isNaN(v) || Float.isInfinite(v) ? Float.NaN : bottom - (v - min) * scale;
			if (!Float.isNaN(y) && !Float.isNaN(lastY)) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
