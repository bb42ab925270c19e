/*
 * The view that a parent's campus or children list fills with rows.
 */
package com.fenmemex.jiaxiaoshu.app.parent.child

import android.support.v7.widget.RecyclerView

interface ParentManagerChildContract {
    interface View {
        fun initRecycleView(adapter: RecyclerView.Adapter<*>)
    }
}
