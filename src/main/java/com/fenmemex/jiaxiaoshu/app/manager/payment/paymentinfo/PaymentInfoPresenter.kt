package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

/** The choice of the receiving account to fill in loads nothing. */
class PaymentInfoPresenter : BasePresenter<PaymentInfoContract.View>()
