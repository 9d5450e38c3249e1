/*
 * Runs a simulated sell-order screen for stocks. Holdings are loaded through loadData and come
 * back in onResult, where they fill the list, the sellable quantity and the tap-to-fill rows. A
 * six-digit code, typed or filled in by tapping a holding, is resolved by onCodeInput. That asks
 * for an individual quote, and its onStatus reply sets currentQuote, fills the price and sellable
 * quantity, and asks for five-level quotes that fill the two price lists. The order button checks
 * the form, opens a confirmation dialog and sends the order through SocketTradeService. resetForm
 * clears the selected stock and form state that all of these share.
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
import com.jalrovel.bailingniao.trade.data.model.EntrustOrder;
import com.jalrovel.bailingniao.trade.service.SocketTradeService;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockUtils;
import com.jalrovel.bailingniao.views.PriListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as both the StatusCallback for quote replies (onStatus) and the trade Callback for holdings
 * and order replies (onResult).
 */
public class SimulationSellActivity extends BaseActivity implements StatusCallback, Callback
{
    
    @Override
    public void initView()
    {
        setContentView(R.layout.activity_simulate_trade_sell);
        // stockCode holds the user's phone and is sent as the client id for holdings and orders;
        // it stays null when no user is present.
        if (getUserInfo() != null)
            stockCode = getUserInfo().getPhone();
        
        codeText = (EditText)findViewById(R.id.code_text);
        priceText = (EditText)findViewById(R.id.buy_price_text);
        qtyText = (EditText)findViewById(R.id.buy_num_text);
        nameText = (TextView)findViewById(R.id.name_text);
        canBuyText = (TextView)findViewById(R.id.can_buy_text);
        dtText = (TextView)findViewById(R.id.dt_text);
        ztText = (TextView)findViewById(R.id.zt_text);
        holderListView = (ListView)findViewById(R.id.holder_list);
        // The adapter keeps this same holdings list, so onResult refills it in place rather than
        // replacing it.
        holderAdapter = new PositionAdapter(activity, holdings);
        holderListView.setAdapter(holderAdapter);
        holderAdapter.notifyDataSetChanged();
        holderListView.setFocusable(false);
        buyButton = (Button)findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(this);
        priceAddButton = (Button)findViewById(R.id.price_add_btn);
        priceAddButton.setOnClickListener(this);
        priceSubButton = (Button)findViewById(R.id.price_sub_btn);
        priceSubButton.setOnClickListener(this);
        buySjText = (TextView)findViewById(R.id.buy_sj_text);
        qtySubButton = (Button)findViewById(R.id.num_sub_btn);
        qtySubButton.setOnClickListener(this);
        qtyAddButton = (Button)findViewById(R.id.num_add_btn);
        qtyAddButton.setOnClickListener(this);
        allButton = (Button)findViewById(R.id.all_btn);
        allButton2 = (Button)findViewById(R.id.all_btn2);
        allButton3 = (Button)findViewById(R.id.all_btn3);
        allButton4 = (Button)findViewById(R.id.all_btn4);
        allButton.setOnClickListener(this);
        allButton2.setOnClickListener(this);
        allButton3.setOnClickListener(this);
        allButton4.setOnClickListener(this);
        // Each of the four quantity buttons is a square of side (screen width / 2.6 * 1.6 - 80) /
        // 4 px; on a 1080 px wide screen: 415.38 * 1.6 = 664.6, minus 80 is 584.6, divided by 4
        // gives 146 px.
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        int width = (int)((wm.getDefaultDisplay().getWidth() / 2.6 * 1.6 - 80) / 4);
        // The same LayoutParams object is given to all four buttons, so they share one size and
        // the 10 px left margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)allButton.getLayoutParams();
        params.width = width;
        params.height = width;
        params.setMargins(10, 0, 0, 0);
        allButton.setLayoutParams(params);
        allButton2.setLayoutParams(params);
        allButton3.setLayoutParams(params);
        allButton4.setLayoutParams(params);
        codeText.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
            {
            }
            
            @Override
            public void afterTextChanged(Editable paramEditable)
            {
                String code = paramEditable.toString();
                // Only a length of exactly six starts a lookup; every other length, including
                // clearing the box, resets the form.
                if (code != null && code.length() == 6)
                {
                    onCodeInput(code);
                }
                else
                {
                    resetForm();
                }
            }
        });
        // The sell levels are kept in reverse of the parser's order; resetForm and the 10026
        // branch of onStatus reverse again so the order never changes between refreshes.
        Collections.reverse(sellQuotes);
        sellListView = (PriListView)findViewById(R.id.sell_list);
        buyListView = (PriListView)findViewById(R.id.buy_list);
        buyQuoteAdapter = new WudangListAdapter(activity, buyQuotes);
        sellQuoteAdapter = new WudangListAdapter(activity, sellQuotes);
        buyListView.setAdapter(buyQuoteAdapter);
        sellListView.setAdapter(sellQuoteAdapter);
        buyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tapped level's price is copied into the price box only after an individual
                // quote has arrived for the current stock.
                if (currentQuote != null)
                {
                    float price = buyQuotes.get(position).getPrice();
                    priceText.setText(priceFormat.format(price));
                }
            }
        });
        sellListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (currentQuote != null)
                {
                    float price = sellQuotes.get(position).getPrice();
                    priceText.setText(priceFormat.format(price));
                }
            }
        });
        holderListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                PositionItem sm = holdings.get(position);
                // The form is cleared first, then setting the code fires afterTextChanged, which
                // runs onCodeInput for the holding's code.
                resetForm();
                if (sm != null)
                {
                    String code = sm.getStockCode();
                    codeText.setText(code);
                    codeText.setSelection(code.length());
                }
            }
        });
        // First holdings request; its reply is handled by the 11123 branch of onResult.
        loadData(stockCode, sessionKey, pageSize, pageIndex);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // After each success notified through JclService, the five-level quotes are requested
        // again when a stock is selected and the code box holds six characters, and the holdings
        // are always reloaded.
        JclService.setListener(new SuccessCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                String code = codeText.getText().toString();
                if (code != null && code.length() == 6)
                {
                    if (currentStock != null)
                    {
                        requestQuotes(currentStock.getCode());
                    }
                }
                loadData(stockCode, sessionKey, pageSize, pageIndex);
            }
        });
    }
    
    /**
     * Puts the client id, sessionKey, page size and page index into a Verification request; 11123
     * is the tag that the holdings branch of onResult matches.
     */
    private void loadData(String code, String sessionKey, int pageSize, int pageIndex)
    {
        Verification cpRequest = new Verification();
        cpRequest.setVerifyToken(code);
        cpRequest.setVerifyCode(sessionKey);
        cpRequest.setVerifyCount(pageSize);
        cpRequest.setVerifyStatus(pageIndex);
        MyApplication.getInstance().sendTradeRequest(this, cpRequest, 2662, 11123);
    }
    
    /**
     * Returns the form to a no-stock state: quantities zeroed, limit labels set to "--", and both
     * quote lists refilled with empty levels in place so the adapters still see them.
     */
    private void resetForm()
    {
        availableQty = 0;
        currentStock = null;
        nameText.setText("");
        canBuyText.setText("");
        priceText.setText("");
        qtyText.setText("");
        dtText.setText("--");
        ztText.setText("--");
        orderQty = 0;
        priceText.setVisibility(View.VISIBLE);
        buySjText.setVisibility(View.GONE);
        buyQuotes.clear();
        buyQuotes.addAll(StockDataParser.getInstance().emptyBuyLevels());
        buyQuoteAdapter.notifyDataSetChanged();
        sellQuotes.clear();
        sellQuotes.addAll(StockDataParser.getInstance().emptySellLevels());
        // Reversed again so the empty sell levels have the same order as in initView.
        Collections.reverse(sellQuotes);
        sellQuoteAdapter.notifyDataSetChanged();
    }
    
    /**
     * Resolves a six-digit code to a stock, trying the SZ prefix before SH. If neither exists the
     * form is reset. If neither is special, the first that exists is taken. If one is special, the
     * checks below take the other prefix when it exists. If both are special, no stock is picked,
     * and the form is reset only when no stock was already selected.
     */
    private void onCodeInput(String code)
    {
        if (StockRepository.getInstance().findByFullCode("SZ" + code) == null
            && StockRepository.getInstance().findByFullCode("SH" + code) == null)
        {
            resetForm();
            return;
        }
        // When either prefixed code is special, this empty branch skips the direct pick and
        // control goes on to the per-prefix checks below.
        if (StockUtils.isSpecialStock("SZ" + code) || StockUtils.isSpecialStock("SH" + code))
        {
            
        }
        else
        {
            StockInfo si = StockRepository.getInstance().findByFullCode("SZ" + code);
            if (si != null)
            {
                currentStock = si;
                showStock(currentStock);
                return;
            }
            else
            {
                si = StockRepository.getInstance().findByFullCode("SH" + code);
                if (si != null)
                {
                    currentStock = si;
                    showStock(currentStock);
                    return;
                }
            }
        }
        if (!StockUtils.isSpecialStock("SZ" + code))
        {
            StockInfo si = StockRepository.getInstance().findByFullCode("SZ" + code);
            if (si != null)
            {
                currentStock = si;
                showStock(currentStock);
                return;
            }
        }
        if (!StockUtils.isSpecialStock("SH" + code))
        {
            StockInfo si = StockRepository.getInstance().findByFullCode("SH" + code);
            if (si != null)
            {
                currentStock = si;
                showStock(currentStock);
                return;
            }
        }
        if (currentStock == null)
        {
            resetForm();
        }
    }
    
    /**
     * Type 3 stocks use three decimals, so price steps are 0.001; all others use two decimals and
     * 0.01 steps. The new format is pushed to both quote adapters before the detail request, whose
     * reply fills in the price.
     */
    private void showStock(StockInfo stock)
    {
        if (stock != null)
        {
            if (stock.getType() == 3)
            {
                priceFormat = new DecimalFormat("#0.000");
                pricePrecision = 3;
            }
            else
            {
                priceFormat = new DecimalFormat("#0.00");
                pricePrecision = 2;
            }
            buyQuoteAdapter.setPriceFormat(priceFormat);
            sellQuoteAdapter.setPriceFormat(priceFormat);
            nameText.setText(stock.getName());
            requestStockDetail(stock.getCode());
        }
    }
    
    /**
     * synid 10030 matches the individual-quote branch of onStatus, which sets currentQuote.
     */
    private void requestStockDetail(String code)
    {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10030");
        ApiRequests.getInstance().requestReportBackup(this, params);
    }
    
    @Override
    public void viewOnClick(View arg0)
    {
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.all_btn:
                // Fills the whole sellable quantity, rounded down to a multiple of 100: 1250
                // becomes 1200, and anything under 100 becomes 0.
                if (availableQty != 0)
                {
                    int input = availableQty;
                    input = input - input % 100;
                    String text = "" + input;
                    qtyText.setText(text);
                    qtyText.setSelection(qtyText.getText().length());
                }
                break;
            case R.id.price_sub_btn:
                // Price steps only work when the box has text and a stock is selected; the step is
                // one unit of the last shown decimal.
                if (priceText.getText().toString() != null && priceText.getText().toString().length() > 0)
                {
                    if (currentStock != null)
                    {
                        orderPrice = Double.valueOf(priceText.getText().toString());
                        if (pricePrecision == 0)
                        {
                            orderPrice -= 1;
                        }
                        else if (pricePrecision == 2)
                        {
                            orderPrice -= 0.01;
                        }
                        else if (pricePrecision == 3)
                        {
                            orderPrice -= 0.001;
                        }
                        // Lowering the price stops at zero, so 0.00 minus a step gives 0.00.
                        if (orderPrice < 0)
                        {
                            orderPrice = 0;
                        }
                        // Formatting trims the floating-point noise of the step back to the
                        // stock's decimals, for example 9.99 rather than a long binary fraction.
                        priceText.setText(priceFormat.format(orderPrice));
                        priceText.setSelection(priceText.getText().toString().length());
                    }
                }
                break;
            case R.id.price_add_btn:
                if (priceText.getText().toString() != null && priceText.getText().toString().length() > 0)
                {
                    if (currentStock != null)
                    {
                        orderPrice = Double.valueOf(priceText.getText().toString());
                        if (pricePrecision == 0)
                        {
                            orderPrice += 1;
                        }
                        else if (pricePrecision == 2)
                        {
                            orderPrice += 0.01;
                        }
                        else if (pricePrecision == 3)
                        {
                            orderPrice += 0.001;
                        }
                        // Raising the price has no upper bound here; the limits are not checked
                        // when the price is stepped.
                        priceText.setText(priceFormat.format(orderPrice));
                        priceText.setSelection(priceText.getText().toString().length());
                    }
                }
                break;
            case R.id.num_sub_btn:
                if (qtyText.getText().toString() != null && qtyText.getText().toString().length() > 0)
                {
                    // The quantity goes down in lots of 100 and stops at zero, so 150 becomes 50
                    // and 50 becomes 0; this step works even with no stock selected.
                    orderQty = Integer.valueOf(qtyText.getText().toString());
                    orderQty -= 100;
                    if (orderQty < 0)
                    {
                        orderQty = 0;
                    }
                    qtyText.setText(orderQty + "");
                    qtyText.setSelection(qtyText.getText().toString().length());
                }
                break;
            case R.id.num_add_btn:
                if (currentStock != null)
                {
                    // An empty quantity box counts as 0 before adding, so the first press gives
                    // 100.
                    if (qtyText.getText().toString() == null || qtyText.getText().toString().length() <= 0)
                    {
                        qtyText.setText("0");
                    }
                    orderQty = Integer.valueOf(qtyText.getText().toString());
                    orderQty += 100;
                    qtyText.setText(orderQty + "");
                    qtyText.setSelection(qtyText.getText().toString().length());
                }
                break;
            case R.id.all_btn2:
                // Half of the sellable quantity, rounded down to a lot: 1250 / 2 = 625, which
                // gives 600.
                if (availableQty != 0)
                {
                    int input = availableQty / 2;
                    input = input - input % 100;
                    String text = "" + input;
                    qtyText.setText(text);
                    qtyText.setSelection(qtyText.getText().length());
                }
                break;
            case R.id.all_btn3:
                // One third, rounded down to a lot: 1250 / 3 = 416, which gives 400.
                if (availableQty != 0)
                {
                    int input = availableQty / 3;
                    input = input - input % 100;
                    String text = "" + input;
                    qtyText.setText(text);
                    qtyText.setSelection(qtyText.getText().length());
                }
                break;
            case R.id.all_btn4:
                // One quarter, rounded down to a lot: 1250 / 4 = 312, which gives 300.
                if (availableQty != 0)
                {
                    int input = availableQty / 4;
                    input = input - input % 100;
                    String text = "" + input;
                    qtyText.setText(text);
                    qtyText.setSelection(qtyText.getText().length());
                }
                break;
            case R.id.buy_btn:
                // Users who are not logged in are sent to the login screen and no order is built.
                if (!isLoggedIn())
                {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                else
                {
                    // Checks run in this order: code length, price above zero, quantity a nonzero
                    // multiple of 100, whether the stock can be traded, then a selected stock. The
                    // first failing check shows a toast and stops.
                    if (codeText.getText().toString() != null && codeText.getText().toString().length() >= 6)
                    {
                    }
                    else
                    {
                        AppUtils.showToast(activity, "股票代码错误！");
                        return;
                    }
                    if (priceText.getText().toString() != null && priceText.getText().toString().length() > 0)
                    {
                        orderPrice = Double.valueOf(priceText.getText().toString());
                        if (orderPrice <= 0)
                        {
                            AppUtils.showToast(activity, "委托价格错误！");
                            return;
                        }
                    }
                    else
                    {
                        AppUtils.showToast(activity, "委托价格错误！");
                        return;
                    }
                    if (qtyText.getText().toString() != null && qtyText.getText().toString().length() > 0)
                    {
                        orderQty = Integer.valueOf(qtyText.getText().toString());
                        // Only whole lots pass: 150 is rejected and 200 is accepted.
                        if (orderQty == 0 || orderQty % 100 != 0)
                        {
                            AppUtils.showToast(activity, "委托数量错误！");
                            return;
                        }
                    }
                    else
                    {
                        AppUtils.showToast(activity, "委托数量错误！");
                        return;
                    }
                    // A stock with limit-up, limit-down, the first buy level and the last
                    // sell-list entry all at zero cannot be traded. Because the sell list is
                    // reversed, the last entry is the parser's first sell level. A parse error
                    // here is only printed, and the checks go on.
                    if (currentQuote != null)
                    {
                        try
                        {
                            double LimitUp = Double.valueOf(currentQuote.getLimitUp());
                            double LimitDown = Double.valueOf(currentQuote.getLimitDown());
                            double r5 = Double.valueOf(buyQuotes.get(0).getPrice());
                            double s5 = Double.valueOf(sellQuotes.get(sellQuotes.size() - 1).getPrice());
                            if (LimitUp == 0 && LimitDown == 0 && r5 == 0 && s5 == 0)
                            {
                                AppUtils.showToast(activity, "该股票不能委托！");
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (currentStock == null)
                    {
                        AppUtils.showToast(activity, "股票代码错误！");
                        return;
                    }
                    // The code comes from the text box, while the market comes from the resolved
                    // currentStock.
                    String code = codeText.getText().toString();
                    // 卖出委托
                    final EntrustOrder order = new EntrustOrder();
                    order.setClientId(this.stockCode);// 客户代码
                    order.setEntrustType(1);// 委托类别
                    order.setEntrustBs(0);// 买卖方向
                    order.setExchangeType(currentStock.getMarket());// 市场代码
                    order.setStockCode(code);// 股票代码
                    order.setEntrustPrice(orderPrice);// 委托价格
                    order.setEntrustVol(orderQty);// 委托数量
                    order.setEntrustTypeId(sessionKey);// 账户代码
                    order.setBfollow(0);// 跟随
                    order.setFollowClient("");
                    // The price in the dialog text is the raw double, not formatted with
                    // priceFormat.
                    String content = "名称：" + nameText.getText().toString() + "  (" + code + ")" + "\n价格：" + orderPrice + "\n数量：" + orderQty;
                    showConfirmDialog(activity, "卖出委托", content, order);
                }
        }
    }
    
    /**
     * The dialog is shown before its content view is set, and its title, text and buttons are
     * taken from the custom layout. Cancel only dismisses it. Confirm dismisses it and sends the
     * order, whose reply arrives in onResult.
     */
    public void showConfirmDialog(final Context context, String title, String content, final EntrustOrder entrust)
    {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.activity_loginout_alret_window);
        TextView titleText = (TextView)window.findViewById(R.id.title_text);
        TextView contentText = (TextView)window.findViewById(R.id.content_text);
        titleText.setText(title);
        contentText.setText(content);
        TextView cancelBtn = (TextView)window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            // 取消
            @Override
            public void onClick(View v)
            {
                dlg.dismiss();
            }
        });
        TextView sureBtn = (TextView)window.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener()
        {
            // 确认
            @Override
            public void onClick(View v)
            {
                dlg.dismiss();
                // The progress dialog stays up until onResult handles tag 11116, which is set as
                // the command below.
                progressDialog.show();
                TaskEntry task = new TaskEntry();
                task.setPayload(entrust);
                task.setCommand(11116);
                task.setCallback(SimulationSellActivity.this);
                task.setRequestId(10010);
                SocketTradeService.enqueueRequest(task);
            }
        });
    }
    
    /**
     * params[0] is the command tag, params[1] the status code (0 means success), params[2] the
     * message and params[3] the payload.
     */
    @SuppressWarnings ("unchecked")
    @Override
    public void onResult(Object... params)
    {
        switch ((Integer)params[0])
        {
            case 11116:
                // 委托
                progressDialog.dismiss();
                int code = (Integer)params[1];
                String msg = (String)params[2];
                if (code == 0)
                {
                    AppUtils.showToast(activity, "委托成功");
                    // Clearing the code box fires the text watcher, which resets the form after a
                    // successful order.
                    codeText.setText("");
                }
                else
                {
                    AppUtils.showToast(activity, msg);
                }
                break;
            case 11123:
                // 刷新
                int code3 = (Integer)params[1];
                if (code3 == 0)
                {
                    // The holdings list is refilled in place so the adapter keeps its reference;
                    // availableQty is only recalculated on the next individual quote.
                    List<PositionItem> holdings0 = (List<PositionItem>)params[3];
                    holdings.clear();
                    holdings.addAll(holdings0);
                    holderAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    
    /**
     * Only status 0 carries reply text in params[1]; the synid parsed from that text chooses the
     * branch.
     */
    @Override
    public void onStatus(Object... params)
    {
        int status = (Integer)params[0];
        if (status == 0)
        {
            String text = (String)params[1];
            int synId = StockDataParser.getInstance().parseSynIdText(text);
            switch (synId)
            {
                case 10026:// 10026，五档交易行情
                    List<PriceLevel2> bs = StockDataParser.getInstance().parseBuyLevels(text);
                    // Limit-up and limit-down labels come from fields parsed out of the same
                    // five-level reply.
                    ztText.setText("" + StockDataParser.getInstance().parseLatestField(text));// 返回涨停
                    dtText.setText("" + StockDataParser.getInstance().parseLatestAuxField(text));// 返回跌停
                    buyQuotes.clear();
                    buyQuotes.addAll(bs);
                    // The sell list's current height is given to both adapters, so the buy and
                    // sell rows share one sizing.
                    int h1 = sellListView.getHeight();
                    buyQuoteAdapter.setPriceFormat(priceFormat);
                    buyQuoteAdapter.setHeight(h1);
                    buyQuoteAdapter.setLastPrice(currentQuote.getPrice());
                    buyQuoteAdapter.notifyDataSetChanged();
                    List<PriceLevel2> ss = StockDataParser.getInstance().parseSellLevels(text);
                    sellQuotes.clear();
                    // The parsed sell levels are reversed before being added, to keep the order
                    // set up in initView.
                    Collections.reverse(ss);
                    sellQuoteAdapter.setPriceFormat(priceFormat);
                    sellQuotes.addAll(ss);
                    sellQuoteAdapter.setHeight(h1);
                    sellQuoteAdapter.setLastPrice(currentQuote.getPrice());
                    sellQuoteAdapter.notifyDataSetChanged();
                    break;
                case 10030:// 10030，个股行情
                    StockQuote quote = StockDataParser.getInstance().parseLevelQuote(text);
                    // A quote is used only while a stock is selected. It becomes currentQuote and
                    // starts the five-level request.
                    if (quote != null && currentStock != null)
                    {
                        currentQuote = quote;
                        requestQuotes(currentStock.getCode());
                        try
                        {
                            // If parsing the limit-up price fails, the exception is printed and
                            // the price box keeps its value, but the sellable quantity has already
                            // been updated.
                            updateAvailableQty();
                            priceText.setText(priceFormat.format(Double.valueOf(currentQuote.getLimitUp())));// 转化价格
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    
    /**
     * Looks up the sellable quantity from the holding whose stock code and exchange type match the
     * current stock. getEnableVol is truncated to an int.
     */
    private void updateAvailableQty()
    {
        if (currentStock == null && holdings == null)
        {
            canBuyText.setText("0");
            return;
        }
        PositionItem st = null;
        // The first holding whose code equals the stock's code digits and whose exchange type
        // equals its market is used.
        for (int i = 0; i < holdings.size(); i++)
        {
            PositionItem holding = holdings.get(i);
            if (holding != null && holding.getStockCode().equals(StockRepository.getInstance().getCodeDigits(currentStock))
                && holding.getExchangeType() == (currentStock.getMarket()))
            {
                st = holding;
                break;
            }
        }
        if (st != null)
        {
            availableQty = (int)st.getEnableVol();
            canBuyText.setText(availableQty + "");
        }
        else
        {
            canBuyText.setText("0");
        }
    }
    
    /**
     * synid 10026 matches the five-level branch of onStatus.
     */
    private void requestQuotes(String code)
    {
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("symbol", code);
        params.put("synid", "10026");
        ApiRequests.getInstance().requestExtReportResource(this, params);
    }
    
    /**
     * Filled by the 11123 reply and read by the holding list, the tap handler and
     * updateAvailableQty.
     */
    private List<PositionItem> holdings = new ArrayList<PositionItem>();
    private StockInfo currentStock;
    private StockQuote currentQuote;
    /**
     * pricePrecision picks the step size in onClick; showStock sets it together with priceFormat.
     */
    private int pricePrecision = 2;
    private DecimalFormat priceFormat = new DecimalFormat("#0.000");
    private ListView holderListView;
    private int orderQty;
    private double orderPrice;
    private PositionAdapter holderAdapter;
    private WudangListAdapter buyQuoteAdapter;
    private WudangListAdapter sellQuoteAdapter;
    /**
     * Both quote lists start as the parser's empty levels and are then refilled in place.
     */
    private List<PriceLevel2> buyQuotes = StockDataParser.getInstance().emptyBuyLevels();
    private List<PriceLevel2> sellQuotes = StockDataParser.getInstance().emptySellLevels();
    private PriListView sellListView;
    private PriListView buyListView;
    /**
     * Sellable quantity of the current stock, taken from the matching holding; the quantity
     * buttons divide it into lots.
     */
    private int availableQty;
    private String stockCode;
    private EditText codeText;
    private EditText priceText;
    private EditText qtyText;
    private TextView nameText;
    private TextView canBuyText;
    private TextView dtText;
    private TextView ztText;
    private TextView buySjText;
    private Button buyButton;
    private Button priceAddButton;
    private Button priceSubButton;
    private Button qtySubButton;
    private Button qtyAddButton;
    private Button allButton;
    private Button allButton2;
    private Button allButton3;
    private Button allButton4;
    /**
     * Sent as sessionKey in holdings requests and as the account code of orders.
     */
    private String sessionKey = "";
    /**
     * Page size and start index for the holdings request.
     */
    private int pageSize = 50;
    private int pageIndex = 0;
    
}
