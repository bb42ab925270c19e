/*
 * Shows one student's growth records in a pull-to-refresh, paged list, and opens the screen for
 * adding a record. The student id and parent flag come from intent extras and are handed to the
 * presenter before its first load. Pull-down, load-more and the presenter's callbacks work
 * together to turn load-more off and back on. The "student_id" and "is_parent" extras are
 * forwarded unchanged when a record is added.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.addchildrecord.AddChildRecordActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.activity_childrecorddetail.*

class ChildRecordDetailActivity : BaseActivity<ChildRecordDetailPresenter>(),ChildRecordDetailContract.View {

    // Once off, load-more stays off until a pull-down refresh or resetRecycle turns it back on.
    override fun disableLoadmore() {
        view_recyclerview.setLoadingMoreEnabled(false)
    }

    override fun resetRecycle() {
        // The refresh and the load of more are ended; loading more is then re-enabled so
        // paging works again after a reset.
        view_recyclerview.refreshComplete()
        view_recyclerview.loadMoreComplete()
        view_recyclerview.setLoadingMoreEnabled(true)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_childrecorddetail
    }

    override fun initEventAndData() {
        // Both values are set before loadData so they are in place when the first load runs. If an
        // extra is missing, the id defaults to 0 and the parent flag to false.
        presenter?.setStudentId(intent.getIntExtra("student_id",0))
        presenter?.setParent(intent.getBooleanExtra("is_parent",false))
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        // Non-parents see the student's name before the title, while parents see only the plain
        // title.
        setTitle(if(!intent.getBooleanExtra("is_parent", false)) intent.getStringExtra("student_name") + "成长记录" else "成长记录")
        setRightText("发布")
    }

    override fun initPresenter() {
        // The presenter is attached first so that the attachView call below reaches it rather than
        // a null presenter.
        attachPresenter(ChildRecordDetailPresenter())
        presenter?.attachView(this,this)
    }

    override fun initClick() {
        setOnClick(tv_right) {
            // The same two extras are passed on, so the add screen works on the same student in
            // the same parent or non-parent mode.
            startActivity(Intent().setClass(this,AddChildRecordActivity::class.java).putExtra("student_id",intent.getIntExtra("student_id",0))
                    .putExtra("is_parent",intent.getBooleanExtra("is_parent",false)))
        }
        view_recyclerview.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Load-more is switched back on here because disableLoadmore may have turned it
                // off after the last page.
                view_recyclerview.setLoadingMoreEnabled(true)
                presenter?.refresh()
            }

            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
    }

    override fun initRecyclerView(i: Int, adapter: RecyclerView.Adapter<*>) {
        //解决crash
        var manager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state:RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (e:IndexOutOfBoundsException) {

                }
            }
        };
        manager.orientation= LinearLayoutManager.VERTICAL
        view_recyclerview.layoutManager=manager
        view_recyclerview.setHasFixedSize(false)
        view_recyclerview.adapter=adapter
        // When the adapter is empty, view_empty is shown in place of the list.
        view_recyclerview.setEmptyView(view_empty)
    }

}
