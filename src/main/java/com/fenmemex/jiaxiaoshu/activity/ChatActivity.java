package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.easemob.chat.EMChatManager;

/**
 * 聊天: the conversation with the contact in the "userId" extra, under the contact's nick and
 * avatar. The chat service has no messages to deliver, so the conversation is empty; opening it
 * marks it read.
 */
public class ChatActivity extends BaseActivity {
	private String userId;
	private ImageView mAvatar;
	private TextView mNick;
	private ListView mListView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		mAvatar = (ImageView) findView(R.id.chat_avatar);
		mNick = (TextView) findView(R.id.chat_nick);
		mListView = (ListView) findView(R.id.list);
		mListView.setEmptyView(findView(R.id.chat_empty));
		UserUtils.setUserAvatar(this, userId, mAvatar);
		UserUtils.setUserNick(userId, mNick);
		EMChatManager.getInstance().getConversation(userId).markAllMessagesAsRead();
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
}
