/*
 * The view a teacher's profile screen fills with the visitor bean and an address.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherinfo

import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean

interface TeacherInfoContract {
    interface View {
        fun setBaseUserVisitorBean(bean: GetBaseUserVisitorBean, address: String)
    }
}
