/*
 * Stock search screen. Typed text is uppercased and filtered against the combined szList and
 * shList stocks, and the matching codes fill a list whose rows open the stock detail screen. A row
 * callback from SearchAdapter toggles that stock in the user's watchlist: it records selectedCode
 * and selfStock and sends an add or delete request. The matching Handler applies a successful
 * reply to MyApplication.entries and refreshes the list. Both handlers read selectedCode and
 * selfStock when the reply arrives, so those fields hold the values from the latest tap.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.SearchAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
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
import com.jalrovel.bailingniao.util.SoftKeyboard;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
	
	private EditText searchEdit;
	private SoftKeyboard searchKeyboard;
	private ListView searchList;
	private SearchAdapter searchAdapter;
	/**
	 * Codes shown in the list, indexed by row position for both item clicks and the adapter
	 * callback.
	 */
	private List<String> searchResults = new ArrayList<String>();
	private List<StockInfo> allStocks = new ArrayList<StockInfo>();
	private SelfDao searchState = new SelfDao();
	private boolean autoSearch = true;
	
	/**
	 * Set on each watchlist tap and read by addStockHandler to build the new local entry.
	 */
	private String selectedCode;
	
	@Override
	public void initView() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
		setContentView(view);
		StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
		
		// Cleared before filling, so running initView again does not duplicate stocks; szList
		// entries come before shList entries.
		allStocks.clear();
		allStocks.addAll(StockRepository.getInstance().szList);
		allStocks.addAll(StockRepository.getInstance().shList);
		
		view.findViewById(R.id.calcel_text).setOnClickListener(this);
		
		searchEdit = (EditText)findViewById(R.id.search_et);
		searchEdit.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		searchKeyboard = new SoftKeyboard(this, searchEdit, view, autoSearch);
		
		searchList = (ListView)findViewById(R.id.search_list);
		searchAdapter = new SearchAdapter(this, searchResults);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		    	
		    	String code = searchResults.get(position);
		    	StockNavigator.openStockDetail(code, activity);
		    }
		});
		
		// Hides the keyboard when a touch starts on the list. Returning false lets the list still
		// scroll and receive clicks.
		searchList.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				  
					searchKeyboard.hideKeyboard();
				}
				return false;
			}
		});
		
		searchAdapter.setListener(new IntCallback() {
			
			@Override
			public void onIndex(int position) {
				
				// A code with no match in StockRepository does nothing. Without a login, the tap
				// opens LoginActivity. Otherwise an existing group entry leads to a delete from
				// that group, and no entry leads to an add to the "自选股" group.
				selectedCode = searchResults.get(position);
				
				StockInfo stockInfo = StockRepository.getInstance().findByAnyMarketCode(selectedCode);
				if (selectedCode != null && stockInfo != null) {
					
					if (isLoggedIn()) {
						
						// The request carries the code from getCodeDigits plus the stock's market
						// number as setcode.
						String stockCode = StockRepository.getInstance().getCodeDigits(stockInfo);
						selfStock = PinyinUtil.findGroupById(selectedCode);
						if(selfStock != null) {
							
							progressDialog.show();
							removeSelfStock(getUserInfo().getUserId(), stockCode, stockInfo.getMarket(), selfStock);
						}
						else {
							
							progressDialog.show();
							addSelfStock(getUserInfo().getUserId(), stockCode, stockInfo.getMarket());
						}
					} else {
						
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
		    
			public void afterTextChanged(Editable s) {
				
				String text = searchEdit.getText().toString().toUpperCase();
				if (text != null && !TextUtils.isEmpty(text)) {
					
					// Results are rebuilt from scratch on every edit, and empty input simply
					// clears the list.
					searchResults.clear();
					List<StockInfo> filters = PinyinUtil.getInstance().filterByKeyword(allStocks, text);
					for (int i = 0; i < filters.size(); ++i) {
						
						searchResults.add(filters.get(i).getCode());
					}
					searchAdapter.notifyDataSetChanged();
				}
				else {
					
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		        
		    }
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		        
		    }
		});
	}
	
	protected void onResume() {
		super.onResume();
		
		searchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The group code and name are URL-encoded as GB2312 before being placed in the params, while
	 * the request call itself is given "UTF-8".
	 */
	private void addSelfStock(String userId, String stockCode, int setCode) {
		
		try {
			AjaxParams params = new AjaxParams();
	    	params.put("userid", userId);
	    	params.put("zdycode", URLEncoder.encode("自选股", "gb2312"));
	    	params.put("zdyname", URLEncoder.encode("自选股", "gb2312"));
	    	params.put("stockcode", stockCode);
	    	params.put("setcode", "" + setCode);
	    	
	    	ChatRequests.getInstance().requestAddOptionalStock(addStockHandler, params, "UTF-8");
    	}
        catch (UnsupportedEncodingException e) {
    		
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the group code and name of the entry found for this stock, so the delete targets the
	 * group the stock is actually in.
	 */
	private void removeSelfStock(String userId, String stockCode, int setCode, Contact selfGroup) {
		
    	try {
    		AjaxParams params = new AjaxParams();
	    	params.put("userid", userId);
	    	params.put("zdycode", URLEncoder.encode(selfGroup.getGroupCode(), "gb2312"));
	    	params.put("zdyname", URLEncoder.encode(selfGroup.getGroupName(), "gb2312"));
	    	params.put("stockcode", stockCode);
	    	params.put("setcode", "" + setCode);
	    	
	    	ChatRequests.getInstance().requestDelOptionalStock(removeStockHandler, params, "UTF-8");
		}
    	catch (Exception e) {
			
			e.printStackTrace();
		}
    }
	
	/**
	 * what 10000 carries the raw reply and 10001 reports a timeout. A reply code of 1 means
	 * success, and any other code shows the server message.
	 */
	private Handler addStockHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			progressDialog.dismiss();
			switch (msg.what) {
			
	    		case 10000:
					
					String response = (String)msg.obj;
					ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
					if (baseResponse != null) {
						
						if (baseResponse.getCode() == 1) {
							
							// The local entry mirrors the code and "自选股" group that were sent, so
							// entries matches the server without a reload.
							Contact selfText = new Contact();
							selfText.setStockCode(selectedCode);
							selfText.setGroupName("自选股");
							selfText.setGroupCode("自选股");
							MyApplication.entries.add(selfText);
							searchAdapter.notifyDataSetChanged();
						}
						else {
							
							AppUtils.showToast(activity, baseResponse.getMessage());
						}
					}
					break;
					
	    		case 10001:
					
					AppUtils.showToast(activity, "添加自选请求超时");
					break;
			}
		}
	};
	
	/**
	 * Same message layout as addStockHandler; on success it removes the same selfStock object
	 * found at tap time.
	 */
	private Handler removeStockHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			progressDialog.dismiss();
			switch (msg.what) {
			
	    		case 10000:
					
					String response = (String)msg.obj;
					ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
					if (baseResponse != null) {
						
						if (baseResponse.getCode() == 1) {
							
							MyApplication.entries.remove(selfStock);
							searchAdapter.notifyDataSetChanged();
						}
						else {
							
							AppUtils.showToast(activity, baseResponse.getMessage());
						}
					}
					break;
					
	    		case 10001:
					
					AppUtils.showToast(activity, "删除自选请求超时");
					break;
			}
		}
	};
	
	/**
	 * Group entry found for the last tapped code; it is null when that tap led to an add.
	 */
	private Contact selfStock;
	
	public void viewOnClick(View target) { 
		
		switch (target.getId()) {
	    
			case R.id.calcel_text: finish();break;
		}
	}
}
