package org.xclcharts.event.click;

/**
 * Stand-in for XCL-Charts' ArcPosition: the slice found at a touched point.
 */
public class ArcPosition {

	private final int dataID;

	public ArcPosition(int dataID) {
		this.dataID = dataID;
	}

	public int getDataID() {
		return dataID;
	}
}
