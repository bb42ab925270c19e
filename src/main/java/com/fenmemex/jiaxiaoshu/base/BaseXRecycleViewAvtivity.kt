package com.fenmemex.jiaxiaoshu.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.jcodecraeer.xrecyclerview.XRecyclerView

/**
 * Base of the list screens: the layout's view_recyclerview (an XRecyclerView) shows the adapter
 * the presenter hands over, and view_empty while it holds nothing. A pull down loads the list
 * again through the screen's initEventAndData(); the presenter ends it with resetRecycle().
 */
open class BaseXRecycleViewAvtivity<P> : BaseActivity<P>(), BaseXRecycleViewContract.View {
    /**
     * Looked up on every use, so it is valid only once the layout has been set.
     */
    private val recyclerView: XRecyclerView
        get() = findViewById(R.id.view_recyclerview)

    override fun initClick() {
        // The lists load whole, so only pull-to-refresh is on and onLoadMore does nothing.
        recyclerView.setLoadingMoreEnabled(false)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() = initEventAndData()

            override fun onLoadMore() {}
        })
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.setEmptyView(findViewById(R.id.view_empty))
    }

    /**
     * The presenter calls this after each answer; until then the refresh header keeps showing.
     */
    override fun resetRecycle() = recyclerView.refreshComplete()
}
