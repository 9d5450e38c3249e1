/*
 * Shows the user's watchlist as checkable rows, lets them pin a row to the top, and deletes the
 * checked rows. The rows live in the stocks list, which is handed to the adapter; every change
 * here is followed by notifyDataSetChanged. When logged in, rows come from MyApplication.entries
 * and deletion is posted to the server; handler then removes the sent rows from both stocks and
 * MyApplication.entries once the server returns code 1. When logged out, rows come from SelfDao,
 * pinning rewrites that store in the new order, and the delete button opens the login screen
 * instead.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.OptionalEditAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.OptionalStock;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.database.SelfDao;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Contact;
import com.jalrovel.bailingniao.parser.PinyinUtil;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.util.AppUtils;
import net.tsz.afinal.http.AjaxParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自选股编辑
 */
public class OptionalEditActivity extends BaseActivity {

    private ListView listView;
    private OptionalEditAdapter adapter;//自选股编辑adapter
    /**
     * Rows drawn by the adapter, filled by loadStocks and then reordered or trimmed in place.
     */
    private List<OptionalStock> stocks = new ArrayList<>();//股票
    private SelfDao store = new SelfDao();//存储数据
    /**
     * Rebuilt on each delete click from the checked rows; handler reads it when the response
     * arrives to remove the same rows.
     */
    private List<OptionalStock> selectedStocks = new ArrayList<>();//已选中的自选
    /**
     * Reflects whether every row is checked; set by the click handlers and by updateAllCheckState.
     */
    private CheckBox allCheckBox;    //全选按钮

    @Override
    public void initView() {
        setContentView(R.layout.activity_optional_edit);
        com.statusbar.util.StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
        //自选股编辑listview
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is created before loadStocks runs, because loadStocks calls
        // notifyDataSetChanged on it.
        adapter = new OptionalEditAdapter(this, stocks);
        listView.setAdapter(adapter);
        allCheckBox = (CheckBox) findViewById(R.id.all_btn);
        // Runs after both adapter and allCheckBox are assigned, since loadStocks may use either.
        loadStocks();
        findViewById(R.id.del_btn).setOnClickListener(this);
        findViewById(R.id.all_layout).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        // A tap on the checkbox itself has already toggled it, so its new state picks the action;
        // the all_layout branch in viewOnClick toggles it by hand instead.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allCheckBox.isChecked()) {
                    selectAll();
                } else {
                    deselectAll();
                }
            }
        });
        //点击顶置
        adapter.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                OptionalStock model = stocks.get(index);
                if (model != null) {
                    // Logged-in pinning is not implemented; a toast is all that happens.
                    if (isLoggedIn()) {
                        AppUtils.showToast(activity, "云端置顶未做");
                    } else {
                        // Moves the tapped row to the front, e.g. rows A,B,C with C tapped become
                        // C,A,B.
                        stocks.remove(index);
                        stocks.add(0, model);
                        adapter.notifyDataSetChanged();
                        // Every stored code is deleted and then all rows are re-added in list
                        // order, so the local store is rewritten in the pinned order; both loops
                        // skip null rows.
                        for (int i = 0; i < stocks.size(); i++) {
                            OptionalStock stockInfo = stocks.get(i);
                            if (stockInfo != null) {
                                store.deleteByCode(stockInfo.getStockCode());
                            }
                        }
                        for (int i = 0; i < stocks.size(); i++) {
                            OptionalStock stockInfo = stocks.get(i);
                            if (stockInfo != null) {
                                store.addSelf(stockInfo.getStockCode(), stockInfo.getStockName());
                            }
                        }
                    }
                }
            }
        });
    }

    //    获取列表所有数据
    private void loadStocks() {
        // Cleared first so that reloading does not duplicate rows.
        stocks.clear();
        if (isLoggedIn()) {
            List<Contact> entries2 = MyApplication.entries;
            if (entries2 != null && entries2.size() > 0) {
                //获取所有数据
                for (int i = 0; i < entries2.size(); i++) {
                    // Each server entry becomes a row holding its stock code plus the group code
                    // and group name.
                    OptionalStock stock = new OptionalStock();
                    stock.setStockCode(entries2.get(i).getStockCode());
                    stock.setCode(entries2.get(i).getGroupCode());
                    stock.setName(entries2.get(i).getGroupName());
                    stocks.add(stock);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            List<OptionalStock> localStocks = loadLocalStocks();//本地存储的列表
            if (localStocks != null && localStocks.size() > 0) {
                stocks.addAll(localStocks);
            }
            adapter.notifyDataSetChanged();
            // An empty local list leaves select-all unchecked.
            if (stocks.size() == 0) {
                allCheckBox.setChecked(false);
            }
        }
    }

    //    全部选中
    public void selectAll() {
        // Marks every row, then redraws once for the whole change.
        for (int i = 0; i < stocks.size(); i++) {
            OptionalStock stock = stocks.get(i);
            stock.checked = true;
        }
        adapter.notifyDataSetChanged();
    }

    //全部不选中
    public void deselectAll() {
        for (int i = 0; i < stocks.size(); i++) {
            OptionalStock stock = stocks.get(i);
            stock.checked = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecks select-all at the first unchecked row and returns; it is checked only when no row
     * is unchecked, which includes an empty list.
     */
    public void updateAllCheckState() {
        for (int i = 0; i < stocks.size(); i++) {
            OptionalStock stock = stocks.get(i);
            if (!stock.checked) {
                allCheckBox.setChecked(false);
                return;
            }
        }
        allCheckBox.setChecked(true);
    }

    //获取本地存储的数据
    @Nullable
    private List<OptionalStock> loadLocalStocks() {
        // May return null, which loadStocks treats the same as an empty list.
        List<OptionalStock> localStocks = store.getAll();
        return localStocks == null ? null : localStocks;
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn://关闭
                finish();
                break;
            // A tap on the surrounding layout does not toggle the checkbox, so this flips it by
            // hand and applies the matching selection.
            case R.id.all_layout:
                if (allCheckBox.isChecked()) {
                    allCheckBox.setChecked(false);
                    deselectAll();
                } else {
                    allCheckBox.setChecked(true);
                    selectAll();
                }
                break;
            case R.id.del_btn:
                // Collects the checked rows; when none are checked, no request is sent.
                selectedStocks.clear();
                for (int i = 0; i < stocks.size(); i++) {
                    OptionalStock stock = stocks.get(i);
                    if (stock != null) {
                        if (stock.checked)
                            selectedStocks.add(stock);
                    }
                }
                if (isLoggedIn()) {
                    if (selectedStocks.size() > 0) {
                        // The user's phone number is sent as the userid.
                        uploadStocks(selectedStocks, getUserInfo().getPhone());
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs on the main thread with the delete outcome: what 10000 carries the response body as a
     * String, and 10001 shows a timeout toast. The progress dialog is dismissed for every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();
            switch (msg.what) {
                case 10000: {
                    String res = (String) msg.obj;
                    ApiResponse response = ResponseParser.getInstance().parseBaseResponse(res);
                    if (response != null) {
                        if (response.getCode() == 1) {
                            stocks.removeAll(selectedStocks);
                            for (int i = 0; i < selectedStocks.size(); i++) {
                                // Each deleted row's matching Contact is found by stock code and
                                // dropped from the shared entries.
                                Contact contact = PinyinUtil.findGroupById(selectedStocks.get(i).getStockCode());
                                if (contact != null) {
                                    MyApplication.entries.remove(contact);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Deleting the last row also closes the editor.
                            if (stocks.size() == 0) {
                                allCheckBox.setChecked(false);
                                finish();
                            }
                        } else {
                            // Any other code shows the server's message; an unparseable response
                            // shows nothing.
                            AppUtils.showToast(activity, response.getMessage());
                        }
                    }
                }
                break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
            }
        }
    };

    //上传数据
    private void uploadStocks(List<OptionalStock> stocks, String userid) {
        // Builds {userid, list:[...]} with one item per stock that StockRepository can resolve;
        // codes it cannot resolve are left out of the request.
        AjaxParams params = new AjaxParams();
        try {
            JSONObject root = new JSONObject();
            root.put("userid", userid);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < stocks.size(); i++) {
                OptionalStock stock = stocks.get(i);
                StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(stock.getStockCode());
                if (stockInfo != null) {
                    String shortCode = StockRepository.getInstance().getCodeDigits(stockInfo);
                    JSONObject json = new JSONObject();
                    // setcode is the market number as text and stockcode is only the code digits.
                    // Group code and name are URL-encoded as GB2312, which is the same charset
                    // passed to the request.
                    json.put("setcode", "" + stockInfo.getMarket());
                    json.put("stockcode", shortCode);
                    json.put("type", 1);
                    json.put("zdycode", URLEncoder.encode(stock.getCode(), "gb2312"));
                    json.put("zdyname", URLEncoder.encode(stock.getName(), "gb2312"));
                    jsonArray.put(json);
                }
            }
            // The dialog is shown before sending so that handler's dismiss has something to close;
            // any exception in the block is caught and printed.
            progressDialog.showSafely();
            root.put("list", jsonArray);
            params.put("manystocks", root.toString());
            ChatRequests.getInstance().requestDelManyStock(handler, params, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
