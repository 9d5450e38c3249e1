/*
 * BaseResponse holding a list of Transaction rows behind a setter only.
 */
package com.jalrovel.bailingniao.trade.model;

import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import java.util.List;

public class TransactionList extends BaseResponse {
	private List<Transaction> transactions;

	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}
}
