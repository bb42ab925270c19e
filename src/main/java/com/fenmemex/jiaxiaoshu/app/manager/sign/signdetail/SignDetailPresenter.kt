package com.fenmemex.jiaxiaoshu.app.manager.sign.signdetail

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.SignDateDataBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.model.StudentAttendanceListOfOrganizationModel
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.utils.ToolUtil
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Today's roll call of one kind: the school's students, signed or not, and the counts. A tap on a
 * student not yet signed signs them (and tells the parents, as the push of each kind does).
 */
class SignDetailPresenter : BasePresenter<SignDetailContract.View>() {
    /**
     * This stays "0" (noon pick-up) when setType never runs.
     */
    private var kind = "0"

    fun setType(type: Int) {
        // For example, type 4 gives KINDS[4] = 2, sent as "2", the same kind that type 5 sends.
        kind = KINDS[type.coerceIn(1, 5)].toString()
    }

    fun loadData() {
        // The counts and the list are fetched for the same kind; each one is drawn as it answers.
        post(UrlConfig.teacher + TeacherUrlMoDular.getStudentAttendanceNumOfOrganization.modular,
                ApiManager.getStudentAttendanceListOfOrganization("", kind)) {
            mView?.showNum(JSON.parseObject(it, SignDateDataBean::class.java))
        }
        post(UrlConfig.teacher + TeacherUrlMoDular.getStudentAttendanceListOfOrganization.modular,
                ApiManager.getStudentAttendanceListOfOrganization("", kind)) {
            val students = JSON.parseArray(it, StudentAttendanceListOfOrganizationModel::class.java)
            mView?.initRecyclerView(RowAdapter(R.layout.item_childmanager_student, students, { view, student ->
                ImageLoader.loadHeadPic(mContext, student.avatar, view.findViewById<ImageView>(R.id.item_student_head))
                view.findViewById<TextView>(R.id.item_student_name).text = student.name
                view.findViewById<TextView>(R.id.item_student_grade).text = ToolUtil.getGrade(student.grade)
                // An empty ctime means the student has not signed. Otherwise ctime is seconds, so
                // ×1000 gives milliseconds: 1500000000 becomes 1500000000000, shown as HH:mm in
                // the device's zone.
                view.findViewById<TextView>(R.id.item_student_teacher).text = if (student.ctime.isEmpty()) "未签到"
                else "已签到 " + SimpleDateFormat("HH:mm").format(Date(student.ctime.toLong() * 1000))
            }) { student ->
                if (student.ctime.isEmpty()) {
                    // A tap on a signed student does nothing. After a sign-in, loadData refreshes
                    // both the counts and the list.
                    post(UrlConfig.teacher + TeacherUrlMoDular.sendStudentAttendanceInfo.modular,
                            ApiManager.setStudentAttendanceInfo("", kind, student.student_id, "已签到")) { loadData() }
                }
            })
        }
    }

    companion object {
        /** The kinds by the type SignTypeActivity sends, 1 to 5. */
        val TITLES = arrayOf("", "午托放学接", "午托送回学校", "晚托离校", "晚托放学接", "晚托到校")
        /**
         * The roll call each kind is kept as (attendance_type: 0 noon pick-up, 1 noon delivered, 2
         * evening pick-up, 3 evening leaving): an evening pick-up at the school and an arrival in it
         * are the same evening arrival.
         */
        val KINDS = intArrayOf(0, 0, 1, 3, 2, 2)
    }
}
