/*
 * Shows one teacher's profile in three calls. loadTeacherInfo must run first to store the id that
 * loadBaseInfo passes to loadVisitor. The bean that comes back is kept for onHeadClick, so a tap
 * before the load returns passes null to showBigHead.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherinfo

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.loadVisitor
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.showBigHead
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean

class TeacherInfoPresenter : BasePresenter<TeacherInfoContract.View>() {
    private var teacherId: String? = null
    private var bean: GetBaseUserVisitorBean? = null

    /** The teacher whose profile loadBaseInfo loads. */
    fun loadTeacherInfo(teacherId: String?) {
        this.teacherId = teacherId
    }

    fun loadBaseInfo() {
        loadVisitor(teacherId) { bean, address ->
            this.bean = bean
            mView?.setBaseUserVisitorBean(bean, address)
        }
    }

    fun onHeadClick() {
        showBigHead(bean)
    }
}
