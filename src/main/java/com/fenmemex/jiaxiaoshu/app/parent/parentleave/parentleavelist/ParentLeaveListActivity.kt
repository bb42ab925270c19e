/*
 * Shows the parent's leave records, opened from the leave screen's title text. This activity only
 * creates and attaches ParentLeaveListPresenter and asks it to loadData; the list itself is
 * handled by the base class.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentleave.parentleavelist

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract

class ParentLeaveListActivity : BaseXRecycleViewAvtivity<ParentLeaveListPresenter>(), BaseXRecycleViewContract.View {

    override fun getLayoutID(): Int {
        // Also used by ParentPayListActivity, so changes to this layout affect both screens.
        return R.layout.activity_parentarrivelist
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("请假记录")
    }

    override fun initPresenter() {
        setPresenter(ParentLeaveListPresenter())
        presenter?.attachView(this, this)
    }
}
