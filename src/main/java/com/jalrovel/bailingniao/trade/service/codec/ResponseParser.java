/*
 * Decodes server replies for the trading screens into model objects, in two formats: the first
 * five methods walk a fixed-layout binary buffer with a running offset, and the rest parse a JSON
 * text body. Every binary reply starts with a 4-byte result code and a 128-byte GBK message, and
 * records follow only when the code is 0. Each field is copied at the current offset and the
 * offset is then advanced by its width, so fields must be read in exactly the wire order. Binary
 * parsers let exceptions escape to the caller, while JSON parsers catch them, print the stack
 * trace and return whatever was filled in so far.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import android.util.Log;

import com.jalrovel.bailingniao.model.DailyRate;
import com.jalrovel.bailingniao.trade.model.rank.ClientSortInfo;
import com.jalrovel.bailingniao.trade.common.ByteConverter;
import com.jalrovel.bailingniao.trade.model.BankBalance;
import com.jalrovel.bailingniao.trade.model.BankBalanceResponse;
import com.jalrovel.bailingniao.trade.model.Card;
import com.jalrovel.bailingniao.trade.model.EntrustListResponse;
import com.jalrovel.bailingniao.trade.model.Fee;
import com.jalrovel.bailingniao.trade.model.OrderDetail;
import com.jalrovel.bailingniao.trade.model.OrderDetailResponse;
import com.jalrovel.bailingniao.trade.model.OrderListResponse;
import com.jalrovel.bailingniao.trade.model.PagedListResponse;
import com.jalrovel.bailingniao.trade.model.PaymentDetail;
import com.jalrovel.bailingniao.trade.model.PositionItem;
import com.jalrovel.bailingniao.trade.model.PositionResponse;
import com.jalrovel.bailingniao.trade.model.RateInfo;
import com.jalrovel.bailingniao.trade.model.Settlement;
import com.jalrovel.bailingniao.trade.model.TradeOrder;
import com.jalrovel.bailingniao.trade.model.TradeOrderResponse;
import com.jalrovel.bailingniao.trade.model.Transaction;
import com.jalrovel.bailingniao.trade.model.TransactionList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; each static method keeps its own offset and buffers, so calls do not depend on
 * one another or on call order.
 */
public class ResponseParser {

    /** 解析持仓列表响应 */
    public static PositionResponse parseQuoteList(byte[] data) throws Exception {
        PositionResponse response = new PositionResponse();
        int offset = 0, listCount;
        byte[] temp;
        //result 4
        temp = new byte[128];
        // The result code sits at offset 0, and its value decides below whether any records
        // follow.
        int result = ByteConverter.readUnsignedLE(data, offset, 4);
        response.setCode(result);
        offset += 4;
        //errmsg
        System.arraycopy(data, offset, temp, 0, 128);
        List<PositionItem> list = new ArrayList<>();
        // trim() removes every leading and trailing char at or below U+0020, which includes NUL,
        // so a short message in a zero-filled field comes out without its padding.
        response.setMessage(new String(temp, "GBK").trim());
        offset += 128;
        // On a non-zero code the position list is never set, so callers get whatever default
        // PositionResponse holds.
        if (result == 0) {
            //count 4
            listCount = ByteConverter.readUnsignedLE(data, offset, 4);
            offset += 4;
            // A count of 0 skips the loop, and an empty list is then set.
            for (; listCount > 0; listCount--) {
                PositionItem item = new PositionItem();
                //股票名称
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                item.setName(new String(temp, "GBK").trim());
                offset += 32;
                //持股数量
                item.setCount(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //持仓成本
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                item.setCostPrice(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //市值
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                item.setMarketValue(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //盈亏
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                item.setProfit(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //盈亏比
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                item.setProfitRatio(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //现价
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                item.setCurrentPrice(ByteConverter.bytesToDouble(temp));
                offset += 8;
                list.add(item);
            }
            response.setPositions(list);
        }
        return response;
    }

    /** 解析订单列表响应 */
    public static EntrustListResponse parseItemList(byte[] data) throws Exception {
        // Uses the same 132-byte header as parseQuoteList, then a count and fixed 76-byte fee
        // records: a 32-byte name, a 4-byte type and five 8-byte doubles.
        EntrustListResponse response = new EntrustListResponse();
        int offset = 0, listCount;
        byte[] temp;
        //result 4
        temp = new byte[128];
        int result = ByteConverter.readUnsignedLE(data, offset, 4);
        response.setCode(result);
        offset += 4;
        //errmsg
        System.arraycopy(data, offset, temp, 0, 128);
        List<Fee> list = new ArrayList<>();
        response.setMessage(new String(temp, "GBK").trim());
        offset += 128;
        if (result == 0) {
            //count 4
            listCount = ByteConverter.readUnsignedLE(data, offset, 4);
            offset += 4;
            for (; listCount > 0; listCount--) {
                // The five doubles go, in wire order, to amount, rate, min, max and base; their
                // position in this sequence, not the inline labels, fixes which slot each setter
                // receives.
                Fee record = new Fee();
                //费用名称
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                record.setFeeName(new String(temp, "GBK").trim());
                offset += 32;
                //费率类型
                record.setFeeType(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //买开仓费率
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setFeeAmount(ByteConverter.bytesToDouble(temp));

                offset += 8;
                //买平仓费率
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setFeeRate(ByteConverter.bytesToDouble(temp));

                offset += 8;
                //最低费用
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setFeeMin(ByteConverter.bytesToDouble(temp));

                //最高费用
                offset += 8;
                // The offset step just above belongs to the minimum-fee field; the max and base
                // doubles then follow at +8 each, which ends the record 76 bytes after its start.
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setFeeMax(ByteConverter.bytesToDouble(temp));
                offset += 8;
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setFeeBase(ByteConverter.bytesToDouble(temp));
                offset += 8;

                list.add(record);
            }
            // The list is set only on success, as in the other binary parsers.
            response.setEntrusts(list);
        }
        return response;
    }

    /** 解析银行卡详情响应 */
    public static PaymentDetail parseAccountInfo(byte[] data) throws Exception {
        // Reads a single fixed record, not a list. After the 132-byte header come two 32-byte
        // strings, three 4-byte ints, two more 32-byte strings and three 4-byte ints, 152 bytes in
        // all, so a successful reply needs 284 bytes.
        PaymentDetail paymentDetail = new PaymentDetail();
        int offset = 0;
        byte[] temp;
        //result 4
        int result = ByteConverter.readUnsignedLE(data, offset, 4);
        offset += 4;
        //errmsg
        temp = new byte[128];
        System.arraycopy(data, offset, temp, 0, 128);
        offset += 128;
        // Code and message are stored whether or not the body is present.
        paymentDetail.setCode(result);
        paymentDetail.setMessage(new String(temp, "GBK").trim());
        // On a non-zero code the bank fields stay at their PaymentDetail defaults.
        if (result == 0) {
            //bankname
            temp = new byte[32];
            System.arraycopy(data, offset, temp, 0, 32);
            offset += 32;
            paymentDetail.setBankName(new String(temp, "GBK").trim());
            //cardnum
            temp = new byte[32];
            System.arraycopy(data, offset, temp, 0, 32);
            offset += 32;
            paymentDetail.setCardNo(new String(temp, "GBK").trim());
            //cycledeposit 4
            paymentDetail.setCycle(ByteConverter.readUnsignedLE(data, offset, 4));
            offset += 4;
            //maximumdeposit
            paymentDetail.setPeriod(ByteConverter.readUnsignedLE(data, offset, 4));
            offset += 4;
            //cyclewithdraw 4
            paymentDetail.setLimit(ByteConverter.readUnsignedLE(data, offset, 4));
            offset += 4;
            //bankcode
            temp = new byte[32];
            System.arraycopy(data, offset, temp, 0, 32);
            offset += 32;
            paymentDetail.setBankCode(new String(temp, "GBK").trim());
            //banklogo
            temp = new byte[32];
            System.arraycopy(data, offset, temp, 0, 32);
            offset += 32;
            paymentDetail.setBankLogo(new String(temp, "GBK").trim());
            //deposit 4
            paymentDetail.setMinAmount(ByteConverter.readUnsignedLE(data, offset, 4));
            offset += 4;
            //withdraw 4
            paymentDetail.setMaxAmount(ByteConverter.readUnsignedLE(data, offset, 4));
            // After this step offset is 280, where the final 4-byte daily limit is read; offset is
            // not advanced past it because nothing else is parsed.
            offset += 4;
            // 日交易限高 4
            paymentDetail.setDailyLimit(ByteConverter.readUnsignedLE(data, offset, 4));
        }
        return paymentDetail;
    }

    /** 解析交割单列表响应 */
    public static OrderListResponse parseOrderList(byte[] data) throws Exception {
        // Splits one record stream into two lists: the first topsCount records go to buyList and
        // the remaining allCount − topsCount to sellList. Both share the same 84-byte layout: a
        // 32-byte string, a 4-byte int, five 8-byte doubles, then two 4-byte ints.
        OrderListResponse response = new OrderListResponse();
        int offset = 0, allCount, topsCount;
        int result = ByteConverter.readUnsignedLE(data, offset, 4);
        offset += 4;
        byte[] temp = new byte[128];
        System.arraycopy(data, offset, temp, 0, 128);
        offset += 128;
        response.setCode(result);
        response.setMessage(new String(temp, "GBK").trim());
        List<Settlement> buyList = new ArrayList<>();
        List<Settlement> sellList = new ArrayList<>();
        if (result == 0) {
            // 获取 总数量和置顶数量
            allCount = ByteConverter.readUnsignedLE(data, offset, 4);
            offset += 4;
            topsCount = ByteConverter.readUnsignedLE(data, offset, 4);
            offset += 4;
            // Example: allCount 5 and topsCount 2 put records 0–1 in buyList (offsets 140 and 224)
            // and records 2–4 in sellList (from 308); the reply needs 140 + 5 × 84 = 560 bytes.
            for (int i = 0; i < topsCount; i++) {
                Settlement record = new Settlement();
                // 建仓时间
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                offset += 32;
                record.setSettleNo(new String(temp, "GBK").trim());
                //类型
                record.setSettleStatus(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleAmount(ByteConverter.bytesToDouble(temp));
                offset += 8;
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleFee(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //数量
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleTax(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //成交价
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleDiscount(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //实时现价
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleNet(ByteConverter.bytesToDouble(temp));
                offset += 8;
                // The two trailing ints come after the five doubles and close the 84-byte record.
                record.setSettleCount(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                record.setSettleLevel(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                buyList.add(record);
            }
            // allCount is decremented as the loop counter, so this loop runs allCount − topsCount
            // times; when topsCount is equal to or greater than allCount the sell list stays
            // empty.
            for (; (allCount - topsCount) > 0; allCount--) {
                // This body is identical to the loop above, so a layout change must be made in
                // both places.
                Settlement record = new Settlement();
                // 建仓时间
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                offset += 32;
                record.setSettleNo(new String(temp, "GBK").trim());
                //类型
                record.setSettleStatus(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleAmount(ByteConverter.bytesToDouble(temp));
                offset += 8;
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleFee(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //数量
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleTax(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //成交价
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleDiscount(ByteConverter.bytesToDouble(temp));
                offset += 8;
                //实时现价
                temp = new byte[8];
                System.arraycopy(data, offset, temp, 0, 8);
                record.setSettleNet(ByteConverter.bytesToDouble(temp));
                offset += 8;
                record.setSettleCount(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                record.setSettleLevel(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                sellList.add(record);
            }
            // Both lists are set together and only on success; with code 0 and counts of 0 both
            // are set empty.
            response.setBuyList(buyList);
            response.setSellList(sellList);
        }
        return response;
    }

    /** 解析提现列表响应 */
    public static PagedListResponse parseBatchList(byte[] data) throws Exception {
        // The header carries an extra total-record count at 132 before this page's own count at
        // 136, so records start at 140. Each card record is 80 bytes: two 32-byte strings and four
        // 4-byte ints.
        PagedListResponse response = new PagedListResponse();
        int offset = 0, listCount;
        int result = ByteConverter.readUnsignedLE(data, offset, 4);
        offset += 4;
        byte[] temp = new byte[128];
        System.arraycopy(data, offset, temp, 0, 128);
        offset += 128;
        response.setCode(result);
        response.setMessage(new String(temp, "GBK").trim());
        List<Card> list = new ArrayList<>();
        if (result == 0) {
            //totalrecord 4
            response.setTotalCount(ByteConverter.readUnsignedLE(data, offset, 4));
            offset += 4;
            //count 4
            listCount = ByteConverter.readUnsignedLE(data, offset, 4);
            offset += 4;
            // Example: a count of 3 reads records at 140, 220 and 300, so the reply needs 380
            // bytes.
            for (; listCount > 0; listCount--) {
                Card record = new Card();
                //卡号
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                record.setCardNo(new String(temp, "GBK").trim());
                offset += 32;
                //持卡人姓名
                temp = new byte[32];
                System.arraycopy(data, offset, temp, 0, 32);
                record.setCardHolder(new String(temp, "GBK").trim());
                offset += 32;
                //有效期月
                record.setExpireMonth(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //有效期年
                record.setExpireYear(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //CVV长度
                record.setCvvLength(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //卡类型
                record.setCardType(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                list.add(record);
            }
            response.setItems(list);
        }
        return response;
    }


    /** 解析用户比例列表 */
    public static BankBalanceResponse parseClientRates(byte[] data) {
        BankBalanceResponse result = new BankBalanceResponse();
        // new String(data) decodes with the platform default charset, unlike the explicit GBK
        // decoding of the binary replies.
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            // optInt returns 0 when 'status' is missing or not a number, which this method treats
            // as success; optString gives an empty message when 'describe' is absent.
            result.setCode(JSON.optInt("status"));
            result.setMessage(JSON.optString("describe"));
            if (result.getCode() == 0) {
                List<BankBalance> balanceList = new ArrayList<>();
                // getJSONArray throws when 'data' is missing or not an array; the catch below then
                // returns the result with code and message set but no balance list assigned.
                JSONArray dataList = JSON.getJSONArray("data");
                int number = 0;
                // count only bounds the iterations while number walks indices 0 to length − 1, so
                // an empty array yields an empty list.
                for (int count = dataList.length(); count > 0; count--) {
                    JSONObject note = dataList.getJSONObject(number);
                    BankBalance balance = new BankBalance();
                    balance.setCurrency(note.optString("client_id"));//用户标识
                    // A missing or non-numeric rate becomes 0 through the explicit default.
                    balance.setBalance(note.optDouble("rate", 0));//比例
                    balanceList.add(balance);
                    number++;
                }
                result.setBalances(balanceList);
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return result;

    }


    /** 获取用户资金排行榜 */
    public static OrderDetailResponse parseClientRanks(byte[] data) {
        // Handles status, describe and data the same way as parseClientRates; each array entry
        // becomes one OrderDetail, filled from the JSON keys shown, with 0 defaults where a
        // default is given.
        OrderDetailResponse result = new OrderDetailResponse();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            result.setCode(JSON.optInt("status"));
            result.setMessage(JSON.optString("describe"));
            if (result.getCode() == 0) {
                List<OrderDetail> orderList = new ArrayList<>();
                JSONArray dataList = JSON.getJSONArray("data");
                int number = 0;
                for (int count = dataList.length(); count > 0; count--) {
                    JSONObject note = dataList.getJSONObject(number);
                    OrderDetail order = new OrderDetail();
                    order.setOrderNo(note.optString("client_id"));//用户标识
                    order.setStockCode(note.optString("nickname"));//昵称
                    order.setFee(note.optDouble("position_rate", 0));//保留单位
                    // optInt gives 0 when 'sort' is missing, so an entry with no rank shows as 0.
                    order.setStatus(note.optInt("sort"));//排名
                    order.setAmount(note.optDouble("total_balance", 0));//单位资金
                    order.setPrice(note.optDouble("total_rate", 0));//回报率
                    order.setAvgPrice(note.optDouble("data", 0));
                    order.setQuantity(note.optInt("subscribenum", 0));
                    // optString returns an empty string when the key is absent, so the string
                    // fields are never left null by a missing key.
                    order.setTime(note.optString("max_stock"));//做多股票
                    orderList.add(order);
                    number++;
                }
                result.setOrders(orderList);
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return result;

    }

    /** 获取单日收益排行榜 */
    public static TradeOrderResponse parseRankList(byte[] data) {
        // Follows the same pattern, with each entry mapped into a TradeOrder: strings for ids and
        // names, and 0 defaults for the numeric rate fields.
        TradeOrderResponse result = new TradeOrderResponse();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            result.setCode(JSON.optInt("status"));
            result.setMessage(JSON.optString("describe"));
            if (result.getCode() == 0) {
                List<TradeOrder> orderList = new ArrayList<>();
                JSONArray dataList = JSON.getJSONArray("data");
                int number = 0;
                for (int count = dataList.length(); count > 0; count--) {
                    JSONObject note = dataList.getJSONObject(number);
                    TradeOrder order = new TradeOrder();
                    order.setOrderNo(note.optString("client_id"));//用户标识
                    order.setStockName(note.optString("nickname"));//昵称
                    order.setPrice(note.optDouble("total_rate", 0));
                    order.setDirection(note.optString("game_id"));//游戏标识
                    order.setStatus(note.optString("game_name"));//游戏名称
                    // The rank from 'sort' is stored as an int in the quantity field and is 0 when
                    // absent.
                    order.setQuantity(note.optInt("sort"));//排名
                    order.setFilledQuantity(note.optInt("subscribenum", 0));
                    order.setFilledAmount(note.optDouble("success_rate", 0));//当天赢率
                    order.setAvgPrice(note.optDouble("withdraw", 0));
                    order.setFee(note.optDouble("rate10", 0));
                    orderList.add(order);
                    number++;
                }
                result.setOrders(orderList);
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return result;

    }

    /** 获取游戏统计数据 */
    public static RateInfo parseGameStats(byte[] data) {
        RateInfo rateInfo = new RateInfo();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            rateInfo.setCode(JSON.optInt("status"));
            rateInfo.setMessage(JSON.optString("describe"));
            if (rateInfo.getCode() == 0) {
                // Only the first element of 'data' is read. An empty array makes getJSONObject(0)
                // throw, which the catch swallows, leaving code and message set and every rate
                // field at its default.
                JSONArray dataList = JSON.getJSONArray("data");
                int number = 0;
                JSONObject note = dataList.getJSONObject(number);
                // These optDouble calls pass no default, so a missing key yields NaN rather than
                // 0, while the optInt calls yield 0.
                rateInfo.setRateMin(note.optDouble("average_rate"));//平均回报率
                rateInfo.setRateType(note.optInt("gameusers"));//用户人数
                rateInfo.setBaseRate(note.optDouble("init_balance"));//初始资金
                rateInfo.setRateCap(note.optDouble("month_profit"));//当月收益
                rateInfo.setRateOrder(note.optInt("month_rank"));//当月排名
                rateInfo.setRateLevel(note.optInt("total_rank"));//总排名
                rateInfo.setRateValue(note.optDouble("total_rate"));
                rateInfo.setRateMax(note.optDouble("week_profit"));//当周收益
                rateInfo.setRateStep(note.optInt("week_rank"));//本周排名
                rateInfo.setRateOffset(note.optDouble("total_rate1"));
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return rateInfo;

    }

    /** 获取用户持仓列表 */
    public static List<com.jalrovel.bailingniao.model.PositionItem> parseHolders(byte[] data) {
        // Returns a bare list rather than a response object, so a non-zero status, a missing
        // 'holders' array and a parse failure all look the same to the caller: an empty or partly
        // filled list.
        List<com.jalrovel.bailingniao.model.PositionItem> roolList = new ArrayList<>();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            // The whole raw reply is written to the Android log at error level under the tag
            // "json", before the status check.
            Log.e("json", source);
            if (JSON.optInt("status") == 0) {
                // The array key here is 'holders', not 'data' as in the other JSON replies.
                JSONArray dataList = JSON.getJSONArray("holders");
                int number = 0;
                for (int count = dataList.length(); count > 0; count--) {
                    JSONObject note = dataList.getJSONObject(number);
                    com.jalrovel.bailingniao.model.PositionItem statement = new com.jalrovel.bailingniao.model.PositionItem();
                    statement.setCurrentVol(note.optInt("current_vol"));
                    // enable_vol is read as a double while current_vol is an int; missing doubles
                    // become NaN and missing ints become 0.
                    statement.setEnableVol(note.optDouble("enable_vol"));
                    statement.setExchangeType(note.optInt("exchange_type"));//交易所类型
                    statement.setProfit(note.optDouble("income_balance"));
                    statement.setKeepCostPrice(note.optDouble("keep_cost_price"));//成本价
                    statement.setLastPrice(note.optDouble("last_price"));//现价
                    statement.setPosition(note.optDouble("position"));
                    statement.setStockCode(note.optString("stock_code"));//股票代码
                    statement.setStockName(note.optString("stock_name"));//股票名称
                    statement.setHoldDays(note.optInt("hold_days"));//股票持仓天数
                    roolList.add(statement);
                    number++;
                }
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return roolList;

    }

    /** 解析资金排行走势 */
    public static List<DailyRate> parseDailyRates(byte[] data) {
        // Like parseHolders, returns only the list: status and describe are not kept, and a
        // failure leaves the list empty or holding the entries read before it.
        List<DailyRate> rateList = new ArrayList<>();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            if (JSON.optInt("status") == 0) {
                JSONArray datas = JSON.getJSONArray("data");
                int number = 0;
                for (int count = datas.length(); count > 0; count--) {
                    JSONObject note = datas.getJSONObject(number);
                    DailyRate rate = new DailyRate();
                    // 'date' is read as an int and is 0 when absent; 'rate' has no default and
                    // becomes NaN when absent.
                    rate.setDate(note.optInt("date"));//时间
                    rate.setRate(note.optDouble("rate"));
                    rateList.add(rate);
                    number++;
                }
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return rateList;

    }

    /** 获取游戏列表 */
    public static TransactionList parseGameList(byte[] data) {
        TransactionList respond = new TransactionList();
        // Unlike the other JSON parsers, the list is created up front and set after the status
        // check, so a non-zero status still yields an empty list; only an exception before that
        // set call leaves it unassigned.
        List<Transaction> txnList = new ArrayList<>();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            respond.setCode(JSON.optInt("status"));
            respond.setMessage(JSON.optString("describe"));
            if (respond.getCode() == 0) {
                JSONArray datas = JSON.getJSONArray("data");
                int number = 0;
                for (int count = datas.length(); count > 0; count--) {
                    JSONObject note = datas.getJSONObject(number);
                    Transaction txn = new Transaction();
                    txn.setTxnAmount(note.optDouble("average_rate"));//平均收益
                    txn.setTxnChannel(note.optInt("gameusers"));//用户数量
                    txn.setTxnId(note.optString("game_id"));//游戏标识
                    txn.setTxnRef(note.optString("game_name"));//游戏名称
                    // 'createdate' is stored as an int in the type field and is 0 when absent.
                    txn.setTxnType(note.optInt("createdate"));//开始日期
                    txn.setTxnStatus(note.optInt("sort"));//排名
                    txnList.add(txn);
                    number++;
                }
            }
            respond.setTransactions(txnList);
        } catch (Exception except) {
            except.printStackTrace();
        }
        return respond;
    }

    /** 获取用户排名 */
    public static ClientSortInfo parseClientSort(byte[] data) {
        // Reads the rank fields from the top level of the object rather than from a 'data' array;
        // with status 0, each missing rank key becomes 0 and a missing client_id becomes an empty
        // string.
        ClientSortInfo respond = new ClientSortInfo();
        String source = new String(data);
        try {
            JSONObject JSON = new JSONObject(source);
            respond.setCode(JSON.optInt("status"));
            respond.setMessage(JSON.optString("describe"));
            if (respond.getCode() == 0) {
                respond.setClientId(JSON.optString("client_id"));
                respond.setDayRank(JSON.optInt("daysort"));
                respond.setMonthRank(JSON.optInt("monthsort"));
                respond.setTotalRank(JSON.optInt("totalsort"));
                respond.setWeekRank(JSON.optInt("weeksort"));
            }
        } catch (Exception except) {
            except.printStackTrace();
        }
        return respond;
    }
}
