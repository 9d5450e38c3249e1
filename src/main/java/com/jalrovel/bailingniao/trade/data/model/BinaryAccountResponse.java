/*
 * Account response adding finance and game ids and an available fund amount as a double; the added
 * fields have setters but no getters.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class BinaryAccountResponse extends BaseResponse {
	private String financeId;
	private String gameId;
	private double fundAvailable;

	public void setFinanceId(String financeId) {
		this.financeId = financeId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setFundAvailable(double fundAvailable) {
		this.fundAvailable = fundAvailable;
	}
}
