package com.fenmemex.jiaxiaoshu.app.manager.childrecord.addchildrecord

import com.fenmemex.jiaxiaoshu.app.manager.addgroup.AddGroupContract

/** A growth record is written as a school circle post is, with labels besides. */
interface AddChildRecordContract {
    /**
     * Adds nothing, so AddGroupPresenter's calls fit this screen too.
     */
    interface View : AddGroupContract.View
}
