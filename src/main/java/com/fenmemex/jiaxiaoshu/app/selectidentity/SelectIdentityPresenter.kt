package com.fenmemex.jiaxiaoshu.app.selectidentity

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.common.UserManager

class SelectIdentityPresenter : BasePresenter<SelectIdentityContract.View>() {

    fun selectHeadmaster() {
        // Server 3 is the principal and screen 2 is the headmaster. The two numberings differ, so
        // keep each pair together.
        select(3, 2)
    }

    fun selectTeacher() {
        select(2, 3)
    }

    fun selectParent() {
        select(1, 4)
    }

    /**
     * Sends the role in the server's numbers (1 parent, 2 teacher, 3 principal); once it is set,
     * the stored user carries it and the screen is told its own number.
     */
    private fun select(type: Int, screenType: Int) {
        post(UrlConfig.setUserType, ApiManager.setUserType(type.toString())) {
            val user = UserManager.getUser()
            // The stored user changes only after the server accepts the role.
            user.type = type
            UserManager.setUser(user)
            UserManager.setUserinfo(user)
            mView?.selectId(screenType)
        }
    }
}
