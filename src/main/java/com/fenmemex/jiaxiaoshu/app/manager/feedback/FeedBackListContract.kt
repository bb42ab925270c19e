package com.fenmemex.jiaxiaoshu.app.manager.feedback

import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.db.Child
import java.util.ArrayList

/**
 * The counts and grid are given again after every search, filter or load.
 */
interface FeedBackListContract {
    interface View {
        /** The counts of the students with and without today's feedback. */
        fun showNum(hasSign: Int, noSign: Int)

        /** The student grid, spanCount cards a row; clear empties the search box. */
        fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, clear: Boolean)

        fun searchViewBindData(list: ArrayList<Child>)
    }
}
