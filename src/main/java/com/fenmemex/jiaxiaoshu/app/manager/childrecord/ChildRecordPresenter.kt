/*
 * Reuses student management's grid, search and filters under new method names. It changes only
 * what opening a student does.
 */
package com.fenmemex.jiaxiaoshu.app.manager.childrecord

import android.content.Intent
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail.ChildRecordDetailActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.ChildManagerPresenter
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean

/** 成长记录: the school's students as student management shows them; a student opens their records. */
class ChildRecordPresenter : ChildManagerPresenter() {
    fun setTeacher(isTeacher: Boolean) = setIsTeacher(isTeacher)

    fun searchData(text: String) = searchStudent(text)

    fun selectType(type: Int) = selectTopType(type)

    /**
     * Opens the student's growth records, passing the student's id and name as student_id and
     * student_name.
     */
    override fun open(student: GetAllStudentListBean.StudentDataBean) {
        mContext?.startActivity(Intent(mContext, ChildRecordDetailActivity::class.java)
                .putExtra("student_id", student.stu_id).putExtra("student_name", student.name))
    }
}
