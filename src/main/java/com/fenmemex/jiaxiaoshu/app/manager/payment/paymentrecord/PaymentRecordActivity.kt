/*
 * Lists payment records in an XRecyclerView fed by PaymentRecordPresenter, which starts loading
 * from initEventAndData. The presenter calls back into this view: initRecyclerView installs its
 * adapter, resetRecycle ends the spinners and disableLoadmore turns paging off. Pull-to-refresh
 * turns load-more back on before refreshing, and scrolling to the end asks the presenter for the
 * next batch.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentrecord

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.activity_paymentrecord.*

/** 缴费记录 */
class PaymentRecordActivity : BaseActivity<PaymentRecordPresenter>(), PaymentRecordContract.View {

    override fun disableLoadmore() {
        view_recyclerview.setLoadingMoreEnabled(false)
    }

    override fun resetRecycle() {
        // Both are ended on every call, so the presenter does not need to track whether a refresh
        // or a load-more was running.
        view_recyclerview.refreshComplete()
        view_recyclerview.loadMoreComplete()
    }

    override fun initRecyclerView(i: Int, adapter: RecyclerView.Adapter<*>) {
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // Swallow index errors raised when the data set changes during layout
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                }
            }
        }
        // The orientation is set explicitly even though vertical is the LinearLayoutManager
        // default.
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view_recyclerview.layoutManager = linearLayoutManager
        view_recyclerview.setHasFixedSize(false)
        view_recyclerview.adapter = adapter
        // view_empty takes the list's place while the adapter holds no items.
        view_recyclerview.setEmptyView(view_empty)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_paymentrecord
    }

    override fun initEventAndData() {
        getPresenter()?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("缴费记录")
    }

    override fun initPresenter() {
        setPresenter(PaymentRecordPresenter())
        // This relies on setPresenter having run on the line before, because the null-safe call
        // would otherwise skip attaching.
        getPresenter()?.attachView(this, this)
    }

    override fun initClick() {
        view_recyclerview.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Load-more is re-enabled here because disableLoadmore may have turned it off, and
                // without this line it would stay off after a refresh.
                view_recyclerview.setLoadingMoreEnabled(true)
                getPresenter()?.refreshData()
            }

            override fun onLoadMore() {
                getPresenter()?.loadMoreData()
            }
        })
    }
}
