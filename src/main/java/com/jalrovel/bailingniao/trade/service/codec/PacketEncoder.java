/*
 * Builds request bodies for three ItemBase-derived request types, plus a one-key JSON body. Each
 * binary body is the 242-byte block from HeaderCodec.encodeHeader followed by fixed-width fields
 * at fixed offsets. Offsets advance by slot width, not by bytes written, so a short string leaves
 * zero padding behind it.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import com.jalrovel.bailingniao.trade.common.ByteConverter;
import com.jalrovel.bailingniao.trade.model.account.AccountFundsRequest;
import com.jalrovel.bailingniao.trade.model.account.LoginRequest;
import com.jalrovel.bailingniao.trade.model.account.OrderRequest;
import com.jalrovel.bailingniao.trade.model.account.PasswordChangeRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketEncoder {
	/**
	 * 326 = 242 + 32 + 32 + 8 + 12: client id at 242, session key at 274, timestamp at 306,
	 * signature at 314. Unlike encodeHeader, these string copies are not capped, so each value's
	 * bytes must fit its slot width.
	 */
	public static byte[] encodeOrder(PasswordChangeRequest request) {
		byte[] body = new byte[326];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(request);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getClientId()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getClientId()).getBytes().length);
		start += 32;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getSessionKey()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getSessionKey()).getBytes().length);
		start += 32;
		System.arraycopy(ByteConverter.longToLeBytes(request.getTimestamp()), 0, body, start,
				ByteConverter.longToLeBytes(request.getTimestamp()).length);
		start += 8;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getSignature()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getSignature()).getBytes().length);
		start += 12;
		return body;
	}

	/**
	 * 357 = 242 + 40 + 1 + 32 + 40 + 1 + 1: username at 242, login type 282, device id 283, app
	 * version 315, retry count 355, platform 356.
	 */
	public static byte[] encodeCancel(LoginRequest request) {
		byte[] body = new byte[357];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(request);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getUsername()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getUsername()).getBytes().length);
		start += 40;
		ByteConverter.writeIntBytes(request.getLoginType(), start, 1, body);
		start += 1;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getDeviceId()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getDeviceId()).getBytes().length);
		start += 32;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getAppVersion()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getAppVersion()).getBytes().length);
		start += 40;
		ByteConverter.writeIntBytes(request.getRetryCount(), start, 1, body);
		start += 1;
		ByteConverter.writeIntBytes(request.getPlatform(), start, 1, body);
		start += 1;
		return body;
	}

	/**
	 * 323 = 242 + 1 + 40 + 40: side at 242, stock code at 243, order ref at 283.
	 */
	public static byte[] encodeQuery(OrderRequest request) {
		byte[] body = new byte[323];
		int start = 0;
		byte[] bytHeader = HeaderCodec.encodeHeader(request);
		System.arraycopy(bytHeader, 0, body, start, bytHeader.length);
		start += bytHeader.length;
		ByteConverter.writeIntBytes(request.getSide(), start, 1, body);
		start++;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getStockCode()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getStockCode()).getBytes().length);
		start += 40;
		System.arraycopy(StringHelper.toStringOrEmpty(request.getOrderRef()).getBytes(), 0, body, start,
				StringHelper.toStringOrEmpty(request.getOrderRef()).getBytes().length);
		start += 40;
		return body;
	}

	/**
	 * A JSONException is printed and the object's text is still returned. If getClientId returns
	 * null, org.json's put drops the key, and the body is {}.
	 */
	public static byte[] encodeClientIdJson(AccountFundsRequest request) {
		JSONObject json = new JSONObject();
		try {
			json.put("client_id", request.getClientId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}
}
