/*
 * Same fields as EntrustQueryRequest, declared as a distinct type with no additions.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class DayEntrustQueryRequest extends EntrustQueryRequest {
}
