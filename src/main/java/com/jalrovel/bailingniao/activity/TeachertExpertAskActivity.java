/*
 * Lets a logged-in user ask a teacher a question, read that teacher's questions with their replies
 * in an expandable list, and reply either to a question or to a reply. The question list is paged.
 * pageNo and refreshing decide whether listHandler replaces or appends rows, and a short page
 * turns pull-up loading off until the next header pull turns it back on. Asking goes through
 * askHandler and replying through replyHandler; after a success both reset to page 1 and reload
 * the list. The teacher id from the "teaInfoId" extra is sent with each list request and each
 * question.
 */
package com.jalrovel.bailingniao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.adapter.ExpertProblemAdapter;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.callback.ChatRequests;
import com.jalrovel.bailingniao.callback.IntCallback;
import com.jalrovel.bailingniao.model.ApiResponse;
import com.jalrovel.bailingniao.model.Article;
import com.jalrovel.bailingniao.model.Record;
import com.jalrovel.bailingniao.parser.ResponseParser;
import com.jalrovel.bailingniao.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 专家回复页面
 */
public class TeachertExpertAskActivity extends BaseActivity {

    private EditText contentInput;

    private ExpandableListView expandableList;

    private ExpertProblemAdapter replyAdapter;

    /**
     * Read once from the "teaInfoId" extra; sent as "phone" when listing questions and as
     * "teaName" when asking.
     */
    private String teacherId;

    private PullToRefreshScrollView refreshLayout;

    private List<Article> questions = new ArrayList<Article>();

    /**
     * Page numbers start at 1. pageNo goes back to 1 only together with refreshing = true, and
     * rises only with refreshing = false, so pageNo == 1 means the next list reply replaces the
     * rows.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private boolean refreshing = true;

    //消息handler
    private Handler listHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ends the pull state and closes the dialog for every reply, including replies to
            // loads that started without either.
            refreshLayout.onRefreshComplete();
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    List<Article> problems = ResponseParser.getInstance().parseQuestions(response);
                    if (refreshing) {
                        questions.clear();
                    }
                    // A reply with fewer than pageSize (20) items is taken as the last page: e.g.
                    // 12 items switch the view to pull-from-start only, so no footer pull is
                    // offered until a reset sets BOTH again.
                    if (problems.size() < pageSize) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    questions.addAll(problems);
                    replyAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    AppUtils.showToast(activity, "请求超时");
                    break;
                default:
                    break;
            }
        }
    };

    //消息handler
    private Handler replyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshLayout.onRefreshComplete();
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
                    // Only code 0 counts as success, and it reloads page 1 so the new reply
                    // appears; any other code or an unparsable body shows nothing.
                    if (baseResponse != null && baseResponse.getCode() == 0) {
                        refreshing = true;
                        pageNo = 1;
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        loadQuestions(pageNo, pageSize, teacherId);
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

    private Handler askHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 10000:
                    String response = (String) msg.obj;
                    ApiResponse baseResponse = ResponseParser.getInstance().parseBaseResponse(response);
                    // A null parse result gets the same toast as the 10001 timeout branch.
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            AppUtils.showToast(activity, "提问成功");
                            contentInput.setText("");
                            if (getUserInfo() != null) {
                                refreshing = true;
                                pageNo = 1;
                                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                                loadQuestions(pageNo, pageSize, teacherId);
                            }
                        } else {
                            // A non-zero code shows the message returned by the server.
                            AppUtils.showToast(activity, baseResponse.getMessage());
                        }
                    } else {
                        AppUtils.showToast(activity, "请求超时");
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

    @Override
    public void initView() {
        setContentView(R.layout.activity_expert_ask);
        AppUtils.activitiesTwo.add(this);
        teacherId = getIntent().getStringExtra("teaInfoId");
        contentInput = (EditText) findViewById(R.id.content_text);
        findViewById(R.id.sub_btn).setOnClickListener(this);
        expandableList = (ExpandableListView) findViewById(R.id.listview);
        replyAdapter = new ExpertProblemAdapter(activity, questions);
        // Null removes the expand/collapse arrow drawn beside each group.
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(replyAdapter);
        LinearLayout bg = (LinearLayout) findViewById(R.id.bg_layout);
        //隐藏虚拟键盘
        bg.requestFocus();
        bg.setFocusable(true);
        bg.setFocusableInTouchMode(true);
        // Questions load only when user info exists; otherwise the list stays empty until a later
        // resume or pull finds it.
        if (getUserInfo() != null) {
            progressDialog.show();
            loadQuestions(pageNo, pageSize, teacherId);
        }
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    refreshing = true;
                    pageNo = 1;
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    // Any pull that does not come from the header counts as load-more: page 1
                    // becomes 2 and the reply is appended.
                    pageNo = pageNo + 1;
                    refreshing = false;
                }
                if (getUserInfo() != null) {
                    loadQuestions(pageNo, pageSize, teacherId);
                } else {
                    // With no user info the pull is ended at once, so the view leaves its
                    // refreshing state.
                    refreshLayout.onRefreshComplete();
                }
            }
        });
        // The adapter reports an index through IntCallback; it is used as a question index and
        // opens a dialog that replies to the question itself, with no reply id.
        replyAdapter.setListener(new IntCallback() {
            @Override
            public void onIndex(int pos) {
                Article answer = questions.get(pos);
                if (answer != null) {
                    showReplyDialog(activity, answer, null);
                }
            }
        });
        //回复留言
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Article consultItem = questions.get(groupPosition);
                if (consultItem != null) {
                    // Replies are children of their question: group g, child c is
                    // getReplies().get(c) of questions.get(g).
                    Record reply = consultItem.getReplies().get(childPosition);
                    if (reply != null) {
                        // A reply whose title equals the socket client's phone is treated as the
                        // user's own and cannot be answered; with no socket client every reply can
                        // be answered.
                        if (MyApplication.socketClient != null && reply.getTitle().equals(MyApplication.socketClient.getPhone())) {
                            AppUtils.showToast(activity, "自己不能回复自己");
                        } else {
                            showReplyDialog(activity, consultItem, reply);
                        }
                    }
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume only while still on page 1, so pages already appended by
        // load-more are kept; by the pageNo rule above, this reload always replaces the rows.
        if (pageNo == 1 && getUserInfo() != null) {
            loadQuestions(pageNo, pageSize, teacherId);
        }
    }

    /**
     * The third argument is sent as "phone", and callers pass teacherId. String concatenation
     * sends a null id as the text "null".
     */
    private void loadQuestions(int page, int pageSize, String phone) {
        AjaxParams params = new AjaxParams();
        params.put("pageNo", "" + page);
        params.put("count", "" + pageSize);
        params.put("phone", "" + phone);
        ChatRequests.getInstance().requestWentiResponse(listHandler, params);
    }

    private void submitQuestion(String teacherId, String phone, String content) {
        AjaxParams params = new AjaxParams();
        params.put("teaName", "" + teacherId);
        params.put("phone", "" + phone);
        params.put("content", "" + content);
        ChatRequests.getInstance().requestWentiRequest(askHandler, params);
    }

    /**
     * wthfId is added only when non-null, so a reply to the question itself omits it, while a
     * reply to a reply sends that reply's kind value.
     */
    private void submitReply(String wtId, String phone, String content, String wthfId) {
        AjaxParams params = new AjaxParams();
        params.put("wtId", "" + wtId);
        params.put("phone", "" + phone);
        params.put("content", "" + content);
        if (wthfId != null) {
            params.put("wthfId", "" + wthfId);
        }
        ChatRequests.getInstance().requestWentiAnswer(replyHandler, params);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.sub_btn:
                // Asking needs a login; otherwise the login screen opens and the typed text is
                // kept.
                if (!isLoggedIn()) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Trimmed before the blank check and before sending.
                    String content = contentInput.getText().toString().trim();
                    if (isBlank(content)) {
                        AppUtils.showToast(activity, "内容不能为空");
                    } else {
                        if (getUserInfo() != null) {
                            progressDialog.show();
                            submitQuestion(teacherId, getUserInfo().getPhone(), content);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //回复评论
    public void showReplyDialog(Context context, final Article opinion, final Record reply) {
        // The layout is inflated into the dialog before show() and set again as the window content
        // after it. The lookups below find views in the layout set last, so they must come after
        // show().
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(LayoutInflater.from(this).inflate(R.layout.activity_teacher_ask_reply_window, null));
        dialog.show();
        dialog.getWindow().setContentView(R.layout.activity_teacher_ask_reply_window);
        final EditText replyInput = (EditText) dialog.findViewById(R.id.content_text);
        if (reply != null) {
            // The hint names who is being answered: the reply's summary for a reply, the
            // question's name otherwise.
            replyInput.setHint("回复" + reply.getSummary());
        } else {
            replyInput.setHint("回复" + opinion.getName());
        }
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sureBtn = (TextView) dialog.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then reads the text, which is not trimmed here, unlike
                // the main input.
                dialog.dismiss();
                String replyContent = replyInput.getText().toString();
                if (!isBlank(replyContent)) {
                    if (getUserInfo() == null) {
                        return;
                    }
                    progressDialog.show();
                    if (reply != null) {
                        // The question id and the reply's kind are turned into strings; kind
                        // becomes wthfId.
                        submitReply("" + opinion.getQuestionId(), getUserInfo().getPhone(), replyContent, "" + reply.getKind());
                    } else {
                        submitReply("" + opinion.getQuestionId(), getUserInfo().getPhone(), replyContent, null);
                    }
                } else {
                    // Blank text only shows a toast; the dialog is already closed, so the text is
                    // lost.
                    AppUtils.showToast(context, "内容不能为空");
                }
            }
        });
    }
}
