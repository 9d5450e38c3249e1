/*
 * Turns server responses into the app's bean and model objects. Plain-text responses are split on
 * CRLF into lines and on commas into fields; each text parser skips a fixed number of leading
 * lines for its format and reads fields by position, while JSON responses are read by key through
 * org.json. All methods run on one lazily created instance, which holds a pinyin converter and a
 * set of date formatters reused across calls. Several parsers look stocks up in StockRepository,
 * so its entries decide whether quotes and day results get names and prefixed codes. Most list
 * parsers catch failures and return what they built so far, several single-object parsers return
 * null, and parseEntries lets its exceptions through.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.bean.ChartData;
import com.jalrovel.bailingniao.bean.ChartRange;
import com.jalrovel.bailingniao.bean.DataPoint;
import com.jalrovel.bailingniao.bean.PriceLevel;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.bean.StockDetail;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.bean.TickItem;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.model.Comment;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.model.DayGroup;
import com.jalrovel.bailingniao.model.DayResultItem;
import com.jalrovel.bailingniao.model.Formula;
import com.jalrovel.bailingniao.model.Forecast;
import com.jalrovel.bailingniao.model.Hourly;
import com.jalrovel.bailingniao.model.Sensor;
import com.jalrovel.bailingniao.model.Tag;
import com.jalrovel.bailingniao.util.PinyinConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票数据解析器
 * 解析服务器返回的各种数据格式
 */
public class StockDataParser {

    // 单例实例
    private static StockDataParser instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * converter and date formatters below are shared by every caller that goes through it.
     */
    public static StockDataParser getInstance() {
        if (instance == null) {
            instance = new StockDataParser();
        }
        return instance;
    }

    // 拼音转换器
    private PinyinConverter pinyinConverter = new PinyinConverter();

    // 日期格式化器
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * dayFormat reads the yyyyMMdd days in parseInfo and parseDiffRecords, and monthDayFormat
     * writes MM-dd labels. hourMinuteFormat and timeFormat turn trend times such as 0930 into
     * 09:30. dateTimeFormat joins a K-line day with its four-digit time.
     */
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HHmm");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * 解析市场概要信息
     */
    public com.jalrovel.bailingniao.bean.MarketDate parseInfo(String jsonData) {
        // Stays null until the JSON text parses. Any later failure, including an unparseable date,
        // resets it to null, so callers get either a filled result or null.
        com.jalrovel.bailingniao.bean.MarketDate marketDate = null;

        try {
            JSONObject json = new JSONObject(jsonData);
            marketDate = new com.jalrovel.bailingniao.bean.MarketDate();
            
            // optInt gives 0 for a missing or non-numeric key, so absent version fields do not
            // fail the parse.
            marketDate.setVersion(json.optInt("infdate"));
            marketDate.setTimeVersion(json.optInt("infhms"));

            // getJSONObject, unlike the opt calls, throws when date is absent, which sends control
            // to the catch and makes the method return null.
            JSONObject dateObj = json.getJSONObject("date");
            int year = dateObj.optInt("da_year");
            int month = dateObj.optInt("da_mon");
            int day = dateObj.optInt("da_day");

            // Zero-padding builds the eight-digit yyyyMMdd text that dayFormat expects, so a month
            // of 3 becomes 03 and a day of 7 becomes 07.
            String dateStr = String.format("%04d%02d%02d", year, month, day);
            Date date = dayFormat.parse(dateStr);
            marketDate.setDate(date);
        } catch (Exception e) {
            e.printStackTrace();
            marketDate = null;
        }

        return marketDate;
    }

    /**
     * 解析同步ID（文本格式）
     */
    public int parseSynIdText(String text) {
        // Null or empty input gives 0, the same value each failure below returns, so 0 stands both
        // for no id and for a failed parse.
        if (text == null || text.length() == 0) {
            return 0;
        }
        try {
            // The number runs from just after synid= to the first CRLF, so synid=123 followed by
            // CRLF yields the substring 123. With no CRLF the end index is -1, substring throws,
            // and the catch returns 0.
            int startIndex = text.indexOf("synid=") + 6;
            int endIndex = text.indexOf("\r\n");
            // Integer.valueOf accepts only an optional sign and digits, so stray spaces or letters
            // between the marker and the CRLF also end in 0.
            return Integer.valueOf(text.substring(startIndex, endIndex));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 解析同步ID（JSON格式）
     */
    public int parseSynIdJson(String jsonData) {
        // optInt returns 0 when synid is absent, so a valid object without the key and a parse
        // failure give the same result.
        if (jsonData == null || jsonData.length() == 0) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            return json.optInt("synid");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 解析股票列表
     */
    public List<StockInfo> parseEntries(String data) throws Exception {
        // Unlike most parsers here, this one catches nothing. A short row or a non-numeric market
        // or type throws out of the method, and the caller gets no partial list.
        List<StockInfo> stockInfos = new ArrayList<StockInfo>();

        String[] lines = data.split("\r\n");
        // The first two lines are headers. Each later line is one stock, with market, code, full
        // code, name and type in that order. index records the zero-based row position, so the
        // third line gets index 0.
        for (int i = 2; i < lines.length; i++) {
            String[] fields = lines[i].split(",");
            StockInfo stockInfo = new StockInfo();
            
            stockInfo.setMarket(Integer.valueOf(fields[0]));
            stockInfo.setCode(fields[1]);
            stockInfo.setFullCode(fields[2]);
            stockInfo.setName(fields[3]);
            stockInfo.setIndex(i - 2);
            stockInfo.setType(Integer.valueOf(fields[4]));
            
            // 生成拼音
            stockInfo.setPinyin(pinyinConverter.joinList(pinyinConverter.toPinyinList(stockInfo.getName(), true)));
            // The full code read from field 2 is replaced by the market prefix plus code. The
            // stored value therefore comes from StockInfo's prefix for the market set above, not
            // from the server's text.
            stockInfo.setFullCode(stockInfo.getMarketPrefix() + stockInfo.getCode());
            
            stockInfos.add(stockInfo);
        }

        return stockInfos;
    }

    /**
     * 解析报价
     */
    public StockQuote parseLevelQuote(String data) {
        // Holds the quote being built. Each pair of lines replaces it, so the result is the last
        // quote reached, or null when there are fewer than three lines. On an exception, the
        // partly filled quote at that point is returned.
        StockQuote stockQuote = null;
        try {
            String[] lines = data.split("\r\n");
            // Each quote spans two lines: a header line with the code and the UP=, DOWN= and
            // LEVEL= fields, then a value line of twenty comma-separated numbers. The loop's own
            // increment plus the i = i + 1 inside step past both lines.
            for (int i = 2; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                stockQuote = new StockQuote();
                stockQuote.setCode(fields[0]);
                
                // The repository supplies the display name. Quotes are only filled for codes
                // already loaded into it.
                StockInfo stockInfo = StockRepository.getInstance().findByFullCode(stockQuote.getCode());
                // A code not found in the repository leaves this quote holding only its code, and
                // its value line is skipped before the loop goes on.
                if (stockInfo == null) {
                    i = i + 1;
                    continue;
                }
                
                stockQuote.setName(stockInfo.getName());
                // Each marker value runs to the end of its field, so UP=11.00 gives 11.00. If a
                // marker is absent, indexOf returns -1 and the substring starts at offset 2, 4 or
                // 5 instead.
                stockQuote.setLimitUp(fields[1].substring(fields[1].indexOf("UP=") + 3, fields[1].length()));
                stockQuote.setLimitDown(fields[2].substring(fields[2].indexOf("DOWN=") + 5, fields[2].length()));
                stockQuote.setLevel(fields[3].substring(fields[3].indexOf("LEVEL=") + 6, fields[3].length()));
                
                // The value line needs at least twenty fields. Fewer throws, which ends the loop
                // and returns this quote partly filled.
                i = i + 1;
                String[] data1 = lines[i].split(",");
                stockQuote.setPreClose(data1[0]);
                stockQuote.setVolume(data1[1]);
                stockQuote.setAmount(data1[2]);
                stockQuote.setLow(data1[3]);
                stockQuote.setOpen(data1[4]);
                stockQuote.setHigh(data1[5]);
                stockQuote.setAvgPrice(data1[6]);
                stockQuote.setPrice(data1[7]);
                stockQuote.setPeRatio(data1[8]);
                stockQuote.setChange(data1[9]);
                stockQuote.setChangePercent(data1[10]);
                stockQuote.setTurnoverRate(data1[11]);
                stockQuote.setAmplitude(data1[12]);
                stockQuote.setTime(data1[13].trim());
                stockQuote.setInnerVolume(data1[14]);
                stockQuote.setOuterVolume(data1[15]);
                stockQuote.setVolumeRatio(data1[16]);
                stockQuote.setFloatShares(data1[17]);
                // Fields 18 and 19 are scaled by 10000 and turned back into text through double
                // arithmetic, so 12.5 is stored as 125000.0. Field 19, the last on the line, is
                // trimmed first.
                stockQuote.setFloatValue("" + Double.valueOf(data1[18])*10000);
                stockQuote.setTotalShares("" + Double.valueOf(data1[19].trim())*10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuote;
    }

    /**
     * 解析多个股票报价
     */
    public List<StockQuote> parseLevelQuotes(String data) {
        // Quotes are collected in the order their line pairs appear.
        List<StockQuote> stockQuotes = new ArrayList<StockQuote>();
        try {
            String[] lines = data.split("\r\n");
            for (int i = 2; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote stockQuote = new StockQuote();
                stockQuote.setCode(fields[0]);
                
                StockInfo stockInfo = StockRepository.getInstance().findByFullCode(stockQuote.getCode());
                // An unknown code ends parsing at once and returns the quotes gathered so far,
                // whereas parseLevelQuote skips that pair and goes on.
                if (stockInfo == null) return stockQuotes;
                
                stockQuote.setName(stockInfo.getName());
                stockQuote.setLimitUp(fields[1].substring(fields[1].indexOf("UP=") + 3, fields[1].length()));
                stockQuote.setLimitDown(fields[2].substring(fields[2].indexOf("DOWN=") + 5, fields[2].length()));
                stockQuote.setLevel(fields[3].substring(fields[3].indexOf("LEVEL=") + 6, fields[3].length()));
                
                // Same two-line layout as parseLevelQuote, but here the time and fields 18 and 19
                // are stored as received, without trimming or the 10000 scaling.
                i = i + 1;
                String[] data1 = lines[i].split(",");
                stockQuote.setPreClose(data1[0]);
                stockQuote.setVolume(data1[1]);
                stockQuote.setAmount(data1[2]);
                stockQuote.setLow(data1[3]);
                stockQuote.setOpen(data1[4]);
                stockQuote.setHigh(data1[5]);
                stockQuote.setAvgPrice(data1[6]);
                stockQuote.setPrice(data1[7]);
                stockQuote.setPeRatio(data1[8]);
                stockQuote.setChange(data1[9]);
                stockQuote.setChangePercent(data1[10]);
                stockQuote.setTurnoverRate(data1[11]);
                stockQuote.setAmplitude(data1[12]);
                stockQuote.setTime(data1[13]);
                stockQuote.setInnerVolume(data1[14]);
                stockQuote.setOuterVolume(data1[15]);
                stockQuote.setVolumeRatio(data1[16]);
                stockQuote.setFloatShares(data1[17]);
                stockQuote.setFloatValue(data1[18]);
                stockQuote.setTotalShares(data1[19]);
                
                stockQuotes.add(stockQuote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuotes;
    }

    /**
     * 解析日记录
     */
    public List<StockQuote2> parseDailyRecords(String data) {
        List<StockQuote2> stockQuote2s = new ArrayList<StockQuote2>();
        try {
            String[] lines = data.split("\r\n");
            // There is one header line, and each row has 13 fields: the sortid columns
            // 1*0*6*2*10*4*5*3*205, then the leading stock's subsortid columns 1*0*6*2. A short or
            // bad row stops parsing and returns the rows before it.
            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote2 stockQuote2 = new StockQuote2();
                stockQuote2.setName(fields[0]);
                stockQuote2.setCode(fields[1]);
                stockQuote2.setPrice(fields[2]);
                stockQuote2.setPreClose(fields[3]);
                stockQuote2.setAmount(fields[4]);
                stockQuote2.setHigh(fields[5]);
                stockQuote2.setLow(fields[6]);
                stockQuote2.setOpen(fields[7]);
                stockQuote2.setFundAmount(fields[8]);
                stockQuote2.setLeaderName(fields[9]);
                stockQuote2.setLeaderCode(fields[10]);
                stockQuote2.setLeaderPrice(fields[11]);
                stockQuote2.setLeaderPreClose(fields[12]);
                stockQuote2s.add(stockQuote2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuote2s;
    }

    /**
     * 解析日记录（扩展版）
     */
    public List<StockQuote2> parseExtendedRecords(String data) {
        List<StockQuote2> stockQuote2s = new ArrayList<StockQuote2>();
        try {
            String[] lines = data.split("\r\n");
            // Same layout as parseDailyRecords, with the rise, flat and fall counts (157*158*159)
            // inserted after column 205, which moves the leading stock to fields 12 to 15.
            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote2 stockQuote2 = new StockQuote2();
                stockQuote2.setName(fields[0]);
                stockQuote2.setCode(fields[1]);
                stockQuote2.setPrice(fields[2]);
                stockQuote2.setPreClose(fields[3]);
                stockQuote2.setAmount(fields[4]);
                stockQuote2.setHigh(fields[5]);
                stockQuote2.setLow(fields[6]);
                stockQuote2.setOpen(fields[7]);
                stockQuote2.setFundAmount(fields[8]);
                stockQuote2.setRiseCount(fields[9]);
                stockQuote2.setFlatCount(fields[10]);
                stockQuote2.setFallCount(fields[11]);
                stockQuote2.setLeaderName(fields[12]);
                stockQuote2.setLeaderCode(fields[13]);
                stockQuote2.setLeaderPrice(fields[14]);
                stockQuote2.setLeaderPreClose(fields[15]);
                stockQuote2s.add(stockQuote2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuote2s;
    }

    /**
     * 解析日记录（简化版）
     */
    public List<StockQuote2> parseBriefRecords(String data) {
        List<StockQuote2> stockQuote2s = new ArrayList<StockQuote2>();
        try {
            String[] lines = data.split("\r\n");
            // Rows carry the sortid columns 1*0*6*2 and one requested column: name, code, price,
            // previous close and that column's value.
            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote2 stockQuote2 = new StockQuote2();
                stockQuote2.setName(fields[0]);
                stockQuote2.setCode(fields[1]);
                stockQuote2.setPrice(fields[2]);
                stockQuote2.setPreClose(fields[3]);
                // Whichever column was requested, its value is kept in the volume field.
                stockQuote2.setVolume(fields[4]);
                stockQuote2s.add(stockQuote2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuote2s;
    }

    /**
     * 解析分时线数据
     */
    public ChartData parseTrend(String data) {
        // A failure at any point returns null rather than the points read so far, unlike the list
        // parsers here.
        ChartData chartData = new ChartData();
        
        try {
            // The capacity is fixed at 240 whatever the number of rows; count below holds how many
            // points were actually read.
            chartData.setMaxCount(240);
            List<DataPoint> dataPoints = new ArrayList<DataPoint>();
            String[] lines = data.split("\r\n");
            
            String[] data2 = lines[2].split(",");
            chartData.setBasePrice(Float.valueOf(data2[2]));
            
            for (int i = 4; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                DataPoint dataPoint = new DataPoint();
                Date date = null;
                // Times arrive as HHmm digits with the leading zero dropped. One zero is added to
                // shorter values, so 930 becomes 0930, which parses and is written back as 09:30.
                if(fields[0].length() < 4){
                    String timeStr = "0" + fields[0];
                    date = hourMinuteFormat.parse(timeStr);
                }else {
                    date = hourMinuteFormat.parse(fields[0]);
                }
                dataPoint.setTime(timeFormat.format(date));
                // Price, average price and amount are parsed as floats and volume as a long. A
                // decimal volume fails Long.valueOf, and the whole chart becomes null.
                dataPoint.setPrice(Float.valueOf(fields[1]));
                dataPoint.setAvgPrice(Float.valueOf(fields[2]));
                dataPoint.setVolume(Long.valueOf(fields[3]));
                dataPoint.setAmount(Float.valueOf(fields[4]));
                dataPoints.add(dataPoint);
            }
            
            // count always matches the number of rows parsed, since it is taken from the finished
            // list.
            chartData.setCount(dataPoints.size());
            chartData.setItems(dataPoints);
        } catch (Exception e) {
            e.printStackTrace();
            chartData = null;
        }
        
        return chartData;
    }

    /**
     * 解析报价摘要
     */
    public List<StockQuote> parseQuoteSummaries(String data) {
        List<StockQuote> quoteList = new ArrayList<>();
        try {
            String[] lines = data.split("\r\n");
            // There is one header line, and each row has eleven fields in the requested sortid
            // order 1*0*6*9*3*2*4*5*36*10*146 (or ...*145 / ...*205 for the last column).
            for (int i = 1; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote quote = new StockQuote();
                quote.setName(fields[0]);
                quote.setCode(fields[1]);
                quote.setPrice(fields[2]);
                quote.setVolume(fields[3]);
                quote.setOpen(fields[4]);
                quote.setPreClose(fields[5]);
                quote.setHigh(fields[6]);
                quote.setLow(fields[7]);
                quote.setTurnoverRate(fields[8]);
                quote.setAmount(fields[9]);
                quote.setChange(fields[10]);
                quoteList.add(quote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quoteList;
    }

    /**
     * 解析K线数据
     */
    public List<TradeRecord> parseKLines(String data) {
        // Rows read before a failing row are kept; the failing row and everything after it are
        // dropped.
        List<TradeRecord> tradeRecords = new ArrayList<TradeRecord>();
        try {
            String[] lines = data.split("\r\n");
            String[] data2 = lines[2].split(",");
            String stockCode = data2[0];
            
            for (int i = 4; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                TradeRecord tradeRecord = new TradeRecord();
                tradeRecord.setCode(stockCode);
                // Field 0 holds the day as yyyyMMdd, and field 1 holds the time of the bar, or 0
                // for a bar with no time.
                tradeRecord.setTime(fields[1]);
                tradeRecord.setOpen(Float.valueOf(fields[2]));
                tradeRecord.setHigh(Float.valueOf(fields[3]));
                tradeRecord.setLow(Float.valueOf(fields[4]));
                tradeRecord.setClose(Float.valueOf(fields[5]));
                tradeRecord.setVolume(Float.valueOf(fields[6]));
                tradeRecord.setAmount(Float.valueOf(fields[7]));
                
                // A time of 0 becomes midnight. Other times are left-padded to four digits, so 930
                // becomes 0930, and the day plus that text gives yyyyMMdd0930 for dateTimeFormat.
                if (tradeRecord.getTime().equals("0")) {
                    tradeRecord.setDate(dateTimeFormat.parse(fields[0] + "0000"));
                } else {
                    tradeRecord.setDate(dateTimeFormat.parse(fields[0] + String.format("%4s", tradeRecord.getTime()).replace(' ', '0')));
                }
                
                // The previous close is read after the date, so a row whose date fails to parse is
                // dropped before it is added.
                tradeRecord.setPreClose(Float.valueOf(fields[8]));
                tradeRecords.add(tradeRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return tradeRecords;
    }

    /**
     * 解析买入价格（五档）
     */
    public List<PriceLevel2> parseBuyLevels(String data) {
        List<PriceLevel2> priceLevel2s = new ArrayList<PriceLevel2>();
        try {
            String[] lines = data.split("\r\n");
            for (int i = 3; i < lines.length; i++) {
                if (i >= 8) break;
                
                String[] fields = lines[i].split(",");
                PriceLevel2 priceLevel2 = new PriceLevel2();
                
                if (i == 3) {
                    priceLevel2.setLabel("买1");
                } else if (i == 4) {
                    priceLevel2.setLabel("买2");
                } else if (i == 5) {
                    priceLevel2.setLabel("买3");
                } else if (i == 6) {
                    priceLevel2.setLabel("买4");
                } else if (i == 7) {
                    priceLevel2.setLabel("买5");
                }
                
                // Volume must be a whole number, since Integer.valueOf rejects decimals. A bad
                // price or volume stops the loop and returns the levels already built.
                priceLevel2.setPrice(Float.valueOf(fields[0]));
                priceLevel2.setVolume(Integer.valueOf(fields[1]));
                priceLevel2s.add(priceLevel2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceLevel2s;
    }

    /**
     * 取最后一行的第3个字段
     */
    public String parseLatestField(String data) {
        // Stays -- when the response has no line at index 13 or beyond. Otherwise each row
        // overwrites it, leaving the third field of the last line. If a later row is too short,
        // the value from the row before it is returned.
        String result = "--";
        try {
            String[] lines = data.split("\r\n");
            // Index 13 is the first line after the buy and sell blocks read by parseBuyLevels and
            // parseSellLevels.
            for (int i = 13; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                result = fields[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取最后一行的第4个字段
     */
    public String parseLatestAuxField(String data) {
        String result = "--";
        try {
            String[] lines = data.split("\r\n");
            // Same walk as parseLatestField, but takes field 3.
            for (int i = 13; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                result = fields[3];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析分时列表
     */
    public List<TickItem> parseTicks(String data) {
        // Only JSONException is caught, so other exceptions, such as a data entry that is not an
        // object failing the cast, reach the caller.
        List<TickItem> tickItems = new ArrayList<TickItem>();
        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                TickItem tickItem = new TickItem();
                // optDouble yields NaN when now is missing, and that NaN carries into the float
                // price.
                tickItem.setPrice((float) item.optDouble("now"));
                tickItem.setBsType(item.optInt("flag"));
                
                // minute is split by 60, so 570 gives hour 9 and minute 30, formatted as 09:30.
                int minute = item.optInt("minute");
                int hour = minute / 60;
                int min = minute % 60;
                tickItem.setTime(String.format("%02d:%02d", hour, min));
                tickItem.setVolume(item.optInt("nowvol"));
                
                tickItems.add(tickItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }    	
        return tickItems;
    }

    /**
     * 解析卖出价格（五档）
     */
    public List<PriceLevel2> parseSellLevels(String data) {
        List<PriceLevel2> priceLevel2s = new ArrayList<PriceLevel2>();
        try {
            String[] lines = data.split("\r\n");
            for (int i = 8; i < lines.length; i++) {
                if (i >= 13) break;
                
                String[] fields = lines[i].split(",");
                PriceLevel2 priceLevel2 = new PriceLevel2();
                
                if (i == 8) {
                    priceLevel2.setLabel("卖1");
                } else if (i == 9) {
                    priceLevel2.setLabel("卖2");
                } else if (i == 10) {
                    priceLevel2.setLabel("卖3");
                } else if (i == 11) {
                    priceLevel2.setLabel("卖4");
                } else if (i == 12) {
                    priceLevel2.setLabel("卖5");
                }
                
                priceLevel2.setPrice(Float.valueOf(fields[0]));
                priceLevel2.setVolume(Integer.valueOf(fields[1]));
                priceLevel2s.add(priceLevel2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceLevel2s;
    }

    /**
     * 创建空买入价格（五档）
     */
    public List<PriceLevel2> emptyBuyLevels() {
        // Uses the same labels parseBuyLevels gives, with price and volume set to 0.
        List<PriceLevel2> priceLevel2s = new ArrayList<PriceLevel2>();
        try {
            // Always builds exactly five entries; indexes 0 to 4 map to labels 1 to 5.
            for (int i = 0; i < 5; i++) {
                PriceLevel2 priceLevel2 = new PriceLevel2();
                
                if (i == 0) {
                    priceLevel2.setLabel("买1");
                } else if (i == 1) {
                    priceLevel2.setLabel("买2");
                } else if (i == 2) {
                    priceLevel2.setLabel("买3");
                } else if (i == 3) {
                    priceLevel2.setLabel("买4");
                } else if (i == 4) {
                    priceLevel2.setLabel("买5");
                }
                
                priceLevel2.setPrice(0.0f);
                priceLevel2.setVolume(0);
                priceLevel2s.add(priceLevel2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceLevel2s;
    }

    /**
     * 创建空卖出价格（五档）
     */
    public List<PriceLevel2> emptySellLevels() {
        // Uses the same labels parseSellLevels gives, with price and volume set to 0.
        List<PriceLevel2> priceLevel2s = new ArrayList<PriceLevel2>();
        try {
            for (int i = 0; i < 5; i++) {
                PriceLevel2 priceLevel2 = new PriceLevel2();
                
                if (i == 0) {
                    priceLevel2.setLabel("卖1");
                } else if (i == 1) {
                    priceLevel2.setLabel("卖2");
                } else if (i == 2) {
                    priceLevel2.setLabel("卖3");
                } else if (i == 3) {
                    priceLevel2.setLabel("卖4");
                } else if (i == 4) {
                    priceLevel2.setLabel("卖5");
                }
                
                priceLevel2.setPrice(0.0f);
                priceLevel2.setVolume(0);
                priceLevel2s.add(priceLevel2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceLevel2s;
    }

    /**
     * 解析图表范围数据
     */
    public ChartRange parsePriceTable(String data) {
        // Despite the max and min names, the range tracks the sum of buy and sell volume, not
        // prices. Both ends stay 0 when fewer than three lines arrive.
        ChartRange chartRange = new ChartRange();
        float maxPrice = 0.0f;
        float minPrice = 0.0f;
        List<PriceLevel> priceLevels = new ArrayList<PriceLevel>();
        
        try {
            String[] lines = data.split("\r\n");
            // Rows from line 2 on hold price, volume, buy volume and sell volume. The range is
            // seeded from the first row's buy plus sell sum. A later row replaces max or min with
            // its own sum when that sum lies outside the current range.
            for (int i = 2; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                PriceLevel priceLevel = new PriceLevel();
                priceLevel.setPrice(Float.valueOf(fields[0]));
                priceLevel.setVolume(Float.valueOf(fields[1]));
                priceLevel.setBuyVolume(Float.valueOf(fields[2]));
                priceLevel.setSellVolume(Float.valueOf(fields[3]));
                
                if (i == 2) {
                    maxPrice = priceLevel.getBuyVolume() + priceLevel.getSellVolume();
                    minPrice = priceLevel.getBuyVolume() + priceLevel.getSellVolume();
                }
                
                if (priceLevel.getBuyVolume() + priceLevel.getSellVolume() > maxPrice) {
                    maxPrice = priceLevel.getBuyVolume() + priceLevel.getSellVolume();
                }
                if (priceLevel.getBuyVolume() + priceLevel.getSellVolume() < minPrice) {
                    minPrice = priceLevel.getBuyVolume() + priceLevel.getSellVolume();
                }
                
                // This runs after every row, so a range that would be empty is widened by 1. One
                // row with buy 3 and sell 2 gives min 5 and max 6, and a second row summing 5.5
                // then changes neither end.
                if (maxPrice == minPrice) {
                    maxPrice = maxPrice + 1.0f;
                }
                
                priceLevels.add(priceLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // These setters run after the catch, so a failing row still returns the range and levels
        // gathered before it.
        chartRange.setMax(maxPrice);
        chartRange.setMin(minPrice);
        chartRange.setLevels(priceLevels);
        return chartRange;
    }

    /**
     * 解析短记录
     */
    public List<StockQuote2> parseShortRecords(String data) {
        List<StockQuote2> stockQuote2s = new ArrayList<StockQuote2>();
        try {
            String[] lines = data.split("\r\n");
            for (int i = 2; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                StockQuote2 stockQuote2 = new StockQuote2();
                stockQuote2.setDate(fields[0]);
                stockQuote2.setCode(fields[1]);
                stockQuote2.setName(fields[2]);
                stockQuote2.setPrice(fields[3]);
                stockQuote2s.add(stockQuote2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stockQuote2s;
    }

    /**
     * 解析股票详情
     */
    public StockDetail parseStockDetail(String data) {
        StockDetail stockDetail = null;
        try {
            // Any failure, including a missing buypk or sellpk array, discards the whole detail
            // and returns null.
            JSONObject json = new JSONObject(data);
            stockDetail = new StockDetail();
            // The opt calls fill absent keys with defaults: empty text, 0 for ints and 0.0 where
            // given. The two arrays are the only keys whose absence fails the parse.
            stockDetail.setAccountBank(json.optString("accountbank"));
            stockDetail.setAccountDate(json.optInt("accountdate"));
            stockDetail.setAvailableLimit(json.optDouble("availablelimit", 0.0));
            stockDetail.setBankCode(json.optString("bankcode"));
            stockDetail.setClose(json.optDouble("close", 0.0));
            stockDetail.setCurrency(json.optString("currency"));
            stockDetail.setDayDownLoan(json.optDouble("daydownloan", 0.0));
            stockDetail.setDayExpectExpense(json.optDouble("dayexpectexpense", 0.0));
            stockDetail.setDayExpectIncome(json.optDouble("dayexpectincome", 0.0));
            stockDetail.setDayRealExpense(json.optDouble("dayrealexpense", 0.0));
            stockDetail.setDayRealIncome(json.optDouble("dayrealincome", 0.0));
            stockDetail.setDayUpDeposit(json.optDouble("dayupdeposit", 0.0));
            stockDetail.setHigh(json.optDouble("high", 0.0));
            stockDetail.setLow(json.optDouble("low", 0.0));
            stockDetail.setLtime(json.optDouble("ltime", 0.0));
            stockDetail.setName(json.optString("name"));
            stockDetail.setNow(json.optDouble("now", 0.0));
            stockDetail.setOpen(json.optDouble("open", 0.0));
            stockDetail.setPlatformLimit(json.optDouble("platformlimit", 0.0));
            stockDetail.setSetcode(json.optInt("setcode"));
            stockDetail.setSymbol(json.optString("symbol"));
            stockDetail.setUsedLimit(json.optDouble("usedlimit", 0.0));
            
            JSONArray buyArray = json.getJSONArray("buypk");
            // The walk runs from the last entry down, but each index maps to its own setter, so
            // the order does not change the result. Entries past index 4 are ignored, and missing
            // ones leave their prices unset.
            for (int i = buyArray.length() - 1; i >= 0; i--) {
                JSONObject item = (JSONObject) buyArray.get(i);
                if (i == 0) {
                    stockDetail.setBuyPrice1(item.optDouble("buyp", 0.0));
                } else if (i == 1) {
                    stockDetail.setBuyPrice2(item.optDouble("buyp", 0.0));
                } else if (i == 2) {
                    stockDetail.setBuyPrice3(item.optDouble("buyp", 0.0));
                } else if (i == 3) {
                    stockDetail.setBuyPrice4(item.optDouble("buyp", 0.0));
                } else if (i == 4) {
                    stockDetail.setBuyPrice5(item.optDouble("buyp", 0.0));
                }
            }
            
            JSONArray sellArray = json.getJSONArray("sellpk");
            // Same index-to-setter mapping as the buy side, walked upward, with index 0 as the
            // first sell price.
            for (int i = 0; i < sellArray.length(); i++) {
                JSONObject item = (JSONObject) sellArray.get(i);
                if (i == 0) {
                    stockDetail.setSellPrice1(item.optDouble("sellp", 0.0));
                } else if (i == 1) {
                    stockDetail.setSellPrice2(item.optDouble("sellp", 0.0));
                } else if (i == 2) {
                    stockDetail.setSellPrice3(item.optDouble("sellp", 0.0));
                } else if (i == 3) {
                    stockDetail.setSellPrice4(item.optDouble("sellp", 0.0));
                } else if (i == 4) {
                    stockDetail.setSellPrice5(item.optDouble("sellp", 0.0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stockDetail = null;
        }
        
        return stockDetail;
    }

    /**
     * 解析symbol列表
     */
    public List<String> parseSymbols(String jsonData) {
        // Only JSONException is caught. An entry without symbol adds empty text rather than being
        // skipped.
        List<String> symbols = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                symbols.add(item.optString("symbol"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }    	
        return symbols;
    }

    /**
     * 解析K线数据（JSON）
     */
    public List<TradeRecord> parseBars(String jsonData) {
        // getDouble throws on a missing or non-numeric value, which ends the parse and keeps the
        // bars before it. Volume and previous close are not set by this JSON form.
        List<TradeRecord> tradeRecords = new ArrayList<TradeRecord>();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                TradeRecord tradeRecord = new TradeRecord();
                JSONObject item = (JSONObject) jsonArray.get(i);
                tradeRecord.setAmount((float)item.getDouble("amount"));
                tradeRecord.setClose((float)item.getDouble("close"));
                tradeRecord.setHigh((float)item.getDouble("high"));
                tradeRecord.setLow((float)item.getDouble("low"));
                tradeRecord.setOpen((float)item.getDouble("open"));
                // The date key fills the time field as text; no Date object is built here.
                tradeRecord.setTime(item.optString("date"));
                tradeRecords.add(tradeRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeRecords;
    }

    /**
     * 解析记录列表
     */
    public List<Sensor> parseDiffRecords(String data) {
        List<Sensor> sensors = new ArrayList<Sensor>();
        try {
            String[] lines = data.split("\r\n");
            for (int i = 3; i < lines.length; i++) {
                String[] fields = lines[i].split(",");
                Sensor sensor = new Sensor();
                sensor.setMainBuy(Float.valueOf(fields[0]));
                sensor.setMainSell(Float.valueOf(fields[1]));
                sensor.setMainNet(Float.valueOf(fields[2]));
                sensor.setRetailBuy(Float.valueOf(fields[3]));
                sensor.setRetailSell(Float.valueOf(fields[4]));
                sensor.setRetailNet(Float.valueOf(fields[5]));
                // Net inflow uses absolute values, so the signs of the inputs do not matter, and
                // the two net fields are not used. Main buy 10, retail buy 3, main sell -4 and
                // retail sell 2 give 10 + 3 - 4 - 2 = 7.
                sensor.setNetInflow((double) (Math.abs(sensor.getMainBuy()) + Math.abs(sensor.getRetailBuy()) - Math.abs(sensor.getMainSell()) - Math.abs(sensor.getRetailSell())));
                
                // The inner catch also covers a row without field 6. A missing or bad day
                // therefore leaves the date unset but still adds the row, shown as MM-dd when it
                // parses.
                try {
                    Date date = dayFormat.parse(fields[6]);
                    sensor.setDate(monthDayFormat.format(date));
                } catch (Exception e) {
                    // Ignore parse error
                }
                
                sensors.add(sensor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sensors;
    }

    /**
     * 解析市场概览
     */
    public Forecast parseMarketOverview(String jsonData) {
        // Status comes from result, with -1 when absent. Only status 0 fills the rest; any other
        // value returns the object with just status and sync id set.
        Forecast results = new Forecast();
        try {
            JSONObject json = new JSONObject(jsonData);
            results.setStatus(json.optInt("result", -1));
            results.setSynId(json.optInt("synid"));
            
            if (results.getStatus() == 0) {
                results.setSubIndex(json.optInt("subindex"));
                
                List<Hourly> hourlies = new ArrayList<Hourly>();
                
                // Three categories are built in a fixed order with types 0, 1 and 2. Each pairs a
                // today count with a previous count from its own key pair.
                Hourly hourly1 = new Hourly();
                hourly1.setTodayCount(json.optInt("xs_t_num"));
                hourly1.setPreviousCount(json.optInt("xs_y_num"));
                hourly1.setName("蓄势");
                hourly1.setType(0);
                hourlies.add(hourly1);
                
                Hourly hourly2 = new Hourly();
                hourly2.setTodayCount(json.optInt("cg_t_num"));
                hourly2.setPreviousCount(json.optInt("cg_y_num"));
                hourly2.setName("冲关");
                hourly2.setType(1);
                hourlies.add(hourly2);
                
                Hourly hourly3 = new Hourly();
                hourly3.setTodayCount(json.optInt("fb_t_num"));
                hourly3.setPreviousCount(json.optInt("fb_y_num"));
                hourly3.setName("封板");
                hourly3.setType(2);
                hourlies.add(hourly3);
                
                results.setCategories(hourlies);
                
                List<Daily> dailies = new ArrayList<Daily>();
                JSONArray dataArray = json.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    Daily daily = new Daily();
                    daily.setContinueNum(item.optInt("continue_num"));
                    // Gross capital is multiplied by 10000. optDouble without a default gives NaN
                    // when the key is absent, and the product stays NaN; zf below behaves the same
                    // way.
                    daily.setMarketValue(item.optDouble("grosscapital") * 10000);
                    daily.setJingjiStatus(item.optInt("jj_flag"));
                    daily.setStockName(item.optString("name"));
                    daily.setPrice(item.optDouble("now", 0.0));
                    daily.setSzRate(item.optDouble("cxzd", 0.0));
                    daily.setLjzf(item.optDouble("cxzf", 0.0));
                    daily.setThreeDayRise(item.optDouble("3zf", 0.0));
                    daily.setFiveDayRise(item.optDouble("5zf", 0.0));
                    daily.setSsPrice(item.optDouble("ssprice", 0.0));
                    
                    // Market 0 gets the SZ prefix and 1 gets SH; any other setcode leaves the
                    // stock code unset.
                    int setcode = item.optInt("setcode");
                    if (setcode == 0) {
                        daily.setStockCode("SZ" + item.optString("code"));
                    } else if (setcode == 1) {
                        daily.setStockCode("SH" + item.optString("code"));
                    }
                    
                    daily.setTime(item.optString("time"));
                    daily.setChangePercent(item.optDouble("zf"));
                    dailies.add(daily);
                }
                results.setList(dailies);
                
                List<Tag> tags = new ArrayList<Tag>();
                // znums is walked from last to first. Index 0 becomes the flat count, each later
                // entry adds to the up count, and every entry becomes a tag. For [4, 2, 3] the
                // tags are 3, 2, 4, up is 5 and flat is 4.
                JSONArray zNumsArray = json.getJSONArray("znums");
                int zTotal = 0;
                for (int i = zNumsArray.length() - 1; i >= 0; i--) {
                    Tag tag = new Tag();
                    int value = (Integer) zNumsArray.get(i);
                    tag.setValue(value);
                    if (i != 0) {
                        zTotal += value;
                    } else {
                        results.setFlatCount(value);
                    }
                    tags.add(tag);
                }
                results.setUpCount(zTotal);
                
                // dnums starts at index 1, so its first entry is neither tagged nor counted. For
                // [4, 1, 6], the tags 1 and 6 are appended after the znums tags and down is 7.
                JSONArray dNumsArray = json.getJSONArray("dnums");
                int dTotal = 0;
                for (int i = 1; i < dNumsArray.length(); i++) {
                    Tag tag = new Tag();
                    int value = (Integer) dNumsArray.get(i);
                    tag.setValue(value);
                    if (i != 0) {
                        dTotal += value;
                    }
                    tags.add(tag);
                }
                results.setDownCount(dTotal);
                results.setDistribution(tags);
                
                // This series and the two after it keep only entries 0 through subindex, capped by
                // the array length. With subindex 2, each keeps at most three values.
                List<Double> azds = new ArrayList<Double>();
                JSONArray azdArray = json.getJSONArray("azd");
                for (int i = 0; i < azdArray.length() && i <= results.getSubIndex(); i++) {
                    double azd = (Double) azdArray.get(i);
                    azds.add(azd);
                }
                results.setAvgList(azds);
                
                List<Integer> ztjss = new ArrayList<Integer>();
                JSONArray ztjsArray = json.getJSONArray("ztjs");
                int ztjsTotal = 0;
                // The limit-up total sums only the kept entries, so values past subindex do not
                // count; the limit-down total below works the same way.
                for (int i = 0; i < ztjsArray.length() && i <= results.getSubIndex(); i++) {
                    int ztjsValue = (Integer) ztjsArray.get(i);
                    ztjss.add(ztjsValue);
                    ztjsTotal += ztjsValue;
                }
                results.setLimitUpList(ztjss);
                results.setLimitUpTotal(ztjsTotal);
                
                List<Integer> dtjss = new ArrayList<Integer>();
                JSONArray dtjsArray = json.getJSONArray("dtjs");
                int dtjsTotal = 0;
                for (int i = 0; i < dtjsArray.length() && i <= results.getSubIndex(); i++) {
                    int dtjsValue = (Integer) dtjsArray.get(i);
                    dtjss.add(dtjsValue);
                    dtjsTotal += dtjsValue;
                }
                results.setLimitDownList(dtjss);
                results.setLimitDownTotal(dtjsTotal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing data, znums, dnums, azd, ztjs or dtjs array, or
            // an element whose type differs from what its cast expects, throws away the partly
            // built result.
            results = null;
        }
        
        return results;
    }

    /**
     * 解析天数据列表
     */
    public List<DayGroup> parseDayGroups(String jsonData) {
        // Each day is added even when its result array is missing or an item fails, because that
        // failure is caught per day. Such a day keeps its count and date but gets no items.
        List<DayGroup> dayDatas = new ArrayList<DayGroup>();
        try {
            JSONObject json = new JSONObject(jsonData);
            // A missing top-level day array returns an empty list.
            JSONArray dayArray = json.getJSONArray("day");
            for (int i = 0; i < dayArray.length(); i++) {
                JSONObject item = (JSONObject) dayArray.get(i);
                DayGroup dayData = new DayGroup();
                dayData.setCount(item.optInt("count"));
                dayData.setDate(item.optString("date"));
                
                try {
                    JSONArray subArray = item.getJSONArray("result");
                    List<DayResultItem> subDatas = new ArrayList<DayResultItem>();
                    for (int j = 0; j < subArray.length(); j++) {
                        DayResultItem subData = new DayResultItem();
                        JSONObject subItem = (JSONObject) subArray.get(j);
                        subData.setPreClose(subItem.optString("close"));
                        subData.setCode(subItem.optString("code"));
                        subData.setPrice(subItem.optString("now"));
                        subData.setSetcode(subItem.optInt("setcode"));
                        
                        // Items whose market and code are found get the stock's name and a
                        // prefixed code; others keep the raw code and no name.
                        StockInfo stockInfo = StockRepository.getInstance()
                            .findByMarketAndCode(subData.getSetcode(), subData.getCode());
                        if (stockInfo != null) {
                            subData.setName(stockInfo.getName());
                            subData.setCode(stockInfo.getMarketPrefix() + subData.getCode());
                        }
                        
                        subDatas.add(subData);
                    }
                    dayData.setItems(subDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                dayDatas.add(dayData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return dayDatas;
    }

    /**
     * 解析gsinfo列表
     */
    public List<Comment> parseGsInfoList(String jsonData) {
        // A missing gsinfo array gives an empty list. optBoolean gives false when isLast is
        // missing, and count defaults to 0.
        List<Comment> result = new ArrayList<Comment>();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray gsinfoArray = json.getJSONArray("gsinfo");
            for (int i = 0; i < gsinfoArray.length(); i++) {
                JSONObject item = (JSONObject) gsinfoArray.get(i);
                Comment comment = new Comment();
                comment.setName(item.optString("gsName"));
                comment.setTotal(item.optInt("count"));
                comment.setLast(item.optBoolean("isLast"));
                result.add(comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * 解析公式列表
     */
    public List<Formula> parseGsList(String jsonData) {
        // A missing name or info becomes empty text, a missing fee becomes false, and a missing
        // index or number becomes 0.
        List<Formula> result = new ArrayList<Formula>();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray gsArray = json.getJSONArray("GS");
            for (int i = 0; i < gsArray.length(); i++) {
                JSONObject item = (JSONObject) gsArray.get(i);
                Formula formula = new Formula();
                formula.setFee(item.optBoolean("fee"));
                formula.setId(item.optInt("gsIdx"));
                formula.setName(item.optString("gsName", ""));
                formula.setNumber(item.optInt("number"));
                formula.setInfo(item.optString("info", ""));
                result.add(formula);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * 解析天数据组
     */
    public DayGroup parseDayGroup(String jsonData) {
        // Unlike parseDayGroups, a missing result array or a failing item here returns null
        // instead of a group without items.
        DayGroup dayData = null;
        try {
            dayData = new DayGroup();
            JSONObject json = new JSONObject(jsonData);
            dayData.setCount(json.optInt("count"));
            dayData.setDate(json.optString("date"));
            
            JSONArray resultArray = json.getJSONArray("result");
            List<DayResultItem> subDatas = new ArrayList<DayResultItem>();
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject item = (JSONObject) resultArray.get(i);
                DayResultItem subData = new DayResultItem();
                subData.setPreClose(item.optString("close"));
                subData.setCode(item.optString("code"));
                subData.setPrice(item.optString("now"));
                subData.setSetcode(item.optInt("setcode"));
                
                StockInfo stockInfo = StockRepository.getInstance()
                    .findByMarketAndCode(subData.getSetcode(), subData.getCode());
                if (stockInfo != null) {
                    subData.setName(stockInfo.getName());
                    subData.setCode(stockInfo.getMarketPrefix() + subData.getCode());
                }
                
                subDatas.add(subData);
            }
            dayData.setItems(subDatas);
        } catch (Exception e) {
            e.printStackTrace();
            dayData = null;
        }
        
        return dayData;
    }

    /**
     * 解析结果天数据列表
     */
    public List<DayGroup> parseDayGroupsByResult(String jsonData) {
        // Same per-day handling as parseDayGroups, but days come from the top-level result array.
        // The date is read from day, and the items from each day's own nested result.
        List<DayGroup> dayDatas = new ArrayList<DayGroup>();
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray resultArray = json.getJSONArray("result");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject item = (JSONObject) resultArray.get(i);
                DayGroup dayData = new DayGroup();
                dayData.setCount(item.optInt("count"));
                dayData.setDate(item.optString("day"));
                
                try {
                    JSONArray subResultArray = item.getJSONArray("result");
                    List<DayResultItem> subDatas = new ArrayList<DayResultItem>();
                    for (int j = 0; j < subResultArray.length(); j++) {
                        DayResultItem subData = new DayResultItem();
                        JSONObject subItem = (JSONObject) subResultArray.get(j);
                        subData.setPreClose(subItem.optString("close"));
                        subData.setCode(subItem.optString("code"));
                        subData.setPrice(subItem.optString("now"));
                        subData.setSetcode(subItem.optInt("setcode"));
                        
                        StockInfo stockInfo = StockRepository.getInstance()
                            .findByMarketAndCode(subData.getSetcode(), subData.getCode());
                        if (stockInfo != null) {
                            subData.setName(stockInfo.getName());
                            subData.setCode(stockInfo.getMarketPrefix() + subData.getCode());
                        }
                        
                        subDatas.add(subData);
                    }
                    dayData.setItems(subDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                dayDatas.add(dayData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return dayDatas;
    }

}
