package com.fenmemex.jiaxiaoshu.app.parent.parentleave

interface ParentLeaveContract {
    /**
     * Called on load and after each date is picked.
     */
    interface View {
        /** Shows the start (type 0) or end (1) date, yyyy-MM-dd. */
        fun showDate(type: Int, date: String)
    }
}
