/*
 * Shows one list entry passed in through the "itemData" intent extra as a Location: a concept pie
 * chart with a clickable stock-code grid, an industry donut with up to five captions, a history
 * view with a buy count, and expandable groups of related companies whose stocks show live prices.
 * initView wires the views and, for tab 1, sends a theme request answered in quotesHandler and a
 * statistics request answered in timesHandler; each tab click resends both with type 1–4.
 * Expanding a group sends a quote request with synid 10029 for that group's codes, and the reply
 * reaches onStatus, which copies price and previous close into that group's StockQuote objects.
 * The listener that onResume registers on JclService repeats the quote request, using the shared
 * selectedSymbols and expandedGroup.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.DeptDetailAdapter;
import com.jalrovel.bailingniao.adapter.DeptSynergyAdapter;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.model.ConceptItem;
import com.jalrovel.bailingniao.model.DeptData;
import com.jalrovel.bailingniao.model.DeptGroup;
import com.jalrovel.bailingniao.model.DeptStatistics;
import com.jalrovel.bailingniao.model.DeptStatItem;
import com.jalrovel.bailingniao.model.Location;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.views.DeptHistoryView;
import com.jalrovel.bailingniao.views.xclcharts.DountChart02View;
import com.jalrovel.bailingniao.views.xclcharts.PieChart01View;
import com.statusbar.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙虎榜营业部详情
 */
public class RankTigerDeptDetailActivity extends BaseActivity implements StatusCallback {

    private TextView titleText;
    /**
     * Tab number 1–4, sent as the "type" parameter of both data requests; it starts at 1 to match
     * the first tab.
     */
    private int tabIndex = 1;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;
    private View tabLine1;
    private View tabLine2;
    private View tabLine3;
    private View tabLine4;
    /**
     * The entry this screen describes, read from the intent extra; its company id keys every data
     * request and its company name is the title.
     */
    private Location deptItem;
    private LinearLayout noGnDataLayout;
    private LinearLayout conceptLayout;
    private PieChart01View pieChart;
    private TextView themeNameText;
    private TextView amountBuyText;
    private TextView proportionText;
    private GridView gridView;
    private RelativeLayout noHyDataLayout;
    private DountChart02View donutChart;
    private TextView hyText;
    private TextView hyText1;
    private TextView hyText2;
    private TextView hyText3;
    private TextView hyText4;
    private TextView hyText5;
    private TextView hyCenterText;
    private ExpandableListView expandableList;
    private DeptSynergyAdapter stockAdapter;
    private DeptHistoryView historyView;
    private TextView timesBuyText;
    /**
     * The last theme reply whose code was 0. It stays null until that reply arrives, and the pie
     * chart's click listener reads it.
     */
    private DeptData deptData;
    /**
     * Backs the concept stock grid. It is changed in place with clear and addAll, always followed
     * by notifyDataSetChanged on tagAdapter, and is never reassigned.
     */
    private List<String> stockCodes = new ArrayList<>();
    private DeptDetailAdapter tagAdapter;
    /**
     * Groups shown by the expandable list, one per related company, rebuilt in place from each
     * successful theme reply.
     */
    private List<DeptGroup> groups = new ArrayList<>();
    /**
     * Sent unchanged as "sorttype" in every quote request. Nothing in this class changes it.
     */
    private int sortType = 1;
    /**
     * Sent unchanged as "coltype" in every quote request.
     */
    private short colType = 14;
    /**
     * Codes of the group that was last expanded. The JclService listener sends them again.
     */
    private List<String> selectedSymbols = new ArrayList<>();
    /**
     * Index into groups of the expanded group, or -1 when none is expanded. onStatus uses it to
     * decide which group a quote reply updates.
     */
    private int expandedGroup = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ranktiger_dept_detail);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);

        // Null when the extra is missing; then the block at the end of initView sends no request
        // and the screen stays empty.
        deptItem = (Location) getIntent().getSerializableExtra("itemData");

        tabText1 = (TextView) findViewById(R.id.tab_text1);
        tabText2 = (TextView) findViewById(R.id.tab_text2);
        tabText3 = (TextView) findViewById(R.id.tab_text3);
        tabText4 = (TextView) findViewById(R.id.tab_text4);

        titleText = (TextView) findViewById(R.id.title_content);

        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);
        tabText4.setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);

        tabLine1 = findViewById(R.id.tab_line1);
        tabLine2 = findViewById(R.id.tab_line2);
        tabLine3 = findViewById(R.id.tab_line3);
        tabLine4 = findViewById(R.id.tab_line4);

        noGnDataLayout = (LinearLayout) findViewById(R.id.nogndata_layout);
        conceptLayout = (LinearLayout) findViewById(R.id.gg_layout);
        pieChart = (PieChart01View) findViewById(R.id.gn_view);
        themeNameText = (TextView) findViewById(R.id.gntheme_name);
        amountBuyText = (TextView) findViewById(R.id.gnamount_buy);
        proportionText = (TextView) findViewById(R.id.gnproportion_net_buy);
        gridView = (GridView) findViewById(R.id.gn_gridview);
        tagAdapter = new DeptDetailAdapter(activity, stockCodes);
        gridView.setAdapter(tagAdapter);
        // A transparent selector, so tapping a grid cell shows no pressed highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // stockCodes holds market-prefixed codes such as "SZ000001",
                // built by getStockCodes. Blank entries do not open a detail page.
                String code = stockCodes.get(position);
                if (!isBlank(code)) {
                    StockNavigator.openStockDetail(code, activity);
                }
            }
        });

        noHyDataLayout = (RelativeLayout) findViewById(R.id.nohydata_layout);
        donutChart = (DountChart02View) findViewById(R.id.hy_chart1);
        hyText = (TextView) findViewById(R.id.hy_text);
        hyText1 = (TextView) findViewById(R.id.hy_text1);
        hyText2 = (TextView) findViewById(R.id.hy_text2);
        hyText3 = (TextView) findViewById(R.id.hy_text3);
        hyText4 = (TextView) findViewById(R.id.hy_text4);
        hyText5 = (TextView) findViewById(R.id.hy_text5);
        hyCenterText = (TextView) findViewById(R.id.hy_center_text);
        hyCenterText.setOnClickListener(null);

        expandableList = (ExpandableListView) findViewById(R.id.my_expandablelist);
        stockAdapter = new DeptSynergyAdapter(activity, groups);
        expandableList.setAdapter(stockAdapter);
        expandableList.setGroupIndicator(null);
        // Works as an accordion: expanding one group collapses all the others, which keeps
        // expandedGroup a single index.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Set before the quote request is sent, so the reply handled in onStatus updates
                // this group.
                expandedGroup = groupPosition;
                DeptGroup group = groups.get(groupPosition);
                if (group != null) {
                    // The list is refilled with codes from the group's stocks. For example, a
                    // group holding two quotes gives a two-code request.
                    selectedSymbols.clear();
                    for (int i = 0; i < group.getStocks().size(); i++) {
                        selectedSymbols.add(group.getStocks().get(i).getCode());
                    }
                    requestStockQuotes(selectedSymbols);
                }
                // Collapsing the other groups here leaves at most one group open, matching the one
                // quote list that onStatus updates.
                for (int i = 0; i < stockAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandableList.collapseGroup(i);
                    }
                }
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                DeptGroup group = groups.get(groupPosition);
                if (group != null) {
                    StockQuote stockQuote = group.getStocks().get(childPosition);
                    if (stockQuote != null) {
                        StockNavigator.openStockDetail(stockQuote.getCode(), activity);
                    }
                }
                // Returning false does not consume the click, so the list still runs its default
                // child-click handling after the detail page opens.
                return false;
            }
        });
        pieChart.setItemClickListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // Taps before the first successful theme reply do nothing, because deptData is
                // still null.
                if (deptData != null) {
                    // The slice index is used directly as a position in getConceptList(), the same
                    // list passed to pieChart.setData in quotesHandler. Slice 2 therefore shows
                    // the third concept and its stocks.
                    DeptStatItem sectorInfo = deptData.getConceptList().get(index);
                    showConceptDetail(sectorInfo);
                    List<String> codes = getStockCodes(sectorInfo);
                    stockCodes.clear();
                    stockCodes.addAll(codes);
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });

        historyView = (DeptHistoryView) findViewById(R.id.his_view);
        timesBuyText = (TextView) findViewById(R.id.times_buy);

        if (deptItem != null) {
            titleText.setText(deptItem.getCompanyName());
            // Both requests share one progress dialog, and each handler dismisses it.
            progressDialog.show();
            loadSectorDetail(deptItem.getCompanyId(), tabIndex);
            loadTimesData(deptItem.getCompanyId(), tabIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume. Each JclService success callback sends the quote
        // request again for the open group, so its prices keep refreshing while the screen is
        // shown.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // No group open means there are no symbols worth asking about, so no request is
                // sent.
                if (expandedGroup != -1) {
                    requestStockQuotes(selectedSymbols);
                }
            }
        });
    }

    private void loadSectorDetail(String companyId, int type) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        // String concatenation turns a null company id into the text "null" rather than throwing.
        params.put("companyid", "" + companyId);
        params.put("type", "" + type);
        // The reply is handled by quotesHandler, which rebuilds the pie, the donut, the concept
        // grid and the groups.
        ChatRequests.getInstance().requestDeptCompanyThemes(quotesHandler, params);
    }

    /**
     * Places each industry's name, net buy and share of turnover into the five caption slots
     * around the donut, choosing the slots by list size. An empty or null list changes nothing,
     * and quotesHandler only calls this method when the list is non-empty.
     */
    private void showTopNetBuy(List<DeptStatItem> deptStats) {
        if (deptStats != null && deptStats.size() > 0) {
            // Five or more industries fill slots 1 to 5 in order, each with its own name color.
            // Items past the fifth are looped over but not shown.
            if (deptStats.size() > 4) {
                for (int i = 0; i < deptStats.size(); i++) {
                    DeptStatItem item = deptStats.get(i);
                    // For each item, one text is built with the net buy formatted by AppUtils and
                    // the proportion with a percent sign, joined by an HTML line break under the
                    // colored, bold name.
                    String netBuy = "净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(item.getNetBuy()));
                    String amountRate = "占总成交额比：" + item.getProportion() + "%";
                    String text = netBuy + "<br>" + amountRate;
                    if (i == 0) {
                        String desc = "<html><font color=\"#dd64ab\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText1.setText(Html.fromHtml(desc));
                    } else if (i == 1) {
                        String desc = "<html><font color=\"#fca43a\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText2.setText(Html.fromHtml(desc));
                    } else if (i == 2) {
                        String desc = "<html><font color=\"#4078cf\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText3.setText(Html.fromHtml(desc));
                    } else if (i == 3) {
                        String desc = "<html><font color=\"#64dd7e\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText4.setText(Html.fromHtml(desc));
                    } else if (i == 4) {
                        String desc = "<html><font color=\"#6f64de\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText5.setText(Html.fromHtml(desc));
                    }
                }
            } else if (deptStats.size() > 3) {
                for (int i = 0; i < deptStats.size(); i++) {
                    DeptStatItem item = deptStats.get(i);
                    String netBuy = "净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(item.getNetBuy()));
                    String amountRate = "占总成交额比：" + item.getProportion() + "%";
                    String text = netBuy + "<br>" + amountRate;
                    if (i == 0) {
                        String desc = "<html><font color=\"#dd64ab\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText1.setText(Html.fromHtml(desc));
                    } else if (i == 1) {
                        String desc = "<html><font color=\"#fca43a\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText3.setText(Html.fromHtml(desc));
                    } else if (i == 2) {
                        String desc = "<html><font color=\"#4078cf\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText4.setText(Html.fromHtml(desc));
                    } else if (i == 3) {
                        String desc = "<html><font color=\"#64dd7e\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText5.setText(Html.fromHtml(desc));
                    }
                }
                hyText2.setText("");
            } else if (deptStats.size() > 2) {
                for (int i = 0; i < deptStats.size(); i++) {
                    DeptStatItem item = deptStats.get(i);
                    String netBuy = "净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(item.getNetBuy()));
                    String amountRate = "占总成交额比：" + item.getProportion() + "%";
                    String text = netBuy + "<br>" + amountRate;
                    if (i == 0) {
                        String desc = "<html><font color=\"#dd64ab\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText1.setText(Html.fromHtml(desc));
                    } else if (i == 1) {
                        String desc = "<html><font color=\"#fca43a\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText2.setText(Html.fromHtml(desc));
                    } else if (i == 2) {
                        String desc = "<html><font color=\"#4078cf\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText3.setText(Html.fromHtml(desc));
                    }
                }
                hyText4.setText("");
                hyText5.setText("");
            } else if (deptStats.size() > 1) {
                for (int i = 0; i < deptStats.size(); i++) {
                    DeptStatItem item = deptStats.get(i);
                    String netBuy = "净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(item.getNetBuy()));
                    String amountRate = "占总成交额比：" + item.getProportion() + "%";
                    String text = netBuy + "<br>" + amountRate;
                    if (i == 0) {
                        String desc = "<html><font color=\"#dd64ab\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText1.setText(Html.fromHtml(desc));
                    } else if (i == 1) {
                        String desc = "<html><font color=\"#fca43a\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                        hyText4.setText(Html.fromHtml(desc));
                    }
                }
                hyText3.setText("");
                hyText2.setText("");
                hyText5.setText("");
            } else if (deptStats.size() > 0) {
                for (int i = 0; i < deptStats.size(); i++) {
                    DeptStatItem item = deptStats.get(i);
                    String netBuy = "净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(item.getNetBuy()));
                    String amountRate = "占总成交额比：" + item.getProportion() + "%";
                    String text = netBuy + "<br>" + amountRate;
                    String desc = "<html><font color=\"#dd64ab\"><strong>" + item.getName() + "</strong></font><br><font color=\"#3f4752\">" + text + "</font></html>";
                    if (i == 0) {
                        hyText1.setText(Html.fromHtml(desc));
                    }
                }
                hyText2.setText("");
                hyText3.setText("");
                hyText4.setText("");
                hyText5.setText("");
            }
        }
    }

    private void loadTimesData(String companyId, int type) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("companyid", "" + companyId);
        params.put("type", "" + type);
        // The reply goes to timesHandler, which fills the history view and the buy count.
        ChatRequests.getInstance().requestDeptCompanyData(timesHandler, params);
    }

    private void requestStockQuotes(List<String> codeList) {
        // An empty or null list sends nothing. This also keeps the substring below from running on
        // an empty buffer.
        if (codeList != null && codeList.size() > 0) {
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("sorttype", "" + sortType);
            params.put("coltype", "" + colType);
            // This id comes back in the reply and selects the 10029 case in onStatus.
            params.put("synid", "10029");
            StringBuffer symbolBuffer = new StringBuffer();
            for (int i = 0; i < codeList.size(); i++) {
                symbolBuffer.append(codeList.get(i) + "*");
            }
            // Codes are joined with "*" and the trailing star is cut off. For example,
            // ["SZ000001", "SH600000"] becomes "SZ000001*SH600000".
            String symbols = symbolBuffer.toString().substring(0, symbolBuffer.length() - 1);
            params.put("symbol", symbols);

            StringBuffer sortIds = new StringBuffer();
            // A fixed list of eleven field ids joined with "*", giving
            // "1*0*6*9*3*2*4*5*36*10*146", the same for every request.
            sortIds.append("1").append("*0").append("*6").append("*9").append("*3").append("*2").append("*4").append("*5")
                    .append("*36").append("*10").append("*146");
            params.put("sortid", sortIds.toString());

            // This activity is passed as the StatusCallback, so the reply arrives in onStatus.
            ApiRequests.getInstance().requestSelfSortHq(this, params);
        }
    }

    @Override
    public void onStatus(Object... objs) {
        // objs[0] is cast to Integer and only type 0 is handled. For that type objs[1] is the
        // reply text, whose syn id picks the case below.
        int quoteFlashType = (Integer) objs[0];
        if (quoteFlashType == 0) {
            String style = (String) objs[1];
            int synId = StockDataParser.getInstance().parseSynIdText(style);
            switch (synId) {
                case 10029:
                    List<StockQuote> stockQuotes = StockDataParser.getInstance().parseQuoteSummaries(style);
                    // expandedGroup is set in onGroupExpand and reset to -1 when a tab reloads.
                    // A 10029 reply that arrives while no group is open is ignored.
                    if (expandedGroup == -1) {
                        break;
                    }
                    DeptGroup group = groups.get(expandedGroup);
                    List<StockQuote> quoteList = group.getStocks();
                    // Existing StockQuote objects are updated in place by matching codes. Names
                    // and codes stay as quotesHandler set them, and only price and previous close
                    // change.
                    for (int i = 0; i < quoteList.size(); i++) {
                        StockQuote oldData = quoteList.get(i);
                        String code = oldData.getCode();
                        StockQuote newStock = findStockByCode(stockQuotes, code);
                        // A stock missing from the reply keeps its old values, which are "0" until
                        // a first reply arrives.
                        if (newStock != null) {
                            oldData.setPrice(newStock.getPrice());
                            oldData.setPreClose(newStock.getPreClose());
                        }
                        quoteList.set(i, oldData);
                    }
                    group.setStocks(quoteList);
                    // Redraws the list so the open group shows the merged prices.
                    stockAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Linear search returning the first quote whose code equals the given code. It returns null
     * when the list is null or empty, or when nothing matches.
     */
    private StockQuote findStockByCode(List<StockQuote> stockQuotes, String code) {
        if (stockQuotes != null && stockQuotes.size() > 0) {
            for (int i = 0; i < stockQuotes.size(); i++) {
                StockQuote stockQuote = stockQuotes.get(i);
                if (stockQuote.getCode().equals(code)) {
                    return stockQuote;
                }
            }
        }
        return null;
    }

    @Override
    public void viewOnClick(View view) {
        // Maps each tab view to tabIndex 1–4 and to its zero-based visual slot, and the back
        // button finishes the activity.
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tab_text1:
                // tabIndex must be set before updateTabs, because updateTabs reads the field when
                // it builds both requests.
                tabIndex = 1;
                updateTabs(0);
                break;
            case R.id.tab_text2:
                tabIndex = 2;
                updateTabs(1);
                break;
            case R.id.tab_text3:
                tabIndex = 3;
                updateTabs(2);
                break;
            case R.id.tab_text4:
                tabIndex = 4;
                updateTabs(3);
                break;
        }
    }

    /**
     * Reloads both data sets for the current tabIndex, then marks the tab in the given zero-based
     * slot as selected. Index 2, for example, highlights tabText3 and shows tabLine3.
     */
    private void updateTabs(int index) {
        progressDialog.show();
        loadSectorDetail(deptItem.getCompanyId(), tabIndex);
        loadTimesData(deptItem.getCompanyId(), tabIndex);
        // All four tabs are first reset to the unselected color with hidden underlines, so exactly
        // one tab ends up highlighted.
        tabText1.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText2.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText3.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabText4.setTextColor(getResources().getColor(R.color.tab_change_unselect_color));
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabLine3.setVisibility(View.INVISIBLE);
        tabLine4.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                tabText1.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabText2.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabText3.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabText4.setTextColor(getResources().getColor(R.color.tab_change_select_color));
                tabLine4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the name, net buy and share of one concept. Null hides the detail block and empties
     * its three texts, which quotesHandler uses when a reply has no concepts.
     */
    private void showConceptDetail(DeptStatItem params) {
        if (params != null) {
            conceptLayout.setVisibility(View.VISIBLE);
            themeNameText.setText("所属概念：" + params.getName());
            amountBuyText.setText("净买入额：" + AppUtils.formatDoubleUnitsTwoDec(Double.valueOf(params.getNetBuy())));
            proportionText.setText("占总成交额比：" + params.getProportion() + "%");
        } else {
            conceptLayout.setVisibility(View.GONE);
            themeNameText.setText("");
            amountBuyText.setText("");
            proportionText.setText("");
        }
    }

    /**
     * Splits the concept's comma-separated stock string and converts each entry into a
     * market-prefixed code. It returns an empty list for null input.
     */
    private List<String> getStockCodes(DeptStatItem params) {
        List<String> codes = new ArrayList<>();
        if (params != null) {
            try {
                String codeStr = params.getStocks();
                String[] codeArr = codeStr.split(",");
                for (int i = 0; i < codeArr.length; i++) {
                    String code = codeArr[i];
                    // turns "000001.SZ" into "SZ000001"
                    if (code != null && code.length() == 9) {
                        String regionCode = code.substring(7, 9);
                        codes.add(regionCode.toUpperCase() + code.substring(0, 6));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return codes;
    }

    /**
     * Handles the statistics reply. what 10000 carries the reply string in obj, and 10001 means a
     * timeout.
     */
    private Handler timesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so the dialog closes for any message. Because it is
            // shared, it closes on whichever of the two replies arrives first.
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    DeptStatistics deptStatistics = ResponseParser.getInstance().parseProbabilityInfo(result);
                    // Only a parsed result with status 0 updates the view. Otherwise the previous
                    // tab's history and count stay on screen.
                    if (deptStatistics != null && deptStatistics.getStatus() == 0) {
                        historyView.setTimesList(deptStatistics);
                        timesBuyText.setText("" + deptStatistics.getTimesBuy());
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    /**
     * Handles the theme reply. A parsed result with code 0 replaces the pie, donut, concept
     * section and company groups; any other result leaves the previous content in place.
     */
    private Handler quotesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    // Groups are built in this new list and swapped into groups only after every
                    // company has been processed.
                    List<DeptGroup> devList = new ArrayList<>();
                    String result = (String) msg.obj;
                    DeptData parsedData = ResponseParser.getInstance().parseThemeResult(result);
                    if (parsedData != null && parsedData.getCode() == 0) {
                        deptData = parsedData;
                        pieChart.setData(deptData.getConceptList(), deptData.getConceptTotal());
                        // The industry section is made visible only when there is at least one
                        // industry, and the captions are filled only then.
                        if (deptData.getIndustryList().size() > 0) {
                            noHyDataLayout.setVisibility(View.VISIBLE);
                            donutChart.setData(deptData.getIndustryList(), deptData.getIndustryTotal(), hyText);
                            showTopNetBuy(deptData.getIndustryList());
                        } else {
                            noHyDataLayout.setVisibility(View.GONE);
                        }
                        // The first concept is shown by default. Tapping a pie slice later
                        // replaces it through the click listener set in initView.
                        if (deptData.getConceptList().size() > 0) {
                            noGnDataLayout.setVisibility(View.VISIBLE);
                            showConceptDetail(deptData.getConceptList().get(0));
                            List<String> codes = getStockCodes(deptData.getConceptList().get(0));
                            stockCodes.clear();
                            stockCodes.addAll(codes);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            noGnDataLayout.setVisibility(View.GONE);
                            showConceptDetail(null);
                            stockCodes.clear();
                            tagAdapter.notifyDataSetChanged();
                        }
                        List<ConceptItem> conceptList = deptData.getCompanies();
                        for (int t = 0; t < conceptList.size(); t++) {
                            ConceptItem sectorItem = conceptList.get(t);
                            DeptGroup devItem = new DeptGroup();
                            devItem.setTitle(sectorItem.getRelateCompanyName());
                            try {
                                List<StockQuote> list = new ArrayList<>();
                                String contrastStr = sectorItem.getRelateSymbols();
                                String[] contrastArr = contrastStr.split(",");
                                for (int j = 0; j < contrastArr.length; j++) {
                                    String codeStr = contrastArr[j];
                                    // Uses the same nine-character rule as getStockCodes. For
                                    // example, "600000.SH" gives "SH600000", which is looked up in
                                    // the local stock repository.
                                    if (codeStr != null && codeStr.length() == 9) {
                                        String code = codeStr.substring(0, 6);
                                        String regionCode = codeStr.substring(7, 9);
                                        String fullCode = regionCode.toUpperCase() + code;
                                        // Codes that the repository does not know are skipped, so
                                        // a group can end up with fewer stocks than its symbol
                                        // string lists, or with none.
                                        StockInfo stockInfo = StockRepository.getInstance().findByFullCode(fullCode);
                                        if (stockInfo != null) {
                                            StockQuote stockQuote = new StockQuote();
                                            stockQuote.setCode(stockInfo.getCode());
                                            stockQuote.setName(stockInfo.getName());
                                            // "0" placeholders stay until a quote reply for this
                                            // group arrives after it is expanded.
                                            stockQuote.setPrice("0");
                                            stockQuote.setPreClose("0");
                                            list.add(stockQuote);
                                        }
                                    }
                                }
                                devItem.setStocks(list);
                                devList.add(devItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        groups.clear();
                        groups.addAll(devList);
                        // Old indexes do not refer to the new groups, so the reset stops onStatus
                        // and the JclService listener from updating a group until one is expanded
                        // again.
                        expandedGroup = -1;
                        stockAdapter.notifyDataSetChanged();
                        // Collapses any group that was still open from the previous data so the
                        // list view matches expandedGroup being -1.
                        for (int i = 0; i < stockAdapter.getGroupCount(); i++) {
                            expandableList.collapseGroup(i);
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };
}
