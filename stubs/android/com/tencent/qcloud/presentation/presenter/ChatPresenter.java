package com.tencent.qcloud.presentation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM demo's ChatPresenter: without an IM service a conversation is kept
 * in this process only. Sent messages are stored there and reported as sent; history comes from
 * there, newest first, 20 at a time. Online-only messages (typing notices) go nowhere.
 */
public class ChatPresenter {

	private static final int PAGE = 20;
	private static final Map<String, List<TIMMessage>> CONVERSATIONS = new HashMap<String, List<TIMMessage>>();

	private final ChatView view;
	private final List<TIMMessage> conversation;
	private final Handler main = new Handler(Looper.getMainLooper());

	public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
		this.view = view;
		String key = type + "/" + identify;
		synchronized (CONVERSATIONS) {
			List<TIMMessage> list = CONVERSATIONS.get(key);
			if (list == null) {
				list = new ArrayList<TIMMessage>();
				CONVERSATIONS.put(key, list);
			}
			conversation = list;
		}
	}

	public void start() {
		getMessage(null);
	}

	/** Loads up to 20 messages older than the given one (all latest when null), newest first. */
	public void getMessage(TIMMessage last) {
		final List<TIMMessage> page = new ArrayList<TIMMessage>();
		synchronized (CONVERSATIONS) {
			int end = last == null ? conversation.size() : conversation.indexOf(last);
			for (int i = end - 1; i >= 0 && page.size() < PAGE; i--) {
				page.add(conversation.get(i));
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				view.showMessage(page);
			}
		});
	}

	public void sendMessage(final TIMMessage message) {
		message.setStatus(TIMMessageStatus.SendSucc);
		synchronized (CONVERSATIONS) {
			conversation.add(message);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				view.onSendMessageSuccess(message);
			}
		});
	}

	public void sendOnlineMessage(TIMMessage message) {
	}
}
