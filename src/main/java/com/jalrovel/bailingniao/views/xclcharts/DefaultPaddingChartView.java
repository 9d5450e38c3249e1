/*
 * Chart view base that passes size changes straight to the parent chart view and supplies two
 * default padding sets, one for bar and line charts and one for pie charts. Each set is converted
 * from density-independent pixels to device pixels on every call.
 */
package com.jalrovel.bailingniao.views.xclcharts;

import android.content.Context;
import android.util.AttributeSet;

public class DefaultPaddingChartView extends org.xclcharts.view.ChartView {

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }  

	public DefaultPaddingChartView(Context context) { 
        super(context); 
    } 

    public DefaultPaddingChartView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 

    public DefaultPaddingChartView(Context context, AttributeSet attrs, int defStyle) { 
    	super(context, attrs, defStyle); 
    }
    
    // 柱形图/折线图的默认边距
    protected int[] getBarLnDefaultSpadding() {
    	// Four values of 40, 60, 20 and 40 dp. At density 2.0, dip2px gives about 80, 120, 40 and
    	// 80 px. A new array is built on each call, so callers may change it freely.
    	return new int[]{org.xclcharts.common.DensityUtil.dip2px(getContext(), 40.0F)
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 60.0F)
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 20.0F)  
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 40.0F)};	
    }
    
    // 饼图的默认边距
    protected int[] getPieDefaultSpadding() {
    	return new int[]{org.xclcharts.common.DensityUtil.dip2px(getContext(), 20.0F)
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 65.0F)
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 20.0F)  
    					 ,org.xclcharts.common.DensityUtil.dip2px(getContext(), 20.0F)};
    }       
}
