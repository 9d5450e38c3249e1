/*
 * Turns server reply strings, nearly all JSON, into the app's model objects and lists. Most
 * methods first check an envelope field, usually "code" equal to 0 (some use "status",
 * parseWatchlist expects 1, and a few check nothing). They then walk an array such as "jsonList",
 * "list" or "data" and build one model per element. Failures never surface as exceptions from most
 * methods: list parsers return an empty or partly filled list, and object parsers return null or
 * an object with only the envelope filled in. One method also runs a SAX pass over XML carried
 * inside a JSON field. Apart from the shared instance the methods keep no state, so they can be
 * called in any order.
 */
package com.jalrovel.bailingniao.parser;

import com.jalrovel.bailingniao.model.Address;
import com.jalrovel.bailingniao.model.AccountInfo;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Advertisement;
import com.jalrovel.bailingniao.model.Article;
import com.jalrovel.bailingniao.model.ArticleItem;
import com.jalrovel.bailingniao.model.Banner;
import com.jalrovel.bailingniao.model.Category;
import com.jalrovel.bailingniao.model.ClientRank;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.model.ConceptItem;
import com.jalrovel.bailingniao.model.Course;
import com.jalrovel.bailingniao.model.DailyRate;
import com.jalrovel.bailingniao.model.DataItem;
import com.jalrovel.bailingniao.model.DeptData;
import com.jalrovel.bailingniao.model.DeptStatItem;
import com.jalrovel.bailingniao.model.DeptStatistics;
import com.jalrovel.bailingniao.model.DescriptionItem;
import com.jalrovel.bailingniao.model.DfcGroup;
import com.jalrovel.bailingniao.model.DfcItem;
import com.jalrovel.bailingniao.model.Driver;
import com.jalrovel.bailingniao.model.GoldRecord;
import com.jalrovel.bailingniao.model.GroupRecord;
import com.jalrovel.bailingniao.model.IncomeStatsResult;
import com.jalrovel.bailingniao.model.JiePanComment;
import com.jalrovel.bailingniao.model.LinkItem;
import com.jalrovel.bailingniao.model.LiveItem;
import com.jalrovel.bailingniao.model.LiveRecord;
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.model.Message2;
import com.jalrovel.bailingniao.model.NewsItem;
import com.jalrovel.bailingniao.model.NewsStockTag;
import com.jalrovel.bailingniao.model.OptionalListResponse;
import com.jalrovel.bailingniao.model.OptionalStock;
import com.jalrovel.bailingniao.model.Order;
import com.jalrovel.bailingniao.model.PayItem;
import com.jalrovel.bailingniao.model.PayOrderResponse;
import com.jalrovel.bailingniao.model.PeriodRate;
import com.jalrovel.bailingniao.model.Place;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.model.Record;
import com.jalrovel.bailingniao.model.ReportItem;
import com.jalrovel.bailingniao.model.Route;
import com.jalrovel.bailingniao.model.SignDay;
import com.jalrovel.bailingniao.model.SignRecord;
import com.jalrovel.bailingniao.model.Strategy;
import com.jalrovel.bailingniao.model.Strategy2;
import com.jalrovel.bailingniao.model.StrategyListResult;
import com.jalrovel.bailingniao.model.TeacherInfo;
import com.jalrovel.bailingniao.model.TeacherPlate;
import com.jalrovel.bailingniao.model.TeacherPoint;
import com.jalrovel.bailingniao.model.UnreadCount;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.trade.model.OrderInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each parse method takes one raw reply string and builds fresh models from it, so one instance
 * can serve every caller.
 */
public class ResponseParser {

    /**
     * The instance handed out by getInstance; it is created on the first call and never replaced
     * or cleared afterwards.
     */
    private static ResponseParser instance;

    /**
     * Creates the parser on the first call and returns that same object on every later call.
     */
    public static ResponseParser getInstance() {
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    /**
     * Reads only the common envelope. A missing code or userCount becomes -1 and a missing message
     * becomes "", so a caller can tell an absent code from the success value 0. Null input and
     * malformed JSON both give null instead of an object.
     */
    public ApiResponse parseBaseResponse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ApiResponse model = new ApiResponse();
            model.setCode(jsonObject.optInt("code", -1));
            model.setMessage(jsonObject.optString("message", ""));
            model.setUserCount(jsonObject.optInt("userCount", -1));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the integer "data" only when code is 0; null input, malformed JSON and any other
     * code all give 0. A caller therefore cannot tell a real zero from a failure. For example,
     * {"code":0,"data":5} gives 5, while {"code":2,"data":5} gives 0.
     */
    public int parseDataInt(String json){
        int data = 0;
        if(json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("code", -1) == 0){
                    data = jsonObject.optInt("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Builds the logged-in user from a login reply. On a non-zero code only the envelope is filled
     * and returned. On success the "userInfo" object and the "jsonList" array must both be
     * present. If either is missing, getJSONObject or getJSONArray throws, and the method returns
     * null even though the code was 0.
     */
    public UserInfo parseLoginUser(String json) {
        if(json == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserInfo model = new UserInfo();
            model.setCode(jsonObject.optInt("code", -1));
            model.setMessage(jsonObject.optString("message", ""));
            model.setUserCount(jsonObject.optInt("userCount", -1));
            if(model.getCode() != 0){
                return model;
            }
            JSONObject user = jsonObject.getJSONObject("userInfo");
            model.setUserId(user.optString("userInfoId"));
            model.setNickName(user.optString("name", ""));
            model.setHeadPicture(user.optString("headPicture", ""));
            model.setTrueName(user.optString("trueName", ""));
            model.setLoginType(user.optString("loginType",""));
            model.setAccessToken(user.optString("access_token"));
            model.setPhone(user.optString("phone", ""));
            model.setBindPhone(user.optString("telephone", ""));
            model.setProfile(user.optString("profile", ""));
            // Missing sex and city fall back to these fixed defaults rather than to an empty
            // string, so the UI always has something to show for them.
            model.setSex(user.optString("sex", "男"));
            model.setBirthday(user.optString("birthday", ""));
            model.setCity(user.optString("city", "上海市"));
            model.setPassword(user.optString("password"));
            model.setIsReceive(user.optString("isReceive", ""));
            // The same sysRights test sets two fields: "2" gives true and level 1, and any other
            // value gives false and level 0. A missing key also gives false and 0, because
            // optString returns "".
            model.setSysRights(user.optString("sysRights").equals("2")? true:false);
            model.setLevel(user.optString("sysRights").equals("2")? 1:0);
            model.setUserSig(user.optString("userSig", ""));
            model.setNetcard(user.optString("netcard"));
            // regionId comes only from the first jsonList element; an empty array leaves it unset.
            // The array itself is still required, because getJSONArray throws when the key is
            // absent.
            JSONArray ja = jsonObject.getJSONArray("jsonList");
            if(ja.length() >0){
                model.setRegionId(ja.getJSONObject(0).optString("regionId"));
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the same user fields as parseLoginUser, but the user object sits under "data" and the
     * region array under "list". This variant does not set level. A missing "data" object or
     * "list" array makes it return null even when the code is 0.
     */
    public UserInfo parseUserInfo(String json) {
        if(json == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserInfo model = new UserInfo();
            model.setCode(jsonObject.optInt("code", -1));
            model.setMessage(jsonObject.optString("message", ""));
            model.setUserCount(jsonObject.optInt("userCount", -1));
            if(model.getCode() != 0){
                return model;
            }

            JSONObject user = jsonObject.getJSONObject("data");
            model.setUserId(user.optString("userInfoId"));
            model.setNickName(user.optString("name", ""));
            model.setHeadPicture(user.optString("headPicture", ""));
            model.setTrueName(user.optString("trueName", ""));
            model.setAccessToken(user.optString("access_token"));
            model.setPhone(user.optString("phone", ""));
            model.setBindPhone(user.optString("telephone", ""));
            model.setProfile(user.optString("profile", ""));
            model.setSex(user.optString("sex", "男"));
            model.setLoginType(user.optString("loginType",""));
            model.setBirthday(user.optString("birthday", ""));
            model.setCity(user.optString("city", "上海市"));
            model.setPassword(user.optString("password"));
            model.setIsReceive(user.optString("isReceive", ""));
            model.setSysRights(user.optString("sysRights").equals("2")? true:false);
            model.setUserSig(user.optString("userSig", ""));
            model.setNetcard(user.optString("netcard"));
            JSONArray ja = jsonObject.getJSONArray("list");
            if(ja.length() >0){
                model.setRegionId(ja.getJSONObject(0).optString("regionId"));
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the client ranking list from "jsonList". optDouble("rate") has no default here, so a
     * missing rate becomes NaN rather than 0. Any exception, including a non-object element
     * failing the cast, ends the loop, and the ranks added before it are still returned.
     */
    public List<ClientRank> parseClientRanks(String json){
        List<ClientRank> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ClientRank model = new ClientRank();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setClientId(user.optString("client_id"));
                    model.setName(user.optString("nickname"));
                    model.setPhotoName(user.optString("photoName"));
                    model.setEarnings(user.optDouble("rate"));
                    model.setType(user.optInt("sorttype"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Returns null on any exception, for example malformed JSON or a missing "jsonList" on
     * success. On a non-zero code the result carries only the code, and setList and the three rate
     * strings are never called. The three rates are kept as strings exactly as sent.
     */
    public StrategyListResult parseGroupStats(String json){
        StrategyListResult result = new StrategyListResult();
        List<Strategy> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            result.setCode(jsonObject.optInt("code", -1));
            if (result.getCode() == 0) {
                result.setAvgRate(jsonObject.optString("avgrate"));
                result.setSelRate(jsonObject.optString("selrate"));
                result.setSucRate(jsonObject.optString("sucrate"));
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Strategy model = new Strategy();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setCreateTime(user.optString("createtime"));
                    model.setDescription(user.optString("description"));
                    model.setEndTime(user.optString("end_date"));
                    model.setState(user.optInt("group_statue"));
                    model.setGroupId(user.optString("groupId"));
                    model.setInitMoney(user.optDouble("initmoney", 0.00));
                    model.setNickname(user.optString("nickname"));
                    model.setHeadUrl(user.optString("photoName"));
                    model.setStartTime(user.optString("start_date"));
                    model.setTargetProfit(user.optDouble("target_profit", 0.00));
                    model.setName(user.optString("strategyName"));
                    model.setSubscribeNum(user.optInt("subscribeNum", 0));
                    model.setPrice(user.optDouble("subscribePrice", 0.00));
                    model.setStopLossProfit(user.optDouble("stoploss_profit",0.00));
                    model.setTotalProfit(user.optDouble("total_profit", 0.00));
                    // The total profit rate arrives as a fraction and is scaled to percent here,
                    // so 0.125 becomes 12.5. monthprofit_rate on the next lines is stored as
                    // received, without scaling.
                    model.setTotalProfitRate(user.optDouble("total_profitrate", 0.00)*100);
                    model.setPhone(user.optString("username"));
                    model.setMonthProfitRate(user.optDouble("monthprofit_rate",0.00));
                    // A missing priceType counts as charge type "1".
                    model.setChargeType(user.optString("priceType","1"));
                    models.add(model);
                }
                result.setList(models);
            }
        }catch (Exception e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Maps each trade record in "jsonList" onto an OptionalStock. Numeric fields default to 0 when
     * absent, and text fields default to "". Any exception stops the loop and returns the records
     * collected so far.
     */
    public List<OptionalStock> parseTradeRecords(String json){
        List<OptionalStock> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OptionalStock model = new OptionalStock();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setBusinessDate(user.optInt("businessDate"));
                    model.setBusinessPrice(user.optDouble("businessPrice",0));
                    model.setBusinessTime(user.optString("businessTime"));
                    model.setBusinessVol(user.optDouble("businessVol",0));
                    model.setBusinessTimes(user.optInt("businssTimes",0));
                    model.setEntrustBs(user.optString("entrustBs"));
                    model.setEntrustNo(user.optInt("entrustNo", 0));
                    model.setEntrustProp(user.optString("entrustProp"));
                    model.setEntrustType(user.optString("entrustType"));
                    model.setExchangeType(user.optInt("exchangeType", 0));
                    model.setNewPosition(user.optDouble("newPosition",0));
                    model.setOldPosition(user.optDouble("oldPosition",0));
                    model.setRealStatus(user.optString("realStatus"));
                    model.setReportNo(user.optString("reportNo"));
                    model.setSerialNo(user.optString("serialNo"));
                    model.setStockCode(user.optString("stockCode"));
                    model.setStockName(user.optString("stockName"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Returns "0" when the JSON cannot be parsed or the code is not 0. With code 0 but no "status"
     * key, optString gives "" instead, so callers see three outcomes: a real status, "0" or "".
     */
    public String parseStatus(String json){
        String status = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                status = jsonObject.optString("status");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    /**
     * This reply reports success through "status" equal to 0, not through "code", and lists
     * positions under "holders". income_balance is stored as the position's profit. Missing
     * numbers become 0.
     */
    public List<PositionItem> parseHolders(String json){
        List<PositionItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("holders");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PositionItem model = new PositionItem();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setBlockName(user.optString("block_name"));
                    model.setCurrentVol(user.optInt("current_vol", 0));
                    model.setExchangeType(user.optInt("exchange_type", 0));
                    model.setProfit(user.optDouble("income_balance", 0));
                    model.setKeepCostPrice(user.optDouble("keep_cost_price", 0));
                    model.setLastPrice(user.optDouble("last_price",0));
                    model.setPosition(user.optDouble("position",0));
                    model.setStockCode(user.optString("stock_code"));
                    model.setStockName(user.optString("stock_name"));
                    model.setEnableVol(user.optDouble("enable_vol",0));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Always returns a GroupRecord, never null. Malformed JSON, a non-zero status or a missing
     * "records" object leaves every field that was not yet set at its default.
     */
    public GroupRecord parseGroupRecord(String json){
        GroupRecord model = new GroupRecord();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status", -1) == 0) {
                model.setSubscribeNum(jsonObject.optInt("subscribeNum",0));
                JSONObject user = jsonObject.getJSONObject("records");
                model.setAvailBalance(user.optDouble("avail_balance",0));
                // Four rate fields are converted from fractions to percent by multiplying by 100.
                // For example, success_rate 0.6 becomes 60.0. The balance and profit amounts are
                // stored unscaled.
                model.setBacktestRate(user.optDouble("backtest_rate",0)*100);
                model.setCreateDate(user.optInt("create_date", 0));
                model.setGroupId(user.optString("group_id"));
                model.setGroupName(user.optString("group_name"));
                model.setMonthProfitRate(user.optDouble("monthprofit_rate",0)*100);
                model.setSuccessRate(user.optDouble("success_rate",0)*100);
                model.setTotalBalance(user.optDouble("total_balance",0));
                model.setTotalProfit(user.optDouble("total_profit",0));
                model.setTotalProfitRate(user.optDouble("total_profitrate",0)*100);
                model.setTradeCount(user.optInt("trade_count", 0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Always returns a result object. The max and min income and the daily list are set only when
     * status is 0 and the JSON parses. If the "data" array is missing, the two extremes are
     * already set but the list is never assigned.
     */
    public IncomeStatsResult parseRateHistory(String json){
        IncomeStatsResult result = new IncomeStatsResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status", -1) == 0) {
                List<DailyRate> models = new ArrayList<>();
                result.setMaxIncome(jsonObject.optDouble("highestrate",0));
                result.setMinIncome(jsonObject.optDouble("lowestrate",0));
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    DailyRate model = new DailyRate();
                    // date is read as an int, so a date sent as a number such as a compact
                    // yyyymmdd value keeps its digits. A missing date or rate becomes 0.
                    model.setDate(object.optInt("date",0));
                    model.setRate(object.optDouble("rate",0));
                    models.add(model);
                }
                result.setData(models);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Several keys map onto differently named setters: infoId into groupId, pointId into id,
     * isKaiBo into status, liveAddr into playUrl, shipin into hasVideo and liveInfo into content.
     * createTime is read as a long.
     */
    public List<LiveItem> parseLiveItems(String json){
        List<LiveItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveItem model = new LiveItem();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setCreateTime(user.optLong("createTime"));
                    model.setGroupId(user.optString("infoId"));
                    model.setId(user.optString("pointId"));
                    model.setShowTime(user.optString("showTime"));
                    model.setTitle(user.optString("title"));
                    model.setStatus(user.optString("isKaiBo"));
                    model.setPlayUrl(user.optString("liveAddr"));
                    model.setHasVideo(user.optString("shipin"));
                    model.setPeopleNum(user.optInt("peopleNum"));
                    model.setContent(user.optString("liveInfo"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * The top-level apacheURL is read once and prefixed to every item's htmlAddress. For example,
     * apacheURL "X/" and htmlAddress "p1.html" give "X/p1.html". A missing apacheURL becomes "",
     * which leaves only the relative path.
     */
    public List<TeacherPoint> parseViewpoints(String json){
        List<TeacherPoint> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                String apacheUrl = jsonObject.optString("apacheURL");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeacherPoint model = new TeacherPoint();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setCreateTime(user.optString("createTime"));
                    model.setInfoId(user.optString("infoId"));
                    model.setId(user.optString("pointId"));
                    model.setTime(user.optString("showTime"));
                    model.setTitle(user.optString("title"));
                    model.setViewpoint(user.optString("viewpoint"));
                    model.setReadCount(user.optString("reads"));
                    model.setContent(user.optString("txtViewPoint"));
                    model.setName(user.optString("nickname"));
                    model.setPhotoName(user.optString("photoName"));
                    model.setHtmlAddress(apacheUrl+user.optString("htmlAddress"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }


    /**
     * Every element overwrites count, so only the last jsonList entry's "reads" is returned.
     * [{"reads":3},{"reads":7}] gives 7, and an empty list, a non-zero code or malformed JSON
     * gives 0.
     */
    public int parseReadCount(String json){
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject user = (JSONObject) jsonArray.getJSONObject(i);
                    count = user.optInt("reads");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Maps "jsonList" entries to comments, storing the jiePanPoint text as the comment's content.
     * Any exception ends the loop and keeps the comments added so far.
     */
    public List<JiePanComment> parseJiePanComments(String json){
        List<JiePanComment> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JiePanComment model = new JiePanComment();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setJiePanContentId(user.optInt("jiePanContentId"));
                    model.setUsername(user.optString("username"));
                    model.setContent(user.optString("jiePanPoint"));
                    model.setParentId(user.optString("parentId"));
                    model.setCreateTime(user.optString("createTime"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Builds the question list and attaches each question's replies. Replies are parsed in their
     * own try block. A missing or malformed "wthfList" therefore only leaves that question's
     * replies unset, and the question is still added.
     */
    public List<Article> parseQuestions(String json){
        List<Article> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Article model = new Article();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setCreateBy(user.optString("createBy"));
                    model.setCreateTime(user.optLong("createTime"));
                    model.setContent(user.optString("wtDescription"));
                    model.setQuestionId(user.optInt("wtId"));
                    model.setName(user.optString("createByNickName"));
                    model.setHeadPicture(user.optString("headPicture"));
                    try {
                        List<Record> replies = new ArrayList<>();
                        JSONArray jsonArray1 = user.getJSONArray("wthfList");
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            JSONObject user1 = (JSONObject) jsonArray1.get(m);
                            Record record = new Record();
                            // Reply keys are stored in Record slots whose names differ from the
                            // keys: hfcontent goes to author, createTo to content, createBy to
                            // title, describe to image and showTime to source. Any code that reads
                            // these records must use the same mapping.
                            record.setAuthor(user1.optString("hfcontent"));
                            record.setSummary(user1.optString("username"));
                            record.setKind(user1.optInt("wthfId"));
                            record.setLink(user1.optString("headPicture"));
                            record.setContent(user1.optString("createTo"));
                            record.setTitle(user1.optString("createBy"));
                            record.setTime(user1.optLong("createTime"));
                            record.setSummary(user1.optString("username"));
                            record.setImage(user1.optString("describe"));
                            record.setSource(user1.optString("showTime"));
                            replies.add(record);
                        }
                        model.setReplies(replies);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    models.add(model);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return  models;
    }

    /**
     * Only JSONException is caught here. Parse failures, a missing "jsonList" or a non-object
     * element end the loop, and the packages collected so far are returned. money is kept as a
     * string for the price.
     */
    public List<PayItem> parsePackages(String json){
        List<PayItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    PayItem model = new PayItem();
                    model.setName(object.optString("name"));
                    model.setPackId(object.optString("packId"));
                    model.setPrice(object.optString("money"));
                    models.add(model);
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * "jsonList" is optional here, and a missing array simply gives an empty list. Note the
     * capitalised "ApacheURL" key, which differs from the "apacheURL" used in parseViewpoints.
     * Only JSONException is caught, and it ends the whole loop.
     */
    public List<Strategy2> parseStrategies(String json){
        List<Strategy2> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                String ApacheURL = jsonObject.optString("ApacheURL");
                JSONArray jsonArray = jsonObject.optJSONArray("jsonList");
                if(jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Strategy2 model = new Strategy2();
                        model.setCreateTime(object.optString("createTime"));
                        model.setParentId(object.optString("parentId"));
                        model.setTeacherLiveContentId(object.optInt("teacherLiveContentId"));
                        model.setContent(object.optString("tlpoint"));
                        model.setUsername(object.optString("username"));
                        String insertStr = object.optString("insertStr");
                        // insertStr must itself hold a JSON object. If it is missing (optString
                        // gives "") or is not valid JSON, this constructor throws, the outer catch
                        // ends the loop, and only the strategies before this one are returned.
                        JSONObject insertObject = new JSONObject(insertStr);
                        JSONArray jpArray = insertObject.optJSONArray("JPlist");
                        // Each JPlist element overwrites the plate fields, so only the last
                        // element's id and name remain. The same holds for CLlist below, whose
                        // values are also trimmed.
                        for (int j = 0; jpArray != null && j < jpArray.length(); j++) {
                            JSONObject jp = jpArray.optJSONObject(j);
                            model.setPlateId(jp.optString("jiepanId"));
                            model.setPlateKeyword(jp.optString("jiepanName"));
                        }
                        JSONArray clArray = insertObject.optJSONArray("CLlist");
                        for (int j = 0; clArray != null && j < clArray.length(); j++) {
                            JSONObject cl = clArray.optJSONObject(j);
                            model.setGroupId(cl.optString("celueId").trim());
                            model.setStrategyKeyword(cl.optString("celueName").trim());
                        }
                        ArrayList<String> images = new ArrayList<>();
                        String[] s;
                        String imgsStr = object.optString("imageAddress");
                        int imgNum = object.optInt("imgNum");
                        try {
                            // imageAddress is a comma-separated list of relative paths, capped at
                            // imgNum entries and each prefixed with ApacheURL. For example,
                            // "a.jpg,b.jpg,c.jpg" with imgNum 2 gives two URLs. An empty
                            // imageAddress with a positive imgNum still splits into one empty
                            // piece, which yields ApacheURL alone.
                            s = imgsStr.split(",");
                            if (s.length > 0 && imgNum > 0) {
                                for (int j = 0; j < s.length && j < imgNum; j++) {
                                    images.add(ApacheURL + s[j]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        model.setImages(images);
                        models.add(model);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return models;
    }


    /**
     * As in parseReadCount, each element overwrites count, so the last jsonList entry's peopleNum
     * wins. Empty, failed or non-zero-code replies give 0.
     */
    public int parsePeopleCount(String json){
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject user = (JSONObject) jsonArray.getJSONObject(i);
                    count = user.optInt("peopleNum");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Maps each gold transaction; the "describe" text becomes the record's name and "showtime" its
     * time. Any exception keeps the records collected so far.
     */
    public List<GoldRecord> parseGoldRecords(String json){
        List<GoldRecord> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    GoldRecord model = new GoldRecord();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setUsername(user.optString("username"));
                    model.setTime(user.optString("showtime"));
                    model.setName(user.optString("describe"));
                    model.setGold(user.optInt("goldnum"));
                    model.setGoldSpendId(user.optInt("goldSpendId"));
                    model.setType(user.optString("type"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * This reply is a bare JSON array with no envelope, so there is no success check. Each element
     * becomes a NewsItem, with ggtime as its date. Any exception returns the items added before
     * it.
     */
    public List<NewsItem> parseNews(String json){
        List<NewsItem> models = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsItem model = new NewsItem();
                JSONObject object = (JSONObject) jsonArray.get(i);
                model.setType(object.optInt("type"));
                model.setDate(object.optString("ggtime"));
                model.setId(object.optString("id"));
                model.setNewstype(object.optInt("newstype"));
                model.setTitle(object.optString("title"));
                models.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Also reads a bare top-level array without an envelope. reporttime becomes the date. A
     * non-object element or malformed JSON ends parsing with a partial list.
     */
    public List<ReportItem> parseAnnouncements(String json){
        List<ReportItem> models = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ReportItem model = new ReportItem();
                JSONObject object = (JSONObject) jsonArray.get(i);
                model.setTitle(object.optString("title"));
                model.setId(object.optString("id"));
                model.setDate(object.optString("reporttime"));
                model.setYbType(object.optString("ybType"));
                model.setJgjc(object.optString("jgjc"));
                models.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }


    /**
     * On a non-zero code, returns a model carrying only the code. On success only the first
     * "jsonList" element is read; the rest are ignored, and an empty array leaves the fields
     * unset. Null input, malformed JSON or a missing jsonList give null.
     */
    public Address parseAboutUs(String json) {
        if(json == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Address model = new Address();
            model.setCode(jsonObject.optInt("code", -1));
            if(model.getCode() != 0){
                return model;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
            if(jsonArray.length()> 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                model.setAboutUrl(object.optString("aboutus"));
                model.setAmid(object.optInt("amid"));
                model.setImageUrl(object.optString("imgadd"));
                model.setShareContent(object.optString("share_content"));
                model.setShareTitle(object.optString("share_title"));
                model.setShareUrl(object.optString("share_url"));
                // The tgfw value becomes the advisory URL and pxkc the course URL.
                model.setAdvisoryUrl(object.optString("tgfw"));
                model.setCourseUrl(object.optString("pxkc"));
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * gnId becomes the advertisement's jump type, which callers use to pick the target. Both
     * imageUrl and imageAddress are kept separately. Any exception keeps the ads already built.
     */
    public List<Advertisement> parseAdvertisements(String json) {
        List<Advertisement> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Advertisement model = new Advertisement();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    model.setJumpType(object.optInt("gnId"));
                    model.setGuanggaoId(object.optInt("guanggaoId"));
                    model.setTitle(object.optString("guanggaoName"));
                    model.setImageUrl(object.optString("imageUrl"));
                    model.setImageAddress(object.optString("imageAddress"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }


    /**
     * No code check is made before reading the fields. "userWallet" is required, so a reply
     * without it, such as an error reply, gives null even though the code and message were
     * readable. Missing counters such as addGold or contSignDay become 0.
     */
    public AccountInfo parseSignInfo(String json){
        if(json == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AccountInfo model = new AccountInfo();
            model.setCode(jsonObject.optInt("code", -1));
            model.setMessage(jsonObject.optString("message"));
            model.setAddGold(jsonObject.optInt("addGold"));
            model.setContinuousDays(jsonObject.optInt("contSignDay"));
            model.setSignState(jsonObject.optInt("isSign"));
            JSONObject wallet = jsonObject.getJSONObject("userWallet");
            model.setGold(wallet.optInt("mybalance"));
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Null input gives an empty list without parsing. Only JSONException is caught; it ends the
     * loop and keeps the days added so far.
     */
    public List<SignDay> parseSignDays(String json){
        List<SignDay> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SignDay model = new SignDay();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setDay(object.optInt("day"));
                        model.setGold(object.optInt("gold"));
                        model.setSignId(object.optInt("signId"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }


    /**
     * Null input gives an empty list. A missing subType defaults to pay type "1", and photoName
     * becomes the image URL. A JSONException keeps the courses collected so far.
     */
    public List<Course> parseCourses(String json){
        List<Course> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Course model = new Course();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setType(object.optString("type"));
                        model.setName(object.optString("name"));
                        model.setDescription(object.optString("description"));
                        model.setInfoId(object.optString("infoId"));
                        model.setPrice(object.optString("money"));
                        model.setPackId(object.optInt("packId"));
                        model.setImageUrl(object.optString("photoName"));
                        model.setQxid(object.optString("qxid"));
                        model.setTime(object.optString("time"));
                        model.setPayType(object.optString("subType", "1"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Maps each order in "jsonList"; showname becomes the order's name, and packApplyId is the
     * only field read as an int. Null input gives an empty list.
     */
    public List<Order> parseOrders(String json){
        List<Order> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Order model = new Order();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setMoney(object.optString("money"));
                        model.setTime(object.optString("time"));
                        model.setPhotoName(object.optString("photoName"));
                        model.setCreatetime(object.optString("createtime"));
                        model.setEndTime(object.optString("end_time"));
                        model.setPackageId(object.optString("packageId"));
                        model.setPackApplyId(object.optInt("packApplyId"));
                        model.setPhone(object.optString("phone"));
                        model.setName(object.optString("showname"));
                        model.setStartTime(object.optString("start_time"));
                        model.setStatus(object.optString("status"));
                        model.setStockAstatus(object.optString("stockAstatus"));
                        model.setUid(object.optString("uid"));
                        model.setUsingstate(object.optString("usingstate"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Maps each driver entry; drivId and drivName become id and name. Null input, a failed parse
     * or a non-zero code give an empty list.
     */
    public List<Driver> parseDrivers(String json){
        List<Driver> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Driver model = new Driver();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setDate(object.optString("date"));
                        model.setId(object.optInt("drivId"));
                        model.setName(object.optString("drivName"));
                        model.setShow(object.optString("show"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Each group must carry its own "list" array of stocks. If one group lacks it, getJSONArray
     * throws, the whole loop ends, and only the earlier groups are returned. The "applies" value
     * is stored as the stock's change rate.
     */
    public List<DfcGroup> parseDfcGroups(String json){
        List<DfcGroup> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DfcGroup model = new DfcGroup();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setCreateTime(object.optString("createTime"));
                        model.setDfcId(object.optInt("dfcId"));
                        model.setContent(object.optString("dfContent"));
                        model.setParentId(object.optString("parentId"));
                        JSONArray items = object.getJSONArray("list");
                        List<DfcItem> dfcItems = new ArrayList<>();
                        for(int m = 0;m < items.length();m++){
                            JSONObject object1 = items.getJSONObject(m);
                            DfcItem dfcItem = new DfcItem();
                            dfcItem.setChangeRate(object1.optString("applies"));
                            dfcItem.setCode(object1.optString("code"));
                            dfcItem.setName(object1.optString("name"));
                            dfcItems.add(dfcItem);
                        }
                        model.setStocks(dfcItems);
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Unlike most parsers here, the categories are read from "list", not "jsonList". Null input, a
     * non-zero code or a parse failure give an empty list.
     */
    public List<Category> parseCategories(String json){
        List<Category> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Category model = new Category();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setCreateTime(object.optString("createTime"));
                        model.setId(object.optInt("categoryId"));
                        model.setCategoryName(object.optString("categoryName"));
                        model.setShow(object.optString("show"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * The top-level "data" object is required for the two base URLs, and without it nothing is
     * parsed. htmlUrl is joined to each htmlAddress here. imageAddress is kept raw, with imgUrl
     * stored as a separate base and imgNum as the count, so the caller assembles image URLs
     * itself.
     */
    public List<Banner> parseBanners(String json){
        List<Banner> models = new ArrayList<>();
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.optInt("code", -1) == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String imgUrl = data.optString("imgUrl");
                    String htmlUrl = data.optString("htmlUrl");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Banner model = new Banner();
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setCreateTime(object.optString("createTime"));
                        model.setCategoryId(object.optInt("categoryId"));
                        model.setHtmlAddress(htmlUrl+object.optString("htmlAddress"));
                        model.setImageUrls(object.optString("imageAddress"));
                        model.setBaseUrl(imgUrl);
                        model.setImageCount(object.optInt("imgNum"));
                        model.setInfoId(object.optInt("infoId"));
                        model.setTitle(object.optString("title"));
                        models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Returns null for null input or malformed JSON. Otherwise it returns a filled model for any
     * code, so callers must check getCode themselves. A missing count becomes 0.
     */
    public UnreadCount parseCountResult(String json){
        UnreadCount model = null;
        if(json != null){
            try {
                JSONObject jsonObject = new JSONObject(json);
                model = new UnreadCount();
                model.setCode(jsonObject.optInt("code", -1));
                model.setMessage(jsonObject.optString("message"));
                model.setCount(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Each list entry holds a read flag plus a nested "message" object that carries the actual
     * fields. An entry without that object throws, ending the loop with the messages parsed so
     * far. The message content becomes the title.
     */
    public List<Message2> parseMessages(String json){
        List<Message2> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Message2 model = new Message2();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    model.setReadState(object.optInt("flag"));
                    JSONObject mobject = object.getJSONObject("message");
                    model.setTitle(mobject.optString("content"));
                    model.setId(mobject.optInt("msgId"));
                    model.setSendPeople(mobject.optString("sendPeople"));
                    model.setTime(mobject.optLong("sendTime"));
                    model.setStateCode(mobject.optString("stateCode"));
                    model.setTelephone(mobject.optString("telephone"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Items come from "list", and each item needs its own nested "list" of stock tags. A missing
     * tag array throws and ends the loop, so only the earlier items are returned. htmlAddr becomes
     * the item's URL.
     */
    public List<ArticleItem> parseSoundStrategies(String json){
        List<ArticleItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArticleItem model = new ArticleItem();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setParentId(user.optString("parentId"));
                    model.setCreateTime(user.optString("createTime"));
                    model.setSoundStrategContentId(user.optInt("soundStrategContentId"));
                    model.setStrategPoint(user.optString("strategPoint"));
                    model.setTitle(user.optString("title"));
                    model.setUrl(user.optString("htmlAddr"));
                    model.setVipState(user.optInt("vipState"));
                    model.setContent(user.optString("txtStrategPoint"));
                    JSONArray jsonArray1 = user.getJSONArray("list");
                    List<NewsStockTag> stockTags = new ArrayList<>();
                    for (int m = 0; m < jsonArray1.length(); m++) {
                        JSONObject object1 = jsonArray1.getJSONObject(m);
                        NewsStockTag stockTag = new NewsStockTag();
                        stockTag.setCode(object1.optString("code"));
                        stockTag.setName(object1.optString("name"));
                        stockTags.add(stockTag);
                    }
                    model.setStockTags(stockTags);
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * headPicture and nickname are read once from the top level and copied into every plate. A
     * missing subscribePrice defaults to "0" and a missing subType to "1". jiePanId and jiePanName
     * become id and name.
     */
    public List<TeacherPlate> parseSubscribeItems(String json){
        List<TeacherPlate> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                String headPicture = jsonObject.optString("headPicture");
                String nickname = jsonObject.optString("nickname");
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeacherPlate model = new TeacherPlate();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setCreatetime(user.optString("createtime"));
                    model.setDescription(user.optString("description"));
                    model.setEndTime(user.optString("end_date"));
                    model.setState(user.optString("fuwuStatus"));
                    model.setSubscribeState(user.optString("isSubscribe"));
                    model.setJiepanStatue(user.optInt("jiepan_statue"));
                    model.setId(user.optInt("jiePanId"));
                    model.setName(user.optString("jiePanName"));
                    model.setRisk(user.optString("risk"));
                    model.setStartTime(user.optString("start_date"));
                    model.setSubscribeCount(user.optInt("subscribeNum"));
                    model.setPrice(user.optString("subscribePrice", "0"));
                    model.setSuitable(user.optString("suitable"));
                    model.setPhone(user.optString("username"));
                    model.setSubType(user.optString("subType","1"));
                    model.setHeadPicture(headPicture);
                    model.setNickname(nickname);
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * createTime is epoch milliseconds and is wrapped in a Date. A missing value gives 0, which is
     * the start of the epoch, not an absent date.
     */
    public List<SignRecord> parseSignRecords(String json){
        List<SignRecord> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SignRecord model = new SignRecord();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    long time = object.optLong("createTime");
                    Date date = new Date(time);
                    model.setCreateTime(date);
                    model.setAddGold(object.optInt("addGold"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Reads the JSON envelope first and returns it as-is on a non-zero code. On success the
     * "phoneType" field holds an XML document, which PayResponseHandler turns into the final
     * response. Any failure after the envelope is read, in decoding, parser setup or XML parsing,
     * falls back to the envelope-only response.
     */
    public PayOrderResponse parseXmlResponse(String json) {
        PayOrderResponse response = new PayOrderResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            response.setCode(jsonObject.optInt("code", -1));
            response.setMessage(jsonObject.optString("message", ""));
            response.setMethodNum(jsonObject.optInt("methodNum", -1));
            response.setStatus(jsonObject.optString("status", ""));
            if(response.getCode() != 0){
                return response;
            }
            String phoneType = jsonObject.optString("phoneType", "");
            // Encodes the string with the platform's default charset and decodes those bytes as
            // UTF-8. This leaves the text unchanged when the default charset is UTF-8.
            String str1 = new String(phoneType.getBytes(), "UTF-8");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            try {
                // Asks the reader not to load external general or parameter entities. If the
                // reader rejects either feature, the SAXException is ignored and parsing goes
                // ahead.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the reader does not support switching off external entities
            }
            PayResponseHandler payResponseHandler = new PayResponseHandler();
            xmlReader.setContentHandler(payResponseHandler);
            xmlReader.parse(new InputSource(new StringReader(str1)));
            // When the handler yields a result, the envelope's code and status are copied onto it.
            // Its message and methodNum are not copied, so they come from the XML side only. A
            // null result falls through to return the envelope response.
            PayOrderResponse result = payResponseHandler.getResult();
            if(result != null) {
                result.setCode(response.getCode());
                result.setStatus(response.getStatus());
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Fills code, message and methodNum from the envelope and stores the raw phoneType text only
     * when code is 0. Unlike parseXmlResponse it does no XML parsing. Exceptions still return the
     * partly filled response.
     */
    public PayOrderResponse parsePhoneType(String json){
        PayOrderResponse response = new PayOrderResponse();
        try {
            JSONObject object = new JSONObject(json);
            response.setCode(object.optInt("code", -1));
            response.setMessage(object.optString("message", ""));
            response.setMethodNum(object.optInt("methodNum", -1));
            if(response.getCode() == 0){
                String phoneType = object.optString("phoneType","");
                phoneType = new String(phoneType.getBytes(), "UTF-8");
                response.setPhoneType(phoneType);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Maps ranking rows onto Location, with "ch" as the change percent and "ondate" as the date.
     * Most values stay strings. stockId is the only int.
     */
    public List<Location> parseRankItems(String json){
        List<Location> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Location model = new Location();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setAmount(user.optString("amount"));
                    model.setAmountBuyNet(user.optString("amount_buy_net"));
                    model.setChangePercent(user.optString("ch"));
                    model.setClose(user.optString("close"));
                    model.setDate(user.optString("ondate"));
                    model.setProbabilityRise3day(user.optString("probability_rise_3day"));
                    model.setReason(user.optString("reason"));
                    // optString returns "" rather than null for a missing key, so upper-casing
                    // cannot fail when setcode is absent.
                    model.setMarket(user.optString("setcode").toUpperCase());
                    model.setStockCode(user.optString("stock_code"));
                    model.setStockName(user.optString("stock_name"));
                    model.setStockId(user.optInt("stockId"));
                    model.setType(user.optString("type"));
                    model.setVolume(user.optString("volume"));

                    model.setCp(user.optString("cp"));
                    model.setTimes(user.optString("times"));
                    model.setAmountNetBuy(user.optString("amount_net_buy"));
                    model.setCompanyId(user.optString("company_id"));
                    model.setCompanyName(user.optString("company_name"));
                    model.setTimesBuy(user.optString("times_buy"));

                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * This reply treats code 1 as success, unlike the 0 used elsewhere. Any other code still
     * yields a response holding an empty list. null is returned only when an exception occurs.
     */
    public OptionalListResponse parseWatchlist(String json){
        OptionalListResponse response;
        List<Contact> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.optInt("code", -1) == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Contact model = new Contact();

                    JSONObject user = (JSONObject) jsonArray.get(i);
                    String setcode = user.optString("setcode");
                    String stockcode = user.optString("stockcode");
                    // setcode chooses the market prefix: "0" gives "SZ" and "1" gives "SH", so
                    // setcode "1" with stockcode "600000" becomes "SH600000". Any other setcode
                    // leaves the stock code unset.
                    if(setcode.equals("0")){   //深市
                        model.setStockCode("SZ"+stockcode);
                    }else if(setcode.equals("1")){   //沪指
                        model.setStockCode("SH"+stockcode);
                    }
                    model.setGroupCode(user.optString("zdycode"));
                    model.setGroupName(user.optString("zdyname"));
                    models.add(model);
                }
            }
            // Built after the loop so that both success and non-success codes return a response.
            // An exception before this line leaves response null via the catch.
            response = new OptionalListResponse();
            response.setList(models);
        }catch (Exception e){
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Maps live room entries. isShiPin becomes the live type and sorttype the interaction type,
     * and rate is read as an int here, unlike the double in parseClientRanks.
     */
    public List<LiveRecord> parseLiveRooms(String json){
        List<LiveRecord> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveRecord model = new LiveRecord();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setClientId(user.optString("client_id"));
                    model.setLiveType(user.optInt("isShiPin"));
                    model.setLiveAddre(user.optString("liveAddre"));
                    model.setName(user.optString("nickname"));
                    model.setPhotoName(user.optString("photoName"));
                    model.setRate(user.optInt("rate"));
                    model.setInteractType(user.optInt("sorttype"));
                    model.setZhiBoId(user.optInt("zhiBoId"));
                    model.setTitle(user.optString("zhiBoTitle"));
                    model.setTeaInfoId(user.optString("teaInfoId"));
                    model.setPeopleNum(user.optInt("peopleNum"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * packId becomes the item id and money its price string. Any exception keeps the items
     * collected so far.
     */
    public List<DescriptionItem> parseDescriptionItems(String json){
        List<DescriptionItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DescriptionItem model = new DescriptionItem();
                    JSONObject user = (JSONObject) jsonArray.get(i);
                    model.setDescription(user.optString("description"));
                    model.setInfoId(user.optInt("infoId"));
                    model.setPrice(user.optString("money"));
                    model.setName(user.optString("name"));
                    model.setId(user.optInt("packId"));
                    model.setQxid(user.optString("qxid"));
                    model.setTime(user.optString("time"));
                    model.setType(user.optString("type"));
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * setCode(0) is called only on success, so for any other code the model keeps the code
     * TeacherInfo starts with, and its fields stay unset. A missing "teacherInfo" object, or any
     * other exception, gives null.
     */
    public TeacherInfo parseTeacherInfo(String json){
        TeacherInfo model = new TeacherInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.optInt("code", -1) == 0) {
                model.setCode(0);
                JSONObject object = jsonObject.getJSONObject("teacherInfo");
                model.setHeadUrl(object.optString("photoName", ""));
                model.setPosition(object.optString("label", ""));
                model.setSpecialty(object.optString("description", ""));
                model.setSynopsis(object.optString("synopsis", ""));
                model.setTitle(object.optString("theme"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }


    /**
     * Requires all four arrays on success: themes, industries, pcompanies and ncompanies. A
     * missing array, or any other exception, makes the whole result null. A non-zero code returns
     * a DeptData carrying only the code.
     */
    public DeptData parseThemeResult(String json){
        DeptData deptData;
        double themeTotal = 0.00;
        double industryTotal = 0.00;
        try {
            JSONObject jsonObject = new JSONObject(json);
            deptData = new DeptData();
            deptData.setCode(jsonObject.optInt("code", -1));
            if (deptData.getCode() == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("themes");
                List<DeptStatItem> sectorInfos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DeptStatItem sectorInfo = new DeptStatItem();
                    sectorInfo.setAmount(object.optString("amount"));
                    sectorInfo.setNetBuy(object.optString("amount_buy"));
                    sectorInfo.setProportion(object.optString("proportion_net_buy"));
                    sectorInfo.setStockCount(object.optString("stock_count"));
                    sectorInfo.setStocks(object.optString("stocks"));
                    sectorInfo.setName(object.optString("theme_name"));
                    sectorInfos.add(sectorInfo);
                    // The net buy strings are parsed and summed into the theme total, so "1.5" and
                    // "2.5" give 4.0. A non-numeric or missing value (optString gives "") throws
                    // NumberFormatException, and the method returns null.
                    themeTotal += Double.valueOf(sectorInfo.getNetBuy());
                }

                deptData.setConceptList(sectorInfos);
                deptData.setConceptTotal(themeTotal);

                jsonArray = jsonObject.getJSONArray("industries");
                List<DeptStatItem> stockItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DeptStatItem statItem = new DeptStatItem();
                    statItem.setAmount(object.optString("amount"));
                    statItem.setNetBuy(object.optString("amount_buy"));
                    statItem.setProportion(object.optString("proportion_net_buy"));
                    statItem.setStockCount(object.optString("stock_count"));
                    statItem.setStocks(object.optString("stocks"));
                    statItem.setName(object.optString("industry_name"));
                    stockItems.add(statItem);
                    // The industry total is built the same way as the theme total, from each
                    // industry's amount_buy string.
                    industryTotal += Double.valueOf(statItem.getNetBuy());
                }

                deptData.setIndustryList(stockItems);
                deptData.setIndustryTotal(industryTotal);

                // Companies from pcompanies come first, then those from ncompanies, all in one
                // combined list. Callers cannot tell the two groups apart from the list alone.
                List<ConceptItem> conceptItems = new ArrayList<>();
                jsonArray = jsonObject.getJSONArray("pcompanies");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object =jsonArray.getJSONObject(i);
                    ConceptItem conceptItem = new ConceptItem();
                    conceptItem.setRelateCompanyId(object.optString("relate_company_id"));
                    conceptItem.setRelateCompanyName(object.optString("relate_company_name"));
                    conceptItem.setRelateCount(object.optString("relate_count"));
                    conceptItem.setRelateSymbols(object.optString("relate_symbols"));
                    conceptItems.add(conceptItem);
                }

                jsonArray = jsonObject.getJSONArray("ncompanies");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object =jsonArray.getJSONObject(i);
                    ConceptItem conceptItem = new ConceptItem();
                    conceptItem.setRelateCompanyId(object.optString("relate_company_id"));
                    conceptItem.setRelateCompanyName(object.optString("relate_company_name"));
                    conceptItem.setRelateCount(object.optString("relate_count"));
                    conceptItem.setRelateSymbols(object.optString("relate_symbols"));
                    conceptItems.add(conceptItem);
                }

                deptData.setCompanies(conceptItems);
            }
        }catch (Exception e){
            e.printStackTrace();
            deptData = null;
        }
        return deptData;
    }

    /**
     * Returns a DeptStatistics for any code, but fills the fields only when code is 0. The code
     * itself is not stored, so an unfilled object is the only sign of failure. Malformed JSON
     * gives null.
     */
    public DeptStatistics parseProbabilityInfo(String json){
        DeptStatistics model;
        try {
            JSONObject jsonObject = new JSONObject(json);
            model = new DeptStatistics();
            if (jsonObject.optInt("code", -1) == 0) {
                model.setValue1Day(jsonObject.optString("changepercent_1day_avg"));
                model.setValue3Days(jsonObject.optString("changepercent_3day_avg"));
                model.setValue5Days(jsonObject.optString("changepercent_5day_avg"));
                model.setValue10Days(jsonObject.optString("changepercent_10day_avg"));
                model.setRatio1Day(jsonObject.optString("probability_rise_1day"));
                model.setRatio3Days(jsonObject.optString("probability_rise_3day"));
                model.setRatio5Days(jsonObject.optString("probability_rise_5day"));
                model.setRatio10Days(jsonObject.optString("probability_rise_10day"));
                model.setTimesBuy(jsonObject.optString("times_buy"));
            }
        }catch (Exception e){
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * "data" is an array of plain strings, each becoming one DataItem's date. A non-string element
     * fails the cast and ends the loop, keeping the earlier items.
     */
    public List<DataItem> parseDataItems(String json){
        List<DataItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DataItem model = new DataItem();
                    String value = (String) jsonArray.get(i);
                    model.setDate(value);
                    models.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Returns the envelope alone on a non-zero code and null on any exception. "total_data" is
     * read with optJSONObject, so a missing object gives null, and the next line then throws,
     * making the route null. minValue and maxValue span the seller and buyer amounts, for scaling
     * a chart.
     */
    public Route parseCapitalFlow(String json) {
        Route route;
        List<Place> buyers;
        double minValue = 0.00, maxValue = 0.00;
        try {
            JSONObject jsonObject = new JSONObject(json);
            route = new Route();
            route.setCode(jsonObject.optInt("code", -1));
            route.setMessage(jsonObject.optString("message"));
            if (route.getCode() != 0) {
                return route;
            }
            route.setChangePercent3day(jsonObject.optString("changepercent_3day"));
            route.setTimes1year(jsonObject.optString("times_1year"));
            route.setReason(jsonObject.optString("reason"));
            route.setDt(jsonObject.optString("dt"));
            route.setProbabilityRise3day(jsonObject.optString("probability_rise_3day"));
            JSONObject jobject = jsonObject.optJSONObject("total_data");
            route.setBuyNetTotal(jobject.optDouble("buy_net_total"));
            route.setBuyProportionTotal(jobject.optDouble("buy_proportion_total"));
            route.setBuyTotal(jobject.optDouble("buy_total"));
            route.setSellProportionTotal(jobject.optDouble("sell_proportion_total"));
            route.setSellTotal(jobject.optDouble("sell_total"));
            JSONArray jsonArray = jsonObject.getJSONArray("sellers");
            List<Place> sellers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.setAllBuy(object.optString("all_buy"));
                place.setAllSell(object.optString("all_sell"));
                place.setBuyNet(object.optDouble("buy_net"));
                place.setBuyProportion(object.optString("buy_proportion"));
                place.setCompanyCode(object.optString("company_code"));
                place.setCompanyName(object.optString("company_name"));
                place.setProbabilityRise3day(object.optString("probability_rise_3day"));
                place.setRole(object.optString("role"));
                place.setSellProportion(object.optString("sell_proportion"));
                place.setTimesBuy(object.optInt("times_buy"));

                sellers.add(place);
                // The first seller seeds both extremes with its absolute buy_net, and later
                // sellers widen the range. Sellers with buy_net -300 and 120 give max 300 and min
                // 120. With no sellers, min stays 0.00, and no absolute value can fall below it.
                if (i == 0) {
                    maxValue = Math.abs(Double.valueOf(place.getBuyNet()));
                    minValue = Math.abs(Double.valueOf(place.getBuyNet()));
                }
                if (Math.abs(Double.valueOf(place.getBuyNet())) > maxValue) {
                    maxValue = Math.abs(Double.valueOf(place.getBuyNet()));
                }
                if (Math.abs(Double.valueOf(place.getBuyNet())) < minValue) {
                    minValue = Math.abs(Double.valueOf(place.getBuyNet()));
                }
            }
            route.setSellers(sellers);
            jsonArray = jsonObject.getJSONArray("buyers");
            buyers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.setAllBuy(object.optString("all_buy"));
                place.setAllSell(object.optString("all_sell"));
                place.setBuyNet(object.optDouble("buy_net"));
                place.setBuyProportion(object.optString("buy_proportion"));
                place.setCompanyCode(object.optString("company_code"));
                place.setCompanyName(object.optString("company_name"));
                place.setProbabilityRise3day(object.optString("probability_rise_3day"));
                place.setRole(object.optString("role"));
                place.setSellProportion(object.optString("sell_proportion"));
                place.setTimesBuy(object.optInt("times_buy"));
                buyers.add(place);
                // Buyers extend the same range using the absolute all_buy string rather than
                // buy_net. A buyer with all_buy "500" after the sellers above raises max to 500.
                // An empty or non-numeric all_buy throws, and the route becomes null.
                if (Math.abs(Double.valueOf(place.getAllBuy())) > maxValue) {
                    maxValue = Math.abs(Double.valueOf(place.getAllBuy()));
                }
                if (Math.abs(Double.valueOf(place.getAllBuy())) < minValue) {
                    minValue = Math.abs(Double.valueOf(place.getAllBuy()));
                }
            }
            route.setBuyers(buyers);
            route.setMaxValue(maxValue);
            route.setMinValue(minValue);
        }catch (Exception e){
            e.printStackTrace();
            route = null;
        }
        return route;
    }

    /**
     * Returns the envelope alone on a non-zero code. On success the "data" object is required, and
     * without it the method returns null. All detail values are kept as strings.
     */
    public PeriodRate parseStockDetail(String json) {
        PeriodRate periodRate;
        try {
            JSONObject jsonObject = new JSONObject(json);
            periodRate = new PeriodRate();
            periodRate.setCode(jsonObject.optInt("code", -1));
            periodRate.setMessage(jsonObject.optString("message"));

            if (periodRate.getCode() != 0) {
                return periodRate;
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                periodRate.setReason(data.optString("reason"));
                periodRate.setRole(data.optString("role"));
                periodRate.setAmountAllBuy(data.optString("amount_all_buy"));
                periodRate.setAmountAllNet(data.optString("amount_all_net"));
                periodRate.setAmountAllSell(data.optString("amount_all_sell"));
                periodRate.setChangePercent(data.optString("changepercent"));
                periodRate.setChangePercent1Day(data.optString("changepercent_1_day"));
                periodRate.setChangePercent3Day(data.optString("changepercent_3_day"));
                periodRate.setChangePercent5Day(data.optString("changepercent_5_day"));
                periodRate.setChangePercent10Day(data.optString("changepercent_10_day"));
                periodRate.setClose(data.optString("close"));
                periodRate.setStockCode(data.optString("stock_code"));
                periodRate.setTradeDate(data.optString(""));
                periodRate.setType(data.optString("type"));
                // This call replaces the value set a few lines above, so tradeDate ends up holding
                // "trade_date".
                periodRate.setTradeDate(data.optString("trade_date"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            periodRate = null;
        }
        return periodRate;
    }

    /**
     * No envelope check; every entry of "list" becomes a title/URL pair. Only JSONException is
     * caught, so a non-object element's ClassCastException reaches the caller.
     */
    public List<LinkItem> parseLinks(String json){
        List<LinkItem> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for(int i = 0;i < jsonArray.length();i++){
                LinkItem model = new LinkItem();
                JSONObject object = (JSONObject) jsonArray.get(i);
                model.setTitle(object.optString("title"));
                model.setUrl(object.optString("url"));
                models.add(model);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Each element is parsed in its own try block, so a bad entry is skipped and the rest are
     * still read. The keys are stored in OrderInfo setters of unrelated names: headPicture goes to
     * channel, telephone to price, trueName to quantity, userId to accountId and username to
     * exchangeId. A missing isSubscribe defaults to "0".
     */
    public List<OrderInfo> parseTradeUsers(String json){
        List<OrderInfo> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("jsonList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderInfo model = new OrderInfo();
                    try {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        model.setChannel(object.optString("headPicture"));
                        model.setPrice(object.optString("telephone"));
                        model.setQuantity(object.optString("trueName"));
                        model.setAccountId(object.optString("userId"));
                        model.setExchangeId(object.optString("username"));
                        model.setStatus(object.optString("isSubscribe","0"));
                        models.add(model);
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }
}
