package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.LabelBrokenLine;
import org.xclcharts.renderer.plot.PlotLegend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XCL-Charts' PieChart: draws each slice as an arc sized by its percentage,
 * clockwise from the initial angle, up to the total angle (which grows during an animation).
 * Selected slices stand out by the selected offset. Labels are drawn inside the slices or
 * outside on a bent line, and the keys may be shown as a legend.
 */
public class PieChart extends XChart {

	private List<PieData> dataSource = new ArrayList<PieData>();
	private XEnum.SliceLabelStyle labelStyle = XEnum.SliceLabelStyle.INSIDE;
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PlotLegend plotLegend = new PlotLegend();
	private final LabelBrokenLine labelBrokenLine = new LabelBrokenLine();
	private XEnum.LabelSaveType labelSaveType = XEnum.LabelSaveType.NONE;
	private float totalAngle = 360f;
	private float initialAngle = 0f;
	private float selectedOffset = 10f;
	private boolean labelVisible = true;
	private boolean syncLabelColor;
	private boolean showBorder;
	private int clickedIndex = -1;

	public PieChart() {
		labelPaint.setColor(0xff000000);
		labelPaint.setTextSize(18);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		arcBorderPaint.setStyle(Paint.Style.STROKE);
		arcBorderPaint.setColor(0xffffffff);
		arcBorderPaint.setStrokeWidth(1);
		focusPaint.setStyle(Paint.Style.STROKE);
		focusPaint.setStrokeWidth(3);
		focusPaint.setColor(0xff333333);
	}

	public void setDataSource(List<PieData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setLabelStyle(XEnum.SliceLabelStyle style) {
		this.labelStyle = style;
	}

	public void setLabelVisible(boolean visible) {
		this.labelVisible = visible;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public Paint getArcBorderPaint() {
		return arcBorderPaint;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public LabelBrokenLine getLabelBrokenLine() {
		return labelBrokenLine;
	}

	public void setTotalAngle(float totalAngle) {
		this.totalAngle = totalAngle;
	}

	public void setInitialAngle(float initialAngle) {
		this.initialAngle = initialAngle;
	}

	public void setSelectedOffset(float selectedOffset) {
		this.selectedOffset = selectedOffset;
	}

	public void saveLabelsPosition(XEnum.LabelSaveType type) {
		this.labelSaveType = type;
	}

	/** Labels take the colour of their slice. */
	public void syncLabelColor() {
		syncLabelColor = true;
	}

	public void hideBorder() {
		showBorder = false;
	}

	/** The stand-in has no zooming; the call is accepted. */
	public void disableScale() {
	}

	/** The stand-in has no panning; the call is accepted. */
	public void disablePanMode() {
	}

	/** Outer radius of the pie within the plot area, leaving room for outside labels. */
	public float getRadius() {
		RectF plot = getPlotArea();
		float r = Math.min(plot.width(), plot.height()) / 2 - selectedOffset;
		if (labelVisible && labelStyle == XEnum.SliceLabelStyle.BROKENLINE) {
			r -= 2 * labelPaint.getTextSize() + labelBrokenLine.getRadius();
		}
		return Math.max(r, 0);
	}

	/** Inner radius of the ring; 0 for a full pie. */
	protected float getInnerRadius(float radius) {
		return 0f;
	}

	private List<PieData> snapshot() {
		List<PieData> list = dataSource;
		return list == null ? new ArrayList<PieData>() : new ArrayList<PieData>(list);
	}

	public ArcPosition getPositionRecord(float x, float y) {
		RectF plot = getPlotArea();
		float dx = x - plot.centerX();
		float dy = y - plot.centerY();
		double dist = Math.sqrt(dx * dx + dy * dy);
		float radius = getRadius();
		if (dist > radius + selectedOffset || dist < getInnerRadius(radius)) {
			return null;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) - initialAngle + 720) % 360;
		float start = 0;
		List<PieData> list = snapshot();
		for (int i = 0; i < list.size(); i++) {
			float sweep = sweepOf(list.get(i), start);
			if (angle >= start && angle < start + sweep) {
				clickedIndex = i;
				return new ArcPosition(i);
			}
			start += sweep;
		}
		return null;
	}

	private float sweepOf(PieData data, float start) {
		float sweep = (float) (data.getPercentage() * 360 / 100);
		if (Float.isNaN(sweep) || sweep < 0) {
			return 0;
		}
		return Math.max(0, Math.min(sweep, totalAngle - start));
	}

	@Override
	public boolean render(Canvas canvas) {
		RectF plot = getPlotArea();
		if (plot.width() <= 0 || plot.height() <= 0) {
			return false;
		}
		List<PieData> list = snapshot();
		float cx = plot.centerX();
		float cy = plot.centerY();
		float radius = getRadius();
		float inner = getInnerRadius(radius);
		float start = 0;
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			PieData data = list.get(i);
			keys.add(data.getKey() == null ? "" : data.getKey());
			colors.add(data.getSliceColor());
			float sweep = sweepOf(data, start);
			if (sweep > 0) {
				double mid = Math.toRadians(initialAngle + start + sweep / 2);
				float ox = data.getSelected() ? (float) Math.cos(mid) * selectedOffset : 0;
				float oy = data.getSelected() ? (float) Math.sin(mid) * selectedOffset : 0;
				RectF oval = new RectF(cx + ox - radius, cy + oy - radius, cx + ox + radius, cy + oy + radius);
				slicePaint.setColor(data.getSliceColor());
				canvas.drawArc(oval, initialAngle + start, sweep, true, slicePaint);
				if (arcBorderPaint.getAlpha() != 0 && arcBorderPaint.getStrokeWidth() > 0) {
					canvas.drawArc(oval, initialAngle + start, sweep, true, arcBorderPaint);
				}
				if (showClickedFocus && i == clickedIndex) {
					canvas.drawArc(oval, initialAngle + start, sweep, true, focusPaint);
				}
			}
			start += sweep;
		}
		renderInner(canvas, cx, cy, inner);
		start = 0;
		for (PieData data : list) {
			float sweep = sweepOf(data, start);
			if (sweep > 0 && labelVisible) {
				renderLabel(canvas, data, Math.toRadians(initialAngle + start + sweep / 2), cx, cy, radius, inner);
			}
			start += sweep;
		}
		plotLegend.render(canvas, plot, keys, colors);
		return true;
	}

	/** Draws what sits in the middle of the chart; nothing for a full pie. */
	protected void renderInner(Canvas canvas, float cx, float cy, float inner) {
	}

	private void renderLabel(Canvas canvas, PieData data, double angle, float cx, float cy, float radius, float inner) {
		String label = data.getLabel();
		if (label == null || label.length() == 0 || labelStyle == XEnum.SliceLabelStyle.HIDE) {
			return;
		}
		int oldColor = labelPaint.getColor();
		if (syncLabelColor) {
			labelPaint.setColor(data.getSliceColor());
		}
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float x;
		float y;
		if (labelStyle == XEnum.SliceLabelStyle.BROKENLINE) {
			Paint line = labelBrokenLine.getLinePaint();
			line.setColor(data.getSliceColor());
			float bend = labelPaint.getTextSize();
			float x1 = cx + cos * radius;
			float y1 = cy + sin * radius;
			float x2 = cx + cos * (radius + bend);
			float y2 = cy + sin * (radius + bend);
			float x3 = x2 + (cos >= 0 ? bend : -bend);
			canvas.drawLine(x1, y1, x2, y2, line);
			canvas.drawLine(x2, y2, x3, y2, line);
			if (labelBrokenLine.getLinePointStyle() == XEnum.LabelLinePoint.ALL) {
				canvas.drawCircle(x1, y1, labelBrokenLine.getRadius() / 4, line);
				canvas.drawCircle(x3, y2, labelBrokenLine.getRadius() / 4, line);
			}
			labelPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			x = x3 + (cos >= 0 ? 4 : -4);
			y = y2;
		} else {
			float r = (radius + inner) / 2;
			if (inner == 0) {
				r = radius * 0.6f;
			}
			labelPaint.setTextAlign(Paint.Align.CENTER);
			x = cx + cos * r;
			y = cy + sin * r;
		}
		String[] lines = label.split("\n");
		float step = labelPaint.getTextSize() * 1.2f;
		float top = y - step * (lines.length - 1) / 2 + labelPaint.getTextSize() / 3;
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], x, top + i * step, labelPaint);
		}
		labelPaint.setColor(oldColor);
	}
}
