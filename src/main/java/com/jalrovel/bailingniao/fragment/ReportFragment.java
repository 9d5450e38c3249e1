/*
 * Lists research reports for one stock. onViewCreated removes the two-character prefix from an
 * eight-character code and sends it through ChatRequests together with the Handler. The Handler
 * takes what 10000 with the response text, or 10001 on timeout. Up to ten reports go into the list
 * the adapter reads from. A "more" link appears when the response holds more than ten and opens
 * the full list. Tapping a row opens a web page whose address is built from the report's date and
 * id.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.StockComsActivity;
import com.jalrovel.bailingniao.activity.WebServiceActivity;
import com.jalrovel.bailingniao.adapter.StockReportAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.ReportItem;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain Fragment; results come back as Handler messages, not callbacks.
 */
@RequiresApi(api = 11)
public class ReportFragment extends Fragment {

    private Context context;
    /**
     * Dismissed by the handler at the start of every message, whatever its what.
     */
    private LoadingDialog progressDialog;
    private ListView listView;

    private String stockCode;

    private StockReportAdapter adapter;
    /**
     * The same instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would cut it off from the adapter.
     */
    private List<ReportItem> reports = new ArrayList<ReportItem>();
    private LinearLayout noDataLayout;
    private LinearLayout layout;
    private TextView moreText;

    /**
     * Receives the replies to loadReports.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000:
                    // For what 10000 the response text arrives in obj.
                    String response = (String) msg.obj;
                    List<ReportItem> items = ResponseParser.getInstance().parseAnnouncements(response);
                    // Cleared before refilling so a second reply replaces the first and is not
                    // added to it.
                    reports.clear();
                    // only the first ten reports are shown here
                    for (int i = 0; i < 10 && i < items.size(); i++) {
                        reports.add(items.get(i));
                    }

                    // Exactly one of the no-data panel and the list panel is visible after each
                    // reply.
                    if (reports.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    }

                    // Depends on the full parsed count: 14 items show ten rows and the link, and
                    // exactly 10 hide it.
                    if (items.size() > 10) {
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // On timeout only a toast is shown; the list and both panels keep their previous
                // state.
                case 10001:
                    AppUtils.showToast(context, "请求超时");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_stock_report_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // May still carry its market prefix here; it is stripped further down before loading.
        stockCode = getArguments().getString("code");

        context = getActivity();
        layout = (LinearLayout) view.findViewById(R.id.layout);
        noDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        moreText = (TextView) view.findViewById(R.id.more_text);

        progressDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        listView = (ListView) view.findViewById(R.id.report_listview);
        // Adapter bound to the shared reports list declared above.
        adapter = new StockReportAdapter(context, reports);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // The list has no header row, so position indexes reports directly.
                ReportItem item = reports.get(position);

                if (item != null) {
                    // The page address is baseUrl, a fixed path, the first eight characters of the
                    // date, then the id with ".html"; substring throws if the date is shorter than
                    // eight characters.
                    String reportURL = MyApplication.baseUrl + "/wwwapp/yanbao/" + item.getDate().substring(0, 8) + "/" + item.getId() + ".html";
                    startActivity(new Intent(context, WebServiceActivity.class).putExtra("title", "详情").putExtra("url", reportURL));
                }
            }
        });

        // the report service expects the code without its two-letter market prefix
        if (stockCode != null && stockCode.length() == 8) {
            // The field itself is overwritten, so the "more" link below also passes the stripped
            // code. For "ab123456" this gives "123456". A code of any other length loads nothing
            // and both panels stay as inflated.
            stockCode = stockCode.substring(2);
            loadReports(stockCode);
        }

        moreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes stockCode as it stands when the link is clicked, stripped if it had eight
                // characters.
                startActivity(new Intent(context, StockComsActivity.class).putExtra("code", stockCode));
            }
        });
    }

    /**
     * Sends only the stockcode parameter; the reply reaches the handler as what 10000 or 10001.
     */
    private void loadReports(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("stockcode", code);
        ChatRequests.getInstance().requestSingleResearch(handler, params);
    }
}
