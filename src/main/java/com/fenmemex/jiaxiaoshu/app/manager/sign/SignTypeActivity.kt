/*
 * Menu of sign-in types that shows a fixed row for each type. Each tap opens SignDetailActivity
 * with an integer "type" extra, and that screen reads the extra to choose its category. The codes
 * do not follow row order: the fourth row sends 3 and the third row sends 5. loadData runs once at
 * start, and its result does not affect the row-to-code mapping.
 */
package com.fenmemex.jiaxiaoshu.app.manager.sign

import android.content.Intent
import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.sign.signdetail.SignDetailActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_signtype.*

class SignTypeActivity : BaseActivity<SignPresenter>(), SignContract.View {

    override fun getLayoutID(): Int = R.layout.activity_signtype

    override fun initEventAndData() {
        mPresenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        titleText = "点名签到"
    }

    override fun initPresenter() {
        mPresenter = SignPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
        // Each row builds a new Intent, so extras never carry over from an earlier tap.
        setOnClick(activity_sign_after_school_rl) {
            startActivity(Intent().setClass(this@SignTypeActivity, SignDetailActivity::class.java)
                    .putExtra("type", 1))
        }
        setOnClick(activity_sign_after_inschool_rl) {
            startActivity(Intent().setClass(this@SignTypeActivity, SignDetailActivity::class.java)
                    .putExtra("type", 2))
        }
        // This row sends 5 while the next row sends 3, so changing either code changes what the
        // detail screen loads.
        setOnClick(activity_sign_night_inschool_rl) {
            startActivity(Intent().setClass(this@SignTypeActivity, SignDetailActivity::class.java)
                    .putExtra("type", 5))
        }
        setOnClick(activity_sign_night_outschool_rl) {
            startActivity(Intent().setClass(this@SignTypeActivity, SignDetailActivity::class.java)
                    .putExtra("type", 3))
        }
        setOnClick(activity_sign_night_school_rl) {
            startActivity(Intent().setClass(this@SignTypeActivity, SignDetailActivity::class.java)
                    .putExtra("type", 4))
        }
    }
}
