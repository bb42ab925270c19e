/*
 * Shows the course list and lets the user add courses. The presenter loads the data and returns
 * the list as an adapter through initRecyclerView. The "添加" text set in initEventAndData is the
 * add control, and a tap on it is routed to the presenter's addCourse in initUI.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.coursemanager

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity


class CourseMangerActivity : BaseActivity<CourseMangerPresenter>(), CourseMangerContract.View {

    override fun initEventAndData(savedInstanceState: Bundle?) {
        setTitleText("课程管理")
        setRightText("添加")


    }

    override fun initClick(){
        // The course data is requested from here rather than from initEventAndData. It is skipped
        // if no presenter is attached.
        getPresenter()?.loadData()

    }

    override fun initPresenter() {

        // Presenter绑定Activity
        setPresenter(CourseMangerPresenter())
        getPresenter()?.attachView(this,this)
    }

    override fun getLayoutID():Int{
        return R.layout.activity_coursemanager
    }


    override fun initUI() {
        // tv_right is the right-hand title view that shows the "添加" label.
        findViewById<TextView>(R.id.tv_right).onClick {
            getPresenter()?.addCourse()
        }
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        val manager = LinearLayoutManager(this)
        // VERTICAL is already the default for LinearLayoutManager, so this line only makes the
        // orientation explicit.
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.coursemanager_rectycleView).layoutManager = manager
        findViewById<RecyclerView>(R.id.coursemanager_rectycleView).adapter = adapter
    }
}
