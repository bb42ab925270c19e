package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.addchild

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.view.XToast

class HMaddChildPresenter : BasePresenter<HMaddChildContract.View>() {

    /**
     * The student's record, as the principal's Java form sends it; a missing name, parent name or
     * parent phone is asked for and nothing is sent. The student list reloads once it is added.
     */
    fun addStudent(name: String, gender: String, grade: String, guardianName: String, guardianPhone: String, relation: String) {
        // Checked in this order, so only the first missing field is asked for.
        when {
            name.isEmpty() -> XToast.show("请设置孩子的姓名")
            guardianName.isEmpty() -> XToast.show("请设置家长姓名")
            guardianPhone.isEmpty() -> XToast.show("请设置家长电话")
            else -> post(UrlConfig.headmaster + HeadmasterUrlMoDular.addStudentRecord.modular,
                    ApiManager.addStudentRecord(null, "", name, gender, guardianName, guardianPhone, relation, grade)) {
                // The event carries the server's answer data.
                RxBus.postEvent("REFREASHSTUDITLIST", it)
                mView?.addSuccess()
            }
        }
    }
}
