package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.joinTeacher
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class AddTeacherPresenter : BasePresenter<AddTeacherContract.View>() {

    /** The server checks the name and phone; once added, the teacher list reloads. */
    fun addTeacher(name: String, phone: String) {
        joinTeacher(name, phone) {
            // The phone is only a payload; the list's subscriber reloads without reading it.
            RxBus.postEvent("REFREASHTEACHERLIST", phone)
            mView?.addSuccess()
        }
    }
}
