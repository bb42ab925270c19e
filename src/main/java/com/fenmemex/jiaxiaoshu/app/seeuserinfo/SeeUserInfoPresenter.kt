/*
 * Shows another user's profile. requestUserInfo stores the id, and requestData loads the visitor
 * and keeps the bean. onHeadClick then shows the big head from that kept bean.
 */
package com.fenmemex.jiaxiaoshu.app.seeuserinfo

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.loadVisitor
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.showBigHead
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean

class SeeUserInfoPresenter : BasePresenter<SeeUserInfoContract.View>() {
    private var userId: String? = null
    /**
     * Stays null until the requestData callback runs, and a head click before then passes null to
     * showBigHead.
     */
    private var bean: GetBaseUserVisitorBean? = null

    /** The user whose profile requestData loads. */
    fun requestUserInfo(userId: String?) {
        this.userId = userId
    }

    fun requestData() {
        loadVisitor(userId) { bean, address ->
            this.bean = bean
            mView?.setBaseUserVisitorBean(bean, address)
        }
    }

    fun onHeadClick() {
        showBigHead(bean)
    }
}
