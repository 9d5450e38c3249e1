/*
 * Runs the simulated buy screen. The user types a six-digit code or picks a holding, and the stock
 * is resolved from the local repository. A quote request (synid 10030) and a price-level request
 * (synid 10026) then come back through onStatus, which fills the price field and the two level
 * lists. Each new quote or clicked level enqueues an available-volume query on the socket trade
 * service; its reply in onResult sets availableResponse, which the four split buttons divide into
 * whole lots. The buy button checks the form and builds an order, which is only enqueued from the
 * confirm dialog; that order's result and the holdings list also come back through onResult, and
 * the shared state (stockInfo, stockQuote, availableResponse, the level lists) is changed in place
 * by all of these callbacks.
 */
package com.jalrovel.bailingniao.trade.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.activity.LoginActivity;
import com.jalrovel.bailingniao.adapter.PositionAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.parser.StockRepository;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.trade.adapter.WudangListAdapter;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.model.Verification;
import com.jalrovel.bailingniao.trade.data.model.AvailableVolResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustOrder;
import com.jalrovel.bailingniao.trade.data.model.EntrustRequest;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockUtils;
import com.jalrovel.bailingniao.views.PriListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each request passes this activity as its callback, so quote replies arrive in onStatus
 * (StatusCallback) and socket trade replies arrive in onResult (Callback).
 */
public class SimulationBuyActivity extends BaseActivity implements StatusCallback, Callback {

    private EditText codeText;

    private EditText priceText;

    private EditText numText;

    private TextView nameText;

    private TextView canBuyText;

    private TextView dtText;

    private TextView ztText;

    private ListView holderList;

    private Button buyBtn;

    private Button priceAddBtn;

    private Button priceSubBtn;

    private Button numSubBtn;

    private Button numAddBtn;

    private Button allBtn;

    private Button allBtn2;

    private Button allBtn3;

    private Button fourthAllBtn;

    private TextView buySjText;

    private WudangListAdapter buyAdapter;

    private WudangListAdapter sellAdapter;

    private PriListView sellList;

    private PriListView buyList;

    /**
     * The last successful available-volume reply; null until one arrives and again after
     * resetForm, so the four split buttons do nothing until then.
     */
    private AvailableVolResponse availableResponse;

    /**
     * Set only by a parsed 10030 reply and not cleared by resetForm; the level clicks and the buy
     * check only test it for null.
     */
    private StockQuote stockQuote;

    /**
     * The resolved stock; null means no valid code is entered, and the price steppers, the volume
     * query, the 100-lot add button and the buy button all require it.
     */
    private StockInfo stockInfo;

    /**
     * Scratch values that each click re-parses from the text fields rather than keeping them in
     * step with what is typed.
     */
    private int buyNum;

    private double buyPrice;

    /**
     * The logged-in user's phone number, used as the client id and verify token; stays null if no
     * user info exists when initView runs.
     */
    private String accountId;

    private String initialCode;

    /**
     * Sent as the verify code, the entrust type id and the game id; it is the empty string
     * wherever this class uses it.
     */
    private String stockType = "";

    /**
     * Page size and index are only passed through to queryHolders and never changed here, so the
     * first page of 50 is the one requested.
     */
    private int pageSize = 50;

    private int pageIndex = 0;

    /**
     * Backing list shared with holderAdapter; the 11123 reply replaces its contents in place so
     * the adapter keeps the same list.
     */
    private List<PositionItem> holderItems = new ArrayList<>();

    private PositionAdapter holderAdapter;

    /**
     * showStockInfo sets 3 for type-3 stocks and 2 otherwise; the price steppers use it to pick a
     * step of 0.001 or 0.01.
     */
    private int priceDigits = 2;

    /**
     * Three decimals until showStockInfo replaces it; it also formats prices copied from clicked
     * levels and quotes.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.000");

    /**
     * These are the same list objects the two adapters display, so they are cleared and refilled,
     * never reassigned; sellLevels is kept in the reverse of the parser's order.
     */
    private List<PriceLevel2> buyLevels, sellLevels;

    /**
     * The lists are filled with placeholder levels here so they exist before initView wraps them
     * in adapters.
     */
    public SimulationBuyActivity() {
        super();
        buyLevels = StockDataParser.getInstance().emptyBuyLevels();
        sellLevels = StockDataParser.getInstance().emptySellLevels();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_simulate_trade_buy);
        // The optional code extra is only applied at the end of initView, after the watcher and
        // adapters exist, so setting it starts a normal lookup.
        initialCode = getIntent().getStringExtra("code");
        if (getUserInfo() != null) {
            accountId = getUserInfo().getPhone();
        }
        codeText = (EditText) findViewById(R.id.code_text);
        priceText = (EditText) findViewById(R.id.buy_price_text);
        numText = (EditText) findViewById(R.id.buy_num_text);
        nameText = (TextView) findViewById(R.id.name_text);
        canBuyText = (TextView) findViewById(R.id.can_buy_text);
        dtText = (TextView) findViewById(R.id.dt_text);
        ztText = (TextView) findViewById(R.id.zt_text);
        holderList = (ListView) findViewById(R.id.holder_list);
        holderAdapter = new PositionAdapter(activity, holderItems);
        holderList.setAdapter(holderAdapter);
        holderAdapter.notifyDataSetChanged();
        holderList.setFocusable(false);
        buyBtn = (Button) findViewById(R.id.buy_btn);
        buyBtn.setOnClickListener(this);
        priceAddBtn = (Button) findViewById(R.id.price_add_btn);
        priceAddBtn.setOnClickListener(this);
        priceSubBtn = (Button) findViewById(R.id.price_sub_btn);
        priceSubBtn.setOnClickListener(this);
        buySjText = (TextView) findViewById(R.id.buy_sj_text);
        numSubBtn = (Button) findViewById(R.id.num_sub_btn);
        numSubBtn.setOnClickListener(this);
        numAddBtn = (Button) findViewById(R.id.num_add_btn);
        numAddBtn.setOnClickListener(this);
        allBtn = (Button) findViewById(R.id.all_btn);
        allBtn2 = (Button) findViewById(R.id.all_btn2);
        allBtn3 = (Button) findViewById(R.id.all_btn3);
        fourthAllBtn = (Button) findViewById(R.id.all_btn4);
        allBtn.setOnClickListener(this);
        allBtn2.setOnClickListener(this);
        allBtn3.setOnClickListener(this);
        fourthAllBtn.setOnClickListener(this);
        // Square size for the four split buttons, e.g. a 1080px-wide display gives 1080 / 2.6 *
        // 1.6 - 80 = 584 and a side of 146px.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int px = (int) (width / 2.6 * 1.6 - 80);
        int perSize = (int) (px / 4f);
        // One LayoutParams object is shared by all four buttons, so they all get the same square
        // size and a 10px left margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) allBtn.getLayoutParams();
        params.width = perSize;
        params.height = perSize;
        params.setMargins(10, 0, 0, 0);
        allBtn.setLayoutParams(params);
        allBtn2.setLayoutParams(params);
        allBtn3.setLayoutParams(params);
        fourthAllBtn.setLayoutParams(params);
        codeText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Exactly six characters start a lookup; any other length, including clearing the
            // field after a successful order, resets the form, so every code change goes through
            // this watcher.
            @Override
            public void afterTextChanged(Editable e) {
                String text = e.toString();
                if (text != null && text.length() == 6) {
                    lookupStock(text);
                } else {
                    resetForm();
                }
            }
        });
        // The placeholder sells are reversed to match the order resetForm and the 10026 reply use.
        Collections.reverse(sellLevels);
        sellList = (PriListView) findViewById(R.id.sell_list);
        buyList = (PriListView) findViewById(R.id.buy_list);
        buyAdapter = new WudangListAdapter(activity, buyLevels);
        sellAdapter = new WudangListAdapter(activity, sellLevels);
        buyList.setAdapter(buyAdapter);
        sellList.setAdapter(sellAdapter);
        // Clicking a level copies its price into the price field and re-queries the available
        // volume at that price; clicks are ignored until a quote has arrived.
        buyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stockQuote != null) {
                    float price = buyLevels.get(position).getPrice();
                    priceText.setText(priceFormat.format(price));
                    queryAvailableVolume(stockInfo, price);
                }
            }
        });
        sellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stockQuote != null) {
                    float price = sellLevels.get(position).getPrice();
                    priceText.setText(priceFormat.format(price));
                    queryAvailableVolume(stockInfo, price);
                }
            }
        });
        // The form is reset before the holding's code is set, and the watcher then looks that code
        // up; the cursor is moved to the end of the code.
        holderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PositionItem item = holderItems.get(position);
                resetForm();
                if (item != null) {
                    String code = item.getStockCode();
                    codeText.setText(code);
                    codeText.setSelection(code.length());
                }
            }
        });
        // Holdings are requested once on creation; the list is refilled when onResult gets 11123.
        queryHolders(accountId, stockType, pageSize, pageIndex);
        if (initialCode != null) {
            codeText.setText(initialCode);
            codeText.setSelection(initialCode.length());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is registered on every resume; when it fires, it refreshes the price
        // levels only if a full code, a stock and a quote are all present, and it re-queries the
        // holdings every time it fires.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String text = codeText.getText().toString();
                if (text != null && text.length() == 6) {
                    if (stockInfo != null && stockQuote != null) {
                        requestPriceLevels(stockInfo.getCode());
                    }
                }
                queryHolders(accountId, stockType, pageSize, pageIndex);
            }
        });
    }

    private void queryHolders(String account, String stockType, int pageSize, int pageIndex) {
        // Account, stock type, page size and page index are packed into the Verification fields;
        // the positions reply is handled in onResult under 11123.
        Verification params = new Verification();
        params.setVerifyToken(account);
        params.setVerifyCode(stockType);
        params.setVerifyCount(pageSize);
        params.setVerifyStatus(pageIndex);
        MyApplication.getInstance().sendTradeRequest(this, params, 2662, 11123);
    }

    private void resetForm() {
        // Clears the selected stock, the volume reply and the fields, shows the price field, hides
        // buySjText and restores placeholder levels; stockQuote is left as it was.
        availableResponse = null;
        stockInfo = null;
        nameText.setText("");
        canBuyText.setText("");
        priceText.setText("");
        numText.setText("");
        dtText.setText("--");
        ztText.setText("--");
        priceText.setVisibility(View.VISIBLE);
        buySjText.setVisibility(View.GONE);
        buyLevels.clear();
        buyLevels.addAll(StockDataParser.getInstance().emptyBuyLevels());
        buyAdapter.notifyDataSetChanged();
        sellLevels.clear();
        sellLevels.addAll(StockDataParser.getInstance().emptySellLevels());
        // The placeholder sells are reversed again so the list order matches initView and the
        // 10026 reply.
        Collections.reverse(sellLevels);
        sellAdapter.notifyDataSetChanged();
    }

    private void lookupStock(String text) {
        // If neither the SZ nor the SH full code exists, the form is reset at once.
        if (StockRepository.getInstance().findByFullCode("SZ" + text) == null && StockRepository.getInstance().findByFullCode("SH" + text) == null) {
            resetForm();
        } else {
            // In effect the SZ stock wins when it exists and its full code is not special;
            // otherwise the SH stock is chosen under the same test. A stock whose full code is
            // special is never chosen. Example: if only SH+text exists and neither code is
            // special, the SZ lookup returns null and the SH stock is shown.
            if (!StockUtils.isSpecialStock("SZ" + text) && !StockUtils.isSpecialStock("SH" + text)) {
                StockInfo stock1 = StockRepository.getInstance().findByFullCode("SZ" + text);
                if (stock1 != null) {
                    stockInfo = stock1;
                    showStockInfo(stockInfo);
                    return;
                } else {
                    StockInfo stock2 = StockRepository.getInstance().findByFullCode("SH" + text);
                    if (stock2 != null) {
                        stockInfo = stock2;
                        showStockInfo(stockInfo);
                        return;
                    }
                }
            }
            if (!StockUtils.isSpecialStock("SZ" + text)) {
                StockInfo stock1 = StockRepository.getInstance().findByFullCode("SZ" + text);
                if (stock1 != null) {
                    stockInfo = stock1;
                    showStockInfo(stockInfo);
                    return;
                }
            }
            if (!StockUtils.isSpecialStock("SH" + text)) {
                StockInfo stock1 = StockRepository.getInstance().findByFullCode("SH" + text);
                if (stock1 != null) {
                    stockInfo = stock1;
                    showStockInfo(stockInfo);
                    return;
                }
            }
            // When every match is special, the form is reset only if stockInfo is still null; a
            // stock chosen earlier stays selected.
            if (stockInfo == null) {
                resetForm();
            }
        }
    }

    private void showStockInfo(StockInfo stockInfo) {
        if (stockInfo != null) {
            // The format is pushed to both adapters before the quote is requested, so the levels
            // that follow use the right number of decimals.
            if (stockInfo.getType() == 3) {
                priceFormat = new DecimalFormat("#0.000");
                priceDigits = 3;
            } else {
                priceFormat = new DecimalFormat("#0.00");
                priceDigits = 2;
            }
            buyAdapter.setPriceFormat(priceFormat);
            sellAdapter.setPriceFormat(priceFormat);
            nameText.setText(stockInfo.getName());
            // The quote reply comes back through onStatus under synid 10030.
            requestQuoteDetail(stockInfo.getCode());
        }
    }

    private void requestQuoteDetail(String code) {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        // The synid chosen here must match the 10030 case in onStatus, which parses the reply.
        params.put("synid", "10030");
        ApiRequests.getInstance().requestReportBackup(this, params);
    }

    @Override
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.all_btn:
                if (availableResponse != null) {
                    // Rounds the full available volume down to whole lots of 100, e.g. 1250
                    // becomes 1250 - 50 = 1200.
                    int available = availableResponse.getAvailableVolume() - availableResponse.getAvailableVolume() % 100;
                    numText.setText("" + available);
                    numText.setSelection(numText.getText().length());
                }
                break;
            case R.id.price_sub_btn:
                if (priceText.getText().toString() != null && priceText.getText().toString().length() > 0
                        && stockInfo != null) {
                    // The step is applied to the text currently in the field, so typed prices are
                    // stepped too.
                    buyPrice = Double.valueOf(priceText.getText().toString());
                    // priceDigits follows the stock's format, so the step is 0.01 or 0.001, for
                    // example 10.00 to 9.99. The result never goes below 0.
                    if (priceDigits == 0) {
                        buyPrice = buyPrice - 1;
                    } else if (priceDigits == 2) {
                        buyPrice = buyPrice - 0.01;
                    } else if (priceDigits == 3) {
                        buyPrice = buyPrice - 0.001;
                    }
                    if (buyPrice < 0) {
                        buyPrice = 0;
                    }
                    priceText.setText(priceFormat.format(buyPrice));
                    priceText.setSelection(priceText.getText().toString().length());
                }
                break;
            case R.id.price_add_btn:
                if (priceText.getText().toString() != null && priceText.getText().toString().length() > 0
                        && stockInfo != null) {
                    buyPrice = Double.valueOf(priceText.getText().toString());
                    if (priceDigits == 0) {
                        buyPrice = buyPrice + 1;
                    } else if (priceDigits == 2) {
                        // The add step has no upper bound; priceFormat rounds the double sum back
                        // to the stock's decimals, so binary rounding error does not show in the
                        // field.
                        buyPrice = buyPrice + 0.01;
                    } else if (priceDigits == 3) {
                        buyPrice = buyPrice + 0.001;
                    }
                    priceText.setText(priceFormat.format(buyPrice));
                    priceText.setSelection(priceText.getText().toString().length());
                }
                break;
            case R.id.num_sub_btn:
                // Works even with no stock selected; steps down by one lot and stops at zero, e.g.
                // 150 becomes 50, and 50 becomes 0 rather than -50.
                if (numText.getText().toString() != null && numText.getText().toString().length() > 0) {
                    buyNum = Integer.valueOf(numText.getText().toString());
                    buyNum = buyNum - 100;
                    if (buyNum < 0) {
                        buyNum = 0;
                    }
                    numText.setText("" + buyNum);
                    numText.setSelection(numText.getText().toString().length());
                }
                break;
            case R.id.num_add_btn:
                if (stockInfo != null) {
                    // An empty field counts as 0, so the first tap gives 100.
                    if (numText.getText().toString() == null || numText.getText().toString().length() <= 0) {
                        numText.setText("0");
                    }
                    buyNum = Integer.valueOf(numText.getText().toString());
                    buyNum = buyNum + 100;
                    numText.setText("" + buyNum);
                    numText.setSelection(numText.getText().toString().length());
                }
                break;
            case R.id.all_btn2:
                if (availableResponse != null) {
                    // Half of the available volume, rounded down to lots: 1250 / 2 = 625, minus
                    // 25, gives 600.
                    int available = availableResponse.getAvailableVolume() / 2 - (availableResponse.getAvailableVolume() / 2 % 100);
                    numText.setText("" + available);
                    numText.setSelection(numText.getText().length());
                }
                break;
            case R.id.all_btn3:
                if (availableResponse != null) {
                    // A third of the available volume, rounded down to lots: 1250 / 3 = 416 in
                    // integer division, minus 16, gives 400.
                    int available = availableResponse.getAvailableVolume() / 3 - (availableResponse.getAvailableVolume() / 3 % 100);
                    numText.setText("" + available);
                    numText.setSelection(numText.getText().length());
                }
                break;
            case R.id.all_btn4:
                if (availableResponse != null) {
                    // A quarter of the available volume, rounded down to lots: 1250 / 4 = 312,
                    // minus 12, gives 300.
                    int available = availableResponse.getAvailableVolume() / 4 - (availableResponse.getAvailableVolume() / 4 % 100);
                    numText.setText("" + available);
                    numText.setSelection(numText.getText().length());
                }
                break;
            case R.id.buy_btn:
                // A user who is not logged in is sent to the login screen, and nothing else is
                // checked.
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    break;
                }
                // The code must have six characters and resolve to a stock, the price must parse
                // above zero, and the volume must be a non-zero multiple of 100, e.g. 250 is
                // rejected and 300 accepted.
                if (codeText.getText().toString() == null || codeText.getText().toString().length() < 6
                        || stockInfo == null) {
                    AppUtils.showToast(activity, "股票代码错误！");
                    return;
                }
                if (priceText.getText().toString() == null || priceText.getText().toString().length() <= 0) {
                    AppUtils.showToast(activity, "委托价格错误！");
                    return;
                } else {
                    buyPrice = Double.valueOf(priceText.getText().toString());
                    if (buyPrice <= 0) {
                        AppUtils.showToast(activity, "委托价格错误！");
                        return;
                    } else if (numText.getText().toString() == null || numText.getText().toString().length() <= 0) {
                        AppUtils.showToast(activity, "委托数量错误！");
                        return;
                    } else {
                        buyNum = Integer.valueOf(numText.getText().toString());
                        if (buyNum == 0 || buyNum % 100 != 0) {
                            AppUtils.showToast(activity, "委托数量错误！");
                            return;
                        } else if (stockQuote != null) {
                            // Rejects a stock whose latest price, open, first buy level and last
                            // sell level are all zero; a parse error here is only printed, and the
                            // order goes ahead.
                            try {
                                double latest = Double.valueOf(stockQuote.getPrice());
                                double open = Double.valueOf(stockQuote.getOpen());
                                double lowdb = Double.valueOf(buyLevels.get(0).getPrice());
                                double highdb = Double.valueOf(sellLevels.get(sellLevels.size() - 1).getPrice());
                                if (latest == 0 && open == 0 && lowdb == 0 && highdb == 0) {
                                    AppUtils.showToast(activity, "该股票不能委托！");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The order uses the typed code, while the volume query uses the
                        // repository's code digits for stockInfo.
                        String code = codeText.getText().toString();
                        EntrustOrder entrustOrder = new EntrustOrder();
                        entrustOrder.setClientId(accountId);
                        // Flag and price type are the same as in the available-volume query in
                        // queryAvailableVolume.
                        entrustOrder.setEntrustBs(1);
                        entrustOrder.setEntrustType(1);
                        entrustOrder.setExchangeType(stockInfo.getMarket());
                        entrustOrder.setStockCode(code);
                        entrustOrder.setEntrustPrice(buyPrice);
                        entrustOrder.setEntrustVol(buyNum);
                        entrustOrder.setEntrustTypeId(stockType);
                        entrustOrder.setBfollow(0);
                        entrustOrder.setFollowClient("");
                        String title = "买入委托";
                        // The confirmation text shows the name, the code, the raw double price and
                        // the volume; only the dialog's OK button sends the order.
                        String content = "名称：" + nameText.getText().toString() + "  (" + code + ")" + "\n价格：" + buyPrice + "\n数量：" + buyNum;
                        showConfirmDialog(activity, title, content, entrustOrder);
                    }
                }
            default:
                break;
        }
    }

    /**
     * 确认委托 dialog
     */
    public void showConfirmDialog(Context context, String title, String content, EntrustOrder order) {
        // The window content is replaced only after show(), since AlertDialog sets up its own
        // layout when it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.activity_loginout_alret_window);
        TextView titleTextView = (TextView) window.findViewById(R.id.title_text);
        TextView contentTextView = (TextView) window.findViewById(R.id.content_text);
        titleTextView.setText(title);
        contentTextView.setText(content);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sureBtn = (TextView) window.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed when onResult gets the 11116 reply,
                // whether or not the order succeeded.
                dialog.dismiss();
                progressDialog.show();
                TaskEntry request = new TaskEntry();
                request.setPayload(order);
                request.setCommand(11116);
                request.setCallback(SimulationBuyActivity.this);
                request.setRequestId(10010);
                SocketTradeService.enqueueRequest(request);
            }
        });
    }

    /**
     * This sends only a query. Its reply (11114) fills availableResponse and the
     * can-buy text. The real order is built in viewOnClick and sent from the confirm dialog.
     */
    private void queryAvailableVolume(StockInfo stockInfo, double price) {
        // Does nothing when no stock is selected.
        if (stockInfo != null) {
            EntrustRequest payload = new EntrustRequest();
            payload.setClientId(accountId);
            payload.setExchangeType(stockInfo.getMarket());
            // The code digits come from the repository for the resolved stock, not from the text
            // field.
            payload.setStockCode(StockRepository.getInstance().getCodeDigits(stockInfo));
            payload.setEntrustPrice(price);
            payload.setEntrustBs(1);
            payload.setEntrustType(1);
            payload.setGameId(stockType);
            TaskEntry request = new TaskEntry();
            request.setPayload(payload);
            request.setCommand(11114);
            request.setCallback(this);
            request.setRequestId(1009);
            SocketTradeService.enqueueRequest(request);
        }
    }

    @Override
    public void onResult(Object... args) {
        // The arguments are read as: command, status code (0 means success), message, then the
        // payload.
        int command = (int) args[0];
        switch (command) {
            case 11114:
                int code = (int) args[1];
                String quoteInfo = (String) args[2];
                if (code == 0) {
                    // Only a success replaces availableResponse; on failure the previous reply and
                    // can-buy text stay.
                    availableResponse = (AvailableVolResponse) args[3];
                    int available = availableResponse.getAvailableVolume();
                    canBuyText.setText("" + available);
                }
                break;
            case 11116:
                progressDialog.dismiss();
                code = (int) args[1];
                quoteInfo = (String) args[2];
                if (code == 0) {
                    AppUtils.showToast(activity, "委托成功");
                    // Clearing the code goes through the watcher, which resets the whole form
                    // after a successful order.
                    codeText.setText("");
                } else {
                    AppUtils.showToast(activity, quoteInfo);
                }
                break;
            case 11123:
                code = (int) args[1];
                if (code == 0) {
                    // The payload is cast unchecked to a list of positions and copied into the
                    // adapter's list in place.
                    List<PositionItem> entities = (List<PositionItem>) args[3];
                    holderItems.clear();
                    holderItems.addAll(entities);
                    holderAdapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    @Override
    public void onStatus(Object... args) {
        // Only type 0 is handled; its second argument is the raw reply text, routed by the synid
        // parsed from it.
        int type = (Integer) args[0];
        if (type == 0) {
            String content = (String) args[1];
            int synId = StockDataParser.getInstance().parseSynIdText(content);
            switch (synId) {
                case 10030:
                    StockQuote result = StockDataParser.getInstance().parseLevelQuote(content);
                    // The quote is kept only while a stock is selected; it then triggers the level
                    // request, a volume query at the latest price and fills the price field. If
                    // the price fails to parse, the level request has already been sent and the
                    // field is left as it was.
                    if (result != null && stockInfo != null) {
                        stockQuote = result;
                        requestPriceLevels(stockInfo.getCode());
                        try {
                            queryAvailableVolume(stockInfo, Double.valueOf(stockQuote.getPrice()));
                            priceText.setText(priceFormat.format(Double.valueOf(stockQuote.getPrice())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10026:
                    List<PriceLevel2> buys = StockDataParser.getInstance().parseBuyLevels(content);
                    ztText.setText("" + StockDataParser.getInstance().parseLatestField(content));
                    dtText.setText("" + StockDataParser.getInstance().parseLatestAuxField(content));
                    buyLevels.clear();
                    buyLevels.addAll(buys);
                    // The sell list's height is passed to both adapters, and both use the quote's
                    // previous close as their reference price.
                    int height = sellList.getHeight();
                    buyAdapter.setHeight(height);
                    buyAdapter.setLastPrice(stockQuote.getPreClose());
                    buyAdapter.notifyDataSetChanged();
                    List<PriceLevel2> sells = StockDataParser.getInstance().parseSellLevels(content);
                    sellLevels.clear();
                    // Incoming sells are reversed before they are copied in, keeping the order
                    // used everywhere else in this class.
                    Collections.reverse(sells);
                    sellLevels.addAll(sells);
                    sellAdapter.setHeight(height);
                    sellAdapter.setLastPrice(stockQuote.getPreClose());
                    sellAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    // 请求买卖档位
    private void requestPriceLevels(String code) {
        // The synid must match the 10026 case in onStatus, and this request goes through
        // requestExtReportResource rather than the call used for the 10030 quote.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10026");
        ApiRequests.getInstance().requestExtReportResource(this, params);
    }

}
