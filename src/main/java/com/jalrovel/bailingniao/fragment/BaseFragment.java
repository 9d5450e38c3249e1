/*
 * Keeps several horizontally scrolling rows of a list screen in step and holds shared helpers for
 * its subclasses. Subclasses set listView and register their BaseScrollViewFragment rows, and
 * syncScroll copies one row's scroll position onto all the others. onViewCreated captures the host
 * activity and builds the loading dialog, so activity and progressDialog are null until the view
 * exists. The login helpers read static state held in MyApplication.
 */
package com.jalrovel.bailingniao.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.UserInfo;
import com.jalrovel.bailingniao.views.BaseScrollViewFragment;
import com.jalrovel.bailingniao.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 11)
public abstract class BaseFragment extends Fragment implements OnClickListener {
	public Activity activity;
	public ListView listView;
	public LoadingDialog progressDialog;
	public LinearLayout emptyLayout;
	/**
	 * syncScroll skips this row, so a scroll is not sent back onto the row it came from.
	 */
	public BaseScrollViewFragment currentFragment;
	public List<BaseScrollViewFragment> scrollFragments = new ArrayList<BaseScrollViewFragment>();

	@Override
	@RequiresApi(api = 11)
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		activity = getActivity();
		progressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog);

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * Smooth-scrolls every registered row except currentFragment to (l, t); oldl and oldt play no
	 * part in the result.
	 */
	public void syncScroll(int l, int t, int oldl, int oldt) {
		for (BaseScrollViewFragment scrollView : scrollFragments) {
			if (currentFragment != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * If the last registered row sits at, say, x = 120, the new row is scrolled to 120 in a
	 * Runnable posted to listView, so listView must be set first. A row at 0 is added with no
	 * scroll.
	 */
	public void addScrollFragment(final BaseScrollViewFragment fragment ) {
		if (!scrollFragments.isEmpty()) {
			int size = scrollFragments.size();
			// a newly added row starts at the horizontal offset of the last one
			final int scrollX = scrollFragments.get(size - 1).getScrollX();
			if (scrollX != 0) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						fragment.scrollTo(scrollX, 0);
					}
				});
			}
		}
		scrollFragments.add(fragment);
	}
	
	/**
	 * Returns true for null, for "" and for whitespace only, since "   " trims to length 0.
	 */
	public boolean isBlank(String s) {
		if (s == null || s.trim().length() <= 0)
			return true;
		return false;
	}

	
	public boolean isLoggedIn(){
		return MyApplication.isLoggedIn && MyApplication.socketClient != null;
	}


	/**
	 * Returns MyApplication.socketClient under exactly the condition isLoggedIn checks, and null
	 * otherwise.
	 */
	public UserInfo getUser() {
		if(MyApplication.isLoggedIn && MyApplication.socketClient != null)
			return MyApplication.socketClient;
		return null;
	}



}
