package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Stand-in for XCL-Charts' XChart: the chart's size, padding and click settings.
 */
public abstract class XChart {

	private float width;
	private float height;
	private float paddingLeft;
	private float paddingTop;
	private float paddingRight;
	private float paddingBottom;
	private boolean listenItemClick;
	protected boolean showClickedFocus;

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void ActiveListenItemClick() {
		listenItemClick = true;
	}

	public boolean getListenItemClickStatus() {
		return listenItemClick;
	}

	public void showClikedFocus() {
		showClickedFocus = true;
	}

	/** The area inside the padding. */
	public RectF getPlotArea() {
		return new RectF(paddingLeft, paddingTop, Math.max(paddingLeft, width - paddingRight),
				Math.max(paddingTop, height - paddingBottom));
	}

	public boolean isPlotClickArea(float x, float y) {
		return getPlotArea().contains(x, y);
	}

	public abstract boolean render(Canvas canvas);
}
