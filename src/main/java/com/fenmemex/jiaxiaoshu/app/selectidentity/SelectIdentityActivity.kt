/*
 * Lets the user choose to be a headmaster, teacher or parent. Each of the three buttons calls its
 * matching presenter method. When selectId is called with a type code, it posts a home-refresh
 * event, starts the home activity for that identity and closes this screen.
 */
package com.fenmemex.jiaxiaoshu.app.selectidentity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.main.mainheadmaster.MainHeadmasterActivity
import com.fenmemex.jiaxiaoshu.app.main.mainparent.MainParentActivity
import com.fenmemex.jiaxiaoshu.app.main.mainteacher.MainTeacherActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * 选择身份
 */
class SelectIdentityActivity : BaseActivity<SelectIdentityPresenter>(), SelectIdentityContract.View {


    override fun selectId(type: Int) {
        // The refresh event is posted before any screen is started, and for every code, known or
        // not.
        eventBus?.postEvent("刷新首页", "")
        // 2: 班主任, 3: 老师, 4: 家长
        when (type) {
            2 -> {
                startActivity(Intent().setClass(this, MainHeadmasterActivity::class.java))
            }
            3 -> {
                startActivity(Intent().setClass(this, MainTeacherActivity::class.java))
            }
            4 -> {
                startActivity(Intent().setClass(this, MainParentActivity::class.java))
            }
        }
        // finish runs for every code, so an unmatched code closes this screen without opening a
        // home screen.
        finish()
    }


    override fun getLayoutID(): Int {
        return R.layout.activity_selectidentity
    }

    override fun initEventAndData() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        hideTitleBar()
    }

    override fun initPresenter() {
        setPresenter(SelectIdentityPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        // With the safe calls, taps do nothing if no presenter has been attached.
        onViewClick(findViewById<Button>(R.id.btn_select_headmaster)) {
            presenter?.selectHeadmaster()
        }
        onViewClick(findViewById<Button>(R.id.btn_select_teacher)) {
            presenter?.selectTeacher()
        }
        onViewClick(findViewById<Button>(R.id.btn_select_parent)) {
            presenter?.selectParent()
        }

    }


}
