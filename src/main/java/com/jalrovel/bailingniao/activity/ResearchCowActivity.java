/*
 * Hosts six tabbed fragments in one container and switches between them with hide and show, so
 * each fragment is built once and then reused. Selecting a tab hides all existing fragments,
 * creates the chosen one on first use or shows it again, and broadcasts the tab's type code. Tabs
 * 0 to 2 share one fragment class told apart by their type argument, while tabs 3 to 5 each use
 * their own class.
 */
package com.jalrovel.bailingniao.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.fragment.ResearchChaodieFragment;
import com.jalrovel.bailingniao.fragment.ResearchDijiaFragment;
import com.jalrovel.bailingniao.fragment.ResearchFragment;
import com.jalrovel.bailingniao.fragment.ResearchXinggaoFragment;
import com.jalrovel.bailingniao.views.TabPageIndicatorResearch;
import com.jalrovel.bailingniao.views.TabViewResearch;

public class ResearchCowActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private Fragment fragment1,fragment2,fragment3,fragment4,fragment5,fragment6;
    private TabPageIndicatorResearch tabIndicator;
    private String[] tabTitles = {"首日打开","成功回封","一字连板","再创新高","阶段超跌","低价潜力"};
    /**
     * Type code of the tab shown last: 5, 6, 7, 8, 14 and 15 for tabs 0 to 5, left unchanged for
     * any other index.
     */
    int  type;

    @Override
    @RequiresApi(api = 11)
    public void initView() {
        setContentView(R.layout.activity_research_cow);

        fragmentManager = getFragmentManager();
        tabIndicator = (TabPageIndicatorResearch) findViewById(R.id.slide_bar_period);
        tabIndicator.setTitles(tabTitles);
        // Indicator indices feed showTab directly, so they must line up with tabTitles and cases 0
        // to 5.
        tabIndicator.setOnTabChangeListener(new TabPageIndicatorResearch.OnTabChangeListener() {
            @Override
            public void onTabChanged(TabViewResearch currentTab) {
                int index = currentTab.getIndex();
                showTab(index);
            }
        });
        // Starts on the first tab, creating its fragment.
        showTab(0);
    }

    @Override
    public void viewOnClick(View v) {

    }

    @RequiresApi(api = 11)
    private void showTab(int index) {
        // One transaction holds the hides and the add or show, so only the selected fragment is
        // visible after commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index){
            case 0:{
                type = 5;
                if(fragment1==null) {
                    fragment1 = new ResearchFragment();
                    transaction.add(R.id.fragment_container, fragment1);
                    // Arguments are set before commit, while the fragment is not yet attached.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment1.setArguments(bundle);
                }else
                    transaction.show(fragment1);
                break;
            }case 1:{
                type = 6;
                if(fragment2==null) {
                    fragment2 = new ResearchFragment();
                    transaction.add(R.id.fragment_container, fragment2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment2.setArguments(bundle);
                }else
                    transaction.show(fragment2);
                break;
            }case 2:{
                type = 7;
                if(fragment3==null) {
                    fragment3 = new ResearchFragment();
                    transaction.add(R.id.fragment_container, fragment3);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment3.setArguments(bundle);
                }else
                    transaction.show(fragment3);
                break;
            }case 3:{
                type = 8;
                if(fragment4==null) {
                    fragment4 = new ResearchXinggaoFragment();
                    transaction.add(R.id.fragment_container, fragment4);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment4.setArguments(bundle);
                }else
                    transaction.show(fragment4);
                break;
            }case 4:{
                type = 14;
                if(fragment5==null) {
                    fragment5 = new ResearchChaodieFragment();
                    transaction.add(R.id.fragment_container, fragment5);
                }else
                    transaction.show(fragment5);
                break;
            }case 5:{
                type = 15;
                if(fragment6==null) {
                    fragment6 = new ResearchDijiaFragment();
                    transaction.add(R.id.fragment_container, fragment6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment6.setArguments(bundle);
                }else
                    transaction.show(fragment6);
                break;
            }
            default:
                break;
        }
        // Uses the same action string as ResearchBidActivity but carries this screen's codes. It
        // is sent on every switch, including returns to existing fragments.
        sendBroadcast(new Intent("RESEARCH_REFRESH_KEY").putExtra("type", type));
        // Commits even after the state is saved, without throwing, at the cost of possibly losing
        // this switch on restore.
        transaction.commitAllowingStateLoss();
    }

    @RequiresApi(api = 11)
    private void hideAllFragments(FragmentTransaction transaction){
        if(fragment1!=null)
            transaction.hide(fragment1);
        if(fragment2!=null)
            transaction.hide(fragment2);
        if(fragment3!=null)
            transaction.hide(fragment3);
        if(fragment4!=null)
            transaction.hide(fragment4);
        if(fragment6!=null)
            transaction.hide(fragment6);
        if(fragment5!=null)
            transaction.hide(fragment5);
    }
}
