package com.fenmemex.jiaxiaoshu.app.main.fragmentmessage

import android.widget.BaseAdapter

/**
 * What the message tab's screen does when its presenter asks.
 */
interface FragmentMessageContract {
    interface View {
        /** Lists the conversations again. */
        fun refreshUi()

        /**
         * Takes a ListView-style BaseAdapter, unlike the RecyclerView screens beside it.
         */
        fun initRecycleView(adapter: BaseAdapter)

        /** Stops the pull-to-refresh spinner. */
        fun reseatUI()
    }
}
