/*
 * Loads the organization's courses and hands the view a new RowAdapter on every load. A course is
 * added through a dialog form, and a successful add calls loadData again, so the view receives a
 * fresh adapter holding the new list.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.coursemanager

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.StuPaymentInfoBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.HeadmasterUrlMoDular
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/** The organization's courses, each a name and a price. */
class CourseMangerPresenter : BasePresenter<CourseMangerContract.View>() {

    fun loadData() {
        post(UrlConfig.teacher + TeacherUrlMoDular.getCourseListOfOrganization.modular, ApiManager.PutNull()) {
            // No click handler is passed, so the default does nothing when a row is tapped.
            mView?.initRecyclerView(RowAdapter(R.layout.item_schoole_row, JSON.parseArray(it, StuPaymentInfoBean.CourseList::class.java), { view, course ->
                view.findViewById<TextView>(R.id.item_row_title).text = course.course_name
                view.findViewById<TextView>(R.id.item_row_right).text = "￥" + course.course_price
            }))
        }
    }

    /** Asks for the course's name and price; the server checks them, and the list reloads. */
    fun addCourse() {
        // Inflated without a parent because the dialog takes it as its whole content view.
        val form = LayoutInflater.from(mContext).inflate(R.layout.dialog_addcourse, null)
        AlertDialog.Builder(mContext).setTitle("添加课程").setView(form).setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    val course = JSONObject()
                    course["course_name"] = form.findViewById<EditText>(R.id.addcourse_name_et).text.toString()
                    // The price is sent as the text typed, for example "120.5", not as a number,
                    // and neither field is trimmed.
                    course["course_price"] = form.findViewById<EditText>(R.id.addcourse_price_et).text.toString()
                    post(UrlConfig.headmaster + HeadmasterUrlMoDular.addCourse.modular, ApiManager.getjsonobject(ApiManager.sigencode(course))) {
                        // Only a success reloads; a refused add keeps the old list on screen.
                        loadData()
                    }
                }.show()
    }
}
