/*
 * Adds nothing to BusinessListResponse; it only gives the same record list its own type.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class DayDealResponse extends BusinessListResponse {
}
