/*
 * Builds the parent's roll-call list from two requests to the same URL: type 1, then type 2. The
 * second request is made only inside the first one's callback, so both answers are at hand
 * together. The two lists are joined and sorted by date, then by ctime, newest first, and shown
 * through parentRows.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentarrivelist

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.parent.day
import com.fenmemex.jiaxiaoshu.app.parent.parentRows
import com.fenmemex.jiaxiaoshu.app.parent.time
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/** The child's roll calls as the school made them: arrivals (type 1) and leavings (type 2), newest first. */
class ParentArriveListPresenter : BasePresenter<BaseXRecycleViewContract.View>() {
    /** The roll calls' kinds, by attendance_type, as the school's screens name them. */
    private val kinds = arrayOf("午接", "午送/离开", "晚接", "晚上离开")

    fun loadData() {
        val url = UrlConfig.guardian + GuardianUrlMoDular.getStudentAttendanceListOfType.modular
        // Each request asks for up to PAGE records of its type, so the list holds at most 100
        // rows. The date strings are yyyyMMdd, so their text order is their day order.
        post(url, ApiManager.getStudentAttendanceListOfType(1, 1, PAGE)) { arrivals ->
            post(url, ApiManager.getStudentAttendanceListOfType(2, 1, PAGE)) { leavings ->
                val rolls = (JSON.parseArray(arrivals, JSONObject::class.java).orEmpty() + JSON.parseArray(leavings, JSONObject::class.java).orEmpty())
                        .sortedWith(compareByDescending<JSONObject> { it.getString("date") }.thenByDescending { it.getLongValue("ctime") })
                // Each row has three parts. Its title comes from kinds, indexed by attendance_type
                // from 0 to 3. Its right text is the day as yyyy-MM-dd plus ctime seconds as
                // HH:mm. Its content is the remark, and an empty remark hides the content line.
                mView?.initRecyclerView(parentRows(rolls.map {
                    Triple(kinds[it.getIntValue("attendance_type")], day(it.getString("date")) + " " + time(it.getLongValue("ctime"), "HH:mm"),
                            it.getString("remark").orEmpty())
                }))
                mView?.resetRecycle()
            }
        }
    }

    /**
     * PAGE is a compile-time constant, shared by both requests.
     */
    companion object {
        /** The latest roll calls of each kind shown. */
        const val PAGE = 50
    }
}
