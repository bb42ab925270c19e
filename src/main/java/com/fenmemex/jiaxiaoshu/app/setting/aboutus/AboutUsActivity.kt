/*
 * Shows the about-us screen and asks AboutUsPresenter for its data during setup. initMessage, the
 * view-contract callback, writes a name into the version label. Three rows pass their taps
 * straight to the presenter, so all scoring, introduction and update logic lives there.
 */
package com.fenmemex.jiaxiaoshu.app.setting.aboutus

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

class AboutUsActivity : BaseActivity<AboutUsPresenter>(), AboutUsContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_aboutus
    }

    override fun initEventAndData() {
        // Data loading is left to the presenter, and nothing here reads a result directly.
        presenter?.initData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("关于我们")
    }

    override fun initPresenter() {
        setPresenter(AboutUsPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setOnClick(findViewById<RelativeLayout>(R.id.aboutus_goscore)) {
            presenter?.goScore()
        }
        setOnClick(findViewById<RelativeLayout>(R.id.aboutus_introduce)) {
            presenter?.introduce()
        }
        setOnClick(findViewById<RelativeLayout>(R.id.aboutus_update)) {
            presenter?.update()
        }
    }

    override fun initMessage(name: String) {
        // The name fills the %s slot unchanged, so a name of "1.2.0" gives the label 家校树1.2.0版.
        findViewById<TextView>(R.id.aboutus_name).text = String.format("家校树%s版", name)
    }

}
