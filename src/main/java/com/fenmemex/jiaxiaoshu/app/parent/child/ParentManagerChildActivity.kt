/*
 * Shows a list screen whose mode comes from the launching intent's "type" extra. The mode picks
 * the title and is passed to the presenter, which loads data and hands its adapter back through
 * initRecycleView.
 */
package com.fenmemex.jiaxiaoshu.app.parent.child

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activirt_parentmanagerchild.*

class ParentManagerChildActivity : BaseActivity<ParentManagerChildPresenter>(), ParentManagerChildContract.View {


    /**
     * 0 所在校区
     * 1 孩子管理
     */
    var type = 0
    // The presenter calls this with its adapter; a vertical linear layout stacks the rows top to
    // bottom.
    override fun initRecycleView(adapter: RecyclerView.Adapter<*>) {
        activity_pmc_recycleView.layoutManager = LinearLayoutManager(this)
        activity_pmc_recycleView.adapter = adapter
    }

    override fun getLayoutID(): Int = R.layout.activirt_parentmanagerchild

    override fun initEventAndData() {
        // The mode must already have been read in initUI, or the presenter receives the default 0.
        presenter?.setType(type)
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        // Any value other than 0 falls through to the second title.
        if (type == 0) {
            setTitle("所在校区")
        } else {
            setTitle("孩子管理")
        }
    }

    override fun initPresenter() {
        setPresenter(ParentManagerChildPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {

    }
}
