package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.DataAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XCL-Charts' RadarChart: one axis per category, starting at the top and going
 * clockwise; rings at each axis step; each series drawn as a polygon of its values scaled to the
 * axis maximum, filled with the area alpha when its style is FILL.
 */
public class RadarChart extends XChart {

	private List<String> categories = new ArrayList<String>();
	private List<RadarData> dataSource = new ArrayList<RadarData>();
	private final DataAxis dataAxis = new DataAxis();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int labelOffset = 10;
	private int areaAlpha = 100;

	public RadarChart() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xffcccccc);
		labelPaint.setColor(0xff333333);
		labelPaint.setTextSize(22);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<RadarData> dataSource) {
		this.dataSource = dataSource;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	/** Distance between the outer ring and the category names. */
	public void setLabelOffset(int labelOffset) {
		this.labelOffset = labelOffset;
	}

	/** Opacity (0-255) of the filled series areas. */
	public void setAreaAlpha(int areaAlpha) {
		this.areaAlpha = areaAlpha;
	}

	private float[] point(float cx, float cy, float r, int i, int n) {
		double a = Math.toRadians(-90 + 360.0 * i / n);
		return new float[]{cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r};
	}

	private Path polygon(float cx, float cy, float[] radii) {
		Path path = new Path();
		for (int i = 0; i < radii.length; i++) {
			float[] p = point(cx, cy, radii[i], i, radii.length);
			if (i == 0) {
				path.moveTo(p[0], p[1]);
			} else {
				path.lineTo(p[0], p[1]);
			}
		}
		path.close();
		return path;
	}

	@Override
	public boolean render(Canvas canvas) {
		RectF plot = getPlotArea();
		List<String> cats = new ArrayList<String>(categories);
		List<RadarData> series = new ArrayList<RadarData>(dataSource);
		int n = cats.size();
		if (n < 3 || plot.width() <= 0 || plot.height() <= 0) {
			return false;
		}
		float cx = plot.centerX();
		float cy = plot.centerY();
		float radius = Math.max(0, Math.min(plot.width(), plot.height()) / 2);
		double max = dataAxis.getAxisMax();
		if (max <= 0) {
			for (RadarData d : series) {
				for (Double v : d.getLinePoint()) {
					max = Math.max(max, v == null ? 0 : v);
				}
			}
		}
		if (max <= 0) {
			max = 1;
		}
		double step = dataAxis.getAxisSteps() > 0 ? dataAxis.getAxisSteps() : max / 5;
		int rings = (int) Math.ceil(max / step);
		for (int k = 1; k <= rings; k++) {
			float r = (float) (radius * Math.min(1, k * step / max));
			float[] radii = new float[n];
			java.util.Arrays.fill(radii, r);
			canvas.drawPath(polygon(cx, cy, radii), linePaint);
			String tick = dataAxis.getFormatterLabel(String.valueOf(k * step));
			if (tick != null && tick.length() > 0) {
				canvas.save();
				canvas.rotate(dataAxis.getTickLabelRotateAngle(), cx, cy - r);
				canvas.drawText(tick, cx, cy - r, labelPaint);
				canvas.restore();
			}
		}
		for (int i = 0; i < n; i++) {
			float[] p = point(cx, cy, radius, i, n);
			canvas.drawLine(cx, cy, p[0], p[1], linePaint);
			float[] l = point(cx, cy, radius + labelOffset, i, n);
			canvas.drawText(cats.get(i), l[0], l[1] + labelPaint.getTextSize() / 3, labelPaint);
		}
		for (RadarData d : series) {
			float[] radii = new float[n];
			List<Double> values = d.getLinePoint();
			for (int i = 0; i < n && i < values.size(); i++) {
				double v = values.get(i) == null ? 0 : values.get(i);
				radii[i] = (float) (radius * Math.max(0, Math.min(1, v / max)));
			}
			Path path = polygon(cx, cy, radii);
			dataPaint.setPathEffect(null);
			if (d.getAreaStyle() == XEnum.DataAreaStyle.FILL) {
				dataPaint.setStyle(Paint.Style.FILL);
				dataPaint.setColor(d.getLineColor());
				dataPaint.setAlpha(areaAlpha);
				canvas.drawPath(path, dataPaint);
			}
			dataPaint.setStyle(Paint.Style.STROKE);
			dataPaint.setStrokeWidth(2);
			dataPaint.setColor(d.getLineColor());
			if (d.getLineStyle() == XEnum.LineStyle.DASH) {
				dataPaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
			}
			canvas.drawPath(path, dataPaint);
			dataPaint.setPathEffect(null);
			for (int i = 0; i < n && i < values.size(); i++) {
				float[] p = point(cx, cy, radii[i], i, n);
				if (d.getPlotLine().getDotStyle() != XEnum.DotStyle.HIDE) {
					dataPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(p[0], p[1], 4, dataPaint);
				}
				if (d.getLabelVisible()) {
					canvas.drawText(String.valueOf(values.get(i)), p[0], p[1] - 6, labelPaint);
				}
			}
		}
		return true;
	}
}
