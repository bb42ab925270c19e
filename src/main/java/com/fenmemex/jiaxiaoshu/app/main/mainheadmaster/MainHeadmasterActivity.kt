/*
 * A main-screen variant that only supplies a new MainHeadmasterPresenter to the shared base
 * activity.
 */
package com.fenmemex.jiaxiaoshu.app.main.mainheadmaster

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity

class MainHeadmasterActivity: MainBaseActivity<MainHeadmasterPresenter>() {
    override fun getPresenter(): MainHeadmasterPresenter {
        return MainHeadmasterPresenter()
    }
}
