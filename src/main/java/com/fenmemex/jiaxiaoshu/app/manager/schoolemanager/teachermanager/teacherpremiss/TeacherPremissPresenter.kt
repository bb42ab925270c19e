/*
 * Loads and saves one teacher's permissions. getTeacherAuth stores the teacher id that saveAuth
 * later sends, so it must run first. After each load and each save, the server's answer is parsed
 * as GetTeacherAuthBean and given to setTeacherAuth. This way the switches show what the server
 * holds.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherpremiss

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetTeacherAuthBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.view.XToast

class TeacherPremissPresenter : BasePresenter<TeacherPremissContract.View>() {
    private var teacherId: String? = null

    fun getTeacherAuth(teacherId: String?) {
        this.teacherId = teacherId
        post(UrlConfig.headmaster + HeadmasterUrlMoDular.getTeacherAuth.modular, ApiManager.teacher_id(teacherId)) {
            mView?.setTeacherAuth(JSON.parseObject(it, GetTeacherAuthBean::class.java))
        }
    }

    /** Sends each switch as 2 (on) or 1 (off). */
    fun saveAuth(todayEatting: Boolean, payNotice: Boolean, schoolNotice: Boolean, stuMana: Boolean, todayFeedback: Boolean, active: Boolean) {
        val auth = JSONObject()
        auth["teacher_id"] = teacherId
        // Each flag goes under its own key as 2 or 1; for example, payNotice true and active false
        // send payNotice 2 and active 1.
        listOf("todayEatting" to todayEatting, "payNotice" to payNotice, "schoolNotice" to schoolNotice, "stuMana" to stuMana,
                "todayFeedback" to todayFeedback, "active" to active).forEach { auth[it.first] = if (it.second) 2 else 1 }
        post(UrlConfig.headmaster + HeadmasterUrlMoDular.setTeacherAuth.modular, ApiManager.getjsonobject(ApiManager.sigencode(auth))) {
            mView?.setTeacherAuth(JSON.parseObject(it, GetTeacherAuthBean::class.java))
            XToast.show("保存成功")
        }
    }
}
