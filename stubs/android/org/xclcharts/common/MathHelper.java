package org.xclcharts.common;

import java.math.BigDecimal;

/**
 * Stand-in for XCL-Charts' MathHelper: decimal sums without binary rounding noise.
 */
public class MathHelper {

	private static final MathHelper INSTANCE = new MathHelper();

	public static MathHelper getInstance() {
		return INSTANCE;
	}

	public double add(double a, double b) {
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public double sub(double a, double b) {
		return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
	}
}
