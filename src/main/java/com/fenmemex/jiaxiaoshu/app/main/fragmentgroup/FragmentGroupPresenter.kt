/*
 * The presenter owns the page counter and the post list that RowAdapter shows. refresh sets the
 * counter to 0 and calls loadMore, so both paths go through one callback. loadData must run first:
 * it gives the view the adapter and registers the broadcast receiver and the RxBus subscription.
 * Both triggers call reload, and detach releases them.
 */
package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup.CommentGroupActivity
import com.fenmemex.jiaxiaoshu.app.manager.PAGE
import com.fenmemex.jiaxiaoshu.app.manager.bindPost
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.CircleListBean
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The school circle's posts, newest first, a page at a time; a post opens its detail. The list
 * loads again when a post's detail tells of a like or comment (GROUPITEMHASCHANGE) and on
 * "更新家校圈" (a post published, or the push service's news of one).
 */
class FragmentGroupPresenter : BasePresenter<FragmentGroupContract.View>() {
    private var page = 0
    private val posts = mutableListOf<JSONObject>()
    /**
     * Each row is filled by bindPost plus a like line. is_zan "2" with 3 likes and 5 comments
     * reads "已赞 3  评论 5".
     */
    private val adapter = RowAdapter(R.layout.item_circle, posts, { view, post ->
        bindPost(view, post)
        view.findViewById<TextView>(R.id.item_circle_counts).text =
                (if (post.getString("is_zan") == "2") "已赞 " else "赞 ") + post.getIntValue("zan_count") + "  评论 " + post.getIntValue("comment_count")
    }) { open(it) }
    private val changed = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = reload()
    }
    private var event: Disposable? = null

    fun loadData() {
        mView?.initRecyclerView(adapter)
        mContext?.registerReceiver(changed, IntentFilter("GROUPITEMHASCHANGE"))
        // runOnUiThread moves the reload onto the main thread, where the adapter is notified.
        event = RxBus.subscribe("更新家校圈", Consumer { (mContext as Activity).runOnUiThread { reload() } })
    }

    fun refresh() {
        page = 0
        loadMore()
    }

    fun loadMore() {
        // page counts the pages already loaded, so the request asks for the next one. Right after
        // refresh, page is 0 and page 1 is requested.
        post(UrlConfig.getCircleList, params("page" to page + 1)) {
            val shown = JSON.parseArray(it, JSONObject::class.java)
            // The comparison happens before the increment: the first answer after a refresh clears
            // the old posts and leaves page at 1. Old posts stay visible until new ones arrive.
            if (page++ == 0) posts.clear()
            posts.addAll(shown)
            adapter.notifyDataSetChanged()
            mView?.resetRecycle()
            // A page shorter than PAGE is taken as the last one.
            if (shown.size < PAGE) mView?.disableLoadmore()
        }
    }

    /** Loads again, unless the screen is closing. */
    private fun reload() {
        // mContext must be an Activity for this cast.
        if (!(mContext as Activity).isFinishing) refresh()
    }

    fun detach() {
        mContext?.unregisterReceiver(changed)
        event?.dispose()
    }

    private fun open(post: JSONObject) {
        mContext?.startActivity(Intent(mContext, CommentGroupActivity::class.java)
                .putExtra("CircleListBean", post.toJavaObject(CircleListBean::class.java)))
    }
}
