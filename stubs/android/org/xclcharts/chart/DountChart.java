package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for XCL-Charts' DountChart: a PieChart with a hole in the middle, filled with the
 * inner paint. The inner radius is a fraction of the outer one.
 */
public class DountChart extends PieChart {

	private float innerRadius = 0.8f;
	private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DountChart() {
		innerPaint.setColor(0xffffffff);
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		centerTextPaint.setTextSize(22);
	}

	public void setInnerRadius(float innerRadius) {
		this.innerRadius = innerRadius;
	}

	public Paint getInnerPaint() {
		return innerPaint;
	}

	public Paint getCenterTextPaint() {
		return centerTextPaint;
	}

	@Override
	protected float getInnerRadius(float radius) {
		return radius * innerRadius;
	}

	@Override
	protected void renderInner(Canvas canvas, float cx, float cy, float inner) {
		if (inner > 0) {
			canvas.drawCircle(cx, cy, inner, innerPaint);
		}
	}
}
