package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * Reuses the teacher info layout, so its views appear here too.
 */
class AddTeacherActivity : BaseActivity<AddTeacherPresenter>(), AddTeacherContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_teacherinfo
    }


    /**
     * Nothing is loaded on open; the screen only shows its title.
     */
    override fun initEventAndData() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("添加老师")

    }


    override fun initPresenter() {
        bindPresenter(AddTeacherPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {

    }

}
