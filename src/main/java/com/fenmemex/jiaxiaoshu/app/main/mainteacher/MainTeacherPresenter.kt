package com.fenmemex.jiaxiaoshu.app.main.mainteacher

import com.fenmemex.jiaxiaoshu.app.main.MainPresenter
import com.fenmemex.jiaxiaoshu.bean.HomePageBean

/** The teacher's home: the headmaster's entries, each screen told it serves a teacher. */
class MainTeacherPresenter : MainPresenter() {
    /**
     * Same call as the headmaster's, with true so each screen knows a teacher opened it.
     */
    override fun entries(home: HomePageBean) = staffEntries(home, true)
}
