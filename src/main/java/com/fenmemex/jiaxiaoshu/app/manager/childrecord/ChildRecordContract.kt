package com.fenmemex.jiaxiaoshu.app.manager.childrecord

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.ChildManagerContract

/** The growth records' student grid is student management's grid. */
interface ChildRecordContract {
    /**
     * Adds nothing, so ChildManagerPresenter drives this screen unchanged.
     */
    interface View : ChildManagerContract.View
}
