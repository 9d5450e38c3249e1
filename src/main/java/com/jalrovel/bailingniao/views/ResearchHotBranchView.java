/*
 * Draws a bar chart of Tag values with a baseline, a left axis with five value labels, a value
 * above each bar and a category label under it. setTimesList stores the list, takes its size as
 * the bar count and sets the top of the value range to 1.3 times the largest value, then requests
 * a redraw. onDraw recomputes chart size from the view size before drawing the grid, labels and
 * bars in that order.
 */
package com.jalrovel.bailingniao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.model.Tag;
import com.jalrovel.bailingniao.parser.AppConstants;
import com.jalrovel.bailingniao.util.DensityUtil;

import java.util.List;

public class ResearchHotBranchView extends View {
	public static final int MODE_SINGLE = 1;
	/**
	 * Holds a resource id from R, not a color value.
	 */
	public static final int WHITE_COLOR =  R.color.white;
	public static final int TEXT_SIZE =  22;
	private static final int GRID_COLOR = AppConstants.colorLightPink;
	private static final int BORDER_COLOR = Color.rgb(232, 232, 232);
	public static final int TITLE_COLOR = AppConstants.colorLightPink;

	/**
	 * When showBottom is set, the chart keeps 4 of these 6 parts of the usable height and the rest
	 * of the view stays empty.
	 */
	private int[] splitRatioArray = { 4, 2 };
	private float topPadding = DensityUtil.dpToPx(10);
	private float chartHeight;
	private float chartWidth;
	public float chartTop;
	public float chartBottom;


	private double scale;

	private float itemWidth;
	private float gridStepY;
	private float gap = DensityUtil.dpToPx(10);

	private boolean showBottom;
	private boolean showDetail;
	private int leftMargin = DensityUtil.dpToPx(30);
	private int rightMargin = DensityUtil.dpToPx(10);
	private int bottomPadding =  DensityUtil.dpToPx(10);
	
	private List<Tag> items;
    private int minValue;
	private int maxValue;
    private int itemCount = 0;
	
	public ResearchHotBranchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
 
	public ResearchHotBranchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
 
	public ResearchHotBranchView(Context context) {
		super(context);
		init();
	}
  
	private void init() {
		showBottom = false;
		showDetail = false;
		chartTop = 0;
		chartHeight = 0;
		chartWidth = 0;
		itemWidth = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);
		setBackgroundResource(R.color.white);
		chartTop = topPadding;
		if (showBottom) {
			chartHeight = (getHeight() - topPadding-gap-bottomPadding) * splitRatioArray[0] / (splitRatioArray[0]+splitRatioArray[1]);
		} else {
			chartHeight = getHeight() - topPadding-gap-bottomPadding;
		}
		chartBottom = chartTop + chartHeight;
		chartWidth = getWidth() - leftMargin - rightMargin;
		 
		gridStepY = chartHeight / 1;
		// Each bar gets an equal slot: 960 px over 21 items is about 45.7 px; before setTimesList
		// itemCount is 0 and the list is null, so no bars are drawn.
		itemWidth = (chartWidth * 10/ 10) / itemCount;
		Paint s = new Paint();
		drawGrid(canvas, chartHeight, chartWidth);
		drawAxisLabels(canvas);
		drawBars(canvas,items,s);


	}
	private void drawGrid(Canvas canvas, float chartHeight, float chartWidth) {
		Paint s = new Paint();
		s.setColor(Color.rgb(173, 173, 173));//灰色
		s.setStrokeWidth(2);

		s.setColor(BORDER_COLOR); 

		// gridStepY equals the full height and index 1 is skipped, so only the baseline is drawn
		// here, followed by the left axis.
		for (int i = 0; i < 2; i++) {
			if (i!=1) {
				canvas.drawLine(leftMargin, chartBottom - gridStepY * i, leftMargin + chartWidth, chartBottom
						- gridStepY * i, s);
			}
		}

		canvas.drawLine(leftMargin, chartTop, leftMargin, chartBottom, s);

	}

	private void drawAxisLabels(Canvas canvas) {
		Paint s = new Paint();
		s.setAntiAlias(true);
		s.setTextSize(TEXT_SIZE);
 
		s.setColor(Color.rgb(173, 173, 173));
		canvas.drawText(
				"0",
				leftMargin - s.measureText("0") - 5, chartBottom, s);
		
		// Integer division truncates the labels: maxValue 130 gives 0, 32, 65, 96 and 130 from
		// bottom to top.
		canvas.drawText(
				""+maxValue/4,
				leftMargin - s.measureText(""+maxValue/4)
						- 5, chartBottom - (float) (chartBottom - chartTop) / 4, s);

		canvas.drawText(
				""+maxValue/2,
				leftMargin
						- s.measureText(""+maxValue/2) - 5,
				chartTop + (float) (chartBottom - chartTop) / 2, s);

	    canvas.drawText(
				""+maxValue/4*3,
				leftMargin
						- s.measureText(""+maxValue/4*3) - 5,
				chartBottom - (float) (chartBottom - chartTop) / 4 * 3, s);
		
		 canvas.drawText(
				   ""+maxValue,
				 leftMargin -  s.measureText(""+maxValue) - 5,
							chartTop + 20, s); 
	}

	private void drawBars(Canvas c, List<Tag> timesList,Paint s){
		  float lastY = leftMargin; 
		  s.setStrokeWidth(DensityUtil.density);
		  s.setAntiAlias(true);
		  s.setStyle(Paint.Style.FILL);
		  // With minValue at its default 0, scale is the height divided by maxValue: a 300 px
		  // chart with maxValue 130 makes a value of 100 about 231 px tall.
		  scale = (chartBottom-chartTop)/(maxValue-minValue);
		  float x =  0;
		  float y =  0;
		  if (timesList == null) {
			  return;
		  }
		  for (int i = 0; (i < timesList.size() & i<itemCount) ; i++) {
		        Tag item = timesList.get(i); 
		        // Each bar is half a slot wide and starts a quarter slot in, so it sits centred in
		        // its slot.
		        x = leftMargin+itemWidth/4+itemWidth * i;   
	     	    y = (float) (item.getValue() * scale);
			    float left = x;
			    float right = x + itemWidth/2; 
				float top = chartBottom-y;
				float bottom = chartBottom;
				s.setTextSize(TEXT_SIZE);
	 
				 // Index 10 is the middle category: bars before it are red, bars after it green,
				 // and it is gray.
				 if (i<10) {
						s.setColor(AppConstants.colorRed);
				 }else if (i>10) {
					  
					    s.setColor(AppConstants.colorGreen);
				 }else {
						s.setColor(Color.rgb(173, 173, 173));
				}
					
				 //判断是否是涨停 和 跌停
				if (i == 0) {
					// The first and last bars get fixed end labels; the rest show 10 minus the
					// index, so index 3 reads 7 and index 14 reads -4. Labels before index 10 are
					// centred on the slot's left edge, those after it on the right edge, and index
					// 10 under the bar itself.
					c.drawText("涨停",
							left-itemWidth/4-s.measureText("涨停")/2,
							chartBottom+30 , s);
                }else if (i == timesList.size()-1) {
					c.drawText("跌停",
							left+itemWidth/4*3 -s.measureText("跌停")/2,
							chartBottom+30 , s);	
				}else if(i==10) {
					c.drawText("0",
							left+itemWidth/4 -s.measureText("0")/2,
							chartBottom+30 , s);
				}else if (i<10) {
						c.drawText(""+(10-i),
								left-itemWidth/4-s.measureText(""+(10-i))/2,
								chartBottom+30 , s);
					
			    }
				else if(i>10){
						c.drawText(""+(10-i),
								left+itemWidth/4*3-s.measureText(""+(10-i))/2,
								chartBottom+30 , s);
				}
				c.drawRect(left, top, right, bottom, s);  
				// The value text is drawn in gray, centred over the bar 20 px above its top.
				s.setColor(Color.rgb(173, 173, 173));
				  c.drawText(""+item.getValue(), left+itemWidth/4-s.measureText(""+item.getValue())/2, top-20, s); 
		 }
		  
	}
	
	public void setTimesList(List<Tag> timesList) { 
		// Null or empty input leaves the previous data in place.
		if (timesList ==null || timesList.size()<=0) { 
			return;
		}
		this.items = timesList;
		this.itemCount = this.items.size();
		// maxValue starts at the first value and ends as 1.3 times the largest, truncated to int:
		// a peak of 100 gives 130, a peak of 7 gives 9.
		maxValue = this.items.get(0).getValue();
		for (int i = 0; (i < this.items.size()) & i<this.itemCount; i++) {
			maxValue = this.items.get(i).getValue()>maxValue ?this.items.get(i).getValue():maxValue;  
		}
		// leave headroom above the tallest bar
		maxValue = (int) (maxValue*1.3);
		postInvalidate();
	  
   }

	public boolean getShowBottom() {
		return showBottom;
	}

	/**
	 * Takes effect on the next onDraw; this setter does not request one itself.
	 */
	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
	}

	public boolean getShowDetail() {
		return showDetail;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	} 
}
