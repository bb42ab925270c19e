package com.fenmemex.jiaxiaoshu.app.conversationlist

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

/** The message list's own screen: its fragment loads the conversations. */
class ConversationListPresenter : BasePresenter<ConversationListContract.View>()
