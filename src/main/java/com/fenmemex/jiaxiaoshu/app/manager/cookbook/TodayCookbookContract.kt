package com.fenmemex.jiaxiaoshu.app.manager.cookbook

import android.support.v7.widget.RecyclerView

interface TodayCookbookContract {
    /**
     * The same screen serves staff, who publish, and parents, who read.
     */
    interface View {
        /** The meal's description. */
        fun editIntro(intro: String)

        /** The title bar's right text: publish, or to parents the day shown. */
        fun selectDate(text: String)

        /** The dishes, three a row. */
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)
    }
}
