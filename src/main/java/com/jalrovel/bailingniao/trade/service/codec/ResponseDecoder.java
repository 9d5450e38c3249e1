/*
 * Decodes server replies into result beans. Binary replies open with a 4-byte status and a
 * 128-byte GBK message, so their payload starts at offset 132. JSON replies carry the status and
 * message under the keys status and describe. In both forms the payload is read only when the
 * status is 0; otherwise the bean holds just code and message, and the JSON list decoders also set
 * an empty list. Short binary input makes System.arraycopy throw, and malformed JSON makes the
 * JSONObject constructor throw; both reach the caller through throws Exception.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import com.jalrovel.bailingniao.trade.common.ByteConverter;
import com.jalrovel.bailingniao.trade.data.model.AvailableVolResponse;
import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import com.jalrovel.bailingniao.trade.data.model.BinaryAccountResponse;
import com.jalrovel.bailingniao.trade.data.model.BinaryEntrustRecord;
import com.jalrovel.bailingniao.trade.data.model.BinaryEntrustResponse;
import com.jalrovel.bailingniao.trade.data.model.BusinessListResponse;
import com.jalrovel.bailingniao.trade.data.model.BusinessRecord;
import com.jalrovel.bailingniao.trade.data.model.DayDealResponse;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailRecord;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustRecord;
import com.jalrovel.bailingniao.trade.data.model.EntrustResponse;
import com.jalrovel.bailingniao.trade.model.ResultHeader;
import com.jalrovel.bailingniao.trade.model.account.EarningsResponse;
import com.jalrovel.bailingniao.trade.model.account.QueryRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 响应解码器
 * Decodes replies that start with a 4-byte little-endian status code followed by a 128-byte GBK
 * message.
 */
public class ResponseDecoder {


    /** 响应头解码 */
    public static ResultHeader decodeStatus(byte[] respData) throws Exception {
        // respData must hold at least 132 bytes. trim also strips the zero padding, because
        // String.trim removes every leading and trailing char at or below U+0020. For example, OK
        // followed by 126 zero bytes becomes OK.
        ResultHeader header = new ResultHeader();
        byte[] bt = new byte[128];
        int start = 0;

        int code = ByteConverter.readUnsignedLE(respData, 0, 4);
        header.setHeaderCode(code);
        start += 4;
        System.arraycopy(respData, start, bt, 0, bt.length);
        header.setHeaderMessage(new String(bt, "GBK").trim());
        return header;
    }

    /** 响应体解码 */
    public static QueryRequest decodeRecord(byte[] respData) throws Exception {
        // Layout of a code-0 reply after the status block: total count 132, page index 136,
        // account name 140 (40 bytes), serial no 180 (40), remark 220 (128), flag 348 (1 byte),
        // note 349 (128), created time 477 (40), updated time 517 (40), ending at 557. A code-0
        // reply shorter than 557 bytes therefore throws.
        QueryRequest record = new QueryRequest();
        byte[] bt = new byte[128];
        int start = 0;
        int code = ByteConverter.readUnsignedLE(respData, 0, 4);
        record.setCode(code);
        start += 4;
        System.arraycopy(respData, start, bt, 0, bt.length);

        record.setMessage(new String(bt, "GBK").trim());

        start += 128;
        // On a non-zero code, only code and message are set and the payload bytes are not touched.
        if (code == 0) {
            record.setTotalCount(ByteConverter.readUnsignedLE(respData, start, 4));
            start += 4;
            record.setPageIndex(ByteConverter.readUnsignedLE(respData, start, 4));
            start += 4;
            byte[] accountName = new byte[40];
            System.arraycopy(respData, start, accountName, 0, accountName.length);
            record.setAccountName(new String(accountName,"GBK").trim());
            start += 40;
            byte[] serialNo = new byte[40];
            System.arraycopy(respData, start, serialNo, 0, serialNo.length);
            // Serial no, note and the two times are decoded with the platform default charset,
            // while account name and remark use GBK.
            record.setSerialNo(new String(serialNo).trim());
            start += 40;
            byte[] remark = new byte[128];
            System.arraycopy(respData, start, remark, 0, remark.length);
            record.setRemark(new String(remark, "GBK").trim());
            start += 128;
            int flag = ByteConverter.readUnsignedLE(respData, start, 1);
            record.setFlag(flag);
            start += 1;
            byte[] note = new byte[128];
            System.arraycopy(respData, start, note, 0, note.length);
            record.setNote(new String(note).trim());
            start += 128;
            byte[] createdTime = new byte[40];
            System.arraycopy(respData, start, createdTime, 0, createdTime.length);
            record.setCreatedTime(new String(createdTime).trim());
            start += 40;
            byte[] updatedTime = new byte[40];
            System.arraycopy(respData, start, updatedTime, 0, updatedTime.length);
            record.setUpdatedTime(new String(updatedTime).trim());
            start += 40;
        }

        return record;
    }

    /**
     * respData is decoded with the platform default charset. optInt yields 0 for a missing or
     * non-numeric status, so a reply without status counts as success, and data is then required.
     */
    public static EarningsResponse decodeJsonResponse(byte[] respData) throws Exception {
        String json = new String(respData);

        EarningsResponse resultBean = new EarningsResponse();

        try {
            JSONObject jsonObj = new JSONObject(json);
            resultBean.setCode(jsonObj.optInt("status"));
            resultBean.setMessage(jsonObj.optString("describe"));
            if (resultBean.getCode() == 0) {
                // getJSONObject throws when "data" is missing, and the catch below then passes the
                // exception on to the caller. Missing numeric keys become NaN through
                // optDouble.
                JSONObject dataObj = jsonObj.getJSONObject("data");
                resultBean.setDayRate(dataObj.optDouble("day_rate"));
                resultBean.setEnableBalance(dataObj.optDouble("enable_balance"));
                resultBean.setFundBalance(dataObj.optDouble("fund_balance"));
                resultBean.setMarketBalance(dataObj.optDouble("market_balance"));
                resultBean.setTotalFloatProfit(dataObj.optDouble("total_floatprofit"));
                resultBean.setTotalRate(dataObj.optDouble("total_rate"));
            }
        } catch (Exception e) {
            // Parse errors are printed and then passed on to the caller.
            e.printStackTrace();
            throw e;
        }

        return resultBean;
    }

    // 买卖
    public static EntrustResponse decodeOrderResponse(byte[] data) throws Exception{
        // optInt reads a missing status as 0, which counts as success. entrust_no is read as text:
        // optString gives an empty string when it is missing, and a numeric value comes back as
        // its digits, so 1024 becomes "1024".
        EntrustResponse response = new EntrustResponse();
        String str = new String(data);

        JSONObject obj = new JSONObject(str);
        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            response.setEntrustNo(obj.optString("entrust_no"));
        }
        return response;
    }

    // 可用数
    public static AvailableVolResponse decodeAvailableVolResponse(byte[] data) throws Exception{
        // enable_vol goes through optInt, so a missing value gives 0 and a fraction is dropped;
        // 300.7, for example, becomes 300.
        AvailableVolResponse response = new AvailableVolResponse();
        String str = new String(data);
        JSONObject obj = new JSONObject(str);
        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            response.setAvailableVolume(obj.optInt("enable_vol"));
        }
        return response;
    }

    //撤单
    public static BaseResponse decodeBaseResponse(byte[] data) throws Exception {
        // Only status and describe are read; every other key in the reply is ignored.
        BaseResponse response = new BaseResponse();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));
        return response;
    }

    // 委托列表
    public static DayEntrustQueryResponse decodeEntrustListResponse(byte[] data) throws Exception {
        // With status 0, records must be a JSON array, or getJSONArray throws JSONException to the
        // caller; an element that is not an object throws the same way. Missing keys default
        // through opt: optInt gives 0, optDouble gives NaN, optString gives an empty string.
        DayEntrustQueryResponse response = new DayEntrustQueryResponse();
        List<EntrustRecord> entrusts = new ArrayList<EntrustRecord>();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            JSONArray records = obj.getJSONArray("records");
            for (int i=0;i<records.length();i++) {
                JSONObject recordObj = records.getJSONObject(i);
                EntrustRecord entrust = new EntrustRecord();
                entrust.setEntrustNo(recordObj.optInt("entrust_no"));
                entrust.setExchangeType(recordObj.optInt("exchange_type"));
                entrust.setStockCode(recordObj.optString("stock_code"));
                entrust.setStockName(recordObj.optString("stock_name"));
                entrust.setEntrustBs(recordObj.optInt("entrust_bs"));
                entrust.setEntrustPrice(recordObj.optDouble("entrust_price"));
                entrust.setEntrustVol(recordObj.optDouble("entrust_vol"));
                entrust.setBusinessVol(recordObj.optDouble("business_vol"));
                entrust.setBusinessPrice(recordObj.optDouble("business_price"));
                entrust.setEntrustStatus(recordObj.optInt("entrust_status"));
                entrust.setEntrustTime(recordObj.optInt("entrust_time"));
                entrust.setEntrustDate(recordObj.optInt("entrust_date"));
                entrust.setEntrustType(recordObj.optInt("entrust_type"));
                entrust.setBusinessTime(recordObj.optInt("business_time"));
                entrust.setBusinessDate(recordObj.optInt("business_date"));
                entrusts.add(entrust);
            }
        }

        // The list is set on every path, so a non-zero status yields an empty list.
        response.setRecords(entrusts);
        return response;
    }

    // 历史委托
    public static EntrustHisResponse decodeHistoryEntrustResponse(byte[] data) throws Exception {
        // Same record mapping and failure rules as decodeEntrustListResponse, stored in an
        // EntrustHisResponse.
        EntrustHisResponse response = new EntrustHisResponse();
        List<EntrustRecord> entrusts = new ArrayList<EntrustRecord>();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            JSONArray records = obj.getJSONArray("records");
            for (int i=0;i<records.length();i++) {
                JSONObject recordObj = records.getJSONObject(i);
                EntrustRecord entrust = new EntrustRecord();
                entrust.setEntrustNo(recordObj.optInt("entrust_no"));
                entrust.setExchangeType(recordObj.optInt("exchange_type"));
                entrust.setStockCode(recordObj.optString("stock_code"));
                entrust.setStockName(recordObj.optString("stock_name"));
                entrust.setEntrustBs(recordObj.optInt("entrust_bs"));
                entrust.setEntrustPrice(recordObj.optDouble("entrust_price"));
                entrust.setEntrustVol(recordObj.optDouble("entrust_vol"));
                entrust.setBusinessVol(recordObj.optDouble("business_vol"));
                entrust.setBusinessPrice(recordObj.optDouble("business_price"));
                entrust.setEntrustStatus(recordObj.optInt("entrust_status"));
                entrust.setEntrustTime(recordObj.optInt("entrust_time"));
                entrust.setEntrustDate(recordObj.optInt("entrust_date"));
                entrust.setEntrustType(recordObj.optInt("entrust_type"));
                entrust.setBusinessTime(recordObj.optInt("business_time"));
                entrust.setBusinessDate(recordObj.optInt("business_date"));
                entrusts.add(entrust);
            }
        }

        response.setRecords(entrusts);
        return response;
    }

    // 委托查询
    public static EntrustDetailResponse decodeEntrustDetailResponse(byte[] data) throws Exception {
        // Besides the list decoder's order fields, reads entrust_typeid as text, create date and
        // time, group name and three reason strings; business time and date are not read here.
        // status 0 requires a records array.
        EntrustDetailResponse response = new EntrustDetailResponse();
        List<EntrustDetailRecord> entrusts = new ArrayList<EntrustDetailRecord>();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            JSONArray records = obj.getJSONArray("records");
            for (int i=0;i<records.length();i++) {
                JSONObject recordObj = records.getJSONObject(i);
                EntrustDetailRecord entrust = new EntrustDetailRecord();
                entrust.setEntrustNo(recordObj.optInt("entrust_no"));
                entrust.setExchangeType(recordObj.optInt("exchange_type"));
                entrust.setStockCode(recordObj.optString("stock_code"));
                entrust.setStockName(recordObj.optString("stock_name"));
                entrust.setEntrustBs(recordObj.optInt("entrust_bs"));
                entrust.setEntrustPrice(recordObj.optDouble("entrust_price"));
                entrust.setEntrustVol(recordObj.optDouble("entrust_vol"));
                entrust.setBusinessVol(recordObj.optDouble("business_vol"));
                entrust.setBusinessPrice(recordObj.optDouble("business_price"));
                entrust.setEntrustStatus(recordObj.optInt("entrust_status"));
                entrust.setEntrustTime(recordObj.optInt("entrust_time"));
                entrust.setEntrustDate(recordObj.optInt("entrust_date"));
                entrust.setEntrustType(recordObj.optInt("entrust_type"));
                entrust.setEntrustTypeId(recordObj.optString("entrust_typeid"));
                entrust.setCreateDate(recordObj.optInt("create_date"));
                entrust.setCreateTime(recordObj.optInt("create_time"));
                entrust.setGroupName(recordObj.optString("group_name"));
                entrust.setReason1(recordObj.optString("reason1"));
                entrust.setReason2(recordObj.optString("reason2"));
                entrust.setReason3(recordObj.optString("reason3"));
                entrusts.add(entrust);
            }
        }

        response.setRecords(entrusts);
        return response;
    }

    // 成交查询
    public static BusinessListResponse decodeBusinessListResponse(byte[] data) throws Exception {
        // Same record mapping as decodeHistoryBusinessResponse except for new_position; status 0
        // requires a records array.
        BusinessListResponse response = new BusinessListResponse();
        List<BusinessRecord> businesslist = new ArrayList<BusinessRecord>();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            JSONArray records = obj.getJSONArray("records");
            for (int i=0;i<records.length();i++) {
                JSONObject recordObj = records.getJSONObject(i);
                BusinessRecord business = new BusinessRecord();
                business.setEntrustNo(recordObj.optInt("entrust_no"));
                business.setExchangeType(recordObj.optInt("exchange_type"));
                business.setStockCode(recordObj.optString("stock_code"));
                business.setStockName(recordObj.optString("stock_name"));
                business.setEntrustBs(recordObj.optInt("entrust_bs"));
                business.setBusinessVol(recordObj.optDouble("business_vol"));
                business.setBusinessPrice(recordObj.optDouble("business_price"));
                business.setBusinessTime(recordObj.optInt("business_time"));
                // old_position becomes NaN when missing, while new_position below becomes 0. A
                // record lacking both therefore holds NaN and 0.0.
                business.setOldPosition(recordObj.optDouble("old_position"));
                // new_position is read as a double, so it keeps its fraction like old_position.
                // A missing value becomes 0.
                business.setNewPosition(recordObj.optDouble("new_position", 0));
                business.setBusinessDate(recordObj.optInt("business_date"));
                businesslist.add(business);
            }
        }

        response.setRecords(businesslist);
        return response;
    }

    // 历史成交
    public static DayDealResponse decodeHistoryBusinessResponse(byte[] data) throws Exception {
        // Fills the same BusinessRecord fields as decodeBusinessListResponse, stored in a
        // DayDealResponse.
        DayDealResponse response = new DayDealResponse();
        List<BusinessRecord> businesslist = new ArrayList<BusinessRecord>();

        String dataStr = new String(data);
        JSONObject obj = new JSONObject(dataStr);

        response.setCode(obj.optInt("status"));
        response.setMessage(obj.optString("describe"));

        if (response.getCode() == 0) {
            JSONArray records = obj.getJSONArray("records");

            for (int i=0;i<records.length();i++) {
                JSONObject recordObj = records.getJSONObject(i);
                BusinessRecord business = new BusinessRecord();
                business.setEntrustNo(recordObj.optInt("entrust_no"));
                business.setExchangeType(recordObj.optInt("exchange_type"));
                business.setStockCode(recordObj.optString("stock_code"));
                business.setStockName(recordObj.optString("stock_name"));
                business.setEntrustBs(recordObj.optInt("entrust_bs"));
                business.setBusinessVol(recordObj.optDouble("business_vol"));
                business.setBusinessPrice(recordObj.optDouble("business_price"));
                business.setBusinessTime(recordObj.optInt("business_time"));
                business.setOldPosition(recordObj.optDouble("old_position"));
                // optInt drops any fraction before the cast, so 150.5 arrives as 150.0, and a
                // missing value arrives as 0.0.
                business.setNewPosition((double)recordObj.optInt("new_position"));
                business.setBusinessDate(recordObj.optInt("business_date"));
                businesslist.add(business);
            }
        }

        response.setRecords(businesslist);
        return response;
    }



    /*二进制账户查询解码*/
    public static BinaryEntrustResponse decodeBinaryEntrustResponse(byte[] data) throws Exception {
        // After the 132-byte status block comes a 4-byte record count at 132, then records from
        // 136. Each record is 245 bytes: 32 code + 1 exchange + 40 name + 9 × 8 numbers + 40 index
        // no + 4 exchange entrust no + 7 × 8 numbers. Record k therefore starts at 136 + 245k, so
        // the second starts at 381, and n records need 136 + 245n bytes.
        BinaryEntrustResponse response = new BinaryEntrustResponse();
        List<BinaryEntrustRecord> recordList = new ArrayList<BinaryEntrustRecord>();
        //解析包头状态描述;
        int offset = 0;
        /** 1 委托 状态*/
        Integer status = ByteConverter.readUnsignedLE(data, offset, 4);
        // status is boxed as an Integer, and the == 0 test below unboxes it for a numeric
        // comparison.
        response.setCode(status.intValue());
        offset += 4;
        /** 2 状态描述 */
        byte[] desc = new byte[128];
        System.arraycopy(data, offset, desc, 0, 128);
        offset += 128;
        response.setMessage(new String(desc, "GBK").trim());

        if (status == 0) {
            //委托记录条数
            int recordCount = ByteConverter.readUnsignedLE(data, offset, 4);
            response.setRecordCount(recordCount);
            offset += 4;
            //循环人工委托记录;
            for (int i = 0; i < recordCount; i++) {
                BinaryEntrustRecord record = new BinaryEntrustRecord();
                //证券代码
                byte[] seccode = new byte[32];
                System.arraycopy(data, offset, seccode, 0, 32);
                offset += 32;
                // Decoded as GBK and trimmed, so the zero padding after the code is removed.
                String security_code_ = (new String(seccode, "GBK").trim());
                record.setSecurityCode(security_code_);
                //交易所 1个字节
                record.setExchangeType(ByteConverter.readUnsignedLE(data, offset, 1));
                offset += 1;
                //证券名称
                byte[] groupName = new byte[40];
                System.arraycopy(data, offset, groupName, 0, 40);
                offset += 40;
                String stock_name = (new String(groupName, "GBK").trim());
                record.setStockName(stock_name);
                //委托价格
                byte[] entrust_price = new byte[8];
                System.arraycopy(data, offset, entrust_price, 0, 8);
                offset += 8;
                // Each 8-byte numeric field, the time, date and status fields included, goes
                // through ByteConverter.bytesToDouble and is stored as a double.
                record.setEntrustPrice(ByteConverter.bytesToDouble(entrust_price));
                //委托数量
                byte[] entrust_num = new byte[8];
                System.arraycopy(data, offset, entrust_num, 0, 8);
                offset += 8;
                record.setEntrustNum(ByteConverter.bytesToDouble(entrust_num));
                //成交数量
                byte[] business_num = new byte[8];
                System.arraycopy(data, offset, business_num, 0, 8);
                offset += 8;
                record.setBusinessNum(ByteConverter.bytesToDouble(business_num));
                //成交价格
                byte[] business_price = new byte[8];
                System.arraycopy(data, offset, business_price, 0, 8);
                offset += 8;
                record.setBusinessPrice(ByteConverter.bytesToDouble(business_price));
                // 委托时间
                byte[] entrust_time = new byte[8];
                System.arraycopy(data, offset, entrust_time, 0, 8);
                offset += 8;
                record.setEntrustTime(ByteConverter.bytesToDouble(entrust_time));
                // 委托日期
                byte[] entrust_date = new byte[8];
                System.arraycopy(data, offset, entrust_date, 0, 8);
                offset += 8;
                record.setEntrustDate(ByteConverter.bytesToDouble(entrust_date));
                // 成交时间
                byte[] business_time = new byte[8];
                System.arraycopy(data, offset, business_time, 0, 8);
                offset += 8;
                record.setBusinessTime(ByteConverter.bytesToDouble(business_time));
                // 成交日期
                byte[] business_date = new byte[8];
                System.arraycopy(data, offset, business_date, 0, 8);
                offset += 8;
                record.setBusinessDate(ByteConverter.bytesToDouble(business_date));
                //委托单状态
                byte[] entrust_status = new byte[8];
                System.arraycopy(data, offset, entrust_status, 0, 8);
                offset += 8;
                record.setEntrustStatus(ByteConverter.bytesToDouble(entrust_status));
                //平台委托号
                byte[] index_no = new byte[40];
                System.arraycopy(data, offset, index_no, 0, 40);
                offset += 40;
                record.setIndexNo((new String(index_no, "GBK").trim()));
                //交易所委托号
                record.setExchangeEntrustNo(ByteConverter.readUnsignedLE(data, offset, 4));
                offset += 4;
                //历史数据标志
                byte[] history_flag = new byte[8];
                System.arraycopy(data, offset, history_flag, 0, 8);
                offset += 8;
                record.setHistoryFlag(ByteConverter.bytesToDouble(history_flag));
                //对于卖出:则证券是平仓及前以昨仓平仓;对于买入为开仓
                byte[] security_type = new byte[8];
                System.arraycopy(data, offset, security_type, 0, 8);
                offset += 8;
                record.setSecurityType(ByteConverter.bytesToDouble(security_type));
                //对于买入:表示平前的昨仓;对于卖出为平的当仓
                byte[] avoid_flag = new byte[8];
                System.arraycopy(data, offset, avoid_flag, 0, 8);
                offset += 8;
                record.setAvoidFlag(ByteConverter.bytesToDouble(avoid_flag));
                //对于报价记录此值表示报买 共数量，报价退回数量;
                byte[] position_flag = new byte[8];
                System.arraycopy(data, offset, position_flag, 0, 8);
                offset += 8;
                record.setPositionFlag(ByteConverter.bytesToDouble(position_flag));
                //对于报价记录此值表示报卖 共数量，报价撤回数量;
                byte[] rate = new byte[8];
                System.arraycopy(data, offset, rate, 0, 8);
                offset += 8;
                record.setRate(ByteConverter.bytesToDouble(rate));
                //对报价表示报买价
                byte[] result_id1 = new byte[8];
                System.arraycopy(data, offset, result_id1, 0, 8);
                offset += 8;
                record.setResultId1(ByteConverter.bytesToDouble(result_id1));
                //对报价表示报卖价
                byte[] result_id2 = new byte[8];
                System.arraycopy(data, offset, result_id2, 0, 8);
                offset += 8;
                record.setResultId2(ByteConverter.bytesToDouble(result_id2));
                recordList.add(record);
            }
            // setRecords is called only on status 0; on other statuses the bean's records are left
            // as they were.
            response.setRecords(recordList);
        }
        return response;
}
    /*二进制账户信息解码*/
    public static BinaryAccountResponse decodeBinaryAccountResponse(byte[] data) throws Exception {
        // A code-0 reply carries finance id at 132 (40 bytes, GBK), game id at 172 (40 bytes, GBK)
        // and available funds at 212 (8 bytes, read as a double), so it needs at least 220 bytes.
        BinaryAccountResponse response = new BinaryAccountResponse();
        //解析包头状态描述;
        int offset = 0;
        /** 1 委托 状态*/
        Integer status = ByteConverter.readUnsignedLE(data, offset, 4);
        response.setCode(status.intValue());
        offset += 4;
        /** 2 状态描述 */
        byte[] desc = new byte[128];
        System.arraycopy(data, offset, desc, 0, 128);
        offset += 128;
        response.setMessage(new String(desc, "GBK").trim());

        if (status == 0) {
            // 清算ID
            byte[] finance_id = new byte[40];
            System.arraycopy(data, offset, finance_id, 0, 40);
            offset += 40;
            response.setFinanceId(new String(finance_id, "GBK").trim());
            // 游戏ID
            byte[] game_id = new byte[40];
            System.arraycopy(data, offset, game_id, 0, 40);
            offset += 40;
            response.setGameId(new String(game_id, "GBK").trim());
            // 可用资金
            byte[] fund_available = new byte[8];
            System.arraycopy(data, offset, fund_available, 0, 8);
            offset += 8;
            response.setFundAvailable(ByteConverter.bytesToDouble(fund_available));

        }
        return response;
    }

}
