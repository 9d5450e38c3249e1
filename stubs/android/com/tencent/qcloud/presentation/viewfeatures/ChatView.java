package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * Stand-in for the Tencent IM demo's ChatView: the screen a ChatPresenter reports to and that
 * ChatInput drives.
 */
public interface ChatView {
	void showMessage(TIMMessage message);

	void showMessage(List<TIMMessage> messages);

	void clearAllMessage();

	void onSendMessageSuccess(TIMMessage message);

	void onSendMessageFail(int code, String desc, TIMMessage message);

	void sendImage();

	void sendPhoto();

	void sendText();

	void sendFile();

	void startSendVoice();

	void endSendVoice();

	void sendVideo(String fileName);

	void cancelSendVoice();

	void sending();

	void showDraft(TIMMessageDraft draft);
}
