package com.fenmemex.jiaxiaoshu.app.manager.sign

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * The roll call's kinds: asks for the school's students, so that a user who may call none (no
 * organization, or a parent) is told so by the server's answer at once.
 */
class SignPresenter : BasePresenter<SignContract.View>() {
    fun loadData() {
        // The empty block drops the list. The request is made only for what post does with the
        // answer.
        post(UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyListOfOrganization.modular, ApiManager.PutNull()) {}
    }
}
