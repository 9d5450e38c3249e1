package org.xclcharts.renderer.axis;

import org.xclcharts.common.IFormatterTextCallBack;

/**
 * Stand-in for XCL-Charts' DataAxis: the value scale of a chart (maximum, step, tick labels).
 */
public class DataAxis {

	private double axisMax;
	private double axisSteps;
	private int tickLabelRotateAngle;
	private IFormatterTextCallBack labelFormatter;

	public void setAxisMax(double axisMax) {
		this.axisMax = axisMax;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public void setAxisSteps(double axisSteps) {
		this.axisSteps = axisSteps;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	public void setTickLabelRotateAngle(int angle) {
		this.tickLabelRotateAngle = angle;
	}

	public int getTickLabelRotateAngle() {
		return tickLabelRotateAngle;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		this.labelFormatter = formatter;
	}

	public String getFormatterLabel(String value) {
		return labelFormatter == null ? value : labelFormatter.textFormatter(value);
	}
}
