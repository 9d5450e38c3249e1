/*
 * Shows a paged list of stock quotes that can be sorted by any of eleven header labels, starting
 * on column code 36 with sort type 1. initView binds the labels and the pull-to-refresh list, then
 * loads the first page. requestData sends the current sort and paging fields through ApiRequests
 * with this activity as the StatusCallback, so results come back in onStatus. onStatus replaces
 * the list contents, updates the adapter and redraws the arrow on the selected label. Header taps
 * and pulls only change sortColumn, sortType and offset, then request again.
 */
package com.jalrovel.bailingniao.activity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.StockListAdapter3;
import com.jalrovel.bailingniao.bean.StockQuote;
import com.jalrovel.bailingniao.callback.ApiRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.callback.StatusCallback;
import com.jalrovel.bailingniao.callback.SuccessCallback;
import com.jalrovel.bailingniao.parser.StockDataParser;
import com.jalrovel.bailingniao.util.StockNavigator;
import com.jalrovel.bailingniao.service.JclService;
import com.jalrovel.bailingniao.views.BaseScrollView;
import com.jalrovel.bailingniao.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 换手率
 */
public class HslActivity extends BaseActivity implements StatusCallback{

    private TitleView titleView;
    private TextView zdfText;
    private TextView stockNameText;
    private TextView priceText;
    private TextView zdText;
    private TextView closeText;
    private TextView openText;
    private TextView maxText;
    private TextView minText;
    private TextView numText;
    private TextView cjlText;
    private TextView hslText;
    //股票列表
    private PullToRefreshListView pullRefreshList;
    private StockListAdapter3 adapter;

    /**
     * Direction code sent as "sorttype", either 1 or 2; viewOnClick flips between them and
     * updateSortIcons draws the down arrow for 1 and the up arrow for 2.
     */
    private int sortType=1;
    /**
     * Column code sent as "coltype"; viewOnClick gives each header label its own code, and 36 is
     * the one for hsl_text, matching the starting selectedId.
     */
    private short sortColumn=36;
    /**
     * Id of the header label that gets the arrow when the next response arrives; it starts on
     * hsl_text so the first load marks that column.
     */
    private int selectedId=R.id.hsl_text;
    /**
     * Same list object the adapter holds, so onStatus refills it in place with clear and addAll
     * instead of assigning a new list.
     */
    private List<StockQuote> dataList=new ArrayList<StockQuote>();

    /**
     * Row index of the current page, sent as "start"; pulls move it by pageSize and any header tap
     * sets it back to 0.
     */
    private int offset =0;
    private int pageSize =30;
    private int domain =6;
    /**
     * Set false by a pull from the end and back to true after each 10017 response.
     */
    private boolean resetList=true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_hsl);
        StatusBarUtil.setStatusBarColor(this, -1, true);

        titleView=(TitleView)findViewById(R.id.title_view);
        zdfText=(TextView)findViewById(R.id.zdf_text);
        stockNameText=(TextView)findViewById(R.id.stock_name);
        priceText=(TextView)findViewById(R.id.price_text);
        zdText=(TextView)findViewById(R.id.zd_text);
        closeText=(TextView)findViewById(R.id.close_text);
        openText=(TextView)findViewById(R.id.open_text);
        maxText=(TextView)findViewById(R.id.max_text);
        minText=(TextView)findViewById(R.id.min_text);
        numText=(TextView)findViewById(R.id.num_text);
        cjlText=(TextView)findViewById(R.id.cjl_text);
        hslText=(TextView)findViewById(R.id.hsl_text);

        // Every header label uses this activity as its click listener; the label id picks the sort
        // column in viewOnClick.
        zdfText.setOnClickListener(this);
        stockNameText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        zdText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        openText.setOnClickListener(this);
        maxText.setOnClickListener(this);
        minText.setOnClickListener(this);
        numText.setOnClickListener(this);
        cjlText.setOnClickListener(this);
        hslText.setOnClickListener(this);

        pullRefreshList=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);

        listView=pullRefreshList.getRefreshableView();
        adapter=new StockListAdapter3(this,dataList);
        listView.setAdapter(adapter);

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top steps back one page, clamped at 0: offset 30 with pageSize
                // 30 becomes 0, and offset 0 becomes -30 then 0, which reloads the first page.
                // Mode goes back to BOTH because a short page earlier may have turned off the
                // bottom pull.
                if (refreshView.isHeaderShown()){
                    offset-=pageSize;
                    if (offset<0){
                        offset=0;
                    }
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                }else if (refreshView.isFooterShown()){
                    // A pull from the bottom moves forward one page, for example from 0 to 30;
                    // onStatus clears dataList, so the new page replaces the old rows rather than
                    // being added after them.
                    offset+=pageSize;
                    resetList=false;
                }
                // 10017 is sent as "synid", and onStatus only handles a response whose parsed id
                // is 10017.
                requestData(domain, 10017);
            }
        });

        BaseScrollView scrollView=(BaseScrollView)findViewById(R.id.horizontalScrollView1);
        scrollViews.add(scrollView);

        adapter.setListener(new IntCallback() {
            @Override
            public void onIndex(int index) {
                // get throws if index is outside dataList; the null check only skips a null entry.
                StockQuote summaryInfo=dataList.get(index);
                if (summaryInfo!=null){
                    StockNavigator.openStockDetail(summaryInfo.getCode(),activity);
                }
            }
        });

        // The first load; this dialog is dismissed in onStatus.
        progressDialog.showSafely();
        requestData(domain, 10017);
    }

    /**
     * The domain parameter hides the field of the same name, and the reply arrives later in
     * onStatus rather than as a return value.
     */
    private void requestData(int domain,int synId) {
        AjaxParams params=new AjaxParams();
        params.put("sorttype", ""+sortType);
        params.put("setdomain", domain + "");
        params.put("start", "" + offset);
        params.put("coltype", "" + sortColumn);
        params.put("num", "" + pageSize);
        params.put("synid", synId + "");

        // The "sortid" value is always the same fixed list of codes and does not change with
        // sortColumn.
        StringBuffer sortId=new StringBuffer();
        sortId.append("" + 1).append("*0").append("*6").append("*9").append("*3").append("*2").append("*4").
                append("*5").append("*36").append("*10").append("*145");
        params.put("sortid",sortId.toString());
        ApiRequests.getInstance().requestDomainSortHq(this,params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener replaces the old one each time the activity resumes; each success
        // reported by JclService requests the current page again, keeping the current sort and
        // offset.
        JclService.setListener(new SuccessCallback() {
            @Override
            public void onSuccess(Object... status) {
                requestData(domain,10017);
            }
        });
    }

    @Override
    public void viewOnClick(View v) {
        // Any header tap starts again at the first page and allows pulls in both directions.
        offset =0;
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        selectedId=v.getId();
        // Each case sets its column code and flips the direction, which carries over from the
        // previous column. From the start state, tapping hsl_text gives sortType 2 with the up
        // arrow; tapping price_text next gives column 6 with sortType 1.
        switch (v.getId()) {
            case R.id.zdf_text:
                sortColumn=14;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.stock_name:
                sortColumn=0;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.price_text:
                sortColumn=6;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.zd_text:
                sortColumn=12;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.close_text:
                sortColumn=2;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.open_text:
                sortColumn=3;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.max_text:
                sortColumn=4;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.min_text:
                sortColumn=5;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.num_text:
                sortColumn=9;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.cjl_text:
                sortColumn=10;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
            case R.id.hsl_text:
                sortColumn=36;
                if (sortType==2){
                    sortType=1;
                }else if (sortType==1){
                    sortType=2;
                }
                break;
        }
        // The dialog shown after the request is closed by onStatus when the reply comes in.
        requestData(domain,10017);
        progressDialog.show();
    }

    @Override
    public void onStatus(Object... params) {
        // The refresh indicator and the dialog are cleared before the status is checked, so a
        // failed reply also stops them.
        pullRefreshList.onRefreshComplete();
        progressDialog.dismissSafely();
        // params[0] must be an Integer status, where 0 means success, and params[1] must be the
        // response text; any other types make these casts throw.
        int status=(Integer)params[0];
        if (status==0){
            String text=(String)params[1];
            int typeId= StockDataParser.getInstance().parseSynIdText(text);

            switch (typeId){
                case 10017:{
                    List<StockQuote> summaryInfoList= StockDataParser.getInstance().parseQuoteSummaries(text);
                    // Only one page is kept at a time, because the old rows are removed before the
                    // new ones are added.
                    dataList.clear();
                    dataList.addAll(summaryInfoList);

                    adapter.notifyDataSetChanged();
                    // A page shorter than pageSize is taken as the last page, so the bottom pull
                    // is turned off: 12 rows with pageSize 30 leaves only PULL_FROM_START.
                    if (summaryInfoList.size()<pageSize){
                        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    resetList=true;
                    // The arrow is drawn only after data arrives, using the label and direction
                    // chosen when the header was tapped.
                    updateSortIcons(selectedId,sortType);
                    break;
                }

            }
        }
    }

    /**
     * Removes the "[sortrow]" marker text from all eleven labels, then puts it back in front of
     * the selected label only, with an arrow image covering it. getText().toString() drops the old
     * ImageSpan, so the replace removes the old arrow as well as its marker text.
     */
    private void updateSortIcons(int id,int sortType){
        //用来标识是否有设置排序图标
        TextView selectedView=null;
        zdfText.setText(zdfText.getText().toString().replace("[sortrow]",""));
        stockNameText.setText(stockNameText.getText().toString().replace("[sortrow]",""));
        priceText.setText(priceText.getText().toString().replace("[sortrow]",""));
        zdText.setText(zdText.getText().toString().replace("[sortrow]",""));
        closeText.setText(closeText.getText().toString().replace("[sortrow]",""));
        openText.setText(openText.getText().toString().replace("[sortrow]",""));
        maxText.setText(maxText.getText().toString().replace("[sortrow]",""));
        minText.setText(minText.getText().toString().replace("[sortrow]",""));
        numText.setText(numText.getText().toString().replace("[sortrow]",""));
        cjlText.setText(cjlText.getText().toString().replace("[sortrow]",""));
        hslText.setText(hslText.getText().toString().replace("[sortrow]",""));

        if (id==R.id.zdf_text){
            selectedView=zdfText;
        }else if (id==R.id.stock_name){
            selectedView=stockNameText;
        }else if (id==R.id.price_text){
            selectedView=priceText;
        }else if (id==R.id.zd_text){
            selectedView=zdText;
        }else if (id==R.id.close_text){
            selectedView=closeText;
        }else if (id==R.id.open_text){
            selectedView=openText;
        }else if (id==R.id.max_text){
            selectedView=maxText;
        }else if (id==R.id.min_text){
            selectedView=minText;
        }else if (id==R.id.num_text){
            selectedView=numText;
        }else if (id==R.id.cjl_text){
            selectedView=cjlText;
        }else if (id==R.id.hsl_text){
            selectedView=hslText;
        }

        if (selectedView!=null){
            //清除 [sortrow]
            selectedView.setText(selectedView.getText().toString().replace("[sortrow]",""));

            Drawable img;
            // 1 gives the down arrow and 2 gives the up arrow; any other value gives the white
            // image.
            if (sortType==1){
                img = activity.getResources().getDrawable(R.drawable.down);
            }else if (sortType==2){
                img = activity.getResources().getDrawable(R.drawable.up);
            }else{
                img = activity.getResources().getDrawable(R.drawable.white);
            }
            // ImageSpan draws the drawable inside its bounds, so these are set to the image's own
            // size to make it visible.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            SpannableString ss=new SpannableString("[sortrow]"+selectedView.getText().toString());
            ImageSpan span=new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
            // The span covers exactly the nine marker characters at the start, so the image stands
            // in for the marker while the label text after it stays visible.
            ss.setSpan(span, 0, "[sortrow]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            selectedView.setText(ss);
        }
    }
}
