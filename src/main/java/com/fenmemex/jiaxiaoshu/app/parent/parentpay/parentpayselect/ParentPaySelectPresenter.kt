package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

/** The choice of the way to pay loads nothing. */
class ParentPaySelectPresenter : BasePresenter<ParentPaySelectContract.View>()
