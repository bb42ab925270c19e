/*
 * Serves as the school management menu, with entries that open the child, teacher and course
 * management screens. When the starting intent carries "is_teacher" set to true, the teacher and
 * course entries are hidden, and the flag is passed on to the child management screen. The
 * presenter is created and attached in initPresenter, and click handlers are wired in initUI.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.ChildManagerActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.coursemanager.CourseMangerActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.TeacherManagerActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity


class SchooleManagerActivity : BaseActivity<SchooleManagerPresenter>(), SchooleManagerContract.View {

    override fun initEventAndData(savedInstanceState: Bundle?) {
        setTitleText("管理")
        // The default is false, so an intent without the "is_teacher" extra shows all three
        // entries.
        if (intent.getBooleanExtra("is_teacher",false)) {
            // GONE removes both entries from the layout completely, so a teacher can reach only
            // child management.
            findViewById<TextView>(R.id.asm_teachermanager).visibility = View.GONE
            findViewById<TextView>(R.id.asm_coursemanager).visibility = View.GONE
        }
    }

    override fun initClick(){

    }

    override fun initPresenter() {

        // Presenter绑定Activity
        setPresenter(SchooleManagerPresenter())
        getPresenter()?.attachView(this,this)
    }

    override fun getLayoutID():Int{
        return R.layout.activity_schoolemanager
    }

    override fun initUI() {

        findViewById<TextView>(R.id.asm_childmanager).onClick {
                // The flag is read again from this screen's intent when the entry is clicked, so
                // the child management screen gets the same teacher or non-teacher role.
                this.startActivity(Intent().setClass(this,ChildManagerActivity::class.java).putExtra("is_teacher",intent.getBooleanExtra("is_teacher",false)))
        }
        findViewById<TextView>(R.id.asm_teachermanager).onClick {
            this.startActivity(Intent().setClass(this,TeacherManagerActivity::class.java))
        }
        findViewById<TextView>(R.id.asm_coursemanager).onClick {
            this.startActivity(Intent().setClass(this, CourseMangerActivity::class.java))
        }

    }

}
