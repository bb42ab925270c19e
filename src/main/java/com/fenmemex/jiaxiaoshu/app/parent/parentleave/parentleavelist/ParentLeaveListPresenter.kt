/*
 * Loads the child's leave requests with one post and no parameters, maps each JSON object to a
 * triple of date range, sent day and reason, and hands the rows built by parentRows to the view,
 * then calls resetRecycle.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentleave.parentleavelist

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

/** The child's leave requests, newest first: their days, when they were sent, and the reason. */
class ParentLeaveListPresenter : BasePresenter<BaseXRecycleViewContract.View>() {
    fun loadData() {
        post(UrlConfig.guardian + GuardianUrlMoDular.getStudentLeaveList.modular, ApiManager.PutNull()) {
            // A null parse result becomes an empty list, so an empty answer still reaches the view
            // and resetRecycle still runs.
            mView?.initRecyclerView(parentRows(JSON.parseArray(it, JSONObject::class.java).orEmpty().map {
                // A missing ctime reads as 0 through getLongValue, and a missing reason shows as
                // empty text.
                Triple(day(it.getString("start_date")) + " 至 " + day(it.getString("end_date")),
                        time(it.getLongValue("ctime"), "yyyy-MM-dd"), it.getString("reason").orEmpty())
            }))
            // Runs only in the post callback, after the rows are given to the view.
            mView?.resetRecycle()
        }
    }
}
