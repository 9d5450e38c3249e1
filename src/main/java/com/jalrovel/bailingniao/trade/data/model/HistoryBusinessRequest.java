/*
 * Inherits the date range and query fields of EntrustHisRequest unchanged.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class HistoryBusinessRequest extends EntrustHisRequest {
}
