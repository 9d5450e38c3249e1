package com.jalrovel.bailingniao.trade.service.codec;

import com.jalrovel.bailingniao.trade.common.ByteConverter;
import com.jalrovel.bailingniao.trade.model.ResultHeader;
import com.jalrovel.bailingniao.trade.model.account.EarningsResponse;
import com.jalrovel.bailingniao.trade.model.account.QueryRequest;

import org.json.JSONObject;

/**
 * Decodes replies that start with a 4-byte little-endian status code followed by a 128-byte GBK
 * message.
 */
public class ResponseDecoder {


    /** 响应头解码 */
    public static ResultHeader decodeStatus(byte[] respData) throws Exception {
        ResultHeader header = new ResultHeader();
        // respData must hold at least 4 + 128 = 132 bytes, or arraycopy throws.
        byte[] bt = new byte[128];
        int start = 0;

        int code = ByteConverter.readUnsignedLE(respData, 0, 4);
        header.setHeaderCode(code);
        start += 4;
        System.arraycopy(respData, start, bt, 0, bt.length);
        // trim also strips the zero bytes that pad the fixed-width message.
        header.setHeaderMessage(new String(bt, "GBK").trim());
        return header;
    }

    /** 响应体解码 */
    public static QueryRequest decodeRecord(byte[] respData) throws Exception {
        QueryRequest record = new QueryRequest();
        byte[] bt = new byte[128];
        int start = 0;
        int code = ByteConverter.readUnsignedLE(respData, 0, 4);
        record.setCode(code);
        start += 4;
        System.arraycopy(respData, start, bt, 0, bt.length);

        record.setMessage(new String(bt, "GBK").trim());

        start += 128;
        // The record body is read only for status 0; otherwise the record carries just code and
        // message. A full record needs 132 + 425 = 557 bytes.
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

    public static EarningsResponse decodeJsonResponse(byte[] respData) throws Exception {
        String json = new String(respData);

        EarningsResponse resultBean = new EarningsResponse();

        try {
            JSONObject jsonObj = new JSONObject(json);
            resultBean.setCode(jsonObj.optInt("status"));
            resultBean.setMessage(jsonObj.optString("describe"));
            // optInt gives 0 when "status" is absent, so a reply without it is also treated as
            // success.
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
}
