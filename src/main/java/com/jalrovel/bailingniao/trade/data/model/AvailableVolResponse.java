/*
 * Response carrying one available volume as an int, plus the inherited code and message.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class AvailableVolResponse extends BaseResponse {
	private int availableVolume;

	public int getAvailableVolume() {
		return availableVolume;
	}

	public void setAvailableVolume(int availableVolume) {
		this.availableVolume = availableVolume;
	}
}
