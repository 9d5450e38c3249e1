/*
 * BaseResponse holding a list of BankBalance entries.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class BankBalanceResponse extends BaseResponse {
	/**
	 * The list reference is stored and returned as is, so callers share it; it is null until set.
	 */
	private List<BankBalance> balances;

	public List<BankBalance> getBalances() {
		return balances;
	}

	public void setBalances(List<BankBalance> balances) {
		this.balances = balances;
	}
}
