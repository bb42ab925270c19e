/*
 * Collects a new teacher's name and phone number and sends them to AddTeacherPresenter when the
 * right-hand title text is tapped. Nothing is prefilled. The presenter reports back through
 * addSuccess, which closes the screen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * Reuses the teacher info layout, showing its form for the new teacher's name and phone in place
 * of the profile.
 */
class AddTeacherActivity : BaseActivity<AddTeacherPresenter>(), AddTeacherContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_teacherinfo
    }


    /**
     * Nothing is loaded on open.
     */
    override fun initEventAndData() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("添加老师")
        setRightText("提交")
        findViewById<View>(R.id.teacherinfo_profile).visibility = View.GONE
        findViewById<View>(R.id.addteacher_form).visibility = View.VISIBLE

    }


    override fun initPresenter() {
        bindPresenter(AddTeacherPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setClickListener(findViewById(R.id.tv_right)) {
            // Both fields are read at tap time and passed as raw strings without trimming, so
            // empty fields go through as empty strings.
            presenter?.addTeacher(findViewById<EditText>(R.id.addteacher_name_et).text.toString(),
                    findViewById<EditText>(R.id.addteacher_phone_et).text.toString())
        }
    }

    /**
     * Closing here returns the user to the screen that opened this form.
     */
    override fun addSuccess() {
        finish()
    }

}
