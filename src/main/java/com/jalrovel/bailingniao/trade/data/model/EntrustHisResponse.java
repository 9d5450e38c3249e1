/*
 * Same record list as DayEntrustQueryResponse, declared under its own type.
 */
package com.jalrovel.bailingniao.trade.data.model;

public class EntrustHisResponse extends DayEntrustQueryResponse {
}
