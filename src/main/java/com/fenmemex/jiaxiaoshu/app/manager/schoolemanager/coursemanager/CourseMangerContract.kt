/*
 * The view that shows the course list the presenter builds.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.coursemanager

import android.support.v7.widget.RecyclerView

interface CourseMangerContract {
    interface View {
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)
    }
}
