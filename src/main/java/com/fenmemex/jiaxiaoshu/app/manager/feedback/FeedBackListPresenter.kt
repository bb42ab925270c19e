/*
 * Fetches the students for one feedback time from the server, then filters that copy locally by
 * feedback status and by name. filterTime is the only fetch. search and filterSign just redraw
 * from the stored list through show, which rebuilds the counts and a new grid adapter each time.
 * loadData ties the fetch to the screen's resume, so returning from the feedback form reloads with
 * the time last chosen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.feedback

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.activity.FlowActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.db.Child
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.utils.ToolUtil

/**
 * 今日反馈: the school's students with and without today's noon (time 0) or night (time 1)
 * feedback, searched by name. A feedback is added with the noon or night feedback form, after
 * which the list, loaded each time the screen shows, has it.
 */
class FeedBackListPresenter : BasePresenter<FeedBackListContract.View>() {
    private var children = listOf<Child>()
    private var sign = 0
    private var time = 0
    private var query = ""

    /**
     * Works only when the context is a LifecycleOwner. Otherwise no observer is added, and nothing
     * loads until filterTime is called.
     */
    fun loadData() {
        (mContext as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun load() = filterTime(time)
        })
    }

    fun search(text: String) {
        query = text
        show()
    }

    /** 0 the students without feedback, 1 those with. */
    fun filterSign(sign: Int) {
        this.sign = sign
        show()
    }

    fun filterTime(time: Int) {
        this.time = time
        // The server's type is one more than time: noon (0) sends 1, and night (1) sends 2.
        post(UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyListOfOrganization.modular, ApiManager.sendtype(time + 1)) {
            children = JSON.parseArray(it, Child::class.java)
            show()
        }
    }

    fun addFeedBack() {
        FlowActivity.startThis(mContext, if (time == 0) "午托反馈" else "晚托反馈", if (time == 0)
            StudentListOfOrganizationFragment.AFTERNOONFEEDBACK else StudentListOfOrganizationFragment.NIGHTFEEDBACK,
                StudentListOfOrganizationFragment::class.java.name)
    }

    private fun show() {
        // The counts cover every student fetched, whatever the status or name filter. Status 1
        // counts as having feedback, and status 0 as having none.
        mView?.showNum(children.count { it.status == 1 }, children.count { it.status == 0 })
        // Shows only students whose status equals sign and whose name contains the query, three to
        // a row. An empty query matches every name, and the search box is kept (clear false).
        mView?.initRecyclerView(3, RowAdapter(R.layout.item_childmanager_student,
                children.filter { it.status == sign && it.name.contains(query) }, { view, child ->
            ImageLoader.loadHeadPic(mContext, child.head_pic, view.findViewById<ImageView>(R.id.item_student_head))
            view.findViewById<TextView>(R.id.item_student_name).text = child.name
            view.findViewById<TextView>(R.id.item_student_grade).text = ToolUtil.getGrade(child.grade_id.toString())
        }), false)
    }
}
