package com.fenmemex.jiaxiaoshu.basepresenter

import android.support.v7.widget.RecyclerView

/**
 * The list screens on base.BaseXRecycleViewAvtivity: their presenter hands the list its adapter
 * and, once a load has answered, ends the list's refresh.
 */
interface BaseXRecycleViewContract {
    /**
     * selectPhone does nothing by default, so only the screens that import a number override it.
     */
    interface View {
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)

        /**
         * Called once each load has answered, so the pull-to-refresh ends.
         */
        fun resetRecycle()

        /** Picks a phone number from the contacts, on the screens that import one. */
        fun selectPhone() {}
    }
}
