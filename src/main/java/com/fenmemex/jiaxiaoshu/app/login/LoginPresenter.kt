package com.fenmemex.jiaxiaoshu.app.login

import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.common.UserManager
import com.fenmemex.jiaxiaoshu.model.UserModel
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools

class LoginPresenter : BasePresenter<LoginContract.View>() {

    fun start() {}

    /**
     * Empty input is answered at once with a message; nothing is sent. The server's refusal is
     * shown by the network layer. A login stores the user as the Java login does, and the typed
     * phone and password for the next start.
     */
    fun login(phone: String, password: String) {
        if (phone.isEmpty()) {
            mView?.loginNUll("请输入手机号")
        } else if (password.isEmpty()) {
            mView?.loginNUll("请输入密码")
        } else {
            post(UrlConfig.login, ApiManager.login(phone, password)) {
                val user = JSON.parseObject(it, UserModel::class.java)
                ApiManager.behavior = null
                UserManager.setPhone(phone)
                UserManager.setPassword(password)
                UserManager.setUser(user)
                UserManager.setUserinfo(user)
                SharedPreferencesTools.getInstance().put("user_name", phone)
                SharedPreferencesTools.getInstance().put("password", password)
                // The view gets the screens' numbering, never the server's. A parent, 1 from the
                // server, arrives as 4.
                mView?.login(screenType(user.type))
            }
        }
    }

    companion object {
        /** The server's role (1 parent, 2 teacher, 3 principal, else none) as these screens number it. */
        fun screenType(type: Int): Int = when (type) {
            1 -> 4
            2 -> 3
            3 -> 2
            else -> 0
        }
    }
}
