/*
 * Lists the parent's payments with the shared list base class. It creates ParentPayListPresenter,
 * attaches itself as the view and asks it to loadData.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract

class ParentPayListActivity : BaseXRecycleViewAvtivity<ParentPayListPresenter>(), BaseXRecycleViewContract.View {
    override fun getLayoutID(): Int {
        // Same layout as the leave-record list, so edits to it reach both screens.
        return R.layout.activity_parentarrivelist
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("缴费")
    }

    override fun initPresenter() {
        setPresenter(ParentPayListPresenter())
        presenter?.attachView(this, this)
    }

}
