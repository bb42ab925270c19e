/*
 * Shows and edits one teacher's six permission switches. On start it asks the presenter for that
 * teacher's permissions, and the presenter answers through setTeacherAuth, which sets each switch.
 * Tapping the title bar's right text sends the six current switch states back to the presenter in
 * one call. Every presenter call uses a safe call, so it is skipped while mPresenter is null.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherpremiss

import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.GetTeacherAuthBean
import kotlinx.android.synthetic.main.activity_teacherpremiss.*

class TeacherPremissActivity : BaseActivity<TeacherPremissPresenter>(), TeacherPremissContract.View {
    // The result of an auth request is ignored, so nothing on screen changes here.
    override fun authTeacher(type: Int, e: String) {
    }

    override fun setTeacherAuth(auth: GetTeacherAuthBean) {
        // A switch is on only when its field equals 2; any other value, such as 0 or 1, leaves it
        // off.
        sb_todayEatting.setCheckedNoEvent(auth.todayEatting == 2)
        sb_payNotice.setCheckedNoEvent(auth.payNotice == 2)
        sb_schoolNotice.setCheckedNoEvent(auth.schoolNotice == 2)
        sb_stuMana.setCheckedNoEvent(auth.stuMana == 2)
        sb_todayFeedback.setCheckedNoEvent(auth.todayFeedback == 2)
        sb_active.setCheckedNoEvent(auth.active == 2)
    }

    override fun getLayoutID(): Int = R.layout.activity_teacherpremiss

    override fun initEventAndData() {
        // If the "teacher_id" extra is absent, getStringExtra returns null and that null is passed
        // on.
        mPresenter?.getTeacherAuth(intent.getStringExtra("teacher_id"))
    }

    override fun initUI(savedInstanceState: Bundle?) {
        titleText = "权限管理"
        rightText = "提交"
    }

    override fun initPresenter() {
        mPresenter = TeacherPremissPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
        // The six states are passed by position, so this order must match saveAuth's parameter
        // order.
        setOnClick(tv_right) {
            mPresenter?.saveAuth(
                    sb_todayEatting.isChecked,
                    sb_payNotice.isChecked,
                    sb_schoolNotice.isChecked,
                    sb_stuMana.isChecked,
                    sb_todayFeedback.isChecked,
                    sb_active.isChecked)
        }
    }
}
