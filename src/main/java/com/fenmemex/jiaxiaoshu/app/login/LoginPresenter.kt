package com.fenmemex.jiaxiaoshu.app.login

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.View>() {

    fun start() {}

    /** Empty input is answered at once with a message; nothing is sent. */
    fun login(phone: String, password: String) {
        if (phone.isEmpty()) {
            mView?.loginNUll("请输入手机号")
        } else if (password.isEmpty()) {
            mView?.loginNUll("请输入密码")
        }
    }
}
