/*
 * Builds a capital screen with one grid of index quotes, three grids (hy, gn, dy) and two stock
 * lists (in, out), each backed by a list prefilled with null placeholder rows. loadData sends six
 * requests, and each one carries its own synid. The fragment passes itself as the callback, and
 * onStatus reads the synid back from each JSON response. It then refills the matching list in
 * place and notifies that list's adapter. Row taps open stock or capital detail screens, header
 * taps show or hide a section, and a JclService success callback set in onResume reruns all six
 * requests.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankZjAdapter;
import com.jalrovel.bailingniao.adapter.CapitalInoutStockAdapter;
import com.jalrovel.bailingniao.adapter.IndexQuoteAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CapitalFragment extends BaseActivity implements View.OnClickListener, StatusCallback {

    /**
     * Filled in initView. requestIndexQuotes reads exactly the first six entries, so it must run
     * after they are added, or get(i) throws.
     */
    private List<String> indexCodes = new ArrayList<>();
    /**
     * Starts as one null per index code so the grid has its six cells before any quote arrives.
     * Only a non-empty 10020 response replaces it.
     */
    private List<StockQuote> indexQuotes = new ArrayList<>();
    private GridView zsGridView, hyGridView, gnGridView, dyGridView;
    private IndexQuoteAdapter indexAdapter;
    private BankZjAdapter hyAdapter, gnAdapter, dyAdapter;
    private ListView inListView, outListView;
    private CapitalInoutStockAdapter inAdapter, outAdapter;

    /**
     * Sent as setdomain in requestStockList and passed to the 'more' screens. The grid row taps
     * send different values (100, 200, 300) to their detail screen.
     */
    private int domainDy = 31, domainHy = 32, domainGn = 33;
    /**
     * Each list holds three null placeholders until its response arrives, the same count its
     * request asks for with num=3.
     */
    private List<StockQuote2> hyList = new ArrayList<>(), gnList = new ArrayList<>(), dyList = new ArrayList<>();
    /**
     * Five null placeholders each, matching num=5 in requestSectorList.
     */
    private List<StockQuote> inItems = new ArrayList<>(), outItems = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.fragment_hq_capital);

        // The first six codes are joined in this order into the symbol parameter of
        // requestIndexQuotes.
        indexCodes.add("SH000001");
        indexCodes.add("SZ399001");
        indexCodes.add("SZ399005");
        indexCodes.add("SZ399006");
        indexCodes.add("SZ399300");
        indexCodes.add("SH000905");

        // All ten views are registered with this fragment as listener; viewOnClick tells them
        // apart by id.
        findViewById(R.id.hy_more).setOnClickListener(this);
        findViewById(R.id.gn_more).setOnClickListener(this);
        findViewById(R.id.dy_more).setOnClickListener(this);
        findViewById(R.id.int_more).setOnClickListener(this);
        findViewById(R.id.out_more).setOnClickListener(this);
        findViewById(R.id.hy_text).setOnClickListener(this);
        findViewById(R.id.gn_text).setOnClickListener(this);
        findViewById(R.id.dy_text).setOnClickListener(this);
        findViewById(R.id.in_text).setOnClickListener(this);
        findViewById(R.id.out_text).setOnClickListener(this);
        zsGridView = (GridView) findViewById(R.id.zs_gridview);
        hyGridView = (GridView) findViewById(R.id.hy_gridview);
        gnGridView = (GridView) findViewById(R.id.gn_gridview);
        dyGridView = (GridView) findViewById(R.id.dy_gridview);

        inListView = (ListView) findViewById(R.id.in_list);
        outListView = (ListView) findViewById(R.id.out_list);

        // A ColorDrawable of 0 is fully transparent, so pressed or selected cells get no
        // highlight.
        zsGridView.setSelector(new ColorDrawable(0));
        hyGridView.setSelector(new ColorDrawable(0));
        gnGridView.setSelector(new ColorDrawable(0));
        dyGridView.setSelector(new ColorDrawable(0));

        inListView.setSelector(new ColorDrawable(0));
        outListView.setSelector(new ColorDrawable(0));

        // One null per code, so the adapter has a row for each index before the first response.
        // Taps on a null row are ignored in the listener below.
        for (int i = 0; i < indexCodes.size(); i++) {
            indexQuotes.add(null);
        }

        indexAdapter = new IndexQuoteAdapter(activity, indexQuotes);
        zsGridView.setAdapter(indexAdapter);
        zsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote item = indexQuotes.get(position);
                if (item != null) {
                    StockNavigator.openStockDetail(item.getCode(), activity);
                }
            }
        });

        for (int i = 0; i < 3; i++) {
            hyList.add(null);
        }

        hyAdapter = new BankZjAdapter(activity, hyList);
        hyGridView.setAdapter(hyAdapter);
        hyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote2 item = hyList.get(position);
                if (item != null) {
                    // The detail screen gets the row's code under StockHotItem and setdomain 200,
                    // not the domainHy value (32) used to request this grid.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("StockHotItem", item.getCode());
                    mBundle.putInt("setdomain", 200);
                    startActivity(new Intent(activity, BankSingleCapitalActivity.class).putExtras(mBundle));
                }
            }
        });

        for (int i = 0; i < 3; i++) {
            gnList.add(null);
        }

        gnAdapter = new BankZjAdapter(activity, gnList);
        gnGridView.setAdapter(gnAdapter);
        gnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote2 item = gnList.get(position);
                if (item != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("StockHotItem", item.getCode());
                    // Same as the hy grid, but with setdomain 300 for rows from gnList.
                    mBundle.putInt("setdomain", 300);
                    startActivity(new Intent(activity, BankSingleCapitalActivity.class).putExtras(mBundle));
                }
            }
        });

        for (int i = 0; i < 3; i++) {
            dyList.add(null);
        }

        dyAdapter = new BankZjAdapter(activity, dyList);
        dyGridView.setAdapter(dyAdapter);
        dyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote2 item = dyList.get(position);
                if (item != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("StockHotItem", item.getCode());
                    // Same again, with setdomain 100 for rows from dyList.
                    mBundle.putInt("setdomain", 100);
                    startActivity(new Intent(activity, BankSingleCapitalActivity.class).putExtras(mBundle));
                }
            }
        });

        // Five placeholders, matching num=5 in the 10024 request that fills this list.
        for (int i = 0; i < 5; i++) {
            inItems.add(null);
        }

        inAdapter = new CapitalInoutStockAdapter(activity, inItems);
        inListView.setAdapter(inAdapter);
        inListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote item = inItems.get(position);
                if (item != null) {
                    StockNavigator.openStockDetail(item.getCode(), activity);
                }
            }
        });

        for (int i = 0; i < 5; i++) {
            outItems.add(null);
        }

        outAdapter = new CapitalInoutStockAdapter(activity, outItems);
        outListView.setAdapter(outAdapter);
        outListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockQuote item = outItems.get(position);
                if (item != null) {
                    StockNavigator.openStockDetail(item.getCode(), activity);
                }
            }
        });

        // Runs the first load only after every adapter and placeholder list is set up, so each
        // response finds its list ready.
        loadData();
    }

    /**
     * onStatus routes each response by its synid, not by the order of these calls.
     */
    private void loadData() {
        requestIndexQuotes();

        // Each call asks for 3 rows starting at 0. In onStatus, synids 10021, 10022 and 10023 fill
        // hyList, gnList and dyList.
        requestStockList(domainHy, 1, 10021, 3, 205);
        requestStockList(domainGn, 1, 10022, 3, 205);
        requestStockList(domainDy, 1, 10023, 3, 205);

        // Only sorttype and synid differ between the two calls. 10024 fills inItems and 10025
        // fills outItems.
        requestSectorList(1, 10024, 5, 146, 146);
        requestSectorList(2, 10025, 5, 146, 146);
    }

    private void requestIndexQuotes() {
        AjaxParams params = new AjaxParams();
        params.put("sorttype", "0");
        params.put("coltype", "0");

        // Appends each code followed by '*', then drops the last character. For example, SH000001
        // and SZ399001 give 'SH000001*SZ399001*' and then 'SH000001*SZ399001'.
        StringBuffer sbIndex = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sbIndex.append(indexCodes.get(i) + "*");
        }
        params.put("symbol", sbIndex.toString().substring(0, sbIndex.length() - 1));

        StringBuffer sbSortid = new StringBuffer();
        // Yields the fixed string 1*0*6*9*3*2*4*5*36*10*205.
        sbSortid.append(1).append("*0").append("*6").append("*9").append("*3").append("*2").append("*4").append("*5")
                .append("*36").append("*10").append("*205");
        params.put("sortid", sbSortid.toString());
        params.put("synid", "10020");
        ApiRequests.getInstance().requestSelfSortHq(this, params);
    }

    /**
     * Builds a request for the first num rows of one setdomain. onStatus needs the same synid in
     * the response to route it to a list.
     */
    private void requestStockList(int setdomain, int sorttype, int synid, int num, int coltype) {
        AjaxParams params = new AjaxParams();
        params.put("sorttype", "" + sorttype);
        params.put("setdomain", "" + setdomain);
        params.put("start", "0");
        params.put("coltype", "" + coltype);
        params.put("num", "" + num);
        params.put("synid", "" + synid);

        StringBuffer sb = new StringBuffer();
        // Fixed sortid 1*0*6*2*10*4*5*3*205; the subsortid below repeats its first four entries.
        sb.append(1).append("*0").append("*6").append("*2").append("*10").append("*4").append("*5").append("*3").append("*205");
        params.put("sortid", sb.toString());

        StringBuffer sbSubSortId = new StringBuffer();
        sbSubSortId.append(1).append("*0").append("*6").append("*2");
        params.put("subsortid", sbSubSortId.toString());

        ApiRequests.getInstance().requestDomainSortHq(this, params);
    }

    /**
     * Works like requestStockList, but always with setdomain 6 and no subsortid, and the last
     * sortid entry comes from sortlast. Both callers pass 146 for sortlast and for coltype.
     */
    private void requestSectorList(int sorttype, int synid, int num, int coltype, int sortlast) {
        AjaxParams params = new AjaxParams();
        params.put("sorttype", "" + sorttype);
        params.put("setdomain", "6");
        params.put("start", "0");
        params.put("coltype", "" + coltype);
        params.put("num", "" + num);
        params.put("synid", "" + synid);

        StringBuffer sb = new StringBuffer();
        sb.append(1).append("*0").append("*6").append("*9").append("*3").append("*2").append("*4").append("*5").append("*36").append("*10")
                .append("*" + sortlast);
        params.put("sortid", sb.toString());

        ApiRequests.getInstance().requestDomainSortHq(this, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, a callback is registered that reruns all six requests when it succeeds.
        // onStatus refills the existing lists in place, so no new placeholders are added.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... info) {
                loadData();
            }
        });
    }

    @Override
    public void onStatus(Object... data) {
        // data[0] is a status code and data[1] the JSON body. Any code other than 0 is ignored and
        // leaves every list as it was.
        Integer code = (Integer) data[0];
        if (code == 0) {
            String json = (String) data[1];
            // The synid read back here picks the target list. A synid not listed below changes
            // nothing.
            int synid = StockDataParser.getInstance().parseSynIdText(json);
            switch (synid) {
                case 10020:
                    List<StockQuote> indices = StockDataParser.getInstance().parseQuoteSummaries(json);
                    // An empty index result keeps the previous quotes, or the null placeholders.
                    // The other cases clear their lists even when the parser returns nothing.
                    if (indices.size() > 0) {
                        indexQuotes.clear();
                        indexQuotes.addAll(indices);
                        indexAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10021:
                    List<StockQuote2> items = StockDataParser.getInstance().parseDailyRecords(json);
                    // The existing list is cleared and refilled rather than reassigned, so it
                    // stays the same object that was passed to hyAdapter.
                    hyList.clear();
                    hyList.addAll(items);
                    hyAdapter.notifyDataSetChanged();
                    break;
                case 10022:
                    items = StockDataParser.getInstance().parseDailyRecords(json);
                    gnList.clear();
                    gnList.addAll(items);
                    gnAdapter.notifyDataSetChanged();
                    break;
                case 10023:
                    items = StockDataParser.getInstance().parseDailyRecords(json);
                    dyList.clear();
                    dyList.addAll(items);
                    dyAdapter.notifyDataSetChanged();
                    break;
                case 10024:
                    List<StockQuote> in = StockDataParser.getInstance().parseQuoteSummaries(json);
                    inItems.clear();
                    inItems.addAll(in);
                    inAdapter.notifyDataSetChanged();
                    break;
                case 10025:
                    List<StockQuote> out = StockDataParser.getInstance().parseQuoteSummaries(json);
                    outItems.clear();
                    outItems.addAll(out);
                    outAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void viewOnClick(View v) {
        // Each *_text id switches its section between VISIBLE and GONE, and any state other than
        // VISIBLE becomes VISIBLE. Each *_more id opens a full screen for that section.
        switch (v.getId()) {
            case R.id.hy_text:
                if (hyGridView.getVisibility() == View.VISIBLE) {
                    hyGridView.setVisibility(View.GONE);
                } else {
                    hyGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.hy_more:
                // The 'more' screens get the same domain values used in requestStockList.
                startActivity(new Intent(activity, BanCapitalkActivity.class).putExtra("setdomain", domainHy));
                break;
            case R.id.gn_text:
                if (gnGridView.getVisibility() == View.VISIBLE) {
                    gnGridView.setVisibility(View.GONE);
                } else {
                    gnGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.gn_more:
                startActivity(new Intent(activity, BanCapitalkActivity.class).putExtra("setdomain", domainGn));
                break;
            case R.id.dy_text:
                if (dyGridView.getVisibility() == View.VISIBLE) {
                    dyGridView.setVisibility(View.GONE);
                } else {
                    dyGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dy_more:
                startActivity(new Intent(activity, BanCapitalkActivity.class).putExtra("setdomain", domainDy));
                break;
            case R.id.in_text:
                if (inListView.getVisibility() == View.VISIBLE) {
                    inListView.setVisibility(View.GONE);
                } else {
                    inListView.setVisibility(View.VISIBLE);
                }
                break;
            // int_more and out_more both open StockMoneyActivity, told apart by type 0 or 1.
            case R.id.int_more:
                startActivity(new Intent(activity, StockMoneyActivity.class).putExtra("type", 0));
                break;
            case R.id.out_text:
                if (outListView.getVisibility() == View.VISIBLE) {
                    outListView.setVisibility(View.GONE);
                } else {
                    outListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.out_more:
                startActivity(new Intent(activity, StockMoneyActivity.class).putExtra("type", 1));
                break;
        }
    }
}
