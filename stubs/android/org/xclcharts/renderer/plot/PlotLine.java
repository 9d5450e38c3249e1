package org.xclcharts.renderer.plot;

import org.xclcharts.renderer.XEnum;

/**
 * Stand-in for XCL-Charts' PlotLine: how the points of a data line are marked.
 */
public class PlotLine {

	private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;

	public void setDotStyle(XEnum.DotStyle dotStyle) {
		this.dotStyle = dotStyle;
	}

	public XEnum.DotStyle getDotStyle() {
		return dotStyle;
	}
}
