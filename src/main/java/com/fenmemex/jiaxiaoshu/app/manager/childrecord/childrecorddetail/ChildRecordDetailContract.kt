package com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail

import android.support.v7.widget.RecyclerView

interface ChildRecordDetailContract {
    interface View {
        /** The last page is shown: no more to load. */
        fun disableLoadmore()

        /** A load has answered: the list's refresh and load-more end. */
        fun resetRecycle()

        /**
         * The presenter passes 0 with the records' adapter.
         */
        fun initRecyclerView(i: Int, adapter: RecyclerView.Adapter<*>)
    }
}
