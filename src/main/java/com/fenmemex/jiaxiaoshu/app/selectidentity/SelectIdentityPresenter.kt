package com.fenmemex.jiaxiaoshu.app.selectidentity

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class SelectIdentityPresenter : BasePresenter<SelectIdentityContract.View>() {

    fun selectHeadmaster() {
        mView?.selectId(2)
    }

    fun selectTeacher() {
        mView?.selectId(3)
    }

    fun selectParent() {
        mView?.selectId(4)
    }
}
