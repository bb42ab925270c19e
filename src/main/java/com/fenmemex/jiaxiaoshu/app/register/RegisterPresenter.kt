package com.fenmemex.jiaxiaoshu.app.register

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class RegisterPresenter : BasePresenter<RegisterContract.View>() {

    fun getVerifyCode(phone: String) {}

    fun checkVerifyCode(phone: String, code: String) {}

    fun register(phone: String, pwd: String) {}

    fun showDisclaimer() {}

    fun cancelCountdown() {}
}
