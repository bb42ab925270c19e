/*
 * Shows one chat conversation and sends text into it. initView wires the views, gets the contact's
 * conversation from the chat manager, marks it read and fills the list through refresh. sendText
 * sends the typed text, and its callbacks do their view work through runOnUiThread. refresh
 * rebuilds the shown strings from the whole conversation each time it runs.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.fenmemex.jiaxiaoshu.view.XToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the conversation with the contact in the "userId" extra, under the contact's nick and
 * avatar. A typed text is sent to the contact and shown in the conversation; an empty one is not
 * sent. Opening the conversation marks it read.
 */
public class ChatActivity extends BaseActivity {
	private String userId;
	private ImageView mAvatar;
	private TextView mNick;
	private ListView mListView;
	private EditText mEditText;
	private EMConversation conversation;
	/**
	 * This is the adapter's backing list; refresh clears and refills this same object, so the
	 * adapter built on it sees every change without being replaced.
	 */
	private final List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		mAvatar = (ImageView) findView(R.id.chat_avatar);
		mNick = (TextView) findView(R.id.chat_nick);
		mListView = (ListView) findView(R.id.list);
		// The chat_empty view stands in for the list while messages holds nothing.
		mListView.setEmptyView(findView(R.id.chat_empty));
		mEditText = (EditText) findView(R.id.et_sendmessage);
		findView(R.id.btn_send).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		mListView.setAdapter(mAdapter);
		UserUtils.setUserAvatar(this, userId, mAvatar);
		UserUtils.setUserNick(userId, mNick);
		// The conversation is looked up by the contact's chat name from the extra, and refresh
		// reads from it.
		conversation = EMChatManager.getInstance().getConversation(userId);
		conversation.markAllMessagesAsRead();
		refresh();
	}

	@Override
	protected void settopview() {
		super.settopview();
		setTopBarLeftBack();
		UserUtils.setUserNick(userId, topBarCenter);
	}

	@Override
	public void topBarLeftClick() {
		super.topBarLeftClick();
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			sendText();
		}
	}

	private void sendText() {
		// Trimming makes a whitespace-only entry empty: "   " becomes "", which gets the toast and
		// is not sent.
		String content = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			XToast.show("不能发送空白消息");
			return;
		}
		// The message is addressed to userId; the callbacks update views only through
		// runOnUiThread.
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, userId), new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The box is cleared only on success, so a failed text stays typed and can
						// be sent again.
						mEditText.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Only the SDK's message text is shown; the error code is ignored.
						XToast.show(message);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** The conversation's messages, oldest first. */
	private void refresh() {
		messages.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Each message contributes only its text, in the conversation's order.
			messages.add(message.getText());
		}
		mAdapter.notifyDataSetChanged();
		// This jumps the list to the newest entry, the last position.
		mListView.setSelection(messages.size() - 1);
	}
}
