/*
 * Shows a list of payment records: initPresenter creates the presenter and attaches this screen to
 * it, then initEventAndData asks it to load data into the recycler list set up by the base
 * activity.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord

import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity

class ParentPayRecordActivity : BaseXRecycleViewAvtivity<ParentPayRecordPresenter>(),
        BaseXRecycleViewContract.View {

    override fun initPresenter() {
        setPresenter(ParentPayRecordPresenter())
        // This must come after setPresenter, because it calls attach on the instance set just
        // above.
        presenter?.attach(this, this)
    }


    override fun getLayoutID(): Int = R.layout.activity_parentarrivelist
    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("缴费记录")
    }


}
