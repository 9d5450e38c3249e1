package org.xclcharts.renderer.plot;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

/**
 * Stand-in for XCL-Charts' LabelBrokenLine: the bent line leading from a slice to its label.
 */
public class LabelBrokenLine {

	private XEnum.LabelLinePoint linePointStyle = XEnum.LabelLinePoint.NONE;
	private float radius = 5f;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelBrokenLine() {
		linePaint.setStrokeWidth(2);
	}

	public void setLinePointStyle(XEnum.LabelLinePoint style) {
		this.linePointStyle = style;
	}

	public XEnum.LabelLinePoint getLinePointStyle() {
		return linePointStyle;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public Paint getLinePaint() {
		return linePaint;
	}
}
