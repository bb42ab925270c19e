/*
 * setImgList and setCircleId must run before initData. initData gives the view a picture adapter
 * (type 0) and the comment adapter (type 1), then fetches comments. Comments page like the circle
 * list: page counts loaded pages, and the answer at 0 clears the list. addComment and clickZan
 * post, then report back through the view.
 */
package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup

import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.PAGE
import com.fenmemex.jiaxiaoshu.app.manager.bindPost
import com.fenmemex.jiaxiaoshu.app.manager.params
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.tools.ImageLoader

/** A school circle post: its pictures, the user's like, and its comments, newest first, a page at a time. */
class CommentGroupPresenter : BasePresenter<CommentGroupContract.View>() {
    private var images = listOf<String>()
    private var circleId: String? = null
    private var page = 0
    private val comments = mutableListOf<JSONObject>()
    /**
     * Comment rows use item_daily_post and bindPost, the same binding as circle posts.
     */
    private val adapter = RowAdapter(R.layout.item_daily_post, comments, { view, comment -> bindPost(view, comment) })

    fun setImgList(images: ArrayList<String>) {
        this.images = images
    }

    fun setCircleId(circleId: String?) {
        this.circleId = circleId
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun initData() {
        // This adapter takes the images list present now, so a later setImgList does not reach it.
        mView?.initRecyclerView(0, RowAdapter(R.layout.item_pick_image, images, { view, url ->
            ImageLoader.loadImage(mContext, url, view as ImageView)
        }))
        mView?.initRecyclerView(1, adapter)
        getCommentList()
    }

    fun getCommentList() {
        post(UrlConfig.getCircleCommentList, params("circle_id" to circleId, "page" to page + 1)) {
            val shown = JSON.parseArray(it, JSONObject::class.java)
            // As in the circle list, the first answer after page is reset clears the old comments
            // before adding the new ones.
            if (page++ == 0) comments.clear()
            comments.addAll(shown)
            adapter.notifyDataSetChanged()
            mView?.resetRecyclerView()
            if (shown.size < PAGE) mView?.stopLoadMore()
        }
    }

    /** The box clears once the server has the comment; the comments load again. */
    fun addComment(content: String) {
        post(UrlConfig.addCircleComment, params("circle_id" to circleId, "content" to content)) {
            mView?.addcommentNUm()
            // Resetting to 0 makes the reload replace the list with the newest page, where the new
            // comment appears.
            page = 0
            getCommentList()
        }
    }

    /** isZan is the user's like before the tap: "2" takes it back, else the user likes it. */
    fun clickZan(isZan: String, circleId: String) {
        post(UrlConfig.clickZan, params("circle_id" to circleId, "is_zan" to isZan)) {
            // The view receives the is_zan that the server returns, not a value worked out here.
            mView?.iszan(JSON.parseObject(it).getString("is_zan"))
        }
    }
}
