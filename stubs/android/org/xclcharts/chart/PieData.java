package org.xclcharts.chart;

/**
 * Stand-in for XCL-Charts' PieData: one slice (key, label, percentage, colour, selected flag).
 */
public class PieData {

	private final String key;
	private final String label;
	private final double percentage;
	private final int sliceColor;
	private boolean selected;

	public PieData(String key, String label, double percentage, int sliceColor) {
		this(key, label, percentage, sliceColor, false);
	}

	public PieData(String key, String label, double percentage, int sliceColor, boolean selected) {
		this.key = key;
		this.label = label;
		this.percentage = percentage;
		this.sliceColor = sliceColor;
		this.selected = selected;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public double getPercentage() {
		return percentage;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
