/*
 * Shows announcements for the stock code passed in the intent extra "code", requested through
 * ChatRequests with the replies handled on this activity's Handler. Message 10000 replaces the
 * list with the parsed items, and 10001 shows a timeout toast. Tapping an item opens
 * WebServiceActivity on a URL built from MyApplication.baseUrl, the first eight characters of the
 * item's date and its id.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.NoTickStockAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.NewsItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

//个股公告
public class StockNoticeActivity extends BaseActivity {

    private ListView noticeListView;
    private NoTickStockAdapter adapter;
    private List<NewsItem> notices = new ArrayList<NewsItem>();

    private String stockCode;
    private int pageSize = 10;

    @Override
    public void initView() {
        setContentView(R.layout.activity_stock_notice);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF,true);
        stockCode = getIntent().getStringExtra("code");

        noticeListView = (ListView) findViewById(R.id.gg_listview);
        adapter = new NoTickStockAdapter(activity, notices);
        noticeListView.setAdapter(adapter);

        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看公告详情

                NewsItem item = notices.get(position);

                if(item != null) {
                    // For a date whose first eight characters are D and an id N, this gives
                    // baseUrl + "/wwwapp/D/N.html".
                    final String url = MyApplication.baseUrl + "/wwwapp/" + item.getDate().substring(0, 8) + "/" + item.getId() + ".html";

                    startActivity(new Intent(activity, WebServiceActivity.class).putExtra("title", "详情").putExtra("url", url));
                }
            }
        });


        // Only a six-character code starts the request; otherwise no dialog is shown and the list
        // stays empty.
        if (stockCode != null && stockCode.length() == 6) {
            progressDialog.showSafely();
            requestNotices(stockCode);
        }
    }

    private void requestNotices(String stockCode) {
        AjaxParams params = new AjaxParams();
        params.put("stockcode", stockCode);
        ChatRequests.getInstance().requestSingleGonggao(handler, params);
    }

    @Override
    public void viewOnClick(View v) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, including ones the switch ignores.
            progressDialog.dismissSafely();
            switch (msg.what) {
                default:
                    break;
                case 10000:
                    String xml = (String) msg.obj;

                    List<NewsItem> notices = ResponseParser.getInstance().parseNews(xml);

                    // Filled in place so the adapter, which was given this list, shows the new
                    // items after notifyDataSetChanged.
                    StockNoticeActivity.this.notices.clear();
                    StockNoticeActivity.this.notices.addAll(notices);
                    adapter.notifyDataSetChanged();

                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };
}
