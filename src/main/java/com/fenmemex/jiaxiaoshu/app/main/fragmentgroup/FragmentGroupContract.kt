package com.fenmemex.jiaxiaoshu.app.main.fragmentgroup

import android.support.v7.widget.RecyclerView

interface FragmentGroupContract {
    interface View {
        /**
         * Called once, when the presenter loads. Later pages change this adapter's data, not the
         * adapter.
         */
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)

        /** A page arrived: refresh and load-more end, more may be loaded. */
        fun resetRecycle()

        /** The last page arrived. */
        fun disableLoadmore()
    }
}
