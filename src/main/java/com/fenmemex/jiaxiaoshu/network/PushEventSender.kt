package com.fenmemex.jiaxiaoshu.network

import com.fenmemex.jiaxiaoshu.base.RxBus

/**
 * Hands push events to the app's event bus (BaseActivity.eventBus).
 */
class PushEventSender {
    /**
     * Forwards name and data as given and adds nothing of its own.
     */
    fun post(name: String, data: String) {
        RxBus.postEvent(name, data)
    }
}
