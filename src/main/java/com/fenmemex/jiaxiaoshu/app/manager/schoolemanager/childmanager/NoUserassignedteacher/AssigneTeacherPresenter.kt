/*
 * Gives one student to a teacher the principal picks. loadTeachers keeps the student id and lists
 * the organization's teachers with their student counts. A tap fetches that teacher's current
 * students, appends the kept id and posts the whole list back. On success it announces a
 * student-list refresh on the bus and then tells the view.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher

import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.base.RxBus
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.AuTeacherModel
import com.fenmemex.jiaxiaoshu.model.StudentOfTeacher

class AssigneTeacherPresenter : BasePresenter<AssigneTeacherContract.View>() {
    /**
     * Set by loadTeachers and read only later, when a teacher row is tapped.
     */
    private var stuId: String? = null

    /** The teachers, with how many students each has; a tap gives the student stuId to that one. */
    fun loadTeachers(stuId: String?) {
        this.stuId = stuId
        post(UrlConfig.teacher + TeacherUrlMoDular.getTeacherOfOrganization.modular, ApiManager.PutNull()) {
            mView?.initRecyclerView(RowAdapter(R.layout.item_schoole_row, JSON.parseArray(it, AuTeacherModel::class.java), { view, teacher ->
                view.findViewById<TextView>(R.id.item_row_title).text = teacher.realname
                view.findViewById<TextView>(R.id.item_row_right).text = teacher.num + "名学员"
            }) { teacher -> assign(teacher.user_id) })
        }
    }

    /** The teacher keeps their students and gets this one; the student list reloads. */
    private fun assign(teacherId: String) {
        post(UrlConfig.teacher + TeacherUrlMoDular.getStudentListOfTeacher.modular, ApiManager.teacher_id(teacherId)) {
            // The server is sent the full list: a teacher with students 4 and 9 gets 4, 9 and then
            // stuId.
            val students = JSON.parseArray(it, StudentOfTeacher::class.java).map { student -> student.student_id } + stuId
            post(UrlConfig.headmaster + HeadmasterUrlMoDular.setStudentListOfTeacher.modular,
                    ApiManager.setStudentListOfTeacher(teacherId, JSON.toJSONString(students))) {
                // The teacher id travels as the event's payload.
                RxBus.postEvent("REFREASHSTUDITLIST", teacherId)
                mView?.assigned()
            }
        }
    }
}
