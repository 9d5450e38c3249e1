package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.plot.PlotLine;

import java.util.List;

/**
 * Stand-in for XCL-Charts' RadarData: one series, one value per radar axis.
 */
public class RadarData {

	private final String key;
	private final List<Double> values;
	private final int color;
	private final XEnum.DataAreaStyle areaStyle;
	private boolean labelVisible = true;
	private XEnum.LineStyle lineStyle = XEnum.LineStyle.SOLID;
	private final PlotLine plotLine = new PlotLine();

	public RadarData(String key, List<Double> values, int color, XEnum.DataAreaStyle areaStyle) {
		this.key = key;
		this.values = values;
		this.color = color;
		this.areaStyle = areaStyle;
	}

	public List<Double> getLinePoint() {
		return values;
	}

	public int getLineColor() {
		return color;
	}

	public XEnum.DataAreaStyle getAreaStyle() {
		return areaStyle;
	}

	public void setLabelVisible(boolean visible) {
		this.labelVisible = visible;
	}

	public boolean getLabelVisible() {
		return labelVisible;
	}

	public void setLineStyle(XEnum.LineStyle style) {
		this.lineStyle = style;
	}

	public XEnum.LineStyle getLineStyle() {
		return lineStyle;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}
}
