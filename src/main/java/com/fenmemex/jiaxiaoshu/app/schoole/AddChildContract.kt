package com.fenmemex.jiaxiaoshu.app.schoole

/** The screen where a parent chooses the campus of their child (the parent's AddChildActivity). */
interface AddChildContract {
    /**
     * The presenter makes no calls to this screen.
     */
    interface View
}
