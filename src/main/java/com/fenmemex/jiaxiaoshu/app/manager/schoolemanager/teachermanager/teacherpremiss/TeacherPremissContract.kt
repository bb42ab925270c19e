package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherpremiss

import com.fenmemex.jiaxiaoshu.bean.GetTeacherAuthBean

interface TeacherPremissContract {
    /**
     * setTeacherAuth draws both the loaded permissions and the saved ones.
     */
    interface View {
        fun authTeacher(type: Int, e: String)

        /** The teacher's six permissions, each 2 when on. */
        fun setTeacherAuth(auth: GetTeacherAuthBean)
    }
}
