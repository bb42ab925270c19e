package com.fenmemex.jiaxiaoshu.app.main.mainheadmaster

import com.fenmemex.jiaxiaoshu.app.main.MainPresenter
import com.fenmemex.jiaxiaoshu.bean.HomePageBean

/** The headmaster's home: the school's management and daily work. */
class MainHeadmasterPresenter : MainPresenter() {
    /**
     * false: the screens are not told they serve a teacher.
     */
    override fun entries(home: HomePageBean) = staffEntries(home, false)
}
