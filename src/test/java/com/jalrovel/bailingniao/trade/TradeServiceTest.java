/*
 * Tests two parts of the trade layer under Robolectric. First, ResponseParser turns a holdings
 * JSON reply, given as bytes, into PositionItem objects. Second, the application's
 * sendTradeRequest path is run while SocketTradeService exists but has no connection, and the main
 * looper is pumped until the expected toast appears.
 */
package com.jalrovel.bailingniao.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.Verification;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.trade.service.codec.ResponseParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeServiceTest {

	@Test
	public void decodesHoldingsReply() throws Exception {
		// The reply has status 0 and one holder; each underscored key is read back through a
		// PositionItem getter, and income_balance comes out through getProfit.
		String reply = "{\"status\":0,\"holders\":[{\"stock_code\":\"000001\",\"stock_name\":\"PA Bank\","
				+ "\"exchange_type\":0,\"current_vol\":1000,\"enable_vol\":600,\"keep_cost_price\":10.0,"
				+ "\"last_price\":10.5,\"income_balance\":500.0,\"position\":0.25,\"hold_days\":3}]}";
		List<PositionItem> holdings = ResponseParser.parseHolders(reply.getBytes("UTF-8"));
		assertEquals(1, holdings.size());
		PositionItem item = holdings.get(0);
		assertEquals("000001", item.getStockCode());
		assertEquals("PA Bank", item.getStockName());
		assertEquals(0, item.getExchangeType());
		assertEquals(1000, item.getCurrentVol());
		assertEquals(600, item.getEnableVol(), 0);
		assertEquals(10.0, item.getKeepCostPrice(), 0);
		assertEquals(10.5, item.getLastPrice(), 0);
		assertEquals(500.0, item.getProfit(), 0);

		// A non-zero status gives an empty list even though holders has an entry, and bytes that
		// are not JSON also give an empty list instead of throwing.
		assertTrue(ResponseParser.parseHolders("{\"status\":2,\"holders\":[{}]}".getBytes("UTF-8")).isEmpty());
		assertTrue(ResponseParser.parseHolders("not json".getBytes("UTF-8")).isEmpty());
	}

	@Test
	public void requestWithoutConnectionReportsTradingNotInitialised() throws Exception {
		// The service is built and created only, with no connect step, so the request below runs
		// while no trade connection exists.
		Robolectric.buildService(SocketTradeService.class).create();
		// A final one-slot array lets the anonymous callback store the args it receives; the slot
		// stays null if the callback never runs.
		final Object[][] answer = new Object[1][];
		Verification query = new Verification();
		query.setVerifyToken("13800000000");
		query.setVerifyCount(500);
		MyApplication.getInstance().sendTradeRequest(new Callback() {
			@Override
			public void onResult(Object... args) {
				answer[0] = args;
			}
		}, query, 2662, 11123);
		// Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper each
		// turn so a toast posted from another thread is shown; it stops at the first toast.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("交易未初始化", ShadowToast.getTextOfLatestToast());
		// The failure is reported only through the toast, so the callback must not have been
		// called.
		assertNull(answer[0]);
	}
}
