package com.fenmemex.jiaxiaoshu.app.setting.aboutus

/**
 * initMessage is called once, from initData.
 */
interface AboutUsContract {
    interface View {
        /** The app's version name. */
        fun initMessage(name: String)
    }
}
