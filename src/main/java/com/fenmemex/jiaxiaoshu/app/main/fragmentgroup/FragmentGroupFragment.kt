/*
 * The fragment holds only the XRecyclerView, while FragmentGroupPresenter keeps the posts and the
 * paging. initEventAndData calls loadData, which hands the adapter over. lazyLoadData does the
 * first refresh when the tab is shown. Pull-to-refresh and reaching the end go to refresh and
 * loadMore. After each page the presenter calls resetRecycle, and then disableLoadmore if that
 * page was short.
 */
package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.addgroup.AddGroupActivity
import com.fenmemex.jiaxiaoshu.base.BaseFragment
import com.jcodecraeer.xrecyclerview.XRecyclerView

/** The school circle tab of the role home screens: the posts, loaded when the tab is shown; "发布" publishes one. */
class FragmentGroupFragment : BaseFragment<FragmentGroupPresenter>(), FragmentGroupContract.View {
    /**
     * The getter looks the list up on every access, so it works only while the fragment has a
     * view; requireView throws otherwise.
     */
    private val list get() = requireView().findViewById<XRecyclerView>(R.id.view_recyclerview)

    override fun getLayoutID(): Int = R.layout.activity_parentarrivelist

    override fun initPresenter() {
        setPresenter(FragmentGroupPresenter())
        // The fragment must be attached here. The presenter uses the activity to register
        // receivers and start screens.
        presenter?.attachView(this, activity!!)
    }

    override fun initUI() {
        setTitle("家校圈")
        requireView().findViewById<View>(R.id.iv_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_right).apply {
            text = "发布"
            visibility = View.VISIBLE
        }
        list.layoutManager = LinearLayoutManager(activity)
        list.setEmptyView(requireView().findViewById(R.id.view_empty))
    }

    override fun initClick() {
        setOnClick(requireView().findViewById(R.id.tv_right)) { startActivity(Intent(activity, AddGroupActivity::class.java)) }
        list.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                presenter?.refresh()
            }

            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun lazyLoadData() {
        presenter?.refresh()
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        list.adapter = adapter
    }

    override fun resetRecycle() {
        list.refreshComplete()
        list.loadMoreComplete()
        // Load-more is enabled again after every page, so a refresh after the last page lets more
        // pages load. disableLoadmore follows a short page.
        list.setLoadingMoreEnabled(true)
    }

    override fun disableLoadmore() {
        list.setLoadingMoreEnabled(false)
    }

    override fun onDestroy() {
        // Called before super so the receiver and RxBus subscription set up in loadData are
        // released.
        presenter?.detach()
        super.onDestroy()
    }
}
