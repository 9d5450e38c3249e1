/*
 * Runs a one-second tick whose work is chosen by the current wall-clock second: every 5 seconds
 * the static listener is fired, every 30 seconds server time is fetched and, when logged in, a
 * unique-session check is sent, and at seconds 0 and 59 market info is requested. onData decides
 * from the market info whether code lists need refreshing and, if so, starts a chain: SZ is
 * requested first, and its result in onValue requests SH. Each list goes into StockRepository and
 * a QuoteFetchTask together with the latest stockInfo. onStatus stores the server time in
 * MyApplication, and responseHandler clears the login state when the unique check fails.
 */
package com.jalrovel.bailingniao.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.MarketDate;
import com.jalrovel.bailingniao.bean.QuoteQuery;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.DataCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.callback.ValueCallback;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.parser.ObjectStorage;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.parser.UserInfoHandler;
import com.jalrovel.bailingniao.task.QuoteFetchTask;
import com.jalrovel.bailingniao.util.PrefsUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class JclService extends Service implements ValueCallback, DataCallback, StatusCallback {

    /**
     * Parses an 8-digit date followed by a 6-digit time, the concatenation built in onStatus.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private ScheduledExecutorService scheduler;

    /**
     * Holds the latest market info from onData; both the SZ and SH quote tasks receive this same
     * object.
     */
    private MarketDate stockInfo;

    SimpleDateFormat secondFormat = new SimpleDateFormat("ss");

    /**
     * Static so a listener can be registered before the service exists; each setListener call
     * replaces the previous one.
     */
    static SuccessCallback listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onBind returns null, so the service only runs when started, and the tick begins as soon
        // as it is created.
        restartTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    public void restartTimer() {
        // Stopping first keeps a restart from leaving two schedulers ticking.
        stopTimer();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The initial delay is 0, so the first tick fires immediately.
        scheduler.scheduleAtFixedRate(new TickTask(), 0, 1, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onData(Object... objs) {
        // objs[0] is a status code where 0 means success, and objs[1] is the response XML.
        int status = (Integer) objs[0];
        if (status == 0) {
            String stockXML = (String) objs[1];
            stockInfo = StockDataParser.getInstance().parseInfo(stockXML);
            if (stockInfo != null) {
                // A refresh is needed if either market 0 or market 1 is out of date; the chain
                // always starts with SZ, and SH follows in onValue.
                boolean update0 = ObjectStorage.getInstance().needsUpdate(0, stockInfo);
                boolean update1 = ObjectStorage.getInstance().needsUpdate(1, stockInfo);
                if (update0 || update1) {
                    requestSymbol("SZ");
                }
            }
        }
    }

    @Override
    public void onValue(Object... objs) {
        int status = (Integer) objs[0];
        if (status == 0) {
            try {
                String stockXML = (String) objs[1];
                List<StockInfo> stocks = StockDataParser.getInstance().parseEntries(stockXML);
                if (stocks != null && stocks.size() > 0) {
                    // The market is recognised from the first entry's prefix. Only the SZ branch
                    // requests SH, so the chain stops after SH.
                    if (stocks.get(0).getMarketPrefix().equals("SZ")) {
                        StockRepository.getInstance().szList = stocks;
                        QuoteQuery query = new QuoteQuery();
                        query.setStocks(stocks);
                        // marketType 0 means SZ and 1 means SH, matching the market codes
                        // MyReceiver uses for its prefixes.
                        query.setMarketType(0);
                        new QuoteFetchTask().execute(query, stockInfo);
                        requestSymbol("SH");
                    } else if (stocks.get(0).getMarketPrefix().equals("SH")) {
                        StockRepository.getInstance().shList = stocks;
                        QuoteQuery query = new QuoteQuery();
                        query.setStocks(stocks);
                        query.setMarketType(1);
                        new QuoteFetchTask().execute(query, stockInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setListener(SuccessCallback listener) {
        JclService.listener = listener;
    }

    /**
     * 定时器任务
     */
    private class TickTask implements Runnable {

        @Override
        public void run() {
            // The tick thread only posts a message; the work runs on the main-thread looper that
            // timerHandler was created on.
            synchronized (scheduler) {
                Message msg = new Message();
                msg.what = 0;
                timerHandler.sendEmptyMessage(0);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Using the clock second rather than a counter aligns work to real time. For
                    // example, second 30 triggers both the 5-second and 30-second work, and second
                    // 0 triggers all three.
                    int second = Integer.valueOf(secondFormat.format(new Date()));
                    // 每隔5秒发送一次消息
                    if (second % 5 == 0) {
                        if (listener != null) listener.onSuccess();
                    }

                    // 每隔30秒发送一次消息

                    if (second % 30 == 0) {
                        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
                        ApiRequests.getInstance().requestServerDate(JclService.this, params);

                        // The unique check replies to responseHandler, not to this service's
                        // callback methods.
                        if (MyApplication.isLoggedIn && MyApplication.socketClient != null) {
                            sendUniqueCheck(MyApplication.socketClient);
                        }
                    }

                    // 每分钟的第0秒和第59秒执行
                    if (second % 59 == 0) {
                        requestMarketInfo();
                    }
                    break;
            }
        }
    };

    private void requestMarketInfo() {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", "0");
        ApiRequests.getInstance().requestHostMore(this, params);
    }

    private void requestSymbol(String symbol) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", symbol);
        ApiRequests.getInstance().requestCodeList(this, params);
    }

    private void sendUniqueCheck(UserInfo userInfo) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("id", userInfo.getUserId());
        // The socketClient passed at the call site is a UserInfo, supplying the user id and online
        // value.
        params.put("online", userInfo.getOnline());
        params.put("cmd", "unique");
        ChatRequests.getInstance().requestAuth(responseHandler, params);
    }

    @Override
    public void onStatus(Object... objs) {
        int status = (Integer) objs[0];
        if (status == 0) {
            String systemInfoJSON = (String) objs[1];
            try {
                JSONObject jsonObject = new JSONObject(systemInfoJSON);
                String date = jsonObject.optString("date");
                String timestamp = jsonObject.optString("time");
                // A time that lost its leading zeros, like "93000" or "530", is padded to six
                // digits, matching the HHmmss part.
                while (timestamp != null && timestamp.length() > 0 && timestamp.length() < 6) {
                    timestamp = "0" + timestamp;
                }
                // If "time" is empty the padding loop is skipped and parsing throws; the catch
                // then leaves the app's date unchanged.
                String dateStr = date + timestamp;
                Date timestamp2 = timestampFormat.parse(dateStr);
                MyApplication.getInstance().setDate(timestamp2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 10000 is handled; any other message is ignored.
                case 10000:
                    String response = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        try {
                            // Turns off expansion of external general and parameter entities.
                            // Parsers that reject these features throw SAXException and keep their
                            // defaults.
                            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (SAXException ignored) {
                            // 解析器不支持时保持默认设置
                        }
                        UserInfoHandler userInfoXmlHandler = new UserInfoHandler();
                        xr.setContentHandler(userInfoXmlHandler);
                        xr.parse(new InputSource(new StringReader(response)));
                        UserInfo userInfo = userInfoXmlHandler.getUserInfo();
                        // Any result other than 1 clears both the in-memory flag and the persisted
                        // IS_LOGIN, so later checks and notification taps treat the user as logged
                        // out.
                        if (userInfo.getResult() != 1) {
                            MyApplication.isLoggedIn = false;
                            PrefsUtil.putBoolean("IS_LOGIN", false);
                        }
                    } catch (Exception e) {
                        // A parse failure leaves the login state as it was.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
