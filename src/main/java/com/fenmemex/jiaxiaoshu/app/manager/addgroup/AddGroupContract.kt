package com.fenmemex.jiaxiaoshu.app.manager.addgroup

import android.support.v7.widget.RecyclerView

/**
 * The growth record screen's contract extends this View too.
 */
interface AddGroupContract {
    interface View {
        /** 0 the label grid, 1 the pictures. */
        fun initRecyclerView(which: Int, adapter: RecyclerView.Adapter<*>)

        /** Takes a picture: 0 with the camera, 1 from the gallery. */
        fun btnPickByTake(type: Int)
    }
}
