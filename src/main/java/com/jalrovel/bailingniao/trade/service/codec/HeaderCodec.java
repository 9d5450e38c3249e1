/*
 * Writes and reads the 47-byte frame header, and writes the 242-byte item block that opens every
 * binary request body built by PacketEncoder and RequestEncoder. buildHeader and parseHeader walk
 * the same ten slots in the same order, with widths 8, 1, 1, 1, 8, 8, 8, 4, 4 and 4. A header
 * built here therefore parses back slot for slot. All methods are static and keep no state.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import com.jalrovel.bailingniao.trade.common.ByteConverter;
import com.jalrovel.bailingniao.trade.model.ItemBase;
import com.jalrovel.bailingniao.trade.model.Session;

public class HeaderCodec {

	/**
	 * Apart from the constant 7 at offset 8, only the request id, the two 4-byte length slots and
	 * the action carry values; every other slot is written as zero.
	 */
	public static byte[] buildHeader(int action, int bodyLength, int requestId) {
		// 47 = 8 + 1 + 1 + 1 + 8 + 8 + 8 + 4 + 4 + 4, and start reaches exactly 47 after the last
		// write.
		byte[] response = new byte[47];
		int start;
		start = 0;
		System.arraycopy(ByteConverter.longToLeBytes(0L), 0, response, start, 8);
		start += 8;
		ByteConverter.writeIntBytes(7, start, 1, response);
		start += 1;
		ByteConverter.writeIntBytes(0, start, 1, response);
		start += 1;
		ByteConverter.writeIntBytes(0, start, 1, response);
		start += 1;
		System.arraycopy(ByteConverter.longToLeBytes(0L), 0, response, start, 8);
		start += 8;
		ByteConverter.writeIntBytes(0, start, 8, response);
		start += 8;
		// The request id goes into an 8-byte slot at offset 27 (8 + 1 + 1 + 1 + 8 + 8).
		ByteConverter.writeIntBytes(requestId, start, 8, response);
		start += 8;
		// bodyLength fills both 4-byte slots, at offsets 35 and 39; action comes last, at 43.
		ByteConverter.writeIntBytes(bodyLength, start, 4, response);
		start += 4;
		ByteConverter.writeIntBytes(bodyLength, start, 4, response);
		start += 4;
		ByteConverter.writeIntBytes(action, start, 4, response);
		start += 4;
		return response;
	}

	/**
	 * request must hold at least 47 bytes, or System.arraycopy or the reads throw an index
	 * exception. Applied to buildHeader's output, the constant 7 lands in sessionType. The two
	 * body-length slots at 35 and 39 land in heartbeat and bodyLength, and the action at 43 lands
	 * in command.
	 */
	public static Session parseHeader(byte[] request) {
		Session session = new Session();
		byte[] longByte = new byte[8];
		int start = 0;
		System.arraycopy(request, start, longByte, 0, longByte.length);
		session.setStartTime(ByteConverter.bytesToLong(longByte));
		start += 8;
		session.setSessionType(ByteConverter.readUnsignedLE(request, start, 1));
		start++;
		session.setSessionState(ByteConverter.readUnsignedLE(request, start, 1));
		start++;
		session.setSessionScope(ByteConverter.readUnsignedLE(request, start, 1));
		start++;
		longByte = new byte[8];
		System.arraycopy(request, start, longByte, 0, longByte.length);
		session.setExpireTime(ByteConverter.bytesToLong(longByte));
		start += 8;
		longByte = new byte[8];
		System.arraycopy(request, start, longByte, 0, longByte.length);
		// The 8-byte slots at offsets 19 and 27 are read with width 8 directly from request.
		session.setMaxRetry(ByteConverter.readUnsignedLE(request, start, 8));
		start += 8;
		longByte = new byte[8];
		System.arraycopy(request, start, longByte, 0, longByte.length);
		session.setRequestId(ByteConverter.readUnsignedLE(request, start, 8));
		start += 8;
		session.setHeartbeat(ByteConverter.readUnsignedLE(request, start, 4));
		start += 4;
		session.setBodyLength(ByteConverter.readUnsignedLE(request, start, 4));
		start += 4;
		session.setCommand(ByteConverter.readUnsignedLE(request, start, 4));
		start += 4;
		return session;
	}

	/**
	 * Every binary body begins with this block, so each request type passed in must be an
	 * ItemBase. Offsets are: code 0, name 1, phone 41, address 81, email 121, rank 161, note 162,
	 * description 202. Strings are encoded in the platform default charset, and the 40 limit
	 * counts bytes, not characters.
	 */
	public static byte[] encodeHeader(ItemBase itemBase) {
		// 242 = 1 + 40 * 4 + 1 + 40 + 40. Each string is zero-padded to 40 bytes; a longer one is
		// cut at 40.
		byte[] body = new byte[242];
		int start = 0;
		ByteConverter.writeIntBytes(itemBase.getCode(), start, 1, body);
		start += 1;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getName()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getName()).getBytes().length, 40));
		start += 40;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getPhone()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getPhone()).getBytes().length, 40));
		start += 40;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getAddress()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getAddress()).getBytes().length, 40));
		start += 40;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getEmail()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getEmail()).getBytes().length, 40));
		start += 40;
		// Rank is the single byte at offset 161, between the email and note slots.
		ByteConverter.writeIntBytes(itemBase.getRank(), start, 1, body);
		start += 1;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getNote()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getNote()).getBytes().length, 40));
		start += 40;
		System.arraycopy(StringHelper.toStringOrEmpty(itemBase.getDescription()).getBytes(), 0, body, start,
				Math.min(StringHelper.toStringOrEmpty(itemBase.getDescription()).getBytes().length, 40));
		start += 40;
		return body;
	}

}
