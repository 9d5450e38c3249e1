/*
 * Turns request objects into outgoing bodies of two kinds. Binary bodies start with
 * HeaderCodec.encodeHeader's 242-byte item block and add fixed-width fields. JSON bodies map
 * getters onto the keys the server reads, in the platform default charset. Binary methods size the
 * buffer up front and advance by each slot's width, so unwritten bytes stay zero. JSON methods
 * catch JSONException, print it, and still return whatever keys were set before the failure.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import com.jalrovel.bailingniao.trade.data.model.BinaryRequest;
import com.jalrovel.bailingniao.trade.data.model.BinaryStringRequest;
import com.jalrovel.bailingniao.trade.data.model.CancelOrderRequest;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryRequest;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustOrder;
import com.jalrovel.bailingniao.trade.data.model.EntrustQueryRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustRequest;
import com.jalrovel.bailingniao.trade.data.model.HistoryBusinessRequest;
import com.jalrovel.bailingniao.trade.model.CountRangeRequest;
import com.jalrovel.bailingniao.trade.model.Credential;
import com.jalrovel.bailingniao.trade.model.DateParts;
import com.jalrovel.bailingniao.trade.model.ExtraInfo;
import com.jalrovel.bailingniao.trade.model.IntRequest;
import com.jalrovel.bailingniao.trade.model.ItemBase;
import com.jalrovel.bailingniao.trade.model.Limit;
import com.jalrovel.bailingniao.trade.model.NoticeBean;
import com.jalrovel.bailingniao.trade.model.QueryRange;
import com.jalrovel.bailingniao.trade.model.StartEndRequest;
import com.jalrovel.bailingniao.trade.model.TimeParts;
import com.jalrovel.bailingniao.trade.model.TradeSummary;
import com.jalrovel.bailingniao.trade.model.Verification;

import com.jalrovel.bailingniao.trade.common.ByteConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求编码器
 * Binary bodies are the 242-byte item header plus fixed-width fields. JSON bodies are the object
 * text in the platform default charset.
 */
public class RequestEncoder {
	/**
	 * Offsets: start date 242, end date 246, page size 250, page offset 254.
	 */
	public static byte[] encodeQueryRange(QueryRange queryRange) {
		// 258 = 242 + 4 * 4. Each value fills its own 4-byte slot, little-endian.
		byte[] body = new byte[258];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(queryRange);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(queryRange.getStartDate(), start, 4, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getEndDate(), start, 4, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getPageSize(), start, 4, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getPageOffset(), start, 4, body);
		start += 4;
		return body;
	}

	/**
	 * 250 = 242 + 4 + 4, with the start index at 242 and the count at 246.
	 */
	public static byte[] encodeCountRange(CountRangeRequest countRange) {
		byte[] body = new byte[250];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(countRange);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(countRange.getStartIndex(), start, 4, body);
		start += 4;
		ByteConverter.writeIntBytes(countRange.getCount(), start, 4, body);
		start += 4;
		return body;
	}

	/**
	 * 274 = 242 + 32. The memo at 242 is copied at its full byte length with no cap, so it must
	 * fit in 32 bytes.
	 */
	public static byte[] encodeExtraInfo(ExtraInfo extraInfo) {
		byte[] body = new byte[274];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(extraInfo);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		System.arraycopy(StringHelper.toStringOrEmpty(extraInfo.getMemo()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(extraInfo.getMemo()).getBytes().length);
		start += 32;
		return body;
	}

	/**
	 * The buffer is exactly the item block's size, so the result is encodeHeader's output copied
	 * with nothing added.
	 */
	public static byte[] encodeItemBase(ItemBase itemBase) {
		byte[] body = new byte[242];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(itemBase);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		return body;
	}

	/**
	 * 246 = 242 + 4, with the value at offset 242.
	 */
	public static byte[] encodeIntRequest(IntRequest intRequest) {
		byte[] body = new byte[246];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(intRequest);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(intRequest.getValue(), start, 4, body);
		start += 4;
		return body;
	}

	/**
	 * Same layout as encodeCountRange: start index at 242, end index at 246.
	 */
	public static byte[] encodeStartEnd(StartEndRequest startEnd) {
		byte[] body = new byte[250];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(startEnd);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(startEnd.getStartIndex(), start, 4, body);
		start += 4;
		ByteConverter.writeIntBytes(startEnd.getEndIndex(), start, 4, body);
		start += 4;
		return body;
	}

	/**
	 * Keys: num from the page size, start from the offset, and sorttype from the type. Other
	 * methods here spell that key sort_type, with an underscore.
	 */
	public static byte[] encodePageQuery(DateParts dateParts) {
		JSONObject json = new JSONObject();
		try {
			json.put("num", dateParts.getPageSize());
			json.put("start", dateParts.getOffset());
			json.put("sorttype", dateParts.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

    /**
     * Keys are filled from TradeSummary getters by position: end from total, start from success,
     * sort_type from failed, game_id from remark. Any change on either side has to follow this
     * pairing, not the getter names.
     */
    public static byte[] encodeTimeRangeGame(TradeSummary tradeSummary) {
        JSONObject json = new JSONObject();
        try {
            json.put("end", tradeSummary.getTotal());
            json.put("start", tradeSummary.getSuccess());
            json.put("sort_type", tradeSummary.getFailed());
            json.put("game_id", tradeSummary.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    /**
     * Pairing: end from hour, start from minute, sort_type from second.
     */
    public static byte[] encodeTimeRange(TimeParts timeParts) {
        JSONObject json = new JSONObject();
        try {
            json.put("end", timeParts.getHour());
            json.put("start", timeParts.getMinute());
            json.put("sort_type", timeParts.getSecond());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

	/**
	 * Pairing: client_id from the username, game_id from the password.
	 */
	public static byte[] encodeClientGame(Credential credential) {
		JSONObject json = new JSONObject();
		try {
			json.put("client_id", credential.getUsername());
            json.put("game_id", credential.getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

    /**
     * Pairing: client_id from the verify token, start from the verify status, limit from the
     * verify count.
     */
    public static byte[] encodeClientPage(Verification verification) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", verification.getVerifyToken());
            json.put("start", verification.getVerifyStatus());
            json.put("limit", verification.getVerifyCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

	/**
	 * Pairing: end from the single limit, start from the daily limit, game_type from the monthly
	 * limit, sort_type from the yearly limit.
	 */
	public static byte[] encodeGameTypeRange(Limit limit) {
		JSONObject json = new JSONObject();
		try {
            json.put("end", limit.getSingleLimit());
            json.put("start", limit.getDailyLimit());
			json.put("game_type", limit.getMonthlyLimit());
			json.put("sort_type", limit.getYearlyLimit());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

    /**
     * The only key is client_id, taken from the notice.
     */
    public static byte[] encodeClient(NoticeBean noticeBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", noticeBean.getNotice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    // 买卖
    public static byte[] encodeOrder(EntrustRequest request) {
        // The puts run in sequence, so a JSONException from one skips the rest. org.json, for
        // example, rejects a non-finite double, so a NaN price would leave entrust_bs and the
        // later keys out. entrust_typeid is always the string "1" here rather than a value from
        // the request.
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("exchange_type", request.getExchangeType());
            obj.put("stock_code", request.getStockCode());
            obj.put("entrust_price", request.getEntrustPrice());
            obj.put("entrust_bs", request.getEntrustBs());
            obj.put("entrust_type", request.getEntrustType());
            obj.put("game_id", request.getGameId());
            obj.put("entrust_typeid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes() with no argument uses the platform default charset, the same one the
        // no-argument new String(data) in ResponseDecoder uses.
        return obj.toString().getBytes();
    }

    // 跟随买卖
    public static byte[] encodeFollowOrder(EntrustOrder request) {
        // reason is the fixed string "1"; every other key comes from the request.
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("entrust_type", request.getEntrustType());
            obj.put("entrust_bs", request.getEntrustBs());
            obj.put("exchange_type", request.getExchangeType());
            obj.put("stock_code", request.getStockCode());
            obj.put("entrust_price", request.getEntrustPrice());
            obj.put("entrust_vol", request.getEntrustVol());
            obj.put("entrust_typeid", request.getEntrustTypeId());
            obj.put("bfollow", request.getBfollow());
            obj.put("follow_client", request.getFollowClient());
            obj.put("reason", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    // 撤单
    public static byte[] encodeCancel(CancelOrderRequest request) {
        // Sends the four fields as separate keys; the JSON text holds no header block.
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("exchange_type", request.getExchangeType());
            obj.put("stock_code", request.getStockCode());
            obj.put("entrust_no", request.getEntrustNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    // 委托列表
    public static byte[] encodeEntrustList(DayEntrustQueryRequest request) {
        // The order of the puts does not set the order of the output. A JSONObject is an unordered
        // collection, so the text may list the keys differently.
        JSONObject obj = new JSONObject();
        try {
            obj.put("entrust_type", request.getEntrustType());
            obj.put("start", request.getStart());
            obj.put("entrust_typeid", request.getEntrustTypeId());
            obj.put("limit", request.getLimit());
            obj.put("client_id", request.getClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    // 委托查询
    public static byte[] encodeEntrustQuery(EntrustQueryRequest request) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("entrust_type", request.getEntrustType());
            obj.put("start", request.getStart());
            obj.put("limit", request.getLimit());
            obj.put("entrust_typeid", request.getEntrustTypeId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    // 成交查询
    public static byte[] encodeTradeQuery(DayEntrustRequest request) {
        // entrust_type is put twice from the same getter. The second put replaces the first, so
        // the text holds a single entrust_type key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("entrust_type", request.getEntrustType());
            obj.put("start", request.getStart());
            obj.put("limit", request.getLimit());
            obj.put("entrust_typeid", request.getEntrustTypeId());
            obj.put("entrust_type", request.getEntrustType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    // 历史委托
    public static byte[] encodeHistoryEntrust(EntrustHisRequest request) {
        // The seven keys are the paging set plus start_date and end_date.
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("start", request.getStart());
            obj.put("limit", request.getLimit());
            obj.put("entrust_typeid", request.getEntrustTypeId());
            obj.put("start_date", request.getStartDate());
            obj.put("end_date", request.getEndDate());
            obj.put("entrust_type", request.getEntrustType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    /**
     * Same seven keys as encodeHistoryEntrust; the two differ only in the request type they read.
     */
    public static byte[] encodeHistoryBusiness(HistoryBusinessRequest request) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", request.getClientId());
            obj.put("start", request.getStart());
            obj.put("limit", request.getLimit());
            obj.put("entrust_typeid", request.getEntrustTypeId());
            obj.put("start_date", request.getStartDate());
            obj.put("end_date", request.getEndDate());
            obj.put("entrust_type", request.getEntrustType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().getBytes();
    }

    /******************************************
     * 二进制账户独立查询
     *****************************************/
    public static byte[] encodeBinaryRequest(BinaryRequest request) {

        int offset = 0;
        // 250 = 242 + 4 + 4: account flag at 242 and client id at 246, each in 4 bytes.
        byte[] buf = new byte[250];

        /** 1 填写头 */
        byte[] header_buf = HeaderCodec.encodeHeader(request);
        System.arraycopy(header_buf, 0, buf, offset, header_buf.length);
        offset += header_buf.length;

        /** 2 填写请求参数 */

        // 账户标示
        ByteConverter.writeIntBytes(request.getAccountFlag(), offset, 4, buf);
        offset += 4;
        // 客户id
        ByteConverter.writeIntBytes(request.getClientId(), offset, 4, buf);
        offset += 4;
        return buf;
    }

    /**
     * 查询请求
     */
    public static byte[] encodeBinaryStringRequest(BinaryStringRequest request) {

        int offset = 0;
        // 282 = 242 + 40, with the game id at 242. Its bytes are copied uncapped, so they must not
        // exceed 40.
        byte[] buf = new byte[282];
        /** 1 填写头 */
        byte[] header_buf = HeaderCodec.encodeHeader(request);
        System.arraycopy(header_buf, 0, buf, offset, header_buf.length);
        offset += header_buf.length;

        /** 2 填写请求参数 */
        //游戏ID
        byte[] game_id = StringHelper.toStringOrEmpty(request.getGameId()).getBytes();
        System.arraycopy(game_id, 0, buf, offset, game_id.length);
        offset += 40;

        return buf;
    }
}
