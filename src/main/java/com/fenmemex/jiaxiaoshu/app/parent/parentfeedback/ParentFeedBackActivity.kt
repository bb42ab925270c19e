/*
 * Shows feedback entries for one student, reusing the shared list base activity and the
 * arrival-list layout.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentfeedback

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools

class ParentFeedBackActivity : BaseXRecycleViewAvtivity<ParentFeedBackPresenter>(), BaseXRecycleViewContract.View {
    override fun getLayoutID(): Int = R.layout.activity_parentarrivelist

    override fun initEventAndData() {
        // The student id comes from the "student_id" extra and falls back to the id stored in
        // preferences. It must be set before loadData so the request targets that student.
        presenter?.setStudentId(intent.getIntExtra("student_id", SharedPreferencesTools.getInstance().studentId))
        presenter?.loadData()
    }


    override fun initUI(savedInstanceState: Bundle?) {
        setTitle("今日反馈")
    }

    override fun initPresenter() {
        setPresenter(ParentFeedBackPresenter())
        presenter?.attachView(this, this)
    }
}
