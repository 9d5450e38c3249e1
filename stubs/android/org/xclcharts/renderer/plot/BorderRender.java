package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

/**
 * Stand-in for XCL-Charts' BorderRender: the frame drawn around a legend.
 */
public class BorderRender {

	private XEnum.RectType rectType = XEnum.RectType.RECT;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BorderRender() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xff999999);
	}

	public void setBorderRectType(XEnum.RectType rectType) {
		this.rectType = rectType;
	}

	void draw(Canvas canvas, RectF rect) {
		if (rectType == XEnum.RectType.ROUNDRECT) {
			canvas.drawRoundRect(rect, 8, 8, paint);
		} else {
			canvas.drawRect(rect, paint);
		}
	}
}
