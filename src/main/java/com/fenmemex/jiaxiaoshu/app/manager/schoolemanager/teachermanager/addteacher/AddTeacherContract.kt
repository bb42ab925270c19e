package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher

/**
 * This is the add-teacher screen that the presenter calls back.
 */
interface AddTeacherContract {
    interface View {
        /** The teacher is added. */
        fun addSuccess()
    }
}
