/*
 * Turns a shared list of raw trade records into chart bars and pages those bars into a chart view.
 * addRawKlines fills the static raw list. calculateIndicators builds a fresh KlineBar list from
 * it, always adds MA5/10/20, and adds one more indicator chosen by a numeric code. scrollData,
 * zoomData and showLatestPage take such a bar list and slice out a window of pageSize bars that
 * ends scrollPosition bars before the newest one, then pass it to the view. When paging reaches
 * the oldest bar, a callback is asked for more data, and hasLoadedEnd holds back repeat requests
 * from scrollData until showLatestPage clears it.
 */
package com.jalrovel.bailingniao.util;

import com.jalrovel.bailingniao.bean.KlineBar;
import com.jalrovel.bailingniao.bean.TradeRecord;
import com.jalrovel.bailingniao.callback.ResultCallback;
import com.jalrovel.bailingniao.views.HqZstView;
import com.jalrovel.bailingniao.views.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**********************************
 * 功能：k线滚动、缩放及技术指标计算
 *
 */
public class KlineIndicator {
    // KDJ计算用的缓存
    private static float[] ema1;
    /**
     * With ema1 and trix, this field is pointed at a row of kdjBuffers by the KDJ branch (code
     * 24): ema1 holds K, ema2 holds D and trix holds J. They keep referring to those arrays until
     * the next KDJ run replaces them.
     */
    private static float[] ema2;
    private static float[] trix;

    // 各技术指标的结果缓存和周期参数
    private static float[][] macdBuffers = new float[3][];
    /**
     * Every buffer group is static, so all instances share it, and each group is reallocated to
     * the bar count when its branch runs. Several groups serve a branch whose indicator differs
     * from the group name: dmi for VR (53), stoch for DMI (42), dpo for DMA (41), cci for the
     * dynamic average (76), bias for TRIX (46), psy with brArPeriods for BRAR (50), emv with
     * vrPeriods for CR (51), br with mfiPeriods for EMV (43), ddi for WVAD (49), dma for MTM (77),
     * upDown for PSY (52), trend for ASI (39) and momentum for RSI (29).
     */
    private static short[] macdPeriods = {12, 26, 9};
    private static float[][] kdjBuffers = new float[3][];
    private static short[] kdjPeriods = {9, 3};
    private static float[][] momentumBuffers = new float[3][];
    private static short[] momentumPeriods = {6, 12, 24};
    private static float[][] upDownBuffers = new float[2][];
    private static short[] upDownPeriods = {6, 12};
    private static float[][] williamsBuffers = new float[2][];
    private static short[] williamsPeriods = {10, 6};
    private static float[][] trendBuffers = new float[2][];
    private static short[] trendPeriods = {6};
    private static float[][] obvBuffers = new float[2][];
    private static short[] obvPeriods = {30};
    private static float[][] rocBuffers = new float[2][];
    private static short[] rocPeriods = {12, 6};
    private static float[][] dmiBuffers = new float[2][];
    private static short[] dmiPeriods = {25, 6};
    private static float[][] stochBuffers = new float[4][];
    private static short[] stochPeriods = {14, 6};
    private static float[][] dpoBuffers = new float[2][];
    private static short[] dpoPeriods = {10, 50};
    private static float[][] cciBuffers = new float[2][];
    private static float[][] biasBuffers = new float[2][];
    private static short[] biasPeriods = {12, 9};
    private static float[][] psyBuffers = new float[2][];
    private static short[] brArPeriods = {26};
    private static float[][] emvBuffers = new float[5][];
    private static short[] vrPeriods = {26, 10, 20, 40, 62};
    private static float[][] brBuffers = new float[2][];
    private static short[] mfiPeriods = {14, 9};
    private static float[][] ddiBuffers = new float[2][];
    private static short[] ddiPeriods = {6, 24};
    private static float[][] dmaBuffers = new float[2][];
    private static short[] dmaPeriods = {6, 12};
    private static float[][] bollBuffers = new float[3][];
    private static short[] bollPeriods = {20};

	public String stockCode="001"; // 股票代码
	/**
	 * Number of bars in one page. zoomData moves it between minCount and maxCount, and the other
	 * paging methods use it as the window length. It is also passed to the view with every page.
	 */
	public int pageSize = 50; // 页面尺寸
	public int maxCount=200;//最大显示数
    public int minCount=30;//最小显示数
	public String sortKey="0";
	public int chartHeight = 75;
	public int scrollOffset=0;
    public int loadLimit=500;
    
    /**
     * Number of newest bars hidden to the right of the visible page, so 0 shows the latest bars. A
     * page spans indexes lastIndex − scrollPosition − pageSize up to lastIndex − scrollPosition −
     * 1. For example, 300 bars with scrollPosition 20 and pageSize 50 show bars 230..279.
     */
    public int scrollPosition = 0;				// K线滚动位置
    /**
     * Cleared at the start of every scrollData call that gets a list, and in zoomData's load path.
     * It is set only when a forward scroll clamps scrollPosition at 0.
     */
    public boolean reachedStart = false;		// K线到头了
    /**
     * When false, neither scrolling nor zooming shows the dialog or calls the callback. The page
     * is drawn from index 0 instead.
     */
    public boolean canLoadMore = true;			// 是否允许加载更多数据
    /**
     * Set right after the callback runs, so reaching the oldest page in scrollData triggers one
     * request. showLatestPage clears it. zoomData's load path does not read it.
     */
    public boolean hasLoadedEnd = false;		// 是否已经加载过到尾了
    
    /**
     * Invoked with no arguments when a scroll or zoom needs bars older than the list holds. It is
     * set only through setIndicatorListener, and each request is skipped while it is null.
     */
    ResultCallback resultCallback;//回调函数，用于加载数据
    
    /**
     * Receives every page through setData, together with stockCode, pageSize and chartHeight.
     */
    private HqZstView chartView;
    
    /***********************************************************************************
     * 功能：构造函数
     * @param kChartView K线视图
     */
    public KlineIndicator(HqZstView kChartView) {
        super();
        // A null view is ignored, which leaves chartView null for the later paging calls.
        if(kChartView!=null)
        chartView=kChartView;
    }
    /**
     *    k线横向数据移动
     */
    public void scrollData(int direction, int stepSize, List<KlineBar> kBarList, LoadingDialog loadingDialog)
    {
    	int start;
    	List<KlineBar> pageKlineDataList;
    	
    	if (kBarList != null)
    	{
    		// This reset also happens before the early return below, so the flag only stays true
    		// when this very call clamps the position at 0.
    		reachedStart = false;
    		
    		int lastIndex = kBarList.size();

    		// There is nothing to page when the step is 0 or when all bars fit on one page. For
    		// example, 40 bars with pageSize 50 return here and leave the view unchanged.
    		if (stepSize == 0 || lastIndex <= pageSize)
				return;

    		// Direction −1 moves toward older bars: scrollPosition grows, so start falls. With 300
    		// bars, pageSize 50 and scrollPosition 0, a step of 10 gives scrollPosition 10 and
    		// start 240, which shows bars 240..289.
    		if (direction == -1)
    		{
    			scrollPosition = scrollPosition + stepSize;
    			start = lastIndex - scrollPosition - pageSize;

    			// Overshooting the oldest bar undoes the step and pins the page at index 0. For
    			// example, 100 bars with pageSize 50, scrollPosition 45 and step 10 give start −5,
    			// so scrollPosition returns to 45.
    			if (start < 0)
    			{
					scrollPosition = scrollPosition - stepSize;
    				start = 0;
    			}
    			
    			// Reaching index 0, exactly or by clamping, asks for older data instead of
    			// redrawing, and no page is sent to the view in this branch. scrollPosition
    			// becomes lastIndex − pageSize, which recomputes to start 0. hasLoadedEnd is set
    			// only when a callback exists, so without one this branch runs again on every
    			// further backward scroll.
    			if (start == 0 && canLoadMore && !hasLoadedEnd)
    			{
    				start = lastIndex - pageSize;
					scrollPosition = start;
    			
					if (loadingDialog != null)
						loadingDialog.showSafely();
    			
    				if (resultCallback != null)
    				{
    					resultCallback.onResult();
    					hasLoadedEnd = true;
    				}
    			}
    			else
    			{
    				// Copies at most pageSize bars from start. The i < lastIndex guard stops early
    				// when fewer bars remain.
    				pageKlineDataList = new ArrayList<KlineBar>();
    			
    				for (int i = start; i < pageSize + start && i < lastIndex; i++)
    				{
    					pageKlineDataList.add(kBarList.get(i));
    				}
    				
    				chartView.setData(pageKlineDataList, stockCode, pageSize, chartHeight);
    			}
    		}
    		else
    		{
				// Any direction other than −1 moves toward newer bars. Clamping at 0 means the
				// newest page is reached, and reachedStart records that.
				scrollPosition = scrollPosition - stepSize;
				
				if (scrollPosition < 0)
				{
					scrollPosition = 0;
					reachedStart = true;
				}

				// This is the same window formula as the backward branch. start is clamped to 0
				// when scrollPosition leaves fewer than pageSize bars to its left.
				start = lastIndex - scrollPosition - pageSize;
				if (start < 0)
					start = 0;

				pageKlineDataList = new ArrayList<KlineBar>();

				for (int i = start; i < pageSize + start && i < lastIndex; i++)
				{
					pageKlineDataList.add(kBarList.get(i));
				}

				chartView.setData(pageKlineDataList, stockCode, pageSize, chartHeight);
    		}
    	}
    }
    /**
     *    k线缩放
     */
    public void zoomData(int direction, int stepSize, List<KlineBar> kBarList, LoadingDialog loadingDialog)
    {
		int start;
		int lastIndex;
		List<KlineBar> pageKlineDataList;

		if (kBarList != null)
		{
			lastIndex = kBarList.size();

			// Direction 1 shrinks the page down to minCount, and any other value enlarges it up to
			// maxCount. scrollPosition is not changed, so the page keeps its right edge at
			// lastIndex − scrollPosition and grows or shrinks on the left.
			if (direction == 1)
			{
				// With pageSize 50 and stepSize 10, this gives 40, and the other branch gives 60.
				// A result of 25 would be raised to minCount 30.
				pageSize = pageSize - stepSize;

				if (pageSize < minCount)
					pageSize = minCount;

				// When every bar fits in one page, start is 0 and the whole list is shown.
				if (lastIndex - pageSize > 0)
				{
					start = lastIndex - scrollPosition - pageSize;

					if (start < 0)
						start = 0;
				}
				else
					start = 0;

				pageKlineDataList = new ArrayList<KlineBar>();

				for (int i = start; i < pageSize + start && i < lastIndex; i++)
				{
					pageKlineDataList.add(kBarList.get(i));
				}

				chartView.setData(pageKlineDataList, stockCode, pageSize, chartHeight);
			}
			else
			{
				pageSize = pageSize + stepSize;

				if (pageSize > maxCount)
					pageSize = maxCount;

				// If the enlarged page is at least as long as the list, the window starts at 0 and
				// the page comes out shorter than pageSize, which triggers the load request below.
				if (lastIndex - pageSize <= 0)
					start = 0;
				else
				{
					start = lastIndex - scrollPosition - pageSize;

					if (start < 0)
						start = 0;
				}

				pageKlineDataList = new ArrayList<KlineBar>();

				for (int i = start; i < pageSize + start && i < lastIndex; i++)
				{
					pageKlineDataList.add(kBarList.get(i));
				}

				chartView.setData(pageKlineDataList, stockCode, pageSize, chartHeight);
				
				// A page shorter than pageSize means the window has reached the oldest bar, so
				// older data is requested. For example, 45 bars with pageSize raised to 60 give a
				// 45-bar page. This path runs whenever canLoadMore is true, even if hasLoadedEnd
				// is already set.
				if (pageKlineDataList.size() < pageSize && canLoadMore)
				{
					reachedStart = false;
					
					loadingDialog.showSafely();

					if (resultCallback != null)
					{
						resultCallback.onResult();
						hasLoadedEnd = true;
					}
				}
			}
		}
    }
    /**
     *    显示最新一页数据
     */
    public void showLatestPage(List<KlineBar> kBarList)
    {
		int lastIndex;
		int start;
		List<KlineBar> pageKlineDataList;

		if (kBarList != null && kBarList.size() != 0)
		{
			// Clearing hasLoadedEnd lets scrollData ask the callback again the next time paging
			// reaches the oldest bar.
			hasLoadedEnd = false;
			
			lastIndex = kBarList.size();
			// start is the newest visible bar, not the first one. The loop walks backwards over up
			// to pageSize bars, and the list is then reversed into oldest-first order. With 300
			// bars, scrollPosition 0 and pageSize 50, bars 299 down to 250 are taken.
			// scrollPosition is kept, so the page stays the same distance from the newest bar.
			start = lastIndex - scrollPosition - 1;
			
			if (start < 0)
				start = 0;
			
			pageKlineDataList = new ArrayList<KlineBar>();
			
			// i >= 0 stops at the oldest bar, so a list shorter than the window yields a shorter
			// page.
			for (int i = start; i >= 0 && i > start - pageSize; i--)
			{
				pageKlineDataList.add(kBarList.get(i));
			}
			
			Collections.reverse(pageKlineDataList);
			
			chartView.setData(pageKlineDataList, stockCode, pageSize, chartHeight);
		}
    }
    /**设置回调，用于没有数据后的加载操作
     * @param listener
     */
    public void setIndicatorListener(ResultCallback listener) {
        this.resultCallback = listener;
    }
    /**********************************************************************************************
     * 功能：供外部调用的方法
     */
    
    /**
     *     设置是否显示详情
     * @param isShowDetails  是否显示
     */
    public void setShowDetails(boolean isShowDetails ){
        chartView.setShowDetails(isShowDetails);
    }
    
    /**********************************************************************************************
     * 原始k线数据
     */
    private static List<TradeRecord> rawKlines = new ArrayList<TradeRecord>();

    /**添加原始k线数据
     * @param isClear:是否清空整个原始数据
     */
    public void addRawKlines(List<TradeRecord> rawKlist, boolean isClear) {
    	// New records are appended after those already held. calculateIndicators treats index
    	// order as time order, because each bar's previous close comes from index i − 1, so
    	// appended batches must continue the existing sequence. The list is static and shared by
    	// every instance.
    	if(isClear)
    		rawKlines.clear();
        rawKlines.addAll(rawKlist);
    }

    /**********************************************************************************************
     * 技术指标计算方法
     */
    public List<KlineBar> calculateIndicators(int dsqi) {
        // Each call builds new KlineBar objects from rawKlines, so lists returned by earlier calls
        // are not changed by this one.
        List<KlineBar> kdataList = new ArrayList<KlineBar>();

        // Empty raw data returns an empty list before any indicator buffer is reallocated.
        if (rawKlines == null || rawKlines.size() == 0) {
            return kdataList;
        }
        
        // 判断是否是特殊股票
        StockUtils.isSpecialStock(rawKlines.get(0).getCode());

		// 加图表指标数据
        for (int i = 0; i < rawKlines.size(); i++) {
			TradeRecord kd = rawKlines.get(i);
			KlineBar klBar = new KlineBar();

			klBar.setDate(kd.getDate());
			// 收盘价
			klBar.setClose(kd.getClose());
			klBar.setVolume(kd.getVolume());
			// 最高价
			klBar.setHigh(kd.getHigh());
			// 最低价
			klBar.setLow(kd.getLow());
			// 开盘价
			klBar.setOpen(kd.getOpen());
			klBar.setAmount(kd.getAmount());
			klBar.setTurnoverRate(kd.getTurnoverRate());
			// 昨收：第一条取开盘价，其余取前一条的收盘价
			if (i == 0) {
				klBar.setPreClose(kd.getOpen());
			} else {
				klBar.setPreClose(rawKlines.get(i - 1).getClose());
			}

			kdataList.add(klBar);
		}
        
        // MA_MIN_PERIOD times 1, 2 and 4 gives the cutoffs below. MA5 is NaN for indexes 0..3,
        // MA10 for 0..8 and MA20 for 0..18, which hides the partial averages that
        // simpleMovingAverage leaves at the start.
        final int MA_MIN_PERIOD = 5;		// MA数据计算周期
        final int DATA_MAX_COUNT = kdataList.size();
        
        // 计算MA5, MA10, MA20
        float[] ma5 = new float[DATA_MAX_COUNT];
        float[] ma10 = new float[DATA_MAX_COUNT];
        float[] ma20 = new float[DATA_MAX_COUNT];
        
        // 初始化ma数据，复制 收盘价 到ma数组中
        for (int i = 0; i < kdataList.size(); i++) {
            ma5[i] = kdataList.get(i).getClose();
            ma10[i] = kdataList.get(i).getClose();
            ma20[i] = kdataList.get(i).getClose();
        }
        
        // ma5
        simpleMovingAverage(ma5, ma5.length, 5);

        // ma10
        simpleMovingAverage(ma10, ma10.length, 10);

        // ma20
        simpleMovingAverage(ma20, ma20.length, 20);
        
        // 写入均线，周期不足的置为NaN
        for (int i = 0; i < kdataList.size(); i++) {
            if (i < MA_MIN_PERIOD - 1)
            	kdataList.get(i).setMa5(Float.NaN);
            else
                kdataList.get(i).setMa5(ma5[i]);
 
            if (i < MA_MIN_PERIOD * 2 - 1)
            	kdataList.get(i).setMa10(Float.NaN);
            else
                kdataList.get(i).setMa10(ma10[i]);
 
            if (i < MA_MIN_PERIOD * 4 - 1)
            	kdataList.get(i).setMa20(Float.NaN);
            else
                kdataList.get(i).setMa20(ma20[i]);
        }
        
        // dsqi selects at most one extra indicator per call. A code that matches no branch returns
        // bars that carry only the prices and MA5/10/20.
        if(dsqi==75){//成交量
            // 计算volume5，volume10，volume20
            float[] volume5 = new float[DATA_MAX_COUNT];
            float[] volume10 = new float[DATA_MAX_COUNT];
            float[] volume20 = new float[DATA_MAX_COUNT];
            
            // 初始化成交量数据，复制 成交量 到均线数组中
            for (int i = 0; i < kdataList.size(); i++) {
                volume5[i] = kdataList.get(i).getVolume();
                volume10[i] = kdataList.get(i).getVolume();
                volume20[i] = kdataList.get(i).getVolume();
            }
            
            // volume5
            simpleMovingAverage(volume5, volume5.length, 5);

            // volume10
            simpleMovingAverage(volume10, volume10.length, 10);

            // volume20
            simpleMovingAverage(volume20, volume20.length, 20);

          // 写入成交量均线，周期不足的置为NaN
          for (int i = 0; i < kdataList.size(); i++) {
              // The same NaN cutoffs as the price averages apply: 4, 9 and 19 leading bars for the
              // 5-, 10- and 20-bar volume averages.
              if (i < MA_MIN_PERIOD * 2 - 1) {
            	  kdataList.get(i).setVolMa10(Float.NaN);
              } else {
                  kdataList.get(i).setVolMa10(volume10[i]);
              }

              if (i < MA_MIN_PERIOD * 4 - 1) {
            	  kdataList.get(i).setVolMa20(Float.NaN);
              } else {
                  kdataList.get(i).setVolMa20(volume20[i]);
              }

              if (i < MA_MIN_PERIOD - 1) {
            	  kdataList.get(i).setVolMa5(Float.NaN);
              } else {
                  kdataList.get(i).setVolMa5(volume5[i]);
              }
          }
        } else if(dsqi==23){//CCI

            // With fewer than 14 bars, the SMA leaves the typical prices unchanged, the deviation
            // loop never runs, and every bar gets NaN.
            final int CCI_MIN_PERIOD = 14;  // CCI的数据周期
            
            int DATA_COUNT = kdataList.size(); 
            // 保存typical price,moving_average,md和cci等数据
            float[] typical_price = new float[DATA_COUNT];        // TP 典型价格
            float[] moving_average = new float[DATA_COUNT];       // MA 移动平均
            float[] md = new float[DATA_COUNT];                   // MD
            float[] cci = new float[DATA_COUNT];                  // CCI

            KlineBar pre_curKLdata;
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
                // 典型价格 = (最高价+最低价+收盘价)/3
                typical_price[i] = (pre_curKLdata.getHigh() + pre_curKLdata.getLow() + pre_curKLdata.getClose()) / 3f;
            }

            // moving_average[i] is the 14-bar SMA of typical prices that ends at i. md[i] is then
            // the mean absolute distance of those same 14 prices from that single average.
            System.arraycopy(typical_price, 0, moving_average, 0, moving_average.length);
            simpleMovingAverage(moving_average, DATA_COUNT, 14);

            for (int i = CCI_MIN_PERIOD - 1; i < DATA_COUNT; i++) {
                md[i] = 0f;
                int md_beginIndex = i - CCI_MIN_PERIOD + 1;
                for (int j = md_beginIndex; j <= i; j++) {
                    md[i] += Math.abs(typical_price[j] - moving_average[i]);
                }
                md[i] /= CCI_MIN_PERIOD;

                // A flat window, where MD is near 0, gives 0 instead of dividing by zero.
                if(nearlyEquals(md[i], 0f)) {
                    cci[i] = (float) 0;
                }else{
                    // Multiplying by 200/3 is the same as dividing by 0.015 × MD. For example, TP
                    // 105, MA 100 and MD 2 give 5 × 200 / 6 ≈ 166.7.
                    cci[i] =  (typical_price[i] - moving_average[i]) * 200f / (3f * md[i]);
                }
            }

            // 写入技术指标，周期不足的置为NaN
            for (int i = 0; i < DATA_COUNT; i++) {
                 // Index 13 is computed but still written as NaN, so CCI appears from index 14 on.
                 if (i < CCI_MIN_PERIOD) {
                	 kdataList.get(i).setCci(Float.NaN);
                } else {
                	 kdataList.get(i).setCci(cci[i]);
                }
            }
        }else if(dsqi==44){//MACD 
            final int MACD_MAX_PERIOD = (int)macdPeriods[0] > macdPeriods[1] ? (int)macdPeriods[0] : macdPeriods[1];

            int DATA_COUNT = kdataList.size();
            // 保存收盘价,ema12,ema26
            float[] closing_price = new float[DATA_COUNT];      // 收盘价
            float[] ema_12 = new float[DATA_COUNT];
            float[] ema_26 = new float[DATA_COUNT];

            // The buffers are replaced by new arrays sized to this list, so arrays handed out by
            // an earlier call are not overwritten.
            for (int i = 0; i < macdBuffers.length; i++) {
            	macdBuffers[i] = null;
            	macdBuffers[i] = new float[DATA_COUNT];
            }
            for (int i = 0; i < closing_price.length; i++) {
            	closing_price[i] = kdataList.get(i).getClose();
            }

            // Both EMAs start from the first close and fill every index, with k = 2/13 for 12 and
            // 2/27 for 26. MACD values therefore have no NaN warm-up.
            System.arraycopy(closing_price, 0, ema_12, 0, ema_12.length);
            System.arraycopy(closing_price, 0, ema_26, 0, ema_26.length);
            exponentialMovingAverage(ema_12, DATA_COUNT, macdPeriods[0]);
            exponentialMovingAverage(ema_26, DATA_COUNT, macdPeriods[1]);
            difference(ema_12, ema_26, DATA_COUNT, macdBuffers[0]);

            int DIFF_BEGIN_INDEX = Math.min(DATA_COUNT, MACD_MAX_PERIOD - 1);

            // DEA is a 9-period EMA of DIF with k = 0.2, and MACD is 2 × (DIF − DEA). For example,
            // DIF 0.5 and DEA 0.3 give 0.4.
            System.arraycopy(macdBuffers[0], 0, macdBuffers[1], 0, DATA_COUNT);
            exponentialMovingAverage(macdBuffers[1], DATA_COUNT, macdPeriods[2]);
            scaledDifference(macdBuffers[0], macdBuffers[1], DATA_COUNT, macdBuffers[2]);

            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setDif(macdBuffers[0][i]);
            	kdataList.get(i).setDea(macdBuffers[1][i]);
            	kdataList.get(i).setMacd(macdBuffers[2][i]);
            }
        } else if(dsqi==24){//KDJ

            int DATA_COUNT = kdataList.size();
            // 保存rsv
            float[] rsv = new float[DATA_COUNT];

            for (int i = 0; i < kdjBuffers.length; i++) {
            	kdjBuffers[i] = null;
            	kdjBuffers[i] = new float[DATA_COUNT];
            }

            // The three aliases share the kdjBuffers rows, so writing through them fills the
            // arrays that are read for the setters below.
            ema1 = kdjBuffers[0];
            ema2 = kdjBuffers[1];
            trix = kdjBuffers[2];

            float[] pLowest = new float[1];
            float[] pHighest = new float[1];
            
            for (int i = 0; i < DATA_COUNT; i++) {
                // 取周期内的最高价和最低价，计算每一天的rsv
            	KlineBar pre_curKLdata = kdataList.get(i);
            	// RSV uses the 9-bar high and low that end at i, with shorter windows at the
            	// start. For example, close 12, low 10 and high 15 give (12 − 10) / 5 × 100 = 40.
            	// A flat window gives 50.
            	findHighLow(kdataList, (short)i, kdjPeriods[0], pLowest, pHighest);

            	if(nearlyEquals(pHighest[0] - pLowest[0], 0f)) {
            		rsv[i] = 50f;
            	} else {
            		rsv[i] = ((pre_curKLdata.getClose() - pLowest[0]) / (pHighest[0] - pLowest[0])) * 100f;
            	}
            }
            // 以rsv作为k、d、j的初值
            System.arraycopy(rsv, 0, ema1, 0, DATA_COUNT);
            System.arraycopy(rsv, 0, ema2, 0, DATA_COUNT);
            System.arraycopy(rsv, 0, trix, 0, DATA_COUNT);

            // With period 3: K = 2/3 × K[i−1] + 1/3 × RSV, D = 1/3 × K + 2/3 × D[i−1], and J = 3K
            // − 2D. Index 0 keeps K = D = J = RSV[0]. For example, K[i−1] 50 and RSV 80 give K 60,
            // then D[i−1] 50 gives D 53.3 and J 73.3.
            for (int i = 1; i < DATA_COUNT; i++) {
                ema1[i] = ema1[i - 1] * (kdjPeriods[1] - 1) / kdjPeriods[1] + rsv[i] / kdjPeriods[1];
                ema2[i] = ema1[i] / kdjPeriods[1] + (kdjPeriods[1] - 1) * (ema2[i - 1]) / kdjPeriods[1];
                trix[i] = 3 * (ema1[i]) - 2 * (ema2[i]);
            }

            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setKdjK(ema1[i]);
            	kdataList.get(i).setKdjJ(trix[i]);
            	kdataList.get(i).setKdjD(ema2[i]);
            }
        } else if(dsqi==29){//RSI

            final int PARAM_ONE = (int) momentumPeriods[0];
            final int PARAM_TWO = (int) momentumPeriods[1];
            final int PARAM_THREE = (int) momentumPeriods[2];

            int DATA_COUNT = kdataList.size();
            float[] tmp_one = new float[DATA_COUNT];      // 上涨幅度
            float[] tmp_two = new float[DATA_COUNT];      // 涨跌幅度绝对值
            float[] tmp_three = new float[DATA_COUNT];    // 上涨幅度副本
            float[] tmp_four = new float[DATA_COUNT];     // 涨跌幅度绝对值副本

            for (int i = 0; i < momentumBuffers.length; i++) {
            	momentumBuffers[i] = null;
            	momentumBuffers[i] = new float[DATA_COUNT];
            }
            // Index 0 has no earlier close. Its NaN makes weightedSmoothing seed from index 1, and
            // it makes RSI at index 0 NaN, because NaN fails the nearlyEquals test and NaN / NaN
            // is NaN.
            tmp_one[0] = Float.NaN;
            tmp_two[0] = Float.NaN;

            KlineBar pre_curKLdata;
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	// An unchanged close counts as an up move of 0, so it adds nothing to either
            	// average except through smoothing.
            	if (pre_curKLdata.getClose() >= kdataList.get(i - 1).getClose()) {
                    tmp_one[i] = pre_curKLdata.getClose() - kdataList.get(i - 1).getClose();
                    tmp_two[i] = tmp_one[i];
                } else {
                    tmp_one[i] = 0f;
                    tmp_two[i] = kdataList.get(i - 1).getClose() - pre_curKLdata.getClose();
                }
            }

            // 第一周期
            System.arraycopy(tmp_one, 0, tmp_three, 0, DATA_COUNT);
            System.arraycopy(tmp_two, 0, tmp_four, 0, DATA_COUNT);

            // Smoothing uses coefficient 1/6, so each value becomes x/6 + 5/6 × the previous
            // smoothed value. RSI is the smoothed up move divided by the smoothed absolute change,
            // times 100. For example, 0.3 and 0.6 give 50.
            weightedSmoothing(tmp_one, (short)(DATA_COUNT - 1), (short)PARAM_ONE, (short) 1);
            weightedSmoothing(tmp_two, (short)(DATA_COUNT - 1), (short)PARAM_ONE, (short) 1);

            for (int i = 0; i < DATA_COUNT; i++) {
                // If both averages are near zero, meaning there was no price change so far, the
                // result is 0 rather than a division by zero.
                if (!nearlyEquals((tmp_one[i] + tmp_two[i]), 0f)) {
                	momentumBuffers[0][i] = (tmp_one[i] / tmp_two[i]) * 100f;
                } else {
                	momentumBuffers[0][i] = 0f;
                }
            }

            // 第二周期
            for (int i = 0; i < DATA_COUNT; i++) {
                tmp_one[i] = tmp_three[i];
                tmp_two[i] = tmp_four[i];
            }

            weightedSmoothing(tmp_three, (short)(DATA_COUNT - 1), (short)PARAM_TWO, (short) 1);
            weightedSmoothing(tmp_four, (short)(DATA_COUNT - 1), (short)PARAM_TWO, (short) 1);

            for (int i = 0; i < DATA_COUNT; i++) {
                if (!nearlyEquals(tmp_three[i] + tmp_four[i], 0f)) {
                	momentumBuffers[1][i] = (tmp_three[i] / tmp_four[i]) * 100f;
                } else {
                	momentumBuffers[1][i] = 0f;
                }
            }

            // 第三周期
            weightedSmoothing(tmp_one, (short)(DATA_COUNT - 1), (short)PARAM_THREE, (short) 1);
            weightedSmoothing(tmp_two, (short)(DATA_COUNT - 1), (short)PARAM_THREE, (short) 1);

            for (int i = 0; i < DATA_COUNT; i++) {
                if (!nearlyEquals(tmp_one[i] + tmp_two[i], 0f)) {
                	momentumBuffers[2][i] = (tmp_one[i] / tmp_two[i]) * 100f;
                } else {
                	momentumBuffers[2][i] = 0f;
                }
            }

            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setRsi1(momentumBuffers[0][i]);
            	kdataList.get(i).setRsi2(momentumBuffers[1][i]);
            	kdataList.get(i).setRsi3(momentumBuffers[2][i]);
            }
        } else if(dsqi==52){//PSY

            final int ADTM_MIN_PERIOD_1 = (int)upDownPeriods[0];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < upDownBuffers.length; i++) {
            	upDownBuffers[i] = null;
            	upDownBuffers[i] = new float[DATA_COUNT];
            }

            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;

            // Index 0 keeps flag 0. A rise needs a strictly higher close than the bar before.
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);
            	if(pre_curKLdata.getClose() > pre_preKLdata.getClose()) {
            		upDownBuffers[0][i] = 1;
            	} else {
            		upDownBuffers[0][i] = 0;
            	}
            }
            
            // countRatio turns the flags into the share of rising bars among the trailing 12,
            // always divided by 12. For example, 3 rises in the first 5 bars give 25.
            countRatio(upDownBuffers[0], (short)DATA_COUNT,
            		upDownPeriods[1], 100);

            // PSYMA is a 6-bar SMA of PSY. PSY is NaN only at index 0, and PSYMA is NaN below
            // index 5.
            System.arraycopy(upDownBuffers[0], 0, upDownBuffers[1], 0, upDownBuffers[1].length);
            simpleMovingAverage(upDownBuffers[1], DATA_COUNT, (int)upDownPeriods[0]);

            for (int i = 0; i < DATA_COUNT; i++) {
                if (i < ADTM_MIN_PERIOD_1 - 1) {
                	kdataList.get(i).setPsyMa(Float.NaN);
                } else {
                	kdataList.get(i).setPsyMa(upDownBuffers[1][i]);
                }

                if (i < 1) {
                	kdataList.get(i).setPsy(Float.NaN);
                } else {
                	kdataList.get(i).setPsy(upDownBuffers[0][i]);
                }
            }
        } else if(dsqi==33){//W&R
            float pLowest[] = new float[1];
            float pHighest[] = new float[1];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < williamsBuffers.length; i++) {
            	williamsBuffers[i] = null;
            	williamsBuffers[i] = new float[DATA_COUNT];
            }
            KlineBar pre_curKLdata;
            
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	// With period 10, high 20, low 10 and close 12 give (20 − 12) / 10 × 100 = 80. A
            	// flat window gives 0, and early bars use shorter windows.
            	findHighLow(kdataList, i, williamsPeriods[0], pLowest, pHighest);

            	if(nearlyEquals(pHighest[0] - pLowest[0], 0f)) {
            		williamsBuffers[0][i] = 0f;
            	} else {
            		williamsBuffers[0][i] = ((pHighest[0] - pre_curKLdata.getClose()) / (pHighest[0] - pLowest[0])) * 100f;
            	}

            	// When the second period is not positive, WR2 keeps 0 for every bar.
            	if(williamsPeriods[1] > 0) {
            		findHighLow(kdataList, i, williamsPeriods[1], pLowest, pHighest);
            		if(nearlyEquals(pHighest[0] - pLowest[0], 0f)) {
            			williamsBuffers[1][i] = 0f;
            		} else {
            			williamsBuffers[1][i] = ((pHighest[0] - pre_curKLdata.getClose()) / (pHighest[0] - pLowest[0])) * 100f;
            		}
            	}
            } // for

            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setWr1(williamsBuffers[0][i]);
            	kdataList.get(i).setWr2(williamsBuffers[1][i]);
            }
        } else if(dsqi==39){//ASI
            final int TRIX_MIN_PERIOD = (int)trendPeriods[0];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < trendBuffers.length; i++) {
            	trendBuffers[i] = null;
            	trendBuffers[i] = new float[DATA_COUNT];
            }
            // ASI is a running sum that starts at 0 at index 0.
            float[] cum_buff = trendBuffers[0];
            cum_buff[0] = 0f;
            
            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;
            
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);
                float cur_l_h =  Math.abs(pre_curKLdata.getHigh() - pre_preKLdata.getClose());
                float cur_l_l =  Math.abs(pre_curKLdata.getLow() - pre_preKLdata.getClose());
                float cur_h_l =  Math.abs(pre_curKLdata.getHigh() - pre_preKLdata.getLow());
                float pre_o_c =  Math.abs(pre_preKLdata.getClose() - pre_preKLdata.getOpen());
                float max_value = Math.max(cur_h_l, Math.max(cur_l_h, cur_l_l));

                float divisor = 0f;
                // The divisor follows whichever of |H−Cp|, |L−Cp| and |H−Lp| is strictly largest,
                // plus a quarter of the previous bar's body. Ties fall to the last case. For
                // example, values 3, 1 and 2 with a previous body of 0.4 select the first case:
                // 0.1 + 0.5 + 3 = 3.6.
                if(cur_l_h > cur_l_l && cur_l_h > cur_h_l)  {
                	divisor = pre_o_c / 4f + (cur_l_l / 2f + cur_l_h);
                } else if(cur_l_l > cur_h_l && cur_l_l > cur_l_h) {
                	divisor = pre_o_c / 4f + (cur_l_h / 2f + cur_l_l);
                } else {
                	divisor = pre_o_c / 4f + cur_h_l;
                }

                // up_down adds today's close change, half of today's body and the previous bar's
                // body. It is then scaled by 8 / divisor and by the larger of |H−Cp| and |L−Cp|. A
                // divisor near 0 adds nothing to the sum.
                float up_down = pre_curKLdata.getClose() - pre_preKLdata.getClose() + (pre_curKLdata.getClose() - pre_curKLdata.getOpen()) / 2f
                		+ pre_preKLdata.getClose() - pre_preKLdata.getOpen();
                float value = 0f;
				if (nearlyEquals(divisor, 0f)) {
					value = 0f;
				} else {
					value = up_down * 8f / divisor * Math.max(cur_l_h, cur_l_l);
				}

                // 最后的累加和
                cum_buff[i] = value + cum_buff[i - 1];
            }

            // ASIMA is a 6-bar SMA of the running sum. ASI is NaN at index 0, and ASIMA is NaN
            // below index 5.
            System.arraycopy(trendBuffers[0], 0, trendBuffers[1], 0, DATA_COUNT);
            simpleMovingAverage(trendBuffers[1], DATA_COUNT, (int)trendPeriods[0]);

            // 写入技术指标，周期不足的置为NaN
            for (int i = 0; i < DATA_COUNT; i++) {
            	if(i < 1){
            		kdataList.get(i).setAsi(Float.NaN);
            	}else{
            		kdataList.get(i).setAsi(trendBuffers[0][i]);
            	}

            	if(i < TRIX_MIN_PERIOD - 1){
            		kdataList.get(i).setAsiMa(Float.NaN);
            	}else{
                    kdataList.get(i).setAsiMa(trendBuffers[1][i]);
            	}
            }
        } else if(dsqi==55){//OBV
            final int OBV_MIN_PERIOD = (int)obvPeriods[0];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < obvBuffers.length; i++) {
            	obvBuffers[i] = null;
            	obvBuffers[i] = new float[DATA_COUNT];
            }
            obvBuffers[0][0] = 0f;
            
            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata; 
            
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);
            	// Volume is added on a higher close, subtracted on a lower close and ignored when
            	// the close is unchanged.
            	if (pre_curKLdata.getClose() > pre_preKLdata.getClose()) {
            		obvBuffers[0][i] = obvBuffers[0][i - 1] + pre_curKLdata.getVolume();
                } else if (pre_curKLdata.getClose() < pre_preKLdata.getClose()) {
                	obvBuffers[0][i] = obvBuffers[0][i - 1] - pre_curKLdata.getVolume();
                } else {
                	obvBuffers[0][i] = obvBuffers[0][i - 1];
                }
            }

            // OBVMA is a 30-bar SMA. With fewer than 30 bars, every OBVMA value falls under the
            // NaN cutoff.
            System.arraycopy(obvBuffers[0], 0, obvBuffers[1], 0, obvBuffers[1].length);
            simpleMovingAverage(obvBuffers[1], DATA_COUNT, (int)obvPeriods[0]);

            for (int i = 0; i < DATA_COUNT; i++) {
            	if (i < 1) {
            		kdataList.get(i).setObv(Float.NaN);
            	} else {
            		kdataList.get(i).setObv(obvBuffers[0][i]);
            	}

            	if (i < OBV_MIN_PERIOD - 1) {
            		kdataList.get(i).setObvMa(Float.NaN);
            	} else {
            		kdataList.get(i).setObvMa(obvBuffers[1][i]);
            	}
            }
        } else if(dsqi==28){//ROC

            final int ROC_MIN_PERIOD = (int)rocPeriods[0];
            final int ROC_MAX_PERIOD = ROC_MIN_PERIOD + (int)rocPeriods[1] -  1;

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < rocBuffers.length; i++) {
            	rocBuffers[i] = null;
            	rocBuffers[i] = new float[DATA_COUNT];
            }

            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;
            
            // ROC compares the close with the close 12 bars earlier, in percent, so 10 → 11 gives
            // 10. Indexes below 12 keep 0, and a zero base close gives 0.
            for (int i = ROC_MIN_PERIOD; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - ROC_MIN_PERIOD);
                if (nearlyEquals(pre_preKLdata.getClose(), 0f)) {
                	rocBuffers[0][i] = 0f;
                } else {
                	rocBuffers[0][i] = 100f * (pre_curKLdata.getClose() - pre_preKLdata.getClose()) / pre_preKLdata.getClose();
                }
            }

            System.arraycopy(rocBuffers[0], 0, rocBuffers[1], 0, rocBuffers[0].length);
            simpleMovingAverage(rocBuffers[1], DATA_COUNT, (int)rocPeriods[1]);

            for (int i = 0; i < DATA_COUNT; i++) {
                if (i < ROC_MIN_PERIOD) {
                	kdataList.get(i).setRoc(Float.NaN);
                } else {
                	kdataList.get(i).setRoc(rocBuffers[0][i]);
                }

                // ROC_MAX_PERIOD is 17 (12 + 6 − 1). The first 6-bar window made only of real ROC
                // values ends at index 17, so the earlier ROCMA values, which average in the
                // leading zeros, are hidden as NaN.
                if (i < ROC_MAX_PERIOD) {
                	kdataList.get(i).setRocMa(Float.NaN);
                } else {
                	kdataList.get(i).setRocMa(rocBuffers[1][i]);
                }
            }
        } else if(dsqi==53){//VR

            // This branch uses 25 bars for VR and 6 for its average.
            final int DMA_MIN_PERIOD_1 = (int)dmiPeriods[0];
            final int DMA_MIN_PERIOD_2 = (int)dmiPeriods[1];
            final int DMA_MAX_PERIOD = DMA_MIN_PERIOD_1 + DMA_MIN_PERIOD_2;

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < dmiBuffers.length; i++) {
            	dmiBuffers[i] = null;
            	dmiBuffers[i] = new float[DATA_COUNT];
            }
            float[] ep_n = new float[DATA_COUNT];
            float[] em_n = new float[DATA_COUNT];
            float[] eq_n = new float[DATA_COUNT];

            eq_n[0] = 0f;
            em_n[0] = 0f;
            ep_n[0] = 0f;
            
            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;
            
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);
            	// Each bar's volume goes to exactly one of up, down or unchanged, judged by its
            	// close against the previous close. Index 0 goes to none of them.
            	if (pre_curKLdata.getClose() > pre_preKLdata.getClose()) {
            		ep_n[i] = pre_curKLdata.getVolume();
                } else {
                	ep_n[i] = 0f;
                }

                if (pre_curKLdata.getClose() < pre_preKLdata.getClose()) {
                	em_n[i] = pre_curKLdata.getVolume();
                } else {
                	em_n[i] = 0f;
                }

                if (pre_curKLdata.getClose() == pre_preKLdata.getClose()) {
                	eq_n[i] = pre_curKLdata.getVolume();
                } else {
                	eq_n[i] = 0f;
                }
            }

            for (int i = 0; i < DATA_COUNT; i++) {
                float pun_ep = 0f;
                float pun_em = 0f;
                float pun_eq = 0f;
                // The window covers the 25 bars up to and including bar i; for i=30 it
                // sums bars 6..30.
                int begin_index = (short) Math.max(0, i - DMA_MIN_PERIOD_1 + 1);
                for (int j = begin_index; j <= i; j++) {
                    pun_ep += ep_n[j];
                    pun_em += em_n[j];
                    pun_eq += eq_n[j];
                }
                // VR = (2 × up + unchanged) × 100 / (2 × down + unchanged). For example, up 300,
                // down 100 and unchanged 50 give 650 × 100 / 250 = 260. A near-zero denominator
                // gives 0.
                if(nearlyEquals(2 * pun_em + pun_eq, 0f)) {
                	dmiBuffers[0][i] = 0;
                } else {
                	dmiBuffers[0][i] = (pun_ep * 2 + pun_eq) * 100f / (pun_eq + pun_em * 2);
                }
            }

            System.arraycopy(dmiBuffers[0], 0, dmiBuffers[1], 0, dmiBuffers[0].length);
            simpleMovingAverage(dmiBuffers[1], DATA_COUNT, (int)dmiPeriods[1]);
            for (int i = 0; i < DATA_COUNT; i++) {
            	// VR is NaN below index 25, and VRMA is NaN below index 31 (25 + 6).
            	if(i < DMA_MIN_PERIOD_1) {
            		kdataList.get(i).setVr(Float.NaN);
            	} else {
                    kdataList.get(i).setVr(dmiBuffers[0][i]);
            	}

            	if(i < DMA_MAX_PERIOD) {
            		kdataList.get(i).setVrMa(Float.NaN);
            	} else {
                    kdataList.get(i).setVrMa(dmiBuffers[1][i]);
            	}
            }
        } else if(dsqi==42){//DMI

            int DATA_COUNT = kdataList.size();
            float[] ptm = new float[DATA_COUNT];          // +DM
            float[] mtm = new float[DATA_COUNT];          // -DM
            float[] tr = new float[DATA_COUNT];           // 获取TR
            for (int i = 0; i < stochBuffers.length; i++) {
            	stochBuffers[i] = null;
            	stochBuffers[i] = new float[DATA_COUNT];
            }
            
            float[] pdm = stochBuffers[0];       // +DI
            float[] mdm = stochBuffers[1];       // -DI
            float[] dx = stochBuffers[2];        // ADX
            float[] adx = stochBuffers[3];       // ADXR
            
            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;

            // Index 0 has no previous bar. Its NaN makes seededExponentialAverage start at index
            // 1.
            mtm[0] = Float.NaN;
            ptm[0] = Float.NaN;
            tr[0] = Float.NaN;

            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);

                // TR is the largest of the bar's range and the gaps from the previous close to
                // today's high and to today's low.
                tr[i] = Math.max(
                    Math.max(pre_curKLdata.getHigh()- pre_curKLdata.getLow(),
                    		Math.abs(pre_curKLdata.getHigh()- pre_preKLdata.getClose())),
                    Math.abs(pre_preKLdata.getClose()-pre_curKLdata.getLow()));

                float upmove = pre_curKLdata.getHigh()- pre_preKLdata.getHigh();
                float downmove = pre_preKLdata.getLow() - pre_curKLdata.getLow();

                // Only the larger positive move counts, so equal moves give 0 for both. For
                // example, a high up 2 and a low down 1 give +DM 2 and −DM 0.
                if ((upmove > 0f) && (upmove > downmove)) {
                	ptm[i] = upmove;
                } else {
                	ptm[i] = 0f;
                }

                if ((downmove > 0f) && (downmove > upmove)) {
                	mtm[i] = downmove;
                } else {
                	mtm[i] = 0f;
                }

            } // for

            // Index 0 is NaN, so TR, +DM and -DM seed from bars 1..14. Indexes 1..13 turn NaN and
            // index 14 holds the 14-bar average. DX starts at 14, its smoothing seeds at 19 and
            // the second smoothing at 24; with fewer bars the lines not yet seeded stay NaN.
            seededExponentialAverage(tr, DATA_COUNT, stochPeriods[0]);
            seededExponentialAverage(ptm, DATA_COUNT, stochPeriods[0]);
            seededExponentialAverage(mtm, DATA_COUNT, stochPeriods[0]);

            for (int i = 0; i < DATA_COUNT; i++) {
                // A NaN TR compares unequal to 0, so the NaN warm-up carries into +DI, −DI and DX.
                if (tr[i] != 0f) {
                	pdm[i] = ptm[i] * 100f / tr[i];
                	mdm[i] = mtm[i] * 100f / tr[i];
                } else {
                	pdm[i] = 0f;
                	mdm[i] = 0f;
                }

                if(mdm[i] + pdm[i] != 0f) {
                	// DX = |−DI − +DI| / (−DI + +DI) × 100. For example, +DI 30 and −DI 10 give
                	// 50.
                	dx[i] = Math.abs(mdm[i] - pdm[i]) / (mdm[i] + pdm[i]) * 100f;
                } else{
                	dx[i] = 0f;
                }

            } // for

            // The smoothed dx becomes ADX. A second 6-period pass on a copy gives ADXR. Both
            // passes use k = 2/7.
            seededExponentialAverage(dx, DATA_COUNT, stochPeriods[1]);
            System.arraycopy(dx, 0, adx, 0, dx.length);
            seededExponentialAverage(adx, DATA_COUNT, stochPeriods[1]);

            for (int i = 0; i < DATA_COUNT; i++) {
                pre_curKLdata = kdataList.get(i);
                pre_curKLdata.setPdi(stochBuffers[0][i]);
                pre_curKLdata.setMdi(stochBuffers[1][i]);
                pre_curKLdata.setAdx(stochBuffers[2][i]);
                pre_curKLdata.setAdxr(stochBuffers[3][i]);
            }
        } else if(dsqi==41){//DMA
            // DIF is the 10-bar SMA minus the 50-bar SMA of closes, and AMA is a 10-bar SMA of
            // DIF.
            final int DPO_MIN_PERIOD1 = (int)dpoPeriods[0];
            final int DPO_MIN_PERIOD2 = (int)dpoPeriods[1];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < dpoBuffers.length; i++) {
            	dpoBuffers[i] = null;
            	dpoBuffers[i] = new float[DATA_COUNT];
            }
            float[] n_days = new float[DATA_COUNT];      // 收盘价
            float[] n_days_1 = new float[DATA_COUNT];
            
            KlineBar pre_curKLdata;
            
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	n_days[i] = pre_curKLdata.getClose();
            	n_days_1[i] = pre_curKLdata.getClose();
            }

            simpleMovingAverage(n_days, DATA_COUNT, (int)dpoPeriods[0]);
            simpleMovingAverage(n_days_1, DATA_COUNT, (int)dpoPeriods[1]);

            for (int i = 0; i < DATA_COUNT; i++) {
            	dpoBuffers[0][i] = n_days[i] - n_days_1[i] ;
            	dpoBuffers[1][i] = dpoBuffers[0][i];
            }

            simpleMovingAverage(dpoBuffers[1], DATA_COUNT, (int)dpoPeriods[0]);

            // 写入技术指标，周期不足的置为NaN
            for (int i = 0; i < DATA_COUNT; i++) {
            	// DIF is NaN below index 49, the first full 50-bar window. AMA is NaN below index
            	// 58, where the first 10-bar window made only of such DIF values ends.
            	if (i < DPO_MIN_PERIOD2 - 1) {
            		kdataList.get(i).setDmaDif(Float.NaN);
            	} else {
            		kdataList.get(i).setDmaDif(dpoBuffers[0][i]);
            	}

            	if (i < DPO_MIN_PERIOD2 + DPO_MIN_PERIOD1 - 1 - 1) {
            		kdataList.get(i).setDmaAma(Float.NaN);
            	} else {
            		kdataList.get(i).setDmaAma(dpoBuffers[1][i]);
            	}
            }
        }else if (dsqi==76){//动态移动平均
            
            // PARAM_CR, PARAM_MA1 and PARAM_MA2 are EMA periods 5, 10 and 12, each started from
            // the first close. MIN_PERIOD sets the volume-sum window and the NaN cutoff.
            final int MIN_PERIOD = 5;
            final int PARAM_CR = (int) 5;
            final int PARAM_MA1 = (int) 10;
            final int PARAM_MA2 = (int) 12;

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < cciBuffers.length; i++) {
            	cciBuffers[i] = null;
            	cciBuffers[i] = new float[DATA_COUNT];
            }

            // 均线数据对应的数组
            float[] ma1_closing_price = new float[DATA_COUNT];
            float[] cr_close = new float[DATA_COUNT];
            float[] avs_value = new float[DATA_COUNT];
            float[] ma2_closing_price = new float[DATA_COUNT];
            float[] cr_value = new float[DATA_COUNT];
            
            KlineBar pre_curKLdata;
            
            // 把相应的值拷贝到对应的容器
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	ma1_closing_price[i] = pre_curKLdata.getClose();
            	cr_close[i] = pre_curKLdata.getClose();
            	avs_value[i] = pre_curKLdata.getVolume();
            	ma2_closing_price[i] = pre_curKLdata.getClose();
            }

            exponentialAverageFromStart(ma1_closing_price, DATA_COUNT, (short)PARAM_CR);
            exponentialAverageFromStart(cr_close, DATA_COUNT, (short)PARAM_MA1);
            exponentialAverageFromStart(ma2_closing_price, DATA_COUNT, (short)PARAM_MA2);

            rollingSum(avs_value, (short)DATA_COUNT, (short)MIN_PERIOD);

            // 计算价格加权指标
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	// cciBuffers[0] is 0.7 × EMA5 + 0.3 × EMA10. For example, 10 and 11 give 10.3.
            	cciBuffers[0][i] = (ma1_closing_price[i] * 7f + cr_close[i] * 3f) / 10f;
            	// floatShares is read from each bar. Math.min keeps the weight at 1 or less.
            	cr_value[i] =(float) Math.min(1.0, 100.0 * (avs_value[i]  / (3.0 * pre_curKLdata.getFloatShares())));
            }

        	float X = 1f;

        	// 以cr_value为权重计算动态均线
            for (int i = 1; i < cr_value.length; i++) {
            	// Each bar moves the line toward EMA12 by its weight. For example, weight 0.2,
            	// EMA12 11 and a previous value of 10 give 0.2 × 11 + 0.8 × 10 = 10.2, and weight
            	// 1 follows EMA12 exactly. With zero floatShares and positive volume the double
            	// division is infinite, and Math.min caps the weight at 1.
            	cciBuffers[1][i] = cr_value[i] * ma2_closing_price[i] + (X - cr_value[i]) * cciBuffers[1][i - 1];
            	pre_curKLdata = kdataList.get(i);

            	pre_curKLdata.setDynamicMa(cciBuffers[0][i]);
            	// Values below index 4 are written as NaN.
            	if (i < MIN_PERIOD - 1) {
            		pre_curKLdata.setDynamicMa(Float.NaN);
            	} else {
            		pre_curKLdata.setDynamicMa(cciBuffers[1][i]);
            	}
            }
        } else if(dsqi==46){ //TRIX

            final int BIAS_MIN_PERIOD_1 = (int)biasPeriods[0];
            final int BIAS_MIN_PERIOD_2 = (int)biasPeriods[1];

            int DATA_COUNT = kdataList.size();

            for (int i = 0; i < biasBuffers.length; i++) {
            	biasBuffers[i] = null;
            	biasBuffers[i] = new float[DATA_COUNT];
            }
            float[] n_days = new float[DATA_COUNT];      // 收盘价
            
            KlineBar pre_curKLdata;
            
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	n_days[i] = pre_curKLdata.getClose();
            }

            // Three passes of the 12-period from-start EMA give the triple-smoothed close. Each
            // pass reads the previous pass's output in place.
            exponentialAverageFromStart(n_days, DATA_COUNT, (short)BIAS_MIN_PERIOD_1);
            exponentialAverageFromStart(n_days, DATA_COUNT, (short)BIAS_MIN_PERIOD_1);
            exponentialAverageFromStart(n_days, DATA_COUNT, (short)BIAS_MIN_PERIOD_1);

            // TRIX is the percent change of that line from the previous bar, so 100 → 101 gives 1.
            // Index 0 stays 0 in the buffer, is fed into the 9-bar SMA, and is written as NaN.
            for (int i = 1; i < DATA_COUNT; i++) {
                biasBuffers[0][i] = ((n_days[i] - n_days[i - 1])
                		/ n_days[i - 1]) * 100f;
            }

            System.arraycopy(biasBuffers[0], 0, biasBuffers[1], 0, biasBuffers[0].length);
            simpleMovingAverage(biasBuffers[1], DATA_COUNT, (int)biasPeriods[1]);

            // TRMA is NaN below index 8, the first full 9-bar window.
            for (int i = 0; i < DATA_COUNT; i++) {
                if (i < 1) {
                	kdataList.get(i).setTrix(Float.NaN);
                } else {
                	kdataList.get(i).setTrix(biasBuffers[0][i]);
                }

                if (i < BIAS_MIN_PERIOD_2 - 1) {
                	kdataList.get(i).setTrixMa(Float.NaN);
                } else {
                	kdataList.get(i).setTrixMa(biasBuffers[1][i]);
                }
            }
        } else if(dsqi==50){//BRAR

        	// brArPeriods gives the 26-bar window for both lines.
        	final int PSY_MIN_PERIOD = (int)brArPeriods[0];

            int DATA_COUNT = kdataList.size();

            for (int i = 0; i < psyBuffers.length; i++) {
            	psyBuffers[i] = null;
            	psyBuffers[i] = new float[DATA_COUNT];
            }

            float[] hcy_value = new float[DATA_COUNT];
            float[] cyl_value = new float[DATA_COUNT];

            float[] ho_value = new float[DATA_COUNT];
            float[] lo_value = new float[DATA_COUNT];

            hcy_value[0] = 0f;
            cyl_value[0] = 0f;

            KlineBar pre_curKLdata;
            KlineBar pre_prepreKLdata;
            
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_prepreKLdata = kdataList.get(i - 1);
            	// The BR parts measure how far the high rose above, and the low fell below, the
            	// previous close. Each is floored at 0, and index 0 is 0.
            	hcy_value[i] = Math.max(pre_curKLdata.getHigh() - pre_prepreKLdata.getClose(), 0f);
            	cyl_value[i] = Math.max(pre_prepreKLdata.getClose() - pre_curKLdata.getLow(), 0f);
            }

            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	// The AR parts use the bar's own open and are not floored.
            	ho_value[i] = pre_curKLdata.getHigh() - pre_curKLdata.getOpen();
            	lo_value[i] = pre_curKLdata.getOpen() - pre_curKLdata.getLow();
            }

            rollingSum(hcy_value, (short)DATA_COUNT, brArPeriods[0]);
            rollingSum(cyl_value, (short)DATA_COUNT, brArPeriods[0]);

            rollingSum(ho_value, (short)DATA_COUNT, brArPeriods[0]);
            rollingSum(lo_value, (short)DATA_COUNT, brArPeriods[0]);

            // For example, BR sums of 30 and 20 give 150. A near-zero denominator gives 0 for
            // either line.
            for (int i = 0; i < DATA_COUNT; i++) {
            	if(nearlyEquals(cyl_value[i], 0f)){
            		psyBuffers[0][i] = 0f;
            	}else{
                    psyBuffers[0][i] = (hcy_value[i] / cyl_value[i] * 100f) ;
            	}

            	if(nearlyEquals(lo_value[i], 0f)) {
            		psyBuffers[1][i] = 0f;
            	} else {
                    psyBuffers[1][i] = (ho_value[i] / lo_value[i] * 100f) ;
            	}
            }

            // 写入技术指标，周期不足的置为NaN
            for (int i = 0; i < DATA_COUNT; i++) {
                 // Both lines are NaN below index 25. The earlier values come from shorter leading
                 // windows.
                 if (i < PSY_MIN_PERIOD - 1) {
                	 kdataList.get(i).setAr(Float.NaN);
                	 kdataList.get(i).setBr(Float.NaN);
                } else {
               	     kdataList.get(i).setAr(psyBuffers[1][i]);
               	     kdataList.get(i).setBr(psyBuffers[0][i]);
                }
            }
        } else if(dsqi==51){//CR

            // This branch uses 26 bars for the CR sums and 10, 20, 40 and 62 bars for its four
            // averages.
            final int VR_MIN_PERIOD_0 = (int) vrPeriods[0];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < emvBuffers.length; i++) {
            	emvBuffers[i] = null;
            	emvBuffers[i] = new float[DATA_COUNT];
            }

            float[] ep_n = new float[DATA_COUNT];
            float[] em_n = new float[DATA_COUNT];
            
            float[] vr_value = emvBuffers[0];
            float[] av_vr = emvBuffers[1];
            float[] bv_vr = emvBuffers[2];
            float[] cv_vr = emvBuffers[3];
            float[] dv_vr = emvBuffers[4];
            
            KlineBar pre_curKLdata;
            KlineBar pre_preKLdata;
            
            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	pre_preKLdata = kdataList.get(i - 1);
            	// The reference is the previous bar's midpoint. ep is how far today's high reaches
            	// above it, and em is how far today's low reaches below it, both floored at 0.
            	ep_n[i] = (float)Math.max(
            			pre_curKLdata.getHigh() - (pre_preKLdata.getLow() + pre_preKLdata.getHigh()) / 2.0,
            			0.0);

            	em_n[i] = (float)Math.max(
            			(pre_preKLdata.getLow() + pre_preKLdata.getHigh()) / 2.0 - pre_curKLdata.getLow(),
            			0.0);
            }

            // 求CR指标
            rollingSum(ep_n, (short) DATA_COUNT, vrPeriods[0]);
            rollingSum(em_n, (short) DATA_COUNT, vrPeriods[0]);

            // CR starts at index 26, and earlier values stay 0. A zero em sum gives NaN.
            for (int i = VR_MIN_PERIOD_0; i < DATA_COUNT; i++) {
                if(em_n[i] != 0f) {
                	vr_value[i] = ep_n[i] / em_n[i] * 100f;
                } else {
                	vr_value[i] = Float.NaN;
                }
            }

            // 求平均
            System.arraycopy(vr_value, 0, av_vr, 0, DATA_COUNT);
            System.arraycopy(vr_value, 0, bv_vr, 0, DATA_COUNT);
            System.arraycopy(vr_value, 0, cv_vr, 0, DATA_COUNT);
            System.arraycopy(vr_value, 0, dv_vr, 0, DATA_COUNT);

            // The averages include the leading zeros and any NaN. The shiftRight calls that follow
            // move each average (int)(1 + N/2.5) bars later, which is 5, 9, 17 and 25 bars for N =
            // 10, 20, 40 and 62, and the vacated leading slots become NaN.
            simpleMovingAverage(av_vr, DATA_COUNT, (int)vrPeriods[1]);
            simpleMovingAverage(bv_vr, DATA_COUNT, (int)vrPeriods[2]);
            simpleMovingAverage(cv_vr, DATA_COUNT, (int)vrPeriods[3]);
            simpleMovingAverage(dv_vr, DATA_COUNT, (int)vrPeriods[4]);

            // 均线向右平移
            shiftRight(av_vr, DATA_COUNT,
            		(int)((1 + vrPeriods[1] / 2.5)));
            shiftRight(bv_vr, DATA_COUNT,
            		(int)((1 + vrPeriods[2] / 2.5)));
            shiftRight(cv_vr, DATA_COUNT,
            		(int)((1 + vrPeriods[3] / 2.5)));
            shiftRight(dv_vr, DATA_COUNT,
            		(int)((1 + vrPeriods[4] / 2.5)));

            // 前推
            for (int i = DATA_COUNT - 1; i > 0; i--) {
            	// Scanning from the end, a NaN at i marks i − 1 as NaN, and the downward scan
            	// carries it on. One NaN value therefore turns every earlier value of that line
            	// NaN.
            	if(Float.isNaN(vr_value[i])) {
            		vr_value[i - 1] =  Float.NaN;
            	}
            	if(Float.isNaN(av_vr[i])) {
            		av_vr[i - 1] =  Float.NaN;
            	}
            	if(Float.isNaN(bv_vr[i])) {
            		bv_vr[i - 1] =  Float.NaN;
            	}
            	if(Float.isNaN(cv_vr[i])) {
            		cv_vr[i - 1] =  Float.NaN;
            	}
            	if(Float.isNaN(dv_vr[i])) {
            		dv_vr[i - 1] =  Float.NaN;
            	}
            }

            // 写入技术指标，周期不足的置为NaN
            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setCr(vr_value[i]);

            	// Each average is also NaN below N − 1, on top of the NaN slots from its shift.
            	if (i < vrPeriods[1] - 1) {
            		kdataList.get(i).setCrMa1(Float.NaN);
            	} else {
            		kdataList.get(i).setCrMa1(av_vr[i]);
            	}

            	if (i < vrPeriods[2] - 1) {
            		kdataList.get(i).setCrMa2(Float.NaN);
            	} else {
            		kdataList.get(i).setCrMa2(bv_vr[i]);
            	}

                if(i < vrPeriods[3] - 1) {
                	kdataList.get(i).setCrMa3(Float.NaN);
                } else {
                	kdataList.get(i).setCrMa3(cv_vr[i]);
                }

                if(i < vrPeriods[4] - 1) {
                	kdataList.get(i).setCrMa4(Float.NaN);
                } else {
                	kdataList.get(i).setCrMa4(dv_vr[i]);
                }
            }
        } else if(dsqi==43){//EMV

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < brBuffers.length; i++) {
            	brBuffers[i] = null;
            	brBuffers[i] = new float[DATA_COUNT];
            }

            float[] vol_vr = new float[DATA_COUNT];
            float[] t_vol = new float[DATA_COUNT];

            float[] p_pmf = new float[DATA_COUNT];
            float[] pmf = new float[DATA_COUNT];
            float[] l_pmf = new float[DATA_COUNT];
            float[] c_pmf = new float[DATA_COUNT];

            System.arraycopy(vol_vr, 0, t_vol, 0, DATA_COUNT);

            KlineBar pre_curKLdata;
            
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
            	vol_vr[i] = pre_curKLdata.getVolume();
            	t_vol[i] = pre_curKLdata.getVolume();
                pmf[i] = pre_curKLdata.getHigh() - pre_curKLdata.getLow();
            }

            // vol_vr becomes the 14-bar average volume.
            simpleMovingAverage(vol_vr, DATA_COUNT, (int)mfiPeriods[0]);

            for (int i = 0; i < DATA_COUNT; i++) {
                // c_pmf is the average volume divided by the bar's own volume, so
                // heavier-than-average bars weigh less. A zero volume divides by zero here.
                c_pmf[i] = vol_vr[i] / t_vol[i];
            }

            for (int i = 1; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
                // p_pmf is the percent change of H + L from the previous bar. l_pmf scales it by
                // the volume ratio and by the bar's range. Index 0 keeps 0.
                p_pmf[i] = (pre_curKLdata.getLow() + pre_curKLdata.getHigh()
                		- kdataList.get(i -1).getHigh() - kdataList.get(i - 1).getLow()) * 100f
                		/ (pre_curKLdata.getLow() + pre_curKLdata.getHigh());
                l_pmf[i] = p_pmf[i] * c_pmf[i] * pmf[i];
            }

            // Each l_pmf is divided by the 14-bar average range. A 14-bar SMA of that gives EMV,
            // and EMVMA is a 9-bar SMA of EMV.
            simpleMovingAverage(pmf, DATA_COUNT, (int)mfiPeriods[0]);
            for (int i = 1; i < DATA_COUNT; i++) {
                brBuffers[0][i] = l_pmf[i] / pmf[i];
            }

            // emv指标
            simpleMovingAverage(brBuffers[0], DATA_COUNT, (int)mfiPeriods[0]);

            System.arraycopy(brBuffers[0], 0, brBuffers[1], 0, DATA_COUNT);
            simpleMovingAverage(brBuffers[1], DATA_COUNT, (int)mfiPeriods[1]);

            // This is the same backward pass as in CR: one NaN turns every earlier value of that
            // line NaN.
            for (int i = DATA_COUNT - 1; i > 0; i--) {
            	if(Float.isNaN(brBuffers[0][i])) {
            		brBuffers[0][i - 1] =  Float.NaN;
            	}

            	if(Float.isNaN(brBuffers[1][i])) {
            		brBuffers[1][i - 1] =  Float.NaN;
            	}
            }

            for (int i = 0; i < DATA_COUNT; i++) {
                kdataList.get(i).setEmv(brBuffers[0][i]);
                kdataList.get(i).setEmvMa(brBuffers[1][i]);
            }
        } else if(dsqi==49){//WVAD

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < ddiBuffers.length; i++) {
            	ddiBuffers[i] = null;
            	ddiBuffers[i] = new float[DATA_COUNT];
            }
            
            KlineBar pre_curKLdata;

            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = (KlineBar) kdataList.get(i);
            	// Each bar's value is volume × (close − open) / (high − low). A bar with no range
            	// gets NaN.
            	if ((pre_curKLdata.getHigh() - pre_curKLdata.getLow()) != 0f) {
            		ddiBuffers[0][i] = pre_curKLdata.getVolume()
            				* ((pre_curKLdata.getClose() - pre_curKLdata.getOpen())
            				/ (pre_curKLdata.getHigh() - pre_curKLdata.getLow()));
            	} else {
            		ddiBuffers[0][i] = Float.NaN;
            	}
            }

            // This is a 24-bar rolling sum. A NaN at bar k makes the sums for k..k+23 NaN, and the
            // backward pass below then turns every earlier value NaN as well.
            rollingSum(ddiBuffers[0], (short)DATA_COUNT, ddiPeriods[1]);

            for (int i = 0; i < DATA_COUNT; i++) {
            	ddiBuffers[0][i] = (float)ddiBuffers[0][i] / 10000f;
            }

            // WVADMA is a 6-bar SMA of the scaled sums.
            System.arraycopy(ddiBuffers[0], 0, ddiBuffers[1], 0, DATA_COUNT);
            simpleMovingAverage(ddiBuffers[1], DATA_COUNT, (int)ddiPeriods[0]);

            for (int i = DATA_COUNT - 1; i > 0; i--) {
            	if(Float.isNaN(ddiBuffers[0][i])) {
            		ddiBuffers[0][i - 1] =  Float.NaN;
            	}

            	if(Float.isNaN(ddiBuffers[1][i])) {
            		ddiBuffers[1][i - 1] =  Float.NaN;
            	}
            }

            for (int i = 0; i < DATA_COUNT; i++) {
                kdataList.get(i).setWvad(ddiBuffers[0][i]);
                kdataList.get(i).setWvadMa(ddiBuffers[1][i]);
            }
        } else if(dsqi==77){//MTM

            // This branch uses 12-bar momentum and a 6-bar SMA of it.
            final int DMA_MIN_PERIOD_1 = (int)dmaPeriods[1];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < dmaBuffers.length; i++) {
            	dmaBuffers[i] = null;
            	dmaBuffers[i] = new float[DATA_COUNT];
            }
            
            // Pre-filling with NaN leaves the first 12 MTM values NaN, along with every SMA window
            // that touches them, so MTMMA is NaN until index 17.
            for(int i = 0; i < DATA_COUNT; i++) {
            	dmaBuffers[0][i] = Float.NaN;
            	dmaBuffers[1][i] = Float.NaN;
            }

            KlineBar pre_curKLdata;
            
            for (int i = DMA_MIN_PERIOD_1; i < DATA_COUNT; i++) {
                pre_curKLdata = kdataList.get(i);
                // For example, a close of 15 now and 12 twelve bars earlier gives 3.
                dmaBuffers[0][i] = pre_curKLdata.getClose()
                		- kdataList.get(i - DMA_MIN_PERIOD_1).getClose();
                dmaBuffers[1][i] = dmaBuffers[0][i];
            }

            simpleMovingAverage(dmaBuffers[1], DATA_COUNT, (int)dmaPeriods[0]);

            // 写入技术指标
            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setMtm(dmaBuffers[0][i]);
            	kdataList.get(i).setMtmMa(dmaBuffers[1][i]);
            }
        } else if(dsqi==65){//BOLL

            final int MIN_PERIOD = (int)bollPeriods[0];

            int DATA_COUNT = kdataList.size();
            for (int i = 0; i < bollBuffers.length; i++) {
            	bollBuffers[i] = null;
            	bollBuffers[i] = new float[DATA_COUNT];
            }
            
            float[] closingPrice = new float[DATA_COUNT];

            KlineBar pre_curKLdata;
            
            for (int i = 0; i < DATA_COUNT; i++) {
            	pre_curKLdata = kdataList.get(i);
                bollBuffers[0][i] = pre_curKLdata.getClose();
                closingPrice[i] = pre_curKLdata.getClose();
            }

            // rollingStdDev overwrites closingPrice with 20-bar sample standard deviations.
            simpleMovingAverage(bollBuffers[0], DATA_COUNT, MIN_PERIOD);
            rollingStdDev(closingPrice, DATA_COUNT, MIN_PERIOD);

            // 上下轨 = 中轨 ± 2倍标准差，从第MIN_PERIOD个数据开始计算
            for (int i = MIN_PERIOD - 1; i < DATA_COUNT; i++) {
                // For example, a mid of 10 and a deviation of 0.5 give bands 11 and 9. Bands below
                // index 19 keep their initial 0, while the mid line there holds partial averages.
                if (i < MIN_PERIOD - 1)
                	bollBuffers[1][i] = Float.NaN;
                else
                	bollBuffers[1][i] = (float) (bollBuffers[0][i] + 2 * closingPrice[i]);

                if (i < MIN_PERIOD - 1)
                	bollBuffers[2][i] = Float.NaN;
                else
                	bollBuffers[2][i] = (float) (bollBuffers[0][i] - 2 * closingPrice[i]);
            }

            for (int i = 0; i < DATA_COUNT; i++) {
            	kdataList.get(i).setBollMid(bollBuffers[0][i]);
            	kdataList.get(i).setBollUpper(bollBuffers[1][i]);
            	kdataList.get(i).setBollLower(bollBuffers[2][i]);
            }
        } 

        return kdataList;
    }
    
    // 简单移动平均，不足一个周期的数据取已有数据的平均
    private void simpleMovingAverage(float n[], int DATA_COUNT, int MIN_PERIOD) {
    	// Works in place from the last index backwards. Each window reads n[i − period + 1..i]
    	// before n[i] is written, and the earlier entries are still raw. For example, period 3 on
    	// 1, 2, 3, 4, 5 gives 1, 1.5, 2, 3, 4. The leading entries become averages of everything
    	// up to them. Sums are kept in double, and any NaN in a window makes that result NaN.
    	int beginIndex = MIN_PERIOD - 1;
        double sum = 0f;
        double MA = 0f;
 
        double divisor = (float) MIN_PERIOD;

        // When the period is below 1 or longer than the data, the input is left unchanged.
        if (DATA_COUNT > 0 && MIN_PERIOD <= DATA_COUNT && MIN_PERIOD >= 1) {
          for (int i = DATA_COUNT - 1; i >= beginIndex; i--) {
            for (int j = i-beginIndex; j <= i; j++) {
              sum += n[j];
            }
            
            MA = sum / divisor ;
            n[i] = (float) MA;
            sum = 0;
          }

          // These leading entries also go backwards, so n[0..i] are still raw when n[i] is
          // averaged.
          for (int i = beginIndex - 1; i >= 0; i--) {
             for (int j = 0; j <= i; j++) {
               sum += n[j];
             }
             MA = sum / (float)(i + 1);
             n[i] = (float) MA;
             sum = 0;
          }
        }
      }

    // 用于计算MA下的标准差
    private void rollingStdDev (float n[], int DATA_COUNT, int MIN_PERIOD) {
        // Overwrites n with rolling sample standard deviations, √((N·Σx² − (Σx)²) / (N(N−1))),
        // after skipping leading NaNs. Output slots before the first full window stay 0. For
        // example, 1, 2, 3 with N = 3 give sums 6 and 14, so (42 − 36) / 6 = 1 and the deviation
        // is 1.
        float sum = 0f;
        float sum2 = 0f;
        int idx = 0;
        float[] output = new float[DATA_COUNT];

        // Leading NaNs are skipped, so the first window starts at the first real value.
        while (idx < DATA_COUNT && Float.isNaN(n[idx])) {
            ++idx;
        }

        int curIdx = 0;
        while (curIdx < MIN_PERIOD && idx < DATA_COUNT) {
              sum2 = sum2 + (n[idx] * n[idx]);
              sum = sum + n[idx];
              idx++;
              ++curIdx;
        }

        // 保存第一个标准差
        output[idx - 1] = (float) Math.sqrt(
            ((MIN_PERIOD * sum2) - (sum * sum)) / ((MIN_PERIOD - 1) * MIN_PERIOD));

        // Each step adds the new value and removes the one MIN_PERIOD back, updating both sums.
        while (idx < DATA_COUNT) {
            sum2 = (sum2 + (n[idx] * n[idx] - n[idx - MIN_PERIOD] * n[idx - MIN_PERIOD]));
            sum = (sum + (n[idx] - n[idx - MIN_PERIOD]));

            output[idx] = (float) Math.sqrt(
                ((MIN_PERIOD * sum2) - (sum * sum)) / ((MIN_PERIOD - 1) * MIN_PERIOD));
            idx++;
        } // while

        System.arraycopy(output, 0, n, 0, output.length);
    } // rollingStdDev

    // 把数据向右平移leftPosition位，前面补NaN
    private void shiftRight(float[] input, int outBegIdx, int leftPosition) {
        // Moves the first outBegIdx − leftPosition values right by leftPosition, then fills the
        // vacated front with NaN. System.arraycopy copies overlapping ranges as if through a
        // temporary array, so no value is read after being overwritten. For example, 1, 2, 3, 4
        // shifted by 2 give NaN, NaN, 1, 2. With outBegIdx at most leftPosition, nothing is copied
        // and the whole front becomes NaN.
        int idx = 0;

        if(outBegIdx > leftPosition){
       	 System.arraycopy(input, 0, input, leftPosition, outBegIdx - leftPosition);
        }
        for(idx = 0; idx < leftPosition; idx++) {
       	    if(idx < outBegIdx){
       	   	  input[idx] = Float.NaN;
       	    } else {
              break;
       	    }
        }
    }

    boolean nearlyEquals(float value1,float value2)   {
      // Uses an absolute tolerance of 1e-5. NaN on either side returns false.
      return Math.abs(value1-value2) < 1e-5f;
    } // nearlyEquals

    void exponentialMovingAverage(float[] n, int DATA_COUNT, short sAVEPERIOD) {
      // Works in place, seeded with n[0], with k = 2/(N + 1). For example, N = 12 gives k ≈ 0.154,
      // so 10 followed by 13 gives 10.46.
      if (DATA_COUNT > 0 && sAVEPERIOD >= 1) {
        float kFACTOR = 2f /(sAVEPERIOD + 1f);
        for (short i = 1; i < DATA_COUNT; i++) {
          n[i] = n[i] * kFACTOR +  n[i - 1] * (1f - kFACTOR);
        }
      }
    } // exponentialMovingAverage

    /**
     * Leading NaNs are skipped. The next sAVEPERIOD values become NaN except the last, which gets
     * their plain average, and smoothing with 2/(N+1) goes on from there. With fewer than
     * sAVEPERIOD values after the leading NaNs, all of them become NaN.
     */
    void seededExponentialAverage(float[] n, int DATA_COUNT, short sAVEPERIOD)   {
        float kFACTOR = 0f;
        float lookBackTotal = 0f;
        int nbInitialElementNeeded = 0;
        int today = 0;
        int trailingNAIdx = 0;

        // Exponential Moving Average Formula just needs the previous EMA already
        // calculated or in the case of the first EMA, start by an SMA
        if (DATA_COUNT > 0 && sAVEPERIOD >= 1) {
        	kFACTOR = 2f / (sAVEPERIOD + 1f);

            // find the index of the first value not NAN
            while (trailingNAIdx < DATA_COUNT && Float.isNaN(n[trailingNAIdx])) {
                trailingNAIdx++;
            }

        	today = trailingNAIdx;
        	// For example, N = 3 on 2, 4, 6, 8 gives NaN, NaN, 4, then 8 × 0.5 + 0.5 × 4 = 6.
        	while (nbInitialElementNeeded < sAVEPERIOD && today < DATA_COUNT) {
        		lookBackTotal += n[today];
        		n[today] = Float.NaN;
        		nbInitialElementNeeded++;
        		today++;
        	}

        	// Plan for the initial EMA: simple average.
        	if (nbInitialElementNeeded == sAVEPERIOD)
        		n[today - 1] = lookBackTotal / (float)sAVEPERIOD;

        	while (today < DATA_COUNT) {
        		n[today] = n[today] * kFACTOR + (1f - kFACTOR) * n[today - 1];
        		today++;
        	}
        }
    }  // seededExponentialAverage

    /**
     * 无seed的ema
     */
    void exponentialAverageFromStart(float[] n, int DATA_COUNT, short sAVEPERIOD) {
      // This is the same recursion as exponentialMovingAverage, seeded with n[0]. A non-positive
      // count just skips the loop.
      if (sAVEPERIOD >= 1) {
        float kFACTOR = 2f /(sAVEPERIOD + 1f);
        for (short i = 1; i < DATA_COUNT; i++) {
          n[i] = n[i] * kFACTOR +  n[i - 1] * (1f - kFACTOR);
        }
      }
    }

    void scaledDifference(float p1[], float p2[], int DATA_COUNT, float obj[]) {
        for(short i = 0; i < DATA_COUNT; i++){
          // Used for MACD's 2 × (DIF − DEA).
          obj[i] = (2f) * (p1[i] - p2[i]);
        }
    } // scaledDifference

    void difference(float p1[], float p2[], int DATA_COUNT, float obj[]) {
        for(short i = 0; i < DATA_COUNT; i++){
          obj[i] = p1[i] - p2[i];
        }
    } // difference


    void findHighLow(List<KlineBar> stock, int idx, short period, float[] pLowest, float[] pHighest) {
        if (stock == null || stock.size() == 0) {
           return;
        }
        // The window covers bars max(0, idx − period + 1)..idx inclusive, so early bars use
        // shorter windows: idx 3 with period 9 covers bars 0..3. Results go into element 0 of the
        // two one-element arrays. A null or empty list returns and leaves them unchanged.
        pHighest[0] = -10000000f;
        pLowest[0] = 100000000f;
        for (short i = (short)Math.max(0, idx - period + 1); i <= idx; i++) {
          if(stock.get(i).getHigh() > pHighest[0])
            pHighest[0] = stock.get(i).getHigh();
          if(stock.get(i).getLow() < pLowest[0])
            pLowest[0] = stock.get(i).getLow();
        }
      } // findHighLow

    void weightedSmoothing(float[] input, short outEnd, short optInTimePeriod, short optInFastPeriod) {
        if (optInTimePeriod < 1) {
          return;
        }

        // coef is fast / period, 1/6 for RSI's first line. For example, 6 followed by 12 gives 1/6
        // × 12 + 5/6 × 6 = 7. The first non-NaN value is kept as the seed, and outEnd is the last
        // index processed, inclusive.
        float coef = (float) optInFastPeriod / optInTimePeriod;
        int firstNotNAN = 0;
        while (firstNotNAN < input.length && Float.isNaN(input[firstNotNAN])) {
        	firstNotNAN++;
        }

        for (short i = (short)(firstNotNAN + 1); i <= outEnd; i++) {
        	input[i] = coef * input[i] + (1f - coef) * input[i - 1];
        }
    }

    void countRatio(float input[], short outEnd, short ratioPeriod, float ratioFactor) {

        if (outEnd <= 0 || ratioPeriod < 1) {
            return;
        }

        // A copy is read so that counting sees the original flags rather than ratios already
        // written. Every window is divided by the full ratioPeriod, including the shorter leading
        // ones. All of input is processed, and outEnd only guards entry.
        float[] obtain_input = new float[input.length];
        System.arraycopy(input, 0, obtain_input, 0, input.length);

        for (int i = 0; i < input.length; i++) {
            int begin = Math.max(0, i - ratioPeriod + 1);
            int selOutIdx = begin;
            double tmpReal = 0f;

            while (selOutIdx <= i) {
                if (obtain_input[selOutIdx] > 0f)
                    tmpReal += 1f;         //统计上涨的天数
                selOutIdx++;
            }
            input[i] = (float) (tmpReal / ratioPeriod) * ratioFactor;
        } // for
    } // countRatio

    void rollingSum(float[] n, short outEnd, short optInTimePeriod) {
        if (outEnd <= 0 || optInTimePeriod < 1) {
            return;
        }

        // Reads from a copy so each window sums the original values. Leading windows are shorter,
        // so period 3 on 1, 2, 3, 4 gives 1, 3, 6, 9. A NaN anywhere in a window makes that sum
        // NaN. All of n is processed, and outEnd only guards entry.
        float[] obtain_n = new float[n.length];
        System.arraycopy(n, 0, obtain_n, 0, n.length);

        for (int i = 0; i < n.length; i++) {

            float newValue = 0;       //临时变量计算滚动求和结果
            int begin = Math.max(0, i - optInTimePeriod + 1);
            int selOutIdx = begin;
            while (selOutIdx <= i) {
                newValue += obtain_n[selOutIdx];
                selOutIdx++;
            }
            n[i] = newValue;
        } // for

    }
}
