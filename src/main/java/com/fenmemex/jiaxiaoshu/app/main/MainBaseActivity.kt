package com.fenmemex.jiaxiaoshu.app.main

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * The role home screens: each subclass supplies its presenter.
 */
abstract class MainBaseActivity<P> : BaseActivity<P>() {

    abstract override fun getPresenter(): P

    override fun getLayoutID(): Int = R.layout.activity_mainbase

    override fun initPresenter() {
        mPresenter = getPresenter()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText(getString(R.string.app_name))
    }
}
