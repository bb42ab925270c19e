/*
 * Asks the presenter to load teachers for the student id from the "stu_id" extra. The presenter
 * returns the list as an adapter through initRecyclerView. When an assignment succeeds, it calls
 * assigned(), which closes the screen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity


/**
 * Screen for assigning a teacher to the student of the extra "stu_id": a tap on a teacher gives
 * the student to them.
 */
class AssigneTeacherActivity : BaseActivity<AssigneTeacherPresenter>(), AssigneTeacherContract.View {

    override fun initEventAndData(savedInstanceState: Bundle?) {
        setTitleText("分配老师")
        // The safe call skips the load if no presenter has been set. If the "stu_id" extra is
        // missing, getStringExtra passes null on.
        getPresenter()?.loadTeachers(intent.getStringExtra("stu_id"))
    }

    override fun initClick(){

    }

    override fun initPresenter() {
        setPresenter(AssigneTeacherPresenter())
        getPresenter()?.attachView(this, this)
    }

    override fun getLayoutID():Int{
        return R.layout.activity_assignteacher
    }

    override fun initUI() {
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        // The layout manager is set before the adapter, so the teachers are shown as a vertical
        // list.
        findViewById<RecyclerView>(R.id.assignteacher_recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.assignteacher_recyclerView).adapter = adapter
    }

    override fun assigned() {
        // Closing the screen returns to the screen that opened it once the teacher is assigned.
        finish()
    }

}
