package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher.AssigneTeacherActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.AuTeacherModel
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.fenmemex.jiaxiaoshu.utils.ToolUtil

/**
 * The school's students in a grid, narrowed by class, status (a parent uses the record or not)
 * and teacher, and searched by name. Students added since the last view are marked new.
 */
open class ChildManagerPresenter : BasePresenter<ChildManagerContract.View>() {
    /**
     * A teacher loads no teacher filter and cannot assign teachers.
     */
    private var isTeacher = false
    private var students = listOf<GetAllStudentListBean.StudentDataBean>()
    private var teachers = listOf<AuTeacherModel>()
    /**
     * null means no earlier view, so no student is marked new.
     */
    private var lastTime: Long? = null
    // the filters; null: any
    private var grade: String? = null
    private var parentStatus: Int? = null
    /**
     * "" picks the students who have no teacher, which is what the 未分配 option sets.
     */
    private var teacherId: String? = null
    /**
     * Matched with contains, so "" matches every name.
     */
    private var query = ""

    fun setIsTeacher(isTeacher: Boolean) {
        this.isTeacher = isTeacher
    }

    /** The teachers the teacher filter offers; a teacher has no such filter. */
    fun loadData() {
        if (!isTeacher) {
            post(UrlConfig.teacher + TeacherUrlMoDular.getTeacherOfOrganization.modular, ApiManager.PutNull()) {
                teachers = JSON.parseArray(it, AuTeacherModel::class.java)
            }
        }
    }

    /**
     * Loads the students; those added after lastTime (the newest one the last view showed; none
     * before a first view) are new. The newest shown now is kept for the next view.
     */
    fun loadLastTime(lastTime: String?) {
        post(UrlConfig.teacher + TeacherUrlMoDular.getAllStudentList.modular, ApiManager.PutNull()) {
            students = JSON.parseObject(it, GetAllStudentListBean::class.java).student_data
            // A stored value that is not a number counts as no earlier view.
            this.lastTime = lastTime?.toLongOrNull()
            // The newest add_time, never older than lastTime. E.g. lastTime 100 and students at 90
            // and 120 store 120. With no students and no lastTime, 0 is stored, so every student
            // of the next view is new.
            val newest = (students.map { it.add_time } + (this.lastTime ?: 0L)).maxOrNull()
            SharedPreferencesTools.getInstance().put("child_list_last_time", newest.toString())
            // A reload clears the search, and show(true) tells the view to empty its box.
            query = ""
            show(true)
        }
    }

    fun searchStudent(text: String) {
        query = text
        show(false)
    }

    /** Opens the dropdown of a filter tab; an option chosen narrows the grid and clears the search. */
    fun selectTopType(type: Int) {
        val options: List<Pair<String, () -> Unit>> = when (type) {
            0 -> listOf(Pair("全部", { grade = null; parentStatus = null; teacherId = null }))
            // Offers only the classes the loaded students have, sorted by code, each shown by its
            // grade name.
            1 -> listOf(Pair("全部班级", { grade = null })) + students.map { it.grade }.distinct().sorted()
                    .map { code -> Pair(ToolUtil.getGrade(code), { grade = code }) }
            2 -> listOf(Pair("全部状态", { parentStatus = null }), Pair("已激活", { parentStatus = 1 }),
                    Pair("未激活", { parentStatus = 0 }))
            else -> listOf(Pair("全部老师", { teacherId = null })) +
                    teachers.map { teacher -> Pair(teacher.realname, { teacherId = teacher.user_id }) } +
                    Pair("未分配", { teacherId = "" })
        }
        mView?.initType(type, RowAdapter(R.layout.item_schoole_row, options, { view, option ->
            (view.findViewById<TextView>(R.id.item_row_title)).text = option.first
        }) { option ->
            option.second()
            // All resets every filter, so the other tabs go back to their titles.
            if (type == 0) {
                mView?.topType(1, "班级")
                mView?.topType(2, "状态")
                mView?.topType(3, "老师")
            }
            mView?.topType(type, option.first)
            query = ""
            show(true)
        })
    }

    private fun show(clear: Boolean) {
        val shown = students.filter {
            (grade == null || it.grade == grade) && (parentStatus == null || it.parent_status == parentStatus) &&
                    (teacherId == null || it.teacher_id == teacherId) && it.name.contains(query)
        }
        mView?.initRecyclerView(3, RowAdapter(R.layout.item_childmanager_student, shown, { view, student ->
            ImageLoader.loadHeadPic(mContext, student.head_pic, view.findViewById<ImageView>(R.id.item_student_head))
            view.findViewById<TextView>(R.id.item_student_name).text = student.name
            view.findViewById<TextView>(R.id.item_student_grade).text = ToolUtil.getGrade(student.grade)
            view.findViewById<TextView>(R.id.item_student_teacher).text =
                    if (student.teacher_id.isEmpty()) "未分配老师" else student.teacher_name
            view.findViewById<View>(R.id.item_student_new).visibility =
                    if (lastTime != null && student.add_time > lastTime!!) View.VISIBLE else View.GONE
        }) { student -> open(student) }, clear)
    }

    /** A tap on a student: a principal gives a student without a teacher one. */
    protected open fun open(student: GetAllStudentListBean.StudentDataBean) {
        // Any other tap is left to subclasses. A teacher's tap does nothing here.
        if (student.teacher_id.isEmpty() && !isTeacher) {
            mContext?.startActivity(Intent(mContext, AssigneTeacherActivity::class.java)
                    .putExtra("stu_id", student.stu_id.toString()))
        }
    }
}
