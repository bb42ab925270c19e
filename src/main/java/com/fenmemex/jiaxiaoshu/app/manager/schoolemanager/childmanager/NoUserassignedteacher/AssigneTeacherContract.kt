package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher

import android.support.v7.widget.RecyclerView

interface AssigneTeacherContract {
    /**
     * The presenter calls assigned only after the new list is stored.
     */
    interface View {
        /** The organization's teachers to choose from. */
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)

        /** The student is given to the teacher chosen. */
        fun assigned()
    }
}
