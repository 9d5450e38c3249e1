package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.NewsAdapter;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.model.Banner;
import com.jalrovel.bailingniao.model.Category;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;
import com.jalrovel.bailingniao.views.TabPageIndicator;
import com.jalrovel.bailingniao.views.TabView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 新闻中心
 *
 */
public class MainNewsActivity extends BaseActivity
{

	/**
	 * 新闻分类条
	 */
	private TabPageIndicator tabIndicator;

	/**
	 * 新闻列表
	 */
	private PullToRefreshListView refreshList;
	
	/**
	 * 新闻列表adapter
	 */
	private NewsAdapter newsAdapter;
	
	/**
	 * 当前栏目
	 */
	private Category currentCategory;
	
	/**
	 * 新闻列表
	 */
	private List<Banner> newsItems = new ArrayList<Banner>();
	
	/**
	 * RequestPage
	 */
	private int page = 1;
	
	/**
	 * Page Size
	 */
	private int pageSize = 30;
	
	/**
	 * Categories
	 */
	private List<Category> categories = new ArrayList<Category>();
	
	/**
	 * 刷新标记：ture：刷新，false：加载下一页
	 */
	private boolean isRefresh = true;
	
	/**
	 * 分类列表回调
	 */
	private Handler categoryHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			progressDialog.dismissSafely();
			refreshList.onRefreshComplete();
			switch (msg.what)
			{
			case 10000:
				String adData = (String) msg.obj;
				categories = ResponseParser.getInstance().parseCategories(
						adData);
				if(categories!=null&&categories.size()>0){
					String[] strs=new String[categories.size()];
					for (int i = 0; i < categories.size(); i++)
						strs[i] = categories.get(i).getCategoryName();
					//设置当前分类为列表第一个分类
					currentCategory=categories.get(0);
					tabIndicator.setTitles(strs);
				}
				if(currentCategory!=null){
					loadNews(currentCategory.getId());
				}
				break;
			case 10001:
				AppUtils.showToast(activity, "\u8bf7\u6c42\u8d85\u65f6");
				break;
			}
		}

	};

	/**
	 * 新闻列表回调
	 */
	private Handler newsHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			progressDialog.dismissSafely();
			refreshList.onRefreshComplete();
			switch (msg.what)
			{
			case 10000:
				String adData = (String) msg.obj;
				List<Banner> newsList=ResponseParser.getInstance().parseBanners(adData);
				if(isRefresh){
					newsItems.clear();	
				}
				newsItems.addAll(newsList);
				if(newsList.size()<pageSize)
					refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				else
					refreshList.setMode(PullToRefreshBase.Mode.BOTH);
				newsAdapter.notifyDataSetChanged();
				break;
			case 10001:
				AppUtils.showToast(activity, "\u8bf7\u6c42\u8d85\u65f6");
				refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			}
		}

	};

	@Override
	public void initView()
	{

		setContentView(R.layout.activity_main_news);
		tabIndicator = (TabPageIndicator) findViewById(R.id.slide_bar_period);
		tabIndicator.setOnTabChangeListener(new TabPageIndicator.OnTabClickListener()
		{
			@Override
			public void onTabClick(TabView view)
			{
				int index=view.getIndex();
				if(categories!=null&&categories.size()>0){
					currentCategory=categories.get(index);
					if(currentCategory!=null){
						page=1;
						isRefresh=true;
						progressDialog.showSafely();
						loadNews(currentCategory.getId());
					}
				}
			}

		});
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();
		newsAdapter = new NewsAdapter(activity, newsItems);
		listView.setAdapter(newsAdapter);
		 // Set a listener to be invoked when the list should be refreshed.
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (refreshView.isHeaderShown())
                {
                	page=1;
                 	isRefresh=true;
                 	refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                 	if(categories==null||categories.size()==0){
                 		loadCategories();
                 	}else if(currentCategory!=null){
                 		loadNews(currentCategory.getId());
                 	}
                } else if(refreshView.isFooterShown()){
                 	page=page+1;
                	isRefresh=false;
                	if(currentCategory!=null){
                		loadNews(currentCategory.getId());
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	Banner newsItem = newsItems.get(position - 1);
                if (newsItem != null)
                	startActivity(new Intent(activity,WebServiceActivity.class).putExtra("title", "\u8be6\u60c5").putExtra("url", newsItem.getHtmlAddress()));
            }
        });
        progressDialog.showSafely();
		loadCategories();
	}

	private void loadCategories()
	{
		AjaxParams params = new AjaxParams();
		ChatRequests.getInstance().requestInfo(categoryHandler, params);
	}
	
	private void loadNews(int categoryId)
	{
		AjaxParams params = new AjaxParams();
		params.put("categoryId", categoryId+"");
		params.put("pageNo", page+"");
		params.put("count", pageSize+"");
		ChatRequests.getInstance().requestInfo(newsHandler, params);
	}

	@Override
	public void viewOnClick(View v)
	{
	}
}
