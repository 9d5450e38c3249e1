/*
 * Shows the signed-in user's messages in a pull-to-refresh list that is fetched page by page.
 * Tapping a message opens a detail screen and asks the server to mark that message read. Pulling
 * from the header resets to page 1 and replaces the list. Pulling from the footer requests the
 * next page and appends it. Both requests reply through Handlers keyed on msg.what: 10000 carries
 * the response text and 10001 is shown as a timeout. When a footer request fails in either way,
 * the page number steps back, so the same page is asked for again.
 */
package com.jalrovel.bailingniao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.statusbar.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.MessageAdapter;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Message2;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class UserMessageActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private MessageAdapter messageAdapter;

    /**
     * Also the threshold for whether more pages exist: a reply with fewer than 30 items turns off
     * pulling from the end.
     */
    private int pageSize = 30;
    private int pageNo = 1;

    /**
     * True means the next successful reply replaces the list instead of appending to it. It starts
     * true so the first load fills an empty list.
     */
    private boolean isRefreshing = true;

    private List<Message2> messages = new ArrayList<Message2>();

    private int selectedIndex;

    /**
     * Kept as a field so markReadHandler can update this same object when the server answers.
     */
    private Message2 selectedMessage;


    @Override
    public void initView() {
        setContentView(R.layout.activity_user_message);
        // onDestroy removes the activity again, so the shared list does not keep a finished
        // screen.
        AppUtils.activitiesFour.add(this);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,true);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // listView is not declared in this class, so it comes from BaseActivity.
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter shares the messages list, so any change to messages shows once
        // notifyDataSetChanged is called.
        messageAdapter = new MessageAdapter(activity, messages);
        listView.setAdapter(messageAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull restores BOTH mode, because an earlier short page may have limited
                // the list to PULL_FROM_START.
                if (refreshView.isHeaderShown()) {
                    isRefreshing = true;
                    pageNo = 1;
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (refreshView.isFooterShown()) {
                    // The page advances before the request is sent. messagesHandler steps it back
                    // if the request fails.
                    pageNo = pageNo+1;
                    isRefreshing = false;
                }

                if (getUserInfo() != null) {
                    loadMessages(getUserInfo().getUserId(), pageSize, pageNo);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新选中索引值
                selectedIndex = position-1;
                selectedMessage = messages.get(selectedIndex);

                if (selectedMessage != null) {
                    if (getUserInfo() != null) {
                        Bundle bundle= new Bundle();
                        bundle.putSerializable("item", selectedMessage);
                        // The message travels as a Serializable under "item", which is the key
                        // UserMessageDetailActivity reads. The detail screen opens before the read
                        // request is sent.
                        startActivity(new Intent(activity,UserMessageDetailActivity.class).putExtras(bundle));
                        // 消息标记已读
                        markMessageRead(getUserInfo().getUserId(), selectedMessage.getId());
                    }
                }
            }
        });

        if (getUserInfo() != null) {
            // The progress dialog is shown only for this first load. Later pulls rely on the
            // list's own refresh indicator.
            progressDialog.showSafely();
            loadMessages(getUserInfo().getUserId(), pageSize, pageNo);
        }
    }

    @Override
    public void viewOnClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.activitiesFour.remove(this);
    }

    private Handler messagesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog and the refresh animation are ended first, whatever the outcome, so
            // neither stays on screen after a failure.
            progressDialog.dismissSafely();
            pullToRefreshListView.onRefreshComplete();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    List<Message2> loadedMessages = ResponseParser.getInstance().parseMessages(result);
                    // The list is cleared only for a header refresh, so footer pages are appended
                    // after what is already shown.
                    if (isRefreshing) {
                        messages.clear();
                    }
                    // Example: 30 items asked for and 12 returned means no further page, so only
                    // pull-from-start stays enabled.
                    if (loadedMessages.size() < pageSize) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    messages.addAll(loadedMessages);
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    // Example: a footer pull moved pageNo from 2 to 3; a timeout puts it back to
                    // 2. Page 1 is never stepped back.
                    if (!isRefreshing && pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    break;
                default:
                    if (!isRefreshing && pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    break;
            }
        }
    };

    private void loadMessages(String userid, int count, int pageNo) {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        params.put("count", "" + count);
        params.put("pageNo", "" + pageNo);
        // The count and page number are sent as strings, and the reply arrives at messagesHandler.
        ChatRequests.getInstance().requestMsgMessage(messagesHandler, params);
    }

    // 消息标记已读
    private Handler markReadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissSafely();

            switch (msg.what) {
                case 10000:
                    String result = (String) msg.obj;
                    ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(result);
                    if (baseResponse != null) {
                        // On code 0, the selected message is set to read state 1 in place, at its
                        // current position in the list if it is still there.
                        if (baseResponse.getCode() == 0) {
                            // 刷新列表
                            selectedMessage.setReadState(1);
                            int index = messages.indexOf(selectedMessage);
                            if (index >= 0) {
                                messages.set(index, selectedMessage);
                            }
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The reply handler updates whatever selectedMessage is when the answer arrives, so tapping
     * another item before then marks the later selection locally.
     */
    private void markMessageRead(String userid, int msgid) {
        AjaxParams params = new AjaxParams();
        params.put("userid", userid);
        params.put("msgid", "" + msgid);
        ChatRequests.getInstance().requestReadMsg(markReadHandler, params);
    }

}
