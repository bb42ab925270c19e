/*
 * Shows the safe-center screen: it inflates activity_safecenter, titles the toolbar, creates and
 * attaches a SafeCenterPresenter, then hands the layout's RecyclerView to that presenter.
 */
package com.fenmemex.jiaxiaoshu.app.safecenter

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * 安全中心
 */
class SafeCenterActivity : BaseActivity<SafeCenterPresenter>(), SafeCenterContract.View {


    override fun getLayoutID(): Int {
        return R.layout.activity_safecenter
    }

    override fun initEventAndData() {
        // Because of the safe call, nothing is bound unless initPresenter has already set a
        // presenter.
        presenter?.bindRecyclerView(
            findViewById<RecyclerView>(R.id.asafe_recyclerView)
        )
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("安全中心")
    }

    override fun initPresenter() {
        setPresenter(SafeCenterPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {

    }


}
