/*
 * The same shared main screen, given a new MainParentPresenter on every call.
 */
package com.fenmemex.jiaxiaoshu.app.main.mainparent

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity

class MainParentActivity : MainBaseActivity<MainParentPresenter>() {
    override fun getPresenter(): MainParentPresenter {
        return MainParentPresenter()
    }
}
