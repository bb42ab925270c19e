/*
 * Shows arrival records in the list screen from the shared base activity. It only supplies the
 * layout, title and presenter, then asks the presenter to load data.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentarrivelist

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity

class ParentArriveListActivity : BaseXRecycleViewAvtivity<ParentArriveListPresenter>(), BaseXRecycleViewContract.View {
    override fun getLayoutID(): Int = R.layout.activity_parentarrivelist

    override fun initEventAndData() {
        // Nothing loads if the presenter is not yet set, since the call is null-safe.
        presenter?.loadData()
    }


    override fun initUI(savedInstanceState: Bundle?) {
        setTitle("到校记录")
    }

    override fun initPresenter() {
        setPresenter(ParentArriveListPresenter())
        presenter?.attachView(this, this)
    }
}
