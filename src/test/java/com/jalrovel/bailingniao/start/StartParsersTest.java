/*
 * Feeds literal replies straight to the parser singletons, with no server or screen, and checks
 * the values produced or how parsing fails. The quote part first sets StockRepository's SH list,
 * because the quote text has no name and the parser takes it from that list. A code missing from
 * the list still yields a quote, carrying its code but no price. The login part covers a full
 * user, a refused login that keeps its code and message, and text that is not JSON.
 */
package com.jalrovel.bailingniao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replies the start rests on: code-list version, code list, a quote in text form, the login reply. */
@RunWith(RobolectricTestRunner.class)
public class StartParsersTest {
    private final StockDataParser parser = StockDataParser.getInstance();

    @Test
    public void codeListVersionAndQuoteText() throws Exception {
        MarketDate version = parser.parseInfo("{\"infdate\":20240102,\"infhms\":90000,\"date\":{\"da_year\":2024,\"da_mon\":1,\"da_day\":5}}");
        assertEquals(20240102, version.getVersion());
        assertEquals(90000, version.getTimeVersion());
        // Without the date object the whole reply is refused and null is returned.
        assertNull(parser.parseInfo("{\"infdate\":20240102,\"infhms\":90000}"));

        // A header line and a column line come before the entries. Each entry holds market, code,
        // fullcode, name and type, separated by CRLF.
        List<StockInfo> sh = parser.parseEntries("CODELIST,SH\r\nmarket,code,fullcode,name,type\r\n1,SH000001,x,上证指数,0\r\n1,SH600000,x,浦发银行,1");
        assertEquals(2, sh.size());
        assertEquals("SH", sh.get(1).getMarketPrefix());
        assertEquals("SH600000", sh.get(1).getCode());
        assertEquals(1, sh.get(1).getIndex());
        assertEquals(1, sh.get(1).getType());
        assertEquals("pfyxpfyh", sh.get(1).getPinyin()); // initials of each reading of 行
        try {
            // The entry lacks its type column, so parsing throws instead of returning a shorter
            // list.
            parser.parseEntries("CODELIST,SZ\r\nmarket,code,fullcode,name,type\r\n0,SZ000001,x,平安银行");
            fail("a line without its type must discard the list");
        } catch (Exception expected) {
            // the splash then reports that the code list failed and goes on
        }

        StockRepository.getInstance().shList = sh;
        // The code line gives the limits through UP and DOWN. In the number line, the price is the
        // eighth field (6.97) and the change percent the eleventh (0.29).
        StockQuote q = parser.parseLevelQuote("REPORT,synid=10030\r\n1\r\nSH600000,UP=7.65,DOWN=6.26,LEVEL=1\r\n"
                + "6.95,120000,83400000,6.90,6.96,7.02,6.95,6.97,4.30,0.02,0.29,0.41,1.73,15:00:00,50000,70000,1.05,29352.2,204004.79,204004.79");
        assertEquals("浦发银行", q.getName());
        assertEquals("7.65", q.getLimitUp());
        assertEquals("6.26", q.getLimitDown());
        assertEquals("6.97", q.getPrice());
        assertEquals("0.29", q.getChangePercent());
        // The float value is one of the last two fields, both 204004.79, times 10000, which gives
        // 2040047900. It is compared within 0.01.
        assertEquals(204004.79 * 10000, Double.parseDouble(q.getFloatValue()), 0.01);

        StockQuote unknown = parser.parseLevelQuote("REPORT,synid=10030\r\n1\r\nSH609999,UP=7.65,DOWN=6.26,LEVEL=1\r\n"
                + "6.95,120000,83400000,6.90,6.96,7.02,6.95,6.97,4.30,0.02,0.29,0.41,1.73,15:00:00,50000,70000,1.05,29352.2,204004.79,204004.79");
        // A code absent from the SH list keeps its code, but its price stays null.
        assertEquals("SH609999", unknown.getCode());
        assertNull(unknown.getPrice());
    }

    @Test
    public void loginReply() {
        // sysRights "2" in the reply becomes level 1 on the user.
        UserInfo u = ResponseParser.getInstance().parseLoginUser("{\"code\":0,\"message\":\"ok\",\"userCount\":3,\"userInfo\":{\"userInfoId\":\"10007\","
                + "\"name\":\"zs\",\"phone\":\"zs\",\"sysRights\":\"2\",\"access_token\":\"7-1\"},\"jsonList\":[]}");
        assertEquals(0, u.getCode());
        assertEquals("10007", u.getUserId());
        assertEquals("zs", u.getPhone());
        assertEquals(1, u.getLevel());

        // A refused login still returns a user, carrying the code and message and a null id.
        UserInfo refused = ResponseParser.getInstance().parseLoginUser("{\"code\":1,\"message\":\"密码错误\"}");
        assertEquals(1, refused.getCode());
        assertEquals("密码错误", refused.getMessage());
        assertNull(refused.getUserId());
        // A reply that is not JSON gives null rather than a user.
        assertNull(ResponseParser.getInstance().parseLoginUser("not json"));
    }
}
