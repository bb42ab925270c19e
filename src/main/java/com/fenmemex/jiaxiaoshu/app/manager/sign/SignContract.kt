package com.fenmemex.jiaxiaoshu.app.manager.sign

/**
 * The presenter calls nothing back on this view.
 */
interface SignContract {
    /** The kinds of roll call show nothing loaded. */
    interface View
}
