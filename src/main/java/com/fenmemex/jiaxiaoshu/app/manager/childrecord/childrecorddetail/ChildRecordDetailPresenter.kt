/*
 * Shows one student's records through bindPost, fetched from the guardian address or the teacher
 * address depending on isParent. setStudentId and setParent must be called before loadData.
 * loadData attaches the list, starts listening for new records and loads the first page.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.PAGE
import com.fenmemex.jiaxiaoshu.app.manager.bindPost
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import io.reactivex.functions.Consumer

/**
 * A student's growth records, newest first, a page at a time (a parent asks for their own
 * child's); a record published for the student shows at once.
 */
class ChildRecordDetailPresenter : BasePresenter<ChildRecordDetailContract.View>() {
    private var studentId = 0
    private var isParent = false
    /**
     * The number of pages already shown; the next request asks for page + 1.
     */
    private var page = 0
    private val records = mutableListOf<JSONObject>()
    private val adapter = RowAdapter(R.layout.item_daily_post, records, { view, record -> bindPost(view, record) })

    fun setStudentId(studentId: Int) {
        this.studentId = studentId
    }

    fun setParent(isParent: Boolean) {
        this.isParent = isParent
    }

    fun loadData() {
        mView?.initRecyclerView(0, adapter)
        // Only a record published for this same student reloads the list from its first page.
        RxBus.subscribe("REFREASHCHILDRECORD", Consumer<Any> { if (it == studentId) refresh() })
        refresh()
    }

    fun refresh() {
        page = 0
        loadMore()
    }

    fun loadMore() {
        val url = if (isParent) UrlConfig.guardian + GuardianUrlMoDular.getChildRecordList.modular
        else UrlConfig.teacher + TeacherUrlMoDular.getChildRecordList.modular
        post(url, params("student_id" to studentId, "page" to page + 1)) {
            val shown = JSON.parseArray(it, JSONObject::class.java)
            // After refresh, page is 0, so the first answer replaces the list and later pages are
            // appended. The counter moves only when an answer arrives.
            if (page++ == 0) records.clear()
            records.addAll(shown)
            adapter.notifyDataSetChanged()
            mView?.resetRecycle()
            // A short page ends the list. With PAGE at 10, an answer of 7 records turns load-more
            // off.
            if (shown.size < PAGE) mView?.disableLoadmore()
        }
    }
}
