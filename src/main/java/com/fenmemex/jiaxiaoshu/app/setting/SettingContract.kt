package com.fenmemex.jiaxiaoshu.app.setting

/**
 * The presenter binds the settings list directly.
 */
interface SettingContract {
    /** The settings and feedback screens show nothing loaded. */
    interface View
}
