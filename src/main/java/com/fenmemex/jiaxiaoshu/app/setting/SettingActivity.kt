/*
 * Shows the settings screen by handing its RecyclerView to SettingPresenter and forwarding the
 * logout button's tap to that presenter. The activity keeps no state of its own. Every call uses
 * the presenter through a safe call, so nothing runs while it is null.
 */
package com.fenmemex.jiaxiaoshu.app.setting

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

class SettingActivity : BaseActivity<SettingPresenter>(), SettingContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun initEventAndData() {
        presenter?.initRecyclerView(findViewById<RecyclerView>(R.id.setting_recyclerView))
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("设置")
    }

    override fun initPresenter() {
        setPresenter(SettingPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        val outLogin = findViewById<Button>(R.id.outlogin_btn)
        // Logout is fully delegated, and this activity neither finishes nor navigates here.
        setOnClick(outLogin) {
            presenter?.logout()
        }
    }

}
