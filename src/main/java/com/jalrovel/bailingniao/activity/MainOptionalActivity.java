/*
 * Shows the logged-in user's watchlist as a sortable quote list. On resume it fetches the user's
 * stock entries, stores them in MyApplication.entries, then requests quotes for those codes with
 * the current sort; the quotes arrive through onStatus and replace stockList. Tapping a column
 * header changes the sort and requests the quotes again, and swiping a row then tapping its delete
 * item sends a removal request whose handler drops that row and its entry. The fields deleteCode,
 * selectedStock and customGroup carry the swiped row from the menu click to quoteHandler, and
 * listenable holds back quote updates while a swipe menu is open.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.OptionalStockAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.OptionalStock;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.model.OptionalListResponse;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;

import net.tsz.afinal.http.AjaxParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainOptionalActivity extends BaseActivity implements
        StatusCallback {
    /**
     * Sort state as 0, 1 or 2: 1 shows the down arrow, 2 the up arrow, and 0 a blank image and is
     * sent to the server as "-2".
     */
    private int sortType = 1;
    /**
     * Column code sent as "coltype": 14 for the change header, 6 for price and 0 for name, set in
     * viewOnClick.
     */
    private short sortColumn = 14;
    private int sortViewId = R.id.zdf_text;
    /**
     * Header tapped before the current one; viewOnClick compares the two to choose between cycling
     * and resetting the sort.
     */
    private int lastSortViewId = 0;
    private List<StockQuote> stockList = new ArrayList<StockQuote>();
    private SwipeMenuListView listView6;
    private OptionalStockAdapter adapter;
    private SelfDao groupCache = new SelfDao();
    private int unusedCount = 0;
    private TextView changeText;
    private TextView stockNameText;
    private TextView priceText;
    private Button editButton;
    private Button addButton;
    private LinearLayout addLayout;
    private LinearLayout headLayout;
    /**
     * Row position, code, instrument and group saved when a delete item is tapped, so quoteHandler
     * can find what to remove once the server replies.
     */
    private int deletePosition = -1;
    private String deleteCode;
    /**
     * False while a swipe menu is open; onStatus then drops incoming quotes, so the list is not
     * replaced under an open menu.
     */
    private boolean listenable = true;
    private StockInfo selectedStock;
    private Contact customGroup;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main_optional);
        editButton = (Button) findViewById(R.id.edit_btn);
        addButton = (Button) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, OptionalEditActivity.class));
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity,
                                SearchActivity.class));
                    }
                });
        changeText = (TextView) findViewById(R.id.zdf_text);
        stockNameText = (TextView) findViewById(R.id.stock_name);
        priceText = (TextView) findViewById(R.id.price_text);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        // Setting a listener replaces any earlier one, so from here on add_btn opens
        // SearchActivity.
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SearchActivity.class));
            }
        });
        changeText.setOnClickListener(this);
        stockNameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        listView6 = (SwipeMenuListView) findViewById(R.id.listview);
        adapter = new OptionalStockAdapter(this, stockList);
        listView6.setAdapter(adapter);
        listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                StockQuote stock = stockList.get(position);
                if (stock != null) {
                    StockNavigator.openStockDetail(stock.getCode(), activity);
                }
            }
        });
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color
                        .parseColor("#e70012")));
                // set item width
                deleteItem.setWidth(180);
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView6.setMenuCreator(creator);
        listView6.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item the creator above adds.
                switch (index) {
                    case 0:
                        deletePosition = position;
                        StockQuote stock = stockList.get(position);
                        deleteCode = stock.getCode();
                        // Looks up the instrument and its group from the row's code; nothing is
                        // sent unless the row, the instrument and the group are all found.
                        selectedStock = StockRepository
                                .getInstance().findByAnyMarketCode(
                                        stock.getCode());
                        customGroup = selectedStock == null ? null : PinyinUtil
                                .findGroupById(selectedStock.getCode());
                        if (stock != null && selectedStock != null
                                && customGroup != null) {
                            if (isLoggedIn()) {
                                progressDialog.showSafely();
                                // The first two characters of the code are removed before sending;
                                // this goes into the "stockcode" parameter and the market into
                                // "setcode".
                                addToOptional(getUserInfo().getPhone(),
                                        stock.getCode()
                                                .substring(2),
                                        selectedStock.getMarket(),
                                        customGroup);
                                listView6.smoothCloseMenu();
                            } else {
                                startActivity(new Intent(activity,
                                        LoginActivity.class));
                            }
                        }
                        // Set back to true because the menu is closing, so quote updates reach the
                        // list again.
                        listenable = true;
                        break;
                }
                return false;
            }
        });
        // set menu state listener
        listView6.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
                listenable = false;
            }

            @Override
            public void onMenuClose(int position) {
                listenable = true;
            }
        });
    }

    /**
     * Sends the delete-from-watchlist request for one stock in the given group; the group code and
     * name are URL-encoded as gb2312. Any exception is only printed, so the progress dialog shown
     * by the caller then stays open.
     */
    private void addToOptional(String phone, String market, int code,
                               Contact group) {
        try {
            AjaxParams params = new AjaxParams();
            params.put("userid", phone);
            params.put("zdycode",
                    URLEncoder.encode(group.getGroupCode(), "gb2312"));
            params.put("zdyname",
                    URLEncoder.encode(group.getGroupName(), "gb2312"));
            params.put("stockcode", market);
            params.put("setcode", code + "");
            ChatRequests.getInstance().requestDelOptionalStock(quoteHandler, params,
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler quoteHandler = new Handler() {
        // Receives the reply to the delete request: 10000 carries the response text and 10001
        // means a timeout. The dialog is dismissed first in every case.
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    ApiResponse resp = ResponseParser
                            .getInstance().parseBaseResponse(result);
                    if (resp != null) {
                        // Code 1 means success; any other code shows the server's message and
                        // leaves the list as it is.
                        if (resp.getCode() == 1) {
                            if (selectedStock != null) {
                                for (int i = 0; i < stockList.size(); i++) {
                                    // Removes only the first row whose code matches and then
                                    // stops, so the loop does not run past a shifted index.
                                    if (deleteCode.equals(stockList.get(i).getCode())) {
                                        stockList.remove(i);
                                        break;
                                    }
                                }
                                MyApplication.entries
                                        .remove(customGroup);
                                adapter.notifyDataSetChanged();
                                // Once the last entry is gone the empty view is shown instead of a
                                // list with no rows.
                                if (MyApplication.entries.size() == 0) {
                                    showEmptyState();
                                }
                            }
                        } else {
                            AppUtils.showToast(activity,
                                    resp.getMessage());
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        refreshOptional();
        // Registers a callback that reloads the watchlist each time the service reports success,
        // in addition to the load done on resume.
        JclService.setListener(new SuccessCallback() {

            @Override
            public void onSuccess(Object... obj) {
                refreshOptional();
            }
        });
    }

    /**
     * Loads the list only for a logged-in user; otherwise the add prompt is shown and any rows
     * left over are cleared.
     */
    private void refreshOptional() {
        if (isLoggedIn()) {
            loadOptionalList(getUserInfo().getPhone());
        } else {
            showEmptyState();
        }
    }

    /**
     * Hides the list, header and edit button, shows the add layout and empties stockList so the
     * adapter draws no rows.
     */
    private void showEmptyState() {
        editButton.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        listView6.setVisibility(View.GONE);
        headLayout.setVisibility(View.GONE);
        stockList.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadOptionalList(String phone) {
        AjaxParams params = new AjaxParams();
        params.put("userid", phone);
        ChatRequests.getInstance().requestGetOptionalStock(optionalHandler, params,
                "gb2312");
    }

    /**
     * Receives the watchlist reply. Code 0 with entries moves on to fetching quotes; code 0 with
     * no entries, any other code, or a timeout (10001) all end in the empty state.
     */
    private Handler optionalHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    OptionalListResponse response = ResponseParser
                            .getInstance().parseWatchlist(result);
                    if (response.getCode() == 0) {
                        // Stores the list in the shared static field, which later header taps and
                        // deletions read and change.
                        MyApplication.entries = response
                                .getList();
                        if (MyApplication.entries.size() > 0) {
                            loadQuotes(MyApplication.entries);
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }
                    break;
                case 10001:
                    showEmptyState();
                    break;
                default:
                    break;
            }
        }
    };

    private @Nullable
    List<OptionalStock> getStockGroups() {
        // Returns the cached groups as they are, null included.
        List<OptionalStock> stockGroups = groupCache.getAll();
        if (stockGroups == null) {
            return null;
        } else {
            return stockGroups;
        }
    }

    /**
     * Requests sorted quotes for every entry in one call, with this activity as the StatusCallback
     * that receives the answer through onStatus.
     */
    private void loadQuotes(List<Contact> entries) {
        if (entries != null && entries.size() > 0) {
            editButton.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            listView6.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            AjaxParams params = new AjaxParams();
            params.put("sorttype", sortType + "");
            params.put("coltype", sortColumn + "");
            if (sortType == 0) {
                // State 0 replaces the "sorttype" value already set with "-2".
                params.put("sorttype", "-2");
            }
            // onStatus keeps only replies whose synid matches this value.
            params.put("synid", "10029");
            StringBuffer stockBuffer = new StringBuffer();
            for (int i = 0; i < entries.size(); i++) {
                stockBuffer.append(entries.get(i).getStockCode() + "*");
            }
            // Joins the codes with "*" and drops the trailing separator, so codes A and B become
            // "A*B*" and then "A*B"; the list is non-empty here, so the length is at least one.
            params.put("symbol",
                    stockBuffer.toString().substring(0,
                            stockBuffer.length() - 1));
            StringBuffer sortIdBuffer = new StringBuffer();
            sortIdBuffer.append(1).append("*0").append("*6").append("*9")
                    .append("*3").append("*2").append("*4").append("*5")
                    .append("*36").append("*10").append("*146");
            params.put("sortid", sortIdBuffer.toString());
            ApiRequests.getInstance().requestSelfSortHq(this, params);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void viewOnClick(View v) {
        // A second tap on the same header cycles 1 to 2 to 0 and back to 1, because 3 wraps to 0
        // and 0 plus one is 1. A tap on a different header always starts at 1.
        lastSortViewId = sortViewId;
        sortViewId = v.getId();
        sortType += 1;
        if (sortViewId == lastSortViewId) {
            if (sortType >= 3) {
                sortType = 0;
            }
        } else if (sortViewId != lastSortViewId) {
            sortType = 1;
        }
        switch (v.getId()) {
            case R.id.price_text:
                sortColumn = 6;
                break;
            case R.id.zdf_text:
                sortColumn = 14;
                break;
            case R.id.stock_name:
                sortColumn = 0;
                break;
            default:
                break;
        }
        // Maps any value other than 1 or 2 to 0.
        if (sortType == 1) {
            sortType = 1;
        } else if (sortType == 2) {
            sortType = 2;
        } else {
            sortType = 0;
        }
        // Requests quotes again with the new sort; nothing on screen changes until the reply
        // reaches onStatus.
        loadQuotes(MyApplication.entries);
    }

    @Override
    public void onStatus(Object... params) {
        // A first element of 0 marks a message whose text is in the second element.
        if ((Integer) params[0] == 0) {
            String message = (String) params[1];
            int synid = com.jalrovel.bailingniao.parser.StockDataParser
                    .getInstance().parseSynIdText(message);
            switch (synid) {
                case 10029:
                    List<StockQuote> quoteList = com.jalrovel.bailingniao.parser.StockDataParser
                            .getInstance().parseQuoteSummaries(
                                    message);
                    // The sort arrow is only redrawn when rows are replaced, so the arrow and the
                    // rows stay in step.
                    if (listenable) {
                        stockList.clear();
                        stockList.addAll(quoteList);
                        adapter.notifyDataSetChanged();
                        updateSortIndicator(sortViewId, sortType);
                    }
                    break;
            }
        }
    }

    /**
     * Marks the sorted header with an arrow image. The text "[sortrow]" is first removed from all
     * three headers, then added again only to the chosen one and covered by an ImageSpan, so the
     * placeholder is drawn as the image and the next call can remove it with a plain string
     * replace.
     */
    private void updateSortIndicator(int viewId, int sortType) {
        changeText.setText(changeText.getText()
                .toString()
                .replace("[sortrow]", ""));
        stockNameText.setText(stockNameText
                .getText()
                .toString()
                .replace("[sortrow]", ""));
        priceText
                .setText(priceText.getText().toString().replace("[sortrow]",
                        ""));
        TextView indicatorView = null;
        if (viewId == R.id.zdf_text) {
            indicatorView = changeText;
        } else if (viewId == R.id.stock_name) {
            indicatorView = stockNameText;
        } else if (viewId == R.id.price_text) {
            indicatorView = priceText;
        }
        if (indicatorView != null) {
            indicatorView.setText(indicatorView
                    .getText()
                    .toString()
                    .replace("[sortrow]", ""));
            // Picks the image for the state: 1 is down, 2 is up, 0 is a blank image.
            Drawable drawable = null;
            if (sortType == 1) {
                drawable = activity.getResources().getDrawable(
                        R.drawable.down);
            } else if (sortType == 2) {
                drawable = activity.getResources().getDrawable(
                        R.drawable.up);
            } else {
                drawable = activity.getResources().getDrawable(
                        R.drawable.white);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            SpannableString spannable = new SpannableString(indicatorView
                    .getText().toString() + "[sortrow]");
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The span runs from the label's length without the placeholder to that length plus 9,
            // the length of "[sortrow]". For a 4-character label it covers characters 4 to 13,
            // which is exactly the added placeholder.
            spannable.setSpan(
                    span,
                    indicatorView.getText().length(),
                    indicatorView.getText().length()
                            + "[sortrow]".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            indicatorView.setText(spannable);
        }
    }
}
