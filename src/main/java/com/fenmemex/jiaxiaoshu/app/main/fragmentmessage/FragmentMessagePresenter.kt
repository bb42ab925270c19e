package com.fenmemex.jiaxiaoshu.app.main.fragmentmessage

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

/** The message tab: the conversations the IM client holds, listed again when shown or pulled. */
class FragmentMessagePresenter : BasePresenter<FragmentMessageContract.View>() {
    fun loadData() {
        mView?.refreshUi()
    }

    fun lazyLoadData() {
        mView?.refreshUi()
    }

    fun refresh() {
        mView?.refreshUi()
        // Only a pull stops the spinner; loadData and lazyLoadData just list again.
        mView?.reseatUI()
    }
}
