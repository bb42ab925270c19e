package com.fenmemex.jiaxiaoshu.app.conversationlist

/**
 * There are no methods, so the presenter has nothing to call on this view.
 */
interface ConversationListContract {
    /** The screen shows what its message fragment loads. */
    interface View
}
