package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.util.List;

/**
 * Stand-in for XCL-Charts' PlotLegend: a row (or column) of colour keys with their names.
 */
public class PlotLegend {

	private boolean show;
	private boolean showBox;
	private final BorderRender box = new BorderRender();
	private XEnum.LegendType type = XEnum.LegendType.ROW;
	private XEnum.HorizontalAlign horizontalAlign = XEnum.HorizontalAlign.CENTER;
	private XEnum.VerticalAlign verticalAlign = XEnum.VerticalAlign.TOP;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotLegend() {
		textPaint.setColor(0xff333333);
		textPaint.setTextSize(22);
	}

	public void show() {
		show = true;
	}

	public void hide() {
		show = false;
	}

	public void showBox() {
		showBox = true;
	}

	public void hideBox() {
		showBox = false;
	}

	public BorderRender getBox() {
		return box;
	}

	public void setType(XEnum.LegendType type) {
		this.type = type;
	}

	public void setHorizontalAlign(XEnum.HorizontalAlign align) {
		this.horizontalAlign = align;
	}

	public void setVerticalAlign(XEnum.VerticalAlign align) {
		this.verticalAlign = align;
	}

	/** Draws one key per name, in the matching colour, inside the given chart area. */
	public void render(Canvas canvas, RectF area, List<String> names, List<Integer> colors) {
		if (!show || names.isEmpty()) {
			return;
		}
		float line = textPaint.getTextSize() * 1.4f;
		float key = textPaint.getTextSize() * 0.8f;
		float gap = key / 2;
		boolean row = type == XEnum.LegendType.ROW;
		float width = 0;
		for (String name : names) {
			float w = key + gap + textPaint.measureText(name);
			width = row ? width + w + 2 * gap : Math.max(width, w);
		}
		float height = row ? line : line * names.size();
		float left = horizontalAlign == XEnum.HorizontalAlign.LEFT ? area.left
				: horizontalAlign == XEnum.HorizontalAlign.RIGHT ? area.right - width : area.centerX() - width / 2;
		float top = verticalAlign == XEnum.VerticalAlign.TOP ? area.top : area.bottom - height;
		float x = left;
		float y = top;
		for (int i = 0; i < names.size(); i++) {
			keyPaint.setColor(colors.get(i));
			float mid = y + line / 2;
			canvas.drawRect(x, mid - key / 2, x + key, mid + key / 2, keyPaint);
			canvas.drawText(names.get(i), x + key + gap, mid + textPaint.getTextSize() / 3, textPaint);
			if (row) {
				x += key + gap + textPaint.measureText(names.get(i)) + 2 * gap;
			} else {
				y += line;
			}
		}
		if (showBox) {
			box.draw(canvas, new RectF(left - gap, top, left + width + gap, top + height));
		}
	}
}
