/*
 * Hosts five tabbed fragments in one container and switches between them with hide and show
 * instead of replace, so each fragment is created once and kept. Selecting a tab hides every
 * existing fragment, then either creates the chosen one on first use with a type argument or shows
 * it again. It then broadcasts that type. The first two tabs share one fragment class and the
 * other three share another, told apart only by the type value.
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
import com.jalrovel.bailingniao.fragment.ResearchBidJijingFragment;
import com.jalrovel.bailingniao.fragment.ResearchBidShipanFragment;
import com.jalrovel.bailingniao.views.TabPageIndicatorResearch;
import com.jalrovel.bailingniao.views.TabViewResearch;

public class ResearchBidActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private Fragment fragment1,fragment2,fragment3,fragment4,fragment5;
    private TabPageIndicatorResearch tabIndicator;
    private String[] tabTitles = {"涨停试盘","跌停试盘","集竞看多","集竞看空","多空混战"};
    /**
     * Type code of the tab shown last: 9 to 13 for tabs 0 to 4, left unchanged if showTab receives
     * any other index.
     */
    int  type;

    @Override
    @RequiresApi(api = 11)
    public void initView() {
        setContentView(R.layout.activity_research_bid);

        fragmentManager = getFragmentManager();
        tabIndicator = (TabPageIndicatorResearch) findViewById(R.id.slide_bar_period);
        tabIndicator.setTitles(tabTitles);
        // Tab indices from the indicator go straight to showTab, so they must match cases 0 to 4
        // and the order of tabTitles.
        tabIndicator.setOnTabChangeListener(new TabPageIndicatorResearch.OnTabChangeListener() {
            @Override
            public void onTabChanged(TabViewResearch currentTab) {
                int index = currentTab.getIndex();
                showTab(index);
            }
        });
        // Opens on the first tab, creating its fragment.
        showTab(0);
    }

    @Override
    public void viewOnClick(View v) {

    }

    @RequiresApi(api = 11)
    private void showTab(int index) {
        // The hides, the add or show and the arguments all go into one transaction, so the switch
        // takes effect together on commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index){
            case 0:{
                type = 9;
                if(fragment1==null) {
                    fragment1 = new ResearchBidShipanFragment();
                    transaction.add(R.id.fragment_container, fragment1);
                    // Arguments are attached after add but before commit, while the fragment is
                    // not yet attached, which setArguments permits.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment1.setArguments(bundle);
                }else
                    transaction.show(fragment1);
                break;
            }case 1:{
                type = 10;
                if(fragment2==null) {
                    fragment2 = new ResearchBidShipanFragment();
                    transaction.add(R.id.fragment_container, fragment2);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment2.setArguments(bundle);
                }else
                    transaction.show(fragment2);
                break;
            }case 2:{
                type = 11;
                if(fragment3==null) {
                    fragment3 = new ResearchBidJijingFragment();
                    transaction.add(R.id.fragment_container, fragment3);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment3.setArguments(bundle);
                }else
                    transaction.show(fragment3);
                break;
            }case 3:{
                type = 12;
                if(fragment4==null) {
                    fragment4 = new ResearchBidJijingFragment();
                    transaction.add(R.id.fragment_container, fragment4);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment4.setArguments(bundle);
                }else
                    transaction.show(fragment4);
                break;
            }case 4:{
                type = 13;
                if(fragment5==null) {
                    fragment5 = new ResearchBidJijingFragment();
                    transaction.add(R.id.fragment_container, fragment5);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",type);
                    fragment5.setArguments(bundle);
                }else
                    transaction.show(fragment5);
                break;
            }
            default:
                break;
        }
        // Sent on every switch, including returns to a fragment that already exists. For an
        // out-of-range index the previous type is sent again.
        sendBroadcast(new Intent("RESEARCH_REFRESH_KEY").putExtra("type", type));
        // Allows committing after the activity state is saved without an exception, but the switch
        // can then be lost if the activity is restored.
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
        if(fragment5!=null)
            transaction.hide(fragment5);
    }
}
