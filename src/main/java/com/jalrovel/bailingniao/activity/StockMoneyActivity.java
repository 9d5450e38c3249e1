/*
 * Shows a paged, sortable list of stock quotes in one of two modes picked by the intent extra
 * "type", with mode 1 starting in the opposite sort direction and with its own title. Every load
 * goes through requestStockList, which builds the query from the shared fields offset, pageSize,
 * sortType and sortColumn and passes this activity as the receiver, so the reply arrives in
 * onStatus. Pull-to-refresh gestures, header taps in viewOnClick and the JclService listener set
 * in onResume each change that state and then call requestStockList. onStatus replaces the rows,
 * limits the pull modes when a page comes back short, and calls updateSortArrows to mark the
 * header that was last tapped.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.MoneyListAdapter;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.views.BaseScrollView;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 主力资金净流入/净流出列表
 */
public class StockMoneyActivity extends BaseActivity implements StatusCallback {

    private TitleView titleView;
    private int type; //0:流入，1：流出

    /**
     * Only ever 1 or 2 here; updateSortArrows draws the down arrow for 1 and the up arrow for 2,
     * and initView switches it to 2 when type is 1.
     */
    private int sortType = 1;
    /**
     * Sent as the coltype parameter; its starting value is the same code the hsl_text header
     * selects, which matches the starting selectedViewId.
     */
    private short sortColumn = 146; //排序的类型
    /**
     * Id of the header last tapped; onStatus hands it to updateSortArrows after each reply so the
     * arrow follows the chosen column.
     */
    private int selectedViewId = R.id.hsl_text;

    private PullToRefreshListView refreshList;

    private TextView nameText, priceText, changeRateText, changeText,
            closeText, openText, maxText, minText, quantityText, volumeText, turnoverRateText;

    /**
     * Refilled in place with clear and addAll rather than reassigned; the adapter is built over
     * this list and the item click callback reads it by index.
     */
    private List<StockQuote> items = new ArrayList<StockQuote>();
    private MoneyListAdapter adapter;
    /**
     * Start row of the page on screen, moved by pageSize on each pull: a footer pull from 30 gives
     * 60, a header pull from 30 gives 0.
     */
    private int offset = 0;
    private int pageSize = 30;

    @Override
    public void initView() {
        setContentView(R.layout.activity_stock_money);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF,true);

        titleView = (TitleView) findViewById(R.id.title_view);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            sortType = 2;
            titleView.setTitleContent("主力净流出");
        } else if (type == 0) {
            titleView.setTitleContent("主力净流入");
        }
        changeRateText = (TextView) findViewById(R.id.zdf_text);
        nameText = (TextView) findViewById(R.id.stock_name);
        priceText = (TextView) findViewById(R.id.price_text);
        changeText = (TextView) findViewById(R.id.zd_text);
        closeText = (TextView) findViewById(R.id.close_text);
        openText = (TextView) findViewById(R.id.open_text);
        maxText = (TextView) findViewById(R.id.max_text);
        minText = (TextView) findViewById(R.id.min_text);
        quantityText = (TextView) findViewById(R.id.num_text);
        volumeText = (TextView) findViewById(R.id.cjl_text);
        turnoverRateText = (TextView) findViewById(R.id.hsl_text);
        // viewOnClick below handles each of these header ids.
        changeRateText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        openText.setOnClickListener(this);
        maxText.setOnClickListener(this);
        minText.setOnClickListener(this);
        quantityText.setOnClickListener(this);
        volumeText.setOnClickListener(this);
        turnoverRateText.setOnClickListener(this);


        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // listView is not declared in this class; here it is set to the ListView inside the
        // pull-to-refresh wrapper so the adapter can be attached to it.
        listView = refreshList.getRefreshableView();

        adapter = new MoneyListAdapter(this, items);
        listView.setAdapter(adapter);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull steps back one page and clamps at 0, so from offset 0 it gives
                // -30, then 0, and reloads the first page. If neither end is shown, offset is
                // unchanged and the same page is fetched again.
                if (refreshView.isHeaderShown()) {
                    offset = offset - pageSize;
                    if (offset < 0) {
                        offset = 0;
                    }
                    // Turns footer loading back on, which onStatus switches off after a short
                    // page.
                    refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    offset = offset + pageSize;
                }
                requestStockList(6, 10017);
            }
        });

        BaseScrollView scrollView = (BaseScrollView) findViewById(R.id.horizontalScrollView1);
        scrollViews.add(scrollView);

        adapter.setItemClickListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // The index from the adapter is used directly on items; a null entry opens
                // nothing.
                StockQuote item = items.get(index);
                if (item != null) {
                    StockNavigator.openStockDetail(item.getCode(), activity);
                }
            }
        });


        // Dismissed in onStatus once the reply arrives.
        progressDialog.showSafely();

        requestStockList(6, 10017);
    }

    /**
     * The request goes out with this activity as the receiver. onStatus acts only on replies whose
     * synid is 10017, the value every caller here passes.
     */
    private void requestStockList(int domain, int synId) {

        AjaxParams params = new AjaxParams();
        params.put("sorttype", "" + sortType);
        params.put("setdomain", "" + domain);
        params.put("start", "0");
        params.put("coltype", "" + sortColumn);
        params.put("num", "" + pageSize);
        params.put("start", "" + offset);
        params.put("synid", "" + synId);

        // The field codes are joined with "*", giving "1*0*6*9*3*2*4*5*36*10*146" for type 1.
        StringBuffer sortIds = new StringBuffer();
        if (type == 1) {
            sortIds.append(1)
                    .append("*").append(0)
                    .append("*").append(6)
                    .append("*").append(9)
                    .append("*").append(3)
                    .append("*").append(2)
                    .append("*").append(4)
                    .append("*").append(5)
                    .append("*").append(36)
                    .append("*").append(10)
                    .append("*").append(146);
        } else {

            sortIds.append(1)
                    .append("*").append(0)
                    .append("*").append(6)
                    .append("*").append(9)
                    .append("*").append(3)
                    .append("*").append(2)
                    .append("*").append(4)
                    .append("*").append(5)
                    .append("*").append(36)
                    .append("*").append(10)
                    .append("*").append(146);
        }
        params.put("sortid", sortIds.toString());
        ApiRequests.getInstance().requestDomainSortHq(this, params);

    }

    @Override
    protected void onResume() {
        super.onResume();

        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... o) {
                requestStockList(6, 10017);
            }
        });
    }

    @Override
    public void viewOnClick(View v) {
        offset = 0;
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        selectedViewId = v.getId();
        switch (v.getId()) {
            case R.id.zdf_text:
                sortColumn = 14;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.stock_name:
                sortColumn = 0;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.price_text:
                sortColumn = 6;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.zd_text:
                sortColumn = 12;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.close_text:
                sortColumn = 2;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.open_text:
                sortColumn = 3;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.max_text:
                sortColumn = 4;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.min_text:
                sortColumn = 5;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.num_text:
                sortColumn = 9;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.cjl_text:
                sortColumn = 10;
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
            case R.id.hsl_text:
                if (type == 0) { //资金流入
                    sortColumn = 146;
                } else if (type == 1) {
                    sortColumn = 146;
                }
                if (sortType == 2) {
                    sortType = 1;
                } else if (sortType == 1) {
                    sortType = 2;
                }

                break;
        }

        // The dialog shown after the call is dismissed in onStatus.
        requestStockList(6, 10017);

        progressDialog.show();
    }


    @Override
    public void onStatus(Object... object) {

        refreshList.onRefreshComplete();

        progressDialog.dismissSafely();

        int errorCode = (Integer) object[0];
        if (errorCode == 0) {
            String xml = (String) object[1];
            // The synid echoed in the reply decides how it is handled; ids other than 10017 are
            // ignored.
            int synId = StockDataParser.getInstance().parseSynIdText(xml);
            switch (synId) {
                case 10017:
                    List<StockQuote> items = StockDataParser.getInstance().parseQuoteSummaries(xml);
                    // Each reply replaces the rows, so the list always holds one page of up to
                    // pageSize quotes starting at offset.
                    this.items.clear();
                    this.items.addAll(items);
                    // A short page, for example 12 rows against 30, is taken as the end, so only
                    // the header pull is left. A header pull or a header tap turns both modes back
                    // on.
                    if (items.size() < pageSize) {
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    adapter.notifyDataSetChanged();
                    // The arrow is drawn only after the data arrives, using the header and
                    // direction current at that moment.
                    updateSortArrows(this.selectedViewId, this.sortType);
                    break;
            }

        }
    }

    /**
     * Every header's arrow placeholder is cleared, then the header matching id gets the
     * "[sortrow]" marker appended and covered by an image: down for 1, up for 2, a white drawable
     * for any other value. An id that matches no header leaves every header without an arrow.
     */
    private void updateSortArrows(int id, int sortOrder) {

        // Stripping the marker from each header first stops markers from piling up on repeated
        // calls and removes the arrow from the previously sorted column.
        changeRateText.setText(changeRateText.getText().toString().replace("[sortrow]", ""));
        nameText.setText(nameText.getText().toString().replace("[sortrow]", ""));
        priceText.setText(priceText.getText().toString().replace("[sortrow]", ""));
        changeText.setText(changeText.getText().toString().replace("[sortrow]", ""));
        closeText.setText(closeText.getText().toString().replace("[sortrow]", ""));
        openText.setText(openText.getText().toString().replace("[sortrow]", ""));
        maxText.setText(maxText.getText().toString().replace("[sortrow]", ""));
        minText.setText(minText.getText().toString().replace("[sortrow]", ""));
        quantityText.setText(quantityText.getText().toString().replace("[sortrow]", ""));
        volumeText.setText(volumeText.getText().toString().replace("[sortrow]", ""));
        turnoverRateText.setText(turnoverRateText.getText().toString().replace("[sortrow]", ""));

        TextView v = null;

        if (id == R.id.zdf_text) {
            v = changeRateText;
        } else if (id == R.id.stock_name) {
            v = nameText;
        } else if (id == R.id.price_text) {
            v = priceText;
        } else if (id == R.id.zd_text) {
            v = changeText;
        } else if (id == R.id.close_text) {
            v = closeText;
        } else if (id == R.id.open_text) {
            v = openText;
        } else if (id == R.id.max_text) {
            v = maxText;
        } else if (id == R.id.min_text) {
            v = minText;
        } else if (id == R.id.num_text) {
            v = quantityText;
        } else if (id == R.id.cjl_text) {
            v = volumeText;
        } else if (id == R.id.hsl_text) {
            v = turnoverRateText;
        }

        if (v != null) {

            v.setText(v.getText().toString().replace("[sortrow]", ""));

            Drawable draw = null;
            if (sortOrder == 1) {
                draw = activity.getResources().getDrawable(R.drawable.down);
            } else if (sortOrder == 2) {
                draw = activity.getResources().getDrawable(R.drawable.up);
            } else {

                draw = activity.getResources().getDrawable(R.drawable.white);
            }


            // ImageSpan sizes itself from the drawable's bounds; without setBounds they stay empty
            // and no arrow is drawn.
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            SpannableString spanableInfo = new SpannableString(
                    v.getText().toString() + "[sortrow]");
            // The span covers exactly the appended marker: the text has already been stripped, so
            // for a two-character header it runs from 2 to 11, the marker being nine characters.
            // The image replaces those characters on screen.
            spanableInfo.setSpan(new ImageSpan(draw, ImageSpan.ALIGN_BASELINE), v.getText().length(), (v.getText()
                    .length() + "[sortrow]".length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            v.setText(spanableInfo);
        }

    }
}
