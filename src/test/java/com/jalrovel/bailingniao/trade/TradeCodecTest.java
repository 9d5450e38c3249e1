/*
 * Checks the trade wire codec without a socket. HeaderCodec.buildHeader lays out a 47-byte header,
 * and parseHeader reads it back. RequestEncoder turns order and paging beans into JSON bytes under
 * snake_case keys. ResponseDecoder turns JSON reply bodies, after zlib inflation, into response
 * beans. The decode test chains these steps as a compressed reply would arrive: deflate a body,
 * build and flag its header, parse the length back, inflate, then decode.
 */
package com.jalrovel.bailingniao.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustOrder;
import com.jalrovel.bailingniao.trade.data.model.EntrustRecord;
import com.jalrovel.bailingniao.trade.model.Session;
import com.jalrovel.bailingniao.trade.model.Verification;
import com.jalrovel.bailingniao.trade.service.codec.HeaderCodec;
import com.jalrovel.bailingniao.trade.service.codec.RequestEncoder;
import com.jalrovel.bailingniao.trade.service.codec.ResponseDecoder;
import com.jalrovel.inflate.ZlibUtils;

import java.util.Arrays;
import java.util.zip.Deflater;

import org.json.JSONObject;
import org.junit.Test;

public class TradeCodecTest {

	@Test
	public void headerCarriesRequestIdLengthsCommandAndCompressedFlag() {
		// Arguments are command, body length and request id, in that order. The bytes below show,
		// all little-endian, 10010 (0x271A) written twice from offset 27, length 0x123 twice from
		// 35, and command 11116 (0x2B6C) once at 43.
		byte[] header = HeaderCodec.buildHeader(11116, 0x123, 10010);
		assertEquals(47, header.length);
		// An outgoing header carries 7 in byte 8 and 0 in byte 9.
		assertEquals(7, header[8]);
		assertEquals(0, header[9]);
		assertArrayEquals(new byte[] {0x1A, 0x27, 0, 0, 0x1A, 0x27, 0, 0}, Arrays.copyOfRange(header, 27, 35));
		assertArrayEquals(new byte[] {0x23, 0x01, 0, 0, 0x23, 0x01, 0, 0}, Arrays.copyOfRange(header, 35, 43));
		assertArrayEquals(new byte[] {0x6C, 0x2B, 0, 0}, Arrays.copyOfRange(header, 43, 47));

		// Setting byte 9 after building shows that parseHeader reports it as the session state,
		// apart from the other fields.
		header[9] = 1;
		Session reply = HeaderCodec.parseHeader(header);
		assertEquals(10010, reply.getRequestId());
		assertEquals(0x123, reply.getBodyLength());
		assertEquals(11116, reply.getCommand());
		assertEquals(1, reply.getSessionState());
	}

	@Test
	public void encodesOrderAndPositionQueryAsJson() throws Exception {
		EntrustOrder order = new EntrustOrder();
		order.setClientId("13800000000");
		order.setEntrustBs(1);
		order.setEntrustType(1);
		order.setExchangeType(0);
		order.setStockCode("000001");
		order.setEntrustPrice(10.5);
		order.setEntrustVol(200);
		order.setEntrustTypeId("");
		order.setBfollow(0);
		order.setFollowClient("");
		// Each camelCase setter maps to a snake_case key; "reason" comes out as the string "1"
		// although no setter supplied it.
		JSONObject json = new JSONObject(new String(RequestEncoder.encodeFollowOrder(order), "UTF-8"));
		assertEquals("13800000000", json.getString("client_id"));
		assertEquals(1, json.getInt("entrust_bs"));
		assertEquals(1, json.getInt("entrust_type"));
		assertEquals(0, json.getInt("exchange_type"));
		assertEquals("000001", json.getString("stock_code"));
		assertEquals(10.5, json.getDouble("entrust_price"), 0);
		assertEquals(200, json.getInt("entrust_vol"));
		assertEquals(0, json.getInt("bfollow"));
		assertEquals("1", json.getString("reason"));

		Verification query = new Verification();
		query.setVerifyToken("13800000000");
		query.setVerifyStatus(0);
		query.setVerifyCount(50);
		// The paging query reuses Verification: the token becomes client_id, the status becomes
		// start and the count becomes limit, and no other key is written.
		json = new JSONObject(new String(RequestEncoder.encodeClientPage(query), "UTF-8"));
		assertEquals("13800000000", json.getString("client_id"));
		assertEquals(0, json.getInt("start"));
		assertEquals(50, json.getInt("limit"));
		assertEquals(3, json.length());
	}

	@Test
	public void decodesCompressedEntrustReplyAndItsFailures() throws Exception {
		String reply = "{\"status\":0,\"describe\":\"\",\"records\":[{\"entrust_no\":7,\"exchange_type\":1,"
				+ "\"stock_code\":\"600000\",\"stock_name\":\"PF Bank\",\"entrust_bs\":0,\"entrust_price\":9.87,"
				+ "\"entrust_vol\":300,\"business_vol\":100,\"business_price\":9.86,\"entrust_status\":3,"
				+ "\"entrust_time\":93015,\"entrust_date\":20240102}]}";
		// The deflated size, not the plain size, is what the header carries as body length.
		byte[] body = deflate(reply.getBytes("UTF-8"));
		byte[] header = HeaderCodec.buildHeader(11119, body.length, 1007);
		header[9] = 1;
		Session session = HeaderCodec.parseHeader(header);
		assertEquals(body.length, session.getBodyLength());
		assertEquals(1, session.getSessionState());

		// The body is inflated before decoding; status maps to getCode and describe to getMessage.
		DayEntrustQueryResponse response = ResponseDecoder.decodeEntrustListResponse(ZlibUtils.decompress(body));
		assertEquals(0, response.getCode());
		EntrustRecord record = response.getRecords().get(0);
		assertEquals(7, record.getEntrustNo());
		assertEquals(1, record.getExchangeType());
		assertEquals("600000", record.getStockCode());
		assertEquals("PF Bank", record.getStockName());
		assertEquals(0, record.getEntrustBs());
		assertEquals(9.87, record.getEntrustPrice(), 0);
		assertEquals(300, record.getEntrustVol(), 0);
		assertEquals(100, record.getBusinessVol(), 0);
		assertEquals(3, record.getEntrustStatus());
		assertEquals(93015, record.getEntrustTime());
		assertEquals(20240102, record.getEntrustDate());

		// With a nonzero status the reply needs no records key, and the decoder gives an empty
		// list rather than null.
		response = ResponseDecoder.decodeEntrustListResponse("{\"status\":5,\"describe\":\"no such account\"}".getBytes("UTF-8"));
		assertEquals(5, response.getCode());
		assertEquals("no such account", response.getMessage());
		assertTrue(response.getRecords().isEmpty());
		try {
			// Status 0 without records must throw, so a success reply is never read as an empty
			// list.
			ResponseDecoder.decodeEntrustListResponse("{\"status\":0}".getBytes("UTF-8"));
			fail("a success reply without records must not decode");
		} catch (Exception expected) {
		}
	}

	@Test
	public void accountFundsReplyWithoutDataIsNoSuccess() throws Exception {
		try {
			// The same rule holds for the funds reply: status 0 without its data must throw.
			ResponseDecoder.decodeJsonResponse("{\"status\":0,\"describe\":\"\"}".getBytes("UTF-8"));
			fail("a success reply without data must not decode");
		} catch (Exception expected) {
		}
	}

	/**
	 * Deflater's default output is zlib-wrapped and comes from a single call into a 1024-byte
	 * buffer, so the input must compress to at most 1024 bytes.
	 */
	private static byte[] deflate(byte[] plain) {
		Deflater deflater = new Deflater();
		deflater.setInput(plain);
		deflater.finish();
		byte[] buf = new byte[1024];
		int len = deflater.deflate(buf);
		return Arrays.copyOf(buf, len);
	}
}
