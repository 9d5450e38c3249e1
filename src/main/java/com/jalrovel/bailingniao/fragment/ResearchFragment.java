/*
 * Shows one page of stocks of a given type in a pull-to-refresh list. loadList sends offset, page
 * size, type, sort settings and synid 10037 to ApiRequests, and onStatus replaces the page and
 * decides which pull directions stay enabled. Pulling from the start moves back one page and
 * pulling from the end moves forward one. Reloads at the current offset can also come from a
 * JclService listener, set in onResume and cleared in onPause, and from a matching
 * RESEARCH_REFRESH_KEY broadcast that installs the same kind of listener. The horizontal scroll
 * view is added to the scrollFragments list inherited from BaseFragment.
 */
package com.jalrovel.bailingniao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.ResearchCowShouriAdapter;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.model.Daily;
import com.jalrovel.bailingniao.model.Forecast;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.BaseScrollViewFragment;
import com.jalrovel.bailingniao.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the StatusCallback for its own list requests and as the click listener handed to the
 * adapter.
 */
@RequiresApi(api = 11)
public class ResearchFragment extends BaseFragment implements View.OnClickListener, StatusCallback {

    private Context context;
    private TextView stockNameText;
    private TextView priceText, changeText, volumeText;
    /**
     * Holds only the current page; the adapter reads this same instance.
     */
    private List<Daily> items = new ArrayList<>();
    private ResearchCowShouriAdapter adapter;
    private LoadingDialog progressDialog4;
    private LinearLayout noDataLayout;
    private PullToRefreshListView refreshList;

    /**
     * Start index of the current page, moved in steps of pageSize (30): 0, 30, 60 and so on.
     */
    private int offset = 0;
    private int pageSize = 30;

    /**
     * The default 5 is replaced by the "type" argument in onViewCreated. No code here changes
     * sortType or colType, so every request sends 1 for both.
     */
    private int type = 5;
    private int sortType = 1;
    private int colType = 1;

    /**
     * Acts only when the intent's "type" extra (0 if absent) equals this fragment's type, so
     * fragments of different types can share the action. It does not reload at once; it replaces
     * the JclService listener with one that reloads the current page when that service fires.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RESEARCH_REFRESH_KEY") && intent.getIntExtra("type", 0) == type) {
                JclService.setListener(new SuccessCallback() {

                    @Override
                    public void onSuccess(Object... objects) {
                        loadList(offset, pageSize, type, sortType, 10037, colType);
                    }
                });
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        return inflater.inflate(R.layout.activity_research_cow_shouri, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        // getInt yields 0 when the argument is missing, and that value is then both sent as the
        // type and compared against broadcasts.
        type = getArguments().getInt("type");

        // Registered on the activity context stored just above; onDestroy unregisters it through
        // the same field.
        context.registerReceiver(refreshReceiver, new IntentFilter("RESEARCH_REFRESH_KEY"));
        progressDialog4 = new LoadingDialog(context, R.style.CustomProgressDialog);

        stockNameText = (TextView) view.findViewById(R.id.stock_name);
        priceText = (TextView) view.findViewById(R.id.price_text);
        changeText = (TextView) view.findViewById(R.id.zdf_text);
        volumeText = (TextView) view.findViewById(R.id.sz_text);

        stockNameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        volumeText.setOnClickListener(this);

        noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // listView is inherited from BaseFragment; it is the inner ListView, whose first row is
        // the refresh header.
        listView = refreshList.getRefreshableView();

        adapter = new ResearchCowShouriAdapter(context, items, this);
        listView.setAdapter(adapter);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // pulled from the start: previous page; pulled from the end: next page
                if (refreshView.isHeaderShown()) {
                    // Example: offset 30 becomes 0, and offset 0 becomes -30, which is clamped
                    // back to 0 and simply reloads the first page. Mode BOTH is restored because a
                    // short last page may have disabled pulling from the end.
                    offset = offset - pageSize;
                    if (offset < 0)
                        offset = 0;
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    // No upper limit is applied here; onStatus turns off end pulls once a page
                    // comes back shorter than pageSize.
                    offset = offset + pageSize;
                }
                // Both directions, and a pull with neither indicator shown, reload at the offset
                // as it now stands.
                loadList(offset, pageSize, type, sortType, 10037, colType);
            }
        });

        // The adapter's index callback points straight into items, with no header shift, unlike
        // the row click below.
        adapter.setListener(new IntCallback() {

            @Override
            public void onIndex(int index) {
                Daily daily = items.get(index);
                if (daily != null) {
                    StockNavigator.openStockDetail(daily.getStockCode(), context);
                }
            }
        });

        // Row positions include the refresh header, hence the shift by one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> ada, View itemView, int position, long id) {
                // the first row is the pull-to-refresh header
                Daily daily = items.get(position - 1);
                if (daily != null) {
                    StockNavigator.openStockDetail(daily.getStockCode(), context);
                }
            }
        });

        // Tied to this fragment and collected in the inherited scrollFragments list.
        BaseScrollViewFragment scrollFragment1 = (BaseScrollViewFragment) view.findViewById(R.id.horizontalScrollView1);
        scrollFragment1.setBaseFragment(this);
        scrollFragments.add(scrollFragment1);
        // Shown before the first load; onStatus dismisses it whatever the outcome.
        progressDialog4.showSafely();
        loadList(offset, pageSize, type, sortType, 10037, colType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Installed on each resume and cleared in onPause; a matching broadcast can also install
        // one, replacing this one.
        JclService.setListener(new SuccessCallback() {

            @Override
            public void onSuccess(Object... objects) {
                loadList(offset, pageSize, type, sortType, 10037, colType);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes the reload listener while the fragment is paused.
        JclService.setListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(refreshReceiver);
    }

    /**
     * Every value is sent as a string; core goes out as "type" and ctype as "coltype".
     */
    private void loadList(int start, int len, int core, int sort, int synid, int ctype) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("start", "" + start);
        params.put("num", "" + len);
        params.put("type", "" + core);
        params.put("sorttype", "" + sort);
        params.put("synid", "" + synid);
        params.put("coltype", "" + ctype);
        ApiRequests.getInstance().requestZdfData(this, params);
    }

    @Override
    public void onStatus(Object... objects) {
        // The refresh indicator and the dialog are cleared first, so a failed or rejected reply
        // still ends the spinner.
        refreshList.onRefreshComplete();
        progressDialog4.dismissSafely();

        if (((Integer) objects[0]) == 0) {
            String result = (String) objects[1];
            Forecast forecast = StockDataParser.getInstance().parseMarketOverview(result);

            // Only a parsed status of 0 with synid 10037 replaces the list; anything else keeps
            // the current page on screen.
            if (forecast != null && forecast.getStatus() == 0 && forecast.getSynId() == 10037) {
                // Refilled in place because the adapter holds this same list.
                items.clear();
                items.addAll(forecast.getList());

                // A short page means nothing follows it: with pageSize 30, a page of 12 rows
                // allows pulling from the start only, while 30 rows allow both directions.
                if (forecast.getList().size() < pageSize) {
                    refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }

                if (items.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * up 0 picks the up arrow and up 1 the down arrow; index 0, 1 and 2 pick the name, change and
     * price headers. The volume header is only cleared, and an index outside 0 to 2 leaves all
     * four headers without an arrow.
     */
    private void updateSortHeaders(int up, int index) {
        Drawable icon = null;
        TextView view = null;

        // The placeholder is stripped from all four headers first, so at most one header shows an
        // arrow afterwards.
        changeText.setText(changeText.getText().toString().replace("[sortrow]", ""));
        stockNameText.setText(stockNameText.getText().toString().replace("[sortrow]", ""));
        priceText.setText(priceText.getText().toString().replace("[sortrow]", ""));
        volumeText.setText(volumeText.getText().toString().replace("[sortrow]", ""));

        if (up == 0) {
            icon = context.getResources().getDrawable(R.drawable.up);
        } else if (up == 1) {
            icon = context.getResources().getDrawable(R.drawable.down);
        }

        if (index == 0) {
            view = stockNameText;
        } else if (index == 1) {
            view = changeText;
        } else if (index == 2) {
            view = priceText;
        }

        if (view != null) {
            view.setText(view.getText().toString().replace("[sortrow]", ""));
            // Bounds must be set, or the ImageSpan draws the drawable at zero size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // the placeholder text is replaced by the sort arrow image
            SpannableString spannableString = new SpannableString("[sortrow]" + view.getText().toString());
            // Alignment 1 is ImageSpan's baseline alignment; the span covers only the placeholder
            // characters, so the header text after it stays plain.
            spannableString.setSpan(new ImageSpan(icon, 1), 0, "[sortrow]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
