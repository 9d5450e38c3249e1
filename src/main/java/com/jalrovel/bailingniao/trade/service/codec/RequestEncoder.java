package com.jalrovel.bailingniao.trade.service.codec;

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
 * Binary bodies are the 242-byte item header plus fixed-width fields. JSON bodies are the object
 * text in the platform default charset.
 */
public class RequestEncoder {
	public static byte[] encodeQueryRange(QueryRange queryRange) {
		// 258 = 242 + 4 * 4. Each value sits at the start of its own 4-byte slot.
		byte[] body = new byte[258];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(queryRange);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(queryRange.getStartDate(), start, 1, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getEndDate(), start, 1, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getPageSize(), start, 1, body);
		start += 4;
		ByteConverter.writeIntBytes(queryRange.getPageOffset(), start, 1, body);
		start += 4;
		return body;
	}

	public static byte[] encodeCountRange(CountRangeRequest countRange) {
		// 250 = 242 + 2 * 4.
		byte[] body = new byte[250];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(countRange);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(countRange.getStartIndex(), start, 1, body);
		start += 4;
		ByteConverter.writeIntBytes(countRange.getCount(), start, 1, body);
		start += 4;
		return body;
	}

	public static byte[] encodeExtraInfo(ExtraInfo extraInfo) {
		// 274 = 242 + 32; the memo must encode to at most 32 bytes.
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

	public static byte[] encodeItemBase(ItemBase itemBase) {
		// The body is the header alone.
		byte[] body = new byte[242];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(itemBase);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		return body;
	}

	public static byte[] encodeIntRequest(IntRequest intRequest) {
		// 246 = 242 + 4.
		byte[] body = new byte[246];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(intRequest);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(intRequest.getValue(), start, 1, body);
		start += 4;
		return body;
	}

	public static byte[] encodeStartEnd(StartEndRequest startEnd) {
		// 250 = 242 + 2 * 4.
		byte[] body = new byte[250];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(startEnd);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(startEnd.getStartIndex(), start, 1, body);
		start += 4;
		ByteConverter.writeIntBytes(startEnd.getEndIndex(), start, 1, body);
		start += 4;
		return body;
	}

	public static byte[] encodePageQuery(DateParts dateParts) {
		// The keys are the names sent on the wire. A getter returning null leaves its key out,
		// because JSONObject.put with null removes the key.
		JSONObject json = new JSONObject();
		try {
			json.put("num", dateParts.getPageSize());
			json.put("start", dateParts.getOffset());
			json.put("sorttype", dateParts.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only printed, and whatever was put before it is still sent.
		return json.toString().getBytes();
	}

    public static byte[] encodeTimeRangeGame(TradeSummary tradeSummary) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject keeps no insertion order, so the keys may appear in any order in the
            // text.
            json.put("end", tradeSummary.getTotal());
            json.put("start", tradeSummary.getSuccess());
            json.put("sort_type", tradeSummary.getFailed());
            json.put("game_id", tradeSummary.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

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

    public static byte[] encodeClient(NoticeBean noticeBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", noticeBean.getNotice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

}
