package org.xclcharts.renderer;

/**
 * Stand-in for XCL-Charts' XEnum: the option values the charts take.
 */
public class XEnum {
	public enum SliceLabelStyle { HIDE, INSIDE, BROKENLINE }

	public enum LabelSaveType { NONE, ALL }

	public enum LabelLinePoint { NONE, ALL }

	public enum LegendType { ROW, COLUMN }

	public enum HorizontalAlign { LEFT, CENTER, RIGHT }

	public enum VerticalAlign { TOP, BOTTOM }

	public enum RectType { RECT, ROUNDRECT }

	public enum DataAreaStyle { STROKE, FILL }

	public enum LineStyle { SOLID, DASH }

	public enum DotStyle { DOT, HIDE }
}
