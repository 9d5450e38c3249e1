/*
 * Lets the user pick two formulas from a grid and submit them as a combination. loadFormulas
 * requests the formula list, and the handler fills formulaList for the upper grid. Tapping the
 * upper grid toggles a formula's selectState and adds it to or removes it from selectedList, which
 * backs the lower grid. The lower grid's delete callback undoes a selection. Both handlers keep
 * each Formula's selectState in step with whether it is in selectedList. Submitting requires
 * exactly two picks, a logged-in user and level 1, then passes the pair on with type 2.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.statusbar.util.StatusBarUtil;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.GroupStockAdapter;
import com.jalrovel.bailingniao.adapter.GroupStockDelAdapter;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.Formula;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * @description 个性化组合
 * */
public class SelectingStockGroupActivity extends BaseActivity{

	private GridView formulaGrid;
	private GridView selectedGrid;
	
	private GroupStockAdapter formulaAdapter;
	private GroupStockDelAdapter selectedAdapter;
	
	private List<Formula> formulaList = new ArrayList<Formula>();
	/**
	 * Holds the same Formula instances as formulaList, capped at two, in the order they were
	 * tapped.
	 */
	private List<Formula> selectedList = new ArrayList<Formula>();
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, whatever its code.
			progressDialog.dismissSafely();
			
			switch (msg.what) {
			case 10000:
				String result = (String) msg.obj;
				
				List<Formula> list = StockDataParser.getInstance().parseGsList(result);
				
				formulaList.clear();
				formulaList.addAll(list);
				
				formulaAdapter.notifyDataSetChanged();
				
				break;
			// Message code 10001 only shows a toast and leaves both lists as they are.
			case 10001:
				AppUtils.showToast(activity, "" );
				break;
			}
		}
	};
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_selecting_stock_group);
		StatusBarUtil.setStatusBarColor(this, 0xffffffff, true);
		AppUtils.activitiesTwo.add(this);
		
		findViewById(R.id.sub_btn).setOnClickListener(this);
		formulaGrid = (GridView) findViewById(R.id.formula_view);
		// A transparent selector stops the grid from drawing its own highlight, so a tapped cell
		// shows only what the adapter draws.
		formulaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		selectedGrid = (GridView) findViewById(R.id.my_view);
		selectedGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		formulaAdapter = new GroupStockAdapter(activity, formulaList);
		formulaGrid.setAdapter(formulaAdapter);
		
		selectedAdapter = new GroupStockDelAdapter(activity, selectedList);
		selectedGrid.setAdapter(selectedAdapter);
		
		formulaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Formula formula = formulaList.get(position);
				
				if(formula != null){
					// 0 counts as unselected, and any other value is handled by the else branch as
					// selected.
					if(formula.getSelectState() == 0){ // 如果未选中 
						// With two formulas already picked, a tap on a third is ignored silently;
						// selectedList.size() never exceeds 2.
						if(selectedList.size() < 2 ){ // 只能选两项
							// set select
							formula.setSelectState(1);
							formulaList.set(position, formula);
							
							selectedList.add(formulaList.get(position));
						
							formulaAdapter.notifyDataSetChanged();
							selectedAdapter.notifyDataSetChanged();
						}
					}else{ // 如果已经选中了
						// set unSelect 
						formula.setSelectState(0);
						
						formulaList.set(position, formula);
						
						// This removes the entry equal to this formula, which is the same instance
						// added when it was selected.
						selectedList.remove(formula);
						
						formulaAdapter.notifyDataSetChanged();
						selectedAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		selectedAdapter.setListener(new IntCallback() {
			
			@Override
			public void onIndex(int position) {
				// The position comes from the delete adapter and indexes selectedList, not
				// formulaList.
				Formula item = selectedList.get(position);
				
				if(item != null){
					// The flag is cleared on the shared instance, so the upper grid shows the
					// formula as unselected once it is refreshed.
					item.setSelectState(0);
					
					formulaAdapter.notifyDataSetChanged();
					
					selectedList.remove(item);
					
					selectedAdapter.notifyDataSetChanged();
				}
			}
		});
		
		progressDialog.showSafely();
		
		loadFormulas();
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn: // 提交计算
			// Example: one pick fails the outer check and reaches the toast, and two picks pass
			// both checks.
			if(selectedList.size() > 0){
				if(selectedList.size() > 1){
					if (isLoggedIn()) {
						// A logged-in user whose level is not 1 gets the VIP dialog instead of the
						// next screen.
						if(this.getUserInfo().getLevel() == 1){ // is vip
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);
							// The formula tapped first becomes item1 and the second becomes item2.
							bundle.putSerializable("item1", selectedList.get(0));
							bundle.putSerializable("item2", selectedList.get(1));
							startActivity(new Intent(activity, SelectStockSingalDetailActivity.class)
							.putExtras(bundle));
						}else{
							showVipDialog();
						}
					}else{
						startActivity(new Intent(activity, LoginActivity.class));
					}
				}else{
					AppUtils.showToast(activity, "请选择至少两个公式");
				}
			}else{
				AppUtils.showToast(activity, "请选择至少两个公式");
			}
			
			break;
		default:
			break;
		}
	}
	
	// 获取公式
	private void loadFormulas(){
		// The params are empty, and the reply comes back through the handler.
		AjaxParams params = new AjaxParams();
		ApiRequests.getInstance().sendHandlerReply(handler, params);
	}
}
