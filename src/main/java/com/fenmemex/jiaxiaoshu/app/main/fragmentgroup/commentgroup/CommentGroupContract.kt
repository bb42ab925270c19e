package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup

import android.support.v7.widget.RecyclerView

interface CommentGroupContract {
    /**
     * iszan gets the value the server returns, not the value the user tapped.
     */
    interface View {
        /** The user's like now: "2" liked. */
        fun iszan(iszan: String)

        /** A comment was added. */
        fun addcommentNUm()

        /** A page of comments has answered: the list's refresh and load-more end. */
        fun resetRecyclerView()

        /** The last page of comments is shown. */
        fun stopLoadMore()

        /** 0 the pictures, 1 the comments. */
        fun initRecyclerView(type: Int, adapter: RecyclerView.Adapter<*>)
    }
}
