/*
 * Shows a full-screen popup with five tab-switched panels for one stock quote: buy and sell lists,
 * a grid of ticks, a list of price levels, a scroll of quote fields, and a grid of StockQuote2
 * items whose taps open another detail view through StockNavigator. The constructor inflates the
 * layout, wires the tabs and binds each panel's adapter to a list held in a field. The public
 * setters then refill those lists in place and notify the adapter. setStockQuote must run before
 * setTicks and setDepth, which read the quote's previous close and volume. setBuyOrders must run
 * before refreshOrders, which only redraws when both sides and the quote are present.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.BankStockAdapter;
import com.jalrovel.bailingniao.adapter.EveryPriceAdapter;
import com.jalrovel.bailingniao.adapter.TickAdapter;
import com.jalrovel.bailingniao.adapter.WudangWindowAdapter;
import com.jalrovel.bailingniao.bean.ChartRange;
import com.jalrovel.bailingniao.bean.PriceLevel;
import com.jalrovel.bailingniao.bean.PriceLevel2;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.bean.StockQuote2;
import com.jalrovel.bailingniao.bean.TickItem;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.util.StockNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the close button, the five tabs and the bank layout, and
 * onClick dispatches on the clicked view's id.
 */
public class StockDetailPopup extends PopupWindow implements OnClickListener {

	/**
	 * These five lists are created once and passed to their adapters in the constructor; every
	 * setter clears and refills these same instances instead of assigning new ones, and the bank
	 * item click handler also indexes bankList directly.
	 */
	private List<PriceLevel2> buyList = new ArrayList<PriceLevel2>();
	private List<PriceLevel2> sellList = new ArrayList<PriceLevel2>();
	private List<TickItem> tickList = new ArrayList<TickItem>();
	private List<PriceLevel> priceLevels = new ArrayList<PriceLevel>();
	private List<StockQuote2> bankList = new ArrayList<StockQuote2>();
	/**
	 * Two-decimal price format, e.g. 12.3 formats as "12.30" and 0.5 as "0.50"; it is handed to
	 * the adapters on each refresh call, so a replacement only shows up at the next refresh.
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private Activity activity;
	/**
	 * Last quote given to setStockQuote; setTicks and setDepth dereference it without a null
	 * check, and refreshOrders draws nothing while it is null.
	 */
	private StockQuote stockQuote;
	/**
	 * Caller-supplied order lists kept by reference; refreshOrders copies their entries into
	 * buyList and sellList for display.
	 */
	private List<PriceLevel2> buyOrders;
	private List<PriceLevel2> sellOrders;
	/**
	 * Five tab labels with matching underline views in the same order; selectTab greys all of them
	 * and then highlights one label and underline pair by index.
	 */
	private TextView fsTab;
	private TextView dayTab;
	private TextView weekTab;
	private TextView monthTab;
	private TextView mineTab;
	private View fsLine;
	private View dayLine;
	private View weekLine;
	private View monthLine;
	private View mineLine;
	private LinearLayout wudangLayout;
	private ListView buyListView;
	private ListView sellListView;
	private WudangWindowAdapter buyAdapter;
	private WudangWindowAdapter sellAdapter;
	private RelativeLayout tickLayout;
	private GridView tickGrid;
	private TickAdapter tickAdapter;
	private LinearLayout priceLayout;
	private ListView priceListView;
	private EveryPriceAdapter priceAdapter;
	private ScrollView pankouScroll;
	private TextView closeText;
	private TextView openText;
	private TextView outText;
	private TextView inText;
	private TextView maxText;
	private TextView minText;
	private TextView weibiText;
	private TextView weichaText;
	private TextView zhenfuText;
	private TextView avgPriceText;
	private TextView shiyinText;
	private TextView shijinText;
	private TextView amountText;
	private TextView huanText;
	private TextView liuguText;
	private TextView liuzhiText;
	private TextView volumeText;
	private TextView vratioText;
	private TextView zongbenText;
	private TextView zongzhiText;
	private RelativeLayout bankLayout;
	private GridView bankGrid;
	private BankStockAdapter bankAdapter;

	/**
	 * The layout is inflated with a null parent and the popup matches its parent in both
	 * directions; no tab is selected here, so the panel visible at first comes from the layout
	 * resource until selectTab is called.
	 */
	public StockDetailPopup(Activity act) {
		super(act);
		this.activity = act;
		View view = LayoutInflater.from(act).inflate(R.layout.view_stock_detail, null);
		setContentView(view);
		
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setHeight(LayoutParams.MATCH_PARENT);
		setWidth(LayoutParams.MATCH_PARENT);
		view.findViewById(R.id.close_btn).setOnClickListener(this);
		fsTab = (TextView)view.findViewById(R.id.fs_text);
		dayTab = (TextView)view.findViewById(R.id.day_text);
		weekTab = (TextView)view.findViewById(R.id.week_text);
		monthTab = (TextView)view.findViewById(R.id.month_text);
		mineTab = (TextView)view.findViewById(R.id.mine_text);
		fsLine = view.findViewById(R.id.fs_line);
		dayLine = view.findViewById(R.id.day_line);
		weekLine = view.findViewById(R.id.week_line);
		monthLine = view.findViewById(R.id.month_line);
		mineLine = view.findViewById(R.id.mine_line);
		fsTab.setOnClickListener(this);
		dayTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		monthTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		
		//五档
		wudangLayout = (LinearLayout)view.findViewById(R.id.wudang_layout);
		buyListView = (ListView)view.findViewById(R.id.buy_list);
		sellListView = (ListView)view.findViewById(R.id.sell_list);
		// Each adapter gets its list at creation, and the lists start empty, so each panel shows
		// no rows until its setter runs.
		buyAdapter = new WudangWindowAdapter(act, buyList);
		sellAdapter = new WudangWindowAdapter(act, sellList);
		buyListView.setAdapter(buyAdapter);
		sellListView.setAdapter(sellAdapter);

		tickLayout = (RelativeLayout)view.findViewById(R.id.tick_layout);
		tickGrid = (GridView)view.findViewById(R.id.tick_list1);
		// A transparent selector hides the grid's pressed and selected highlight on tick cells.
		tickGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tickAdapter = new TickAdapter(act, tickList);
		tickGrid.setAdapter(tickAdapter);
		
		priceLayout = (LinearLayout)view.findViewById(R.id.price_layout);
		priceListView = (ListView)view.findViewById(R.id.price_list);
		priceAdapter = new EveryPriceAdapter(act, priceLevels);
		priceListView.setAdapter(priceAdapter);
		priceListView.setFocusable(false);
		
		
		//盘口
		pankouScroll = (ScrollView)view.findViewById(R.id.pankou_layout);
		closeText = (TextView)view.findViewById(R.id.colse_text);
		openText = (TextView)view.findViewById(R.id.open_text);
		outText = (TextView)view.findViewById(R.id.out_text);
		inText = (TextView)view.findViewById(R.id.in_text);
		maxText = (TextView)view.findViewById(R.id.max_text);
		minText = (TextView)view.findViewById(R.id.min_text);
		weibiText = (TextView)view.findViewById(R.id.weibi_text);
		weichaText = (TextView)view.findViewById(R.id.weicha_text);
		zhenfuText = (TextView)view.findViewById(R.id.zhenfu_text);
		avgPriceText = (TextView)view.findViewById(R.id.avgprice_text);
		shiyinText = (TextView)view.findViewById(R.id.shiyin_text);
		shijinText = (TextView)view.findViewById(R.id.shijin_text);
		amountText = (TextView)view.findViewById(R.id.amount_text);
		huanText = (TextView)view.findViewById(R.id.huan_text);
		liuguText = (TextView)view.findViewById(R.id.liugu_text);
		liuzhiText = (TextView)view.findViewById(R.id.liuzhi_text);
		volumeText = (TextView)view.findViewById(R.id.volume_text);
		vratioText = (TextView)view.findViewById(R.id.vratio_text);
		zongbenText = (TextView)view.findViewById(R.id.zongben_text);
		zongzhiText = (TextView)view.findViewById(R.id.zongzhi_text);
		
		//相关银行
		bankLayout = (RelativeLayout)view.findViewById(R.id.bank_layout);
		// Registering this listener routes the layout's clicks to onClick, where its id has no
		// case and reaches the default branch with no action.
		bankLayout.setOnClickListener(this);
		bankGrid = (GridView)view.findViewById(R.id.bank_view);
		bankGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bankAdapter = new BankStockAdapter(act, bankList);
		bankGrid.setAdapter(bankAdapter);	
		bankGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes bankList, the same list the grid's adapter was built on; a
				// null entry is ignored instead of opening a detail view.
				StockQuote2 q = bankList.get(position);
				if (q != null) {
					StockNavigator.openStockDetail(q.getCode(), activity);
				}
			}
		});
		
	}
	
	/**
	 * The field is assigned before refreshing because refreshQuote guards on the field, not its
	 * argument; passing null stores null and leaves every quote field as it was.
	 */
	public void setStockQuote(StockQuote stockQuote) {
		this.stockQuote = stockQuote;
		refreshQuote(stockQuote);
	}
	
	/**
	 * Only records the list; nothing is drawn until refreshOrders is called with the sell side.
	 */
	public void setBuyOrders(List<PriceLevel2> buyOrders) {
		this.buyOrders = buyOrders;
	}
	
	/**
	 * Redraws both lists only when both sides are non-empty and a quote is set; otherwise the sell
	 * list is still stored but the adapters keep their previous rows. The list passed in is
	 * reversed in place before copying, so the caller's own list ends up in the flipped order too.
	 */
	public void refreshOrders(List<PriceLevel2> sellOrders) {
		this.sellOrders = sellOrders;
		if(sellOrders!=null && sellOrders.size()>0 && buyOrders!=null && buyOrders.size()>0 &&  stockQuote!=null) {
			sellList.clear();
			Collections.reverse(sellOrders);
			sellList.addAll(sellOrders);
			buyList.clear();
			buyList.addAll(buyOrders);
			// This totals the volumes of both sides. Both adapters get the same
			// total, so their bars share one scale. For example, sell volumes 100 and 200 with a
			// buy volume of 300 give 600.
			long totalVolume = 0;
			for(int i=0;i<sellList.size();i++) {
				totalVolume += sellList.get(i).getVolume();
			}
			for(int i=0;i<buyList.size();i++) {
				totalVolume += buyList.get(i).getVolume();
			}
			sellAdapter.setPriceFormat(priceFormat);
			sellAdapter.setMaxVolume(totalVolume);
			sellAdapter.setPrevClose(stockQuote.getPreClose());
			sellAdapter.notifyDataSetChanged();
			buyAdapter.setPriceFormat(priceFormat);
			buyAdapter.setMaxVolume(totalVolume);
			buyAdapter.setPrevClose(stockQuote.getPreClose());
			buyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the field only; text already drawn keeps the old format until the next
	 * refreshOrders, setTicks, setDepth or setStockQuote call uses the new one.
	 */
	public void setPriceFormat(DecimalFormat priceFormat) {
		this.priceFormat = priceFormat;
	}
	
	/**
	 * A null list clears the grid instead of failing, but the quote must already be set because
	 * its previous close is read on every call.
	 */
	public void setTicks(List<TickItem> ticks) {
		tickList.clear();
		if (ticks != null)
			tickList.addAll(ticks);
		tickAdapter.setPrevClose(stockQuote.getPreClose());
		tickAdapter.setPriceFormat(priceFormat);
		tickAdapter.notifyDataSetChanged();
	}
	
	public void setDepth(ChartRange depth) {
		priceLevels.clear();
		if (depth != null) {
			// With a null range the rows are cleared but the adapter keeps the max and min from
			// the last non-null range.
			priceLevels.addAll(depth.getLevels());
			priceAdapter.setMaxPrice(depth.getMax());
			priceAdapter.setMinPrice(depth.getMin());
		}
		priceAdapter.setPriceFormat(priceFormat);
		// Reading the quote's volume and previous close here means setDepth also requires
		// setStockQuote to have been called first.
		priceAdapter.setLabel(stockQuote.getVolume());
		priceAdapter.setPreviousClose(stockQuote.getPreClose());
		priceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills each quote field in its own try block, so a value that fails to parse shows "--" (grey
	 * where the field is colored) without stopping the fields after it. Prices are colored against
	 * the previous close: red above, green below, grey when equal. The outer try only catches what
	 * escapes an inner handler, such as an error thrown inside a catch, and then the fields after
	 * that point are left unchanged.
	 */
	private void refreshQuote(StockQuote stockQuote) {
		if(this.stockQuote != null){
		try{
			// A previous close that doesn't parse leaves closePrice NaN, so each price is grey.
			float closePrice = Float.NaN;
			try {
				closePrice = Float.valueOf(stockQuote.getPreClose());
			} catch (Exception e) {
			}
		try {
			// The previous close is parsed again here for display; if that fails the view shows
			// "--" and closePrice has already stayed NaN.
			closeText.setText(priceFormat.format(Float.valueOf(stockQuote.getPreClose())));
		}catch(Exception e) {
			closeText.setText("--");
		}
		
		try {
			openText.setText(priceFormat.format(Float.valueOf(stockQuote.getOpen())));
			// Example: with a previous close of 10.00, an open of 10.50 is red, 9.80 is green and
			// 10.00 is grey.
			if(Float.valueOf(stockQuote.getOpen()) > closePrice) {
				openText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
			} else if(Float.valueOf(stockQuote.getOpen()) < closePrice) {
				openText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
			} else {
				openText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
		}catch(Exception e) {
			openText.setText("--");
			openText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
	
		try{
			// Zero and a value that fails to parse both show "--" in grey; any other outer volume
			// is formatted by AppUtils.formatIntUnits and shown red.
			if(Integer.valueOf(stockQuote.getOuterVolume()) == 0) {
				outText.setText("--");
				outText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			} else {
				outText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
				outText.setText(AppUtils.formatIntUnits(Integer.valueOf(stockQuote.getOuterVolume())));
			}
		}catch(Exception e) {
			outText.setText("--");
			outText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
		
		try {
			// Same rules as the outer volume above, except that a non-zero inner volume is shown
			// green.
			if(Integer.valueOf(stockQuote.getInnerVolume()) == 0) {
				inText.setText("--");
				inText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			} else {
				inText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
				inText.setText(AppUtils.formatIntUnits(Integer.valueOf(stockQuote.getInnerVolume())));
			}
		}catch(Exception e) {
			inText.setText("--");
			inText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
		
		try{
			maxText.setText(priceFormat.format(Float.valueOf(stockQuote.getHigh())));
			if(Float.valueOf(stockQuote.getHigh()) > closePrice) {
				maxText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
			} else if(Float.valueOf(stockQuote.getHigh()) < closePrice) {
				maxText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
			}  else {
				maxText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
		}catch(Exception e) {
			maxText.setText("--");
			maxText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
		
		try {
			minText.setText(priceFormat.format(Float.valueOf(stockQuote.getLow())));
			if(Float.valueOf(stockQuote.getLow()) > closePrice) {
				minText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
			} else if(Float.valueOf(stockQuote.getLow()) < closePrice) {
				minText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
			} else {
				minText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
		}catch(Exception e) {
			minText.setText("--");
			minText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
	
		try {
			// Zero shows "--"; otherwise the value gets a "%" suffix and its sign picks the color,
			// e.g. 25.5 is red and -3.2 green, and the grey branch is reached only by a parsed
			// value that is neither positive, negative nor zero, such as NaN.
			if(Float.valueOf(stockQuote.getBidRatio()) == 0){
				weibiText.setText("--");
				weibiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			} else {
				weibiText.setText( AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getBidRatio())) + "%");
				if(Float.valueOf(stockQuote.getBidRatio()) > 0){
					weibiText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
				}else if(Float.valueOf(stockQuote.getBidRatio()) < 0) {
					weibiText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
				} else {
					weibiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				}
			}
		}catch(Exception e) {
			weibiText.setText("--");
			weibiText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}

		try {
			if(Float.valueOf(stockQuote.getBidDiff()) == 0) {
				weichaText.setText("--");
				weichaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			} else {
				// Unlike the ratio above, this difference is formatted by formatFloatUnitsCompact
				// and gets no "%" suffix, but it is colored by sign the same way.
				weichaText.setText(AppUtils.formatFloatUnitsCompact(Float.valueOf(stockQuote.getBidDiff())));
				if(Float.valueOf(stockQuote.getBidDiff()) > 0) {
					weichaText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
				} else if(Float.valueOf(stockQuote.getBidDiff()) < 0) {
					weichaText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
				} else {
					weichaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
				}
			}
		}catch(Exception e) {
			weichaText.setText("--");
			weichaText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
		
		try {
			// Amplitude, PE, PB, amount, turnover rate and float shares share one pattern: zero or
			// an unparsable value shows "--", anything else goes through formatDoubleUnitsWide,
			// and no color is set, so these views keep the color from the layout. Only amplitude
			// and turnover rate get a "%" suffix.
			if(Float.valueOf(stockQuote.getAmplitude()) == 0) {
				zhenfuText.setText("--");
			}else {
				zhenfuText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getAmplitude())) + "%");
			}
		}catch(Exception e) {
			zhenfuText.setText("--");
		}
		
		try {
			avgPriceText.setText(priceFormat.format(Float.valueOf(stockQuote.getAvgPrice())));
			// The average price is colored against the previous close by the same rule as open,
			// high and low.
			if(Float.valueOf(stockQuote.getAvgPrice()) > closePrice) {
				avgPriceText.setTextColor(activity.getResources().getColor(R.color.stock_red_text_color));
			} else if(Float.valueOf(stockQuote.getAvgPrice()) < closePrice) {
				avgPriceText.setTextColor(activity.getResources().getColor(R.color.stock_green_text_color));
			}  else {
				avgPriceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
			}
		}catch(Exception e) {
			avgPriceText.setText("--");
			avgPriceText.setTextColor(activity.getResources().getColor(R.color.stock_gary_text_color));
		}
		
		
		try {
			if(Float.valueOf(stockQuote.getPeRatio()) == 0) {
				shiyinText.setText("--");
			}else {
				shiyinText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getPeRatio())));
			}
		} catch(Exception e) {
			shiyinText.setText("--");
		}
		
		try {
			if(Float.valueOf(stockQuote.getPb()) == 0) {
				shijinText.setText("--");
			}else {
				shijinText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getPb())));
			}
		}catch(Exception e) {
			shijinText.setText("--");
		}
		
		try {
			if(Float.valueOf(stockQuote.getAmount()) == 0) {
				amountText.setText("--");
			} else {
				amountText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getAmount())));
			}
		}catch(Exception e) {
			amountText.setText("--");
		}
		
		try {
			if(Float.valueOf(stockQuote.getTurnoverRate()) == 0) {
				huanText.setText("--");
			} else {
				huanText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getTurnoverRate())) +"%");
			}
		}catch(Exception e) {
			huanText.setText("--");
		}
		
		try {
			if(Float.valueOf(stockQuote.getFloatShares()) == 0) {
				liuguText.setText("--");
			} else {
				liuguText.setText(AppUtils.formatDoubleUnitsWide(Float.valueOf(stockQuote.getFloatShares())));
			}
		}catch (Exception e) {
			liuguText.setText("--");
		}
		
		try {
			// The float value is shown as returned, with no parsing, zero check or formatting,
			// unlike the fields around it.
			liuzhiText.setText(stockQuote.getFloatValue());
		}catch(Exception e) {
			liuzhiText.setText("--");
		}
		
		
		try {
			// Volume has no zero check, so a zero volume is formatted and shown rather than
			// replaced by "--".
			volumeText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(stockQuote.getVolume())));
		}catch(Exception e) {
			volumeText.setText("--");
		}
		
		try {
			if(Double.valueOf(stockQuote.getVolumeRatio()) == 0)  {
				vratioText.setText("--");
			} else {
				vratioText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(stockQuote.getVolumeRatio())));
			}
		}catch(Exception e) {
			vratioText.setText("--");
		}

		try {
			if(Double.valueOf(stockQuote.getTotalShares()) == 0) {
				zongbenText.setText("--");
			} else {
				zongbenText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(stockQuote.getTotalShares())));
			}
		}catch(Exception e) {
			zongbenText.setText("--");
		}
		
		try {
			// Market value is computed here as total shares times current price, e.g. 1,000,000
			// shares at 10.5 give 10,500,000 before formatting; a zero product or a value that
			// fails to parse shows "--".
			if((Double.valueOf(stockQuote.getTotalShares()) * Double.valueOf(stockQuote.getPrice())) == 0) {
				zongzhiText.setText("--");
			}else {
				zongzhiText.setText(AppUtils.formatDoubleUnitsWide(Double.valueOf(stockQuote.getTotalShares()) * Double.valueOf(stockQuote.getPrice())));
			}
		}catch(Exception e) {
			zongzhiText.setText("--");
		}
		}catch(Exception e) {
			
		}
	}
	}
	
	
	/**
	 * A null list just clears the grid; entries are copied into bankList, which the item click
	 * handler reads by position.
	 */
	public void setBankItems(List<StockQuote2> ls) {
		bankList.clear();
		if (ls != null)
			bankList.addAll(ls);
		bankAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.fs_text:
			selectTab(0);
			break;
		case R.id.day_text:
			selectTab(1);
			break;
		case R.id.week_text:
			selectTab(2);
			break;
		case R.id.month_text:
			selectTab(3);
			break;
		case R.id.mine_text:
			selectTab(4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all five labels to the unselected color and hides all underlines, then for index 0 to
	 * 4 highlights that tab and shows one panel, hiding the other four: 0 the buy and sell lists,
	 * 1 the tick grid, 2 the price-level list, 3 the scroll of quote fields, 4 the bank grid. Any
	 * other index leaves every tab unselected and the panels as they were.
	 */
	public void selectTab(int index) {
		fsTab.setTextColor(activity.getResources().getColor(R.color.tab_change_unselect_color));
		dayTab.setTextColor(activity.getResources().getColor(R.color.tab_change_unselect_color));
		weekTab.setTextColor(activity.getResources().getColor(R.color.tab_change_unselect_color));
		monthTab.setTextColor(activity.getResources().getColor(R.color.tab_change_unselect_color));
		mineTab.setTextColor(activity.getResources().getColor(R.color.tab_change_unselect_color));
		fsLine.setVisibility(View.INVISIBLE);
		dayLine.setVisibility(View.INVISIBLE);
		weekLine.setVisibility(View.INVISIBLE);
		monthLine.setVisibility(View.INVISIBLE);
		mineLine.setVisibility(View.INVISIBLE);
		switch(index) {
		case 0:
			fsLine.setVisibility(View.VISIBLE);
			fsTab.setTextColor(activity.getResources().getColor(R.color.tab_change_select_color));
			wudangLayout.setVisibility(View.VISIBLE);
			tickLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			pankouScroll.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			break;
		case 1:
			dayLine.setVisibility(View.VISIBLE);
			dayTab.setTextColor(activity.getResources().getColor(R.color.tab_change_select_color));
			wudangLayout.setVisibility(View.GONE);
			tickLayout.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.GONE);
			pankouScroll.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			break;
		case 2:
			weekLine.setVisibility(View.VISIBLE);
			weekTab.setTextColor(activity.getResources().getColor(R.color.tab_change_select_color));
			wudangLayout.setVisibility(View.GONE);
			tickLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			pankouScroll.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			break;
		case 3:
			monthLine.setVisibility(View.VISIBLE);
			monthTab.setTextColor(activity.getResources().getColor(R.color.tab_change_select_color));
			wudangLayout.setVisibility(View.GONE);
			tickLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			pankouScroll.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			break;
		case 4:
			mineLine.setVisibility(View.VISIBLE);
			mineTab.setTextColor(activity.getResources().getColor(R.color.tab_change_select_color));
			wudangLayout.setVisibility(View.GONE);
			tickLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			pankouScroll.setVisibility(View.GONE);
			bankLayout.setVisibility(View.VISIBLE);
			break;
			
		}
	}
	
	
}
