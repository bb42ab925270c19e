package com.fenmemex.jiaxiaoshu.app.manager.cookbook

import android.support.v7.widget.RecyclerView

interface TodayCookbookContract {
    interface View {
        /** The meal's description. */
        fun editIntro(date: String)

        /** The title bar's right text: publish, or to parents the day shown. */
        fun selectDate(e: String)

        /** The dishes, three a row. */
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)
    }
}
