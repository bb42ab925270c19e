package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.addchild

interface HMaddChildContract {
    /**
     * Called only after the server said success; the screen then closes.
     */
    interface View {
        /** The student is added. */
        fun addSuccess()
    }
}
