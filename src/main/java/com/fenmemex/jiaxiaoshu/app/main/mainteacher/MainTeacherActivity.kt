/*
 * Main screen for teachers, reusing the shared main-screen base and supplying a new
 * MainTeacherPresenter.
 */
package com.fenmemex.jiaxiaoshu.app.main.mainteacher

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity

class MainTeacherActivity : MainBaseActivity<MainTeacherPresenter>() {

    override fun getPresenter(): MainTeacherPresenter {
        return MainTeacherPresenter()
    }
}
