/*
 * Keeps the whole student list and the server's counts, and rebuilds the grid from them whenever a
 * filter, a search or an answer changes. loadData fetches the students and loadChildList fetches
 * the counts. Each answer calls show, so the header row shows blanks until the counts arrive. The
 * class filter, the state filter and the name query narrow the same list together. Choosing either
 * filter clears the query, and searching clears the state filter but keeps the class filter.
 */
package com.fenmemex.jiaxiaoshu.app.manager.payment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.b.a.f
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import com.fenmemex.jiaxiaoshu.bean.StuDataNumBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.tools.ImageLoader
import com.fenmemex.jiaxiaoshu.utils.ToolUtil

/**
 * The students' payment state: the counts, and a grid narrowed by class and by "soon" or
 * "overdue", or searched by name. A student is paid until a day (trust_out_time); one never paid
 * counts as overdue. Students added since the last view of the student list are marked new.
 */
class PaymentPresenter : BasePresenter<PaymentContract.View>() {
    /**
     * Replaced whole by each loadData answer. Every filter works on this copy, so filtering never
     * asks the server again.
     */
    private var students = listOf<GetAllStudentListBean.StudentDataBean>()
    private var counts: StuDataNumBean? = null
    /**
     * Parsed from the last_time passed to loadChildList. It is null when none was passed or when
     * the text is not a whole number, and then no student is marked new.
     */
    private var lastTime: Long? = null
    // the filters; null: any
    private var grade: String? = null
    private var state: Int? = null
    private var query = ""

    fun loadData() {
        post(UrlConfig.teacher + TeacherUrlMoDular.getAllStudentList.modular, ApiManager.PutNull()) {
            students = JSON.parseObject(it, GetAllStudentListBean::class.java).student_data
            show(true)
        }
    }

    /** The counts, those added after lastTime (the newest student of the last view) as new. */
    fun loadChildList(lastTime: String?) {
        this.lastTime = lastTime?.toLongOrNull()
        val input = JSONObject()
        // A missing last time is sent as an empty string, so the request always carries the field.
        input["last_time"] = lastTime ?: ""
        post(UrlConfig.teacher + TeacherUrlMoDular.getStuDataNum.modular, ApiManager.getjsonobject(ApiManager.sigencode(input))) {
            counts = JSON.parseObject(it, StuDataNumBean::class.java)
            show(false)
        }
    }

    fun searchStudent(text: String) {
        query = text
        state = null
        // show returns the list it just put in the grid, so the search view and the grid get the
        // same students. The grid keeps its search box (clear false).
        mView?.searchViewBindData(ArrayList(show(false)))
    }

    /** 1 opens the class dropdown; 2 shows the students due soon, 3 those overdue, 4 all again. */
    fun loadByType(type: Int) {
        if (type == 1) {
            // null comes first, shown as 全部班级, followed by each class code once in sorted order.
            // Picking null removes the class filter.
            val grades = listOf<String?>(null) + students.map { it.grade }.distinct().sorted()
            mView?.initType(1, RowAdapter(R.layout.item_schoole_row, grades, { view, code ->
                view.findViewById<TextView>(R.id.item_row_title).text = className(code)
            }) { code ->
                grade = code
                mView?.topType(1, className(code))
                query = ""
                show(true)
            })
        } else {
            // Types 2 and 3 are values that state() returns, so they filter directly. Type 4
            // clears the filter, and the grid is rebuilt with its search box emptied.
            state = if (type == 4) null else type
            query = ""
            show(true)
        }
    }

    private fun className(code: String?) = if (code == null) "全部班级" else ToolUtil.getGrade(code)

    /** 0 paid for more than SOON_DAYS days, 2 due within them, 3 overdue or never paid. */
    private fun state(student: GetAllStudentListBean.StudentDataBean): Int {
        // With SOON_DAYS at 7, a day 5 days ahead gives 5, so state 2. Today gives 0, also state
        // 2. Yesterday gives -1, so state 3. A missing day counts as -1 and also lands in state 3.
        val days = if (student.trust_out_time.isNullOrEmpty()) -1 else daysLeft(student.trust_out_time)
        return if (days < 0) 3 else if (days <= SOON_DAYS) 2 else 0
    }

    private fun show(clear: Boolean): List<GetAllStudentListBean.StudentDataBean> {
        // A student must pass all three filters; a null filter passes everyone.
        val shown = students.filter {
            (grade == null || it.grade == grade) && (state == null || state(it) == state) && it.name.contains(query)
        }
        mView?.initRecyclerView(3, Grid(shown), clear)
        return shown
    }

    /** The counts over the grid's width, then a card a student. */
    private inner class Grid(private val shown: List<GetAllStudentListBean.StudentDataBean>) : f() {
        /**
         * Makes position 0, the counts row, span every column, and gives each student card a
         * single column.
         */
        override fun a(manager: GridLayoutManager) {
            super.a(manager)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position == 0) manager.spanCount else 1
            }
        }

        /**
         * One more than the number of students, because the counts row takes position 0. Student i
         * therefore sits at position i + 1.
         */
        override fun getItemCount() = shown.size + 1

        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
                        if (viewType == 0) R.layout.item_schoole_row else R.layout.item_childmanager_student, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            if (position == 0) {
                // counts is null until loadChildList answers, and until then each number prints as
                // empty text.
                view.findViewById<TextView>(R.id.item_row_title).text = "共${counts?.stu_num ?: ""}人  新增${counts?.add_num ?: ""}"
                view.findViewById<TextView>(R.id.item_row_right).text =
                        "正常${counts?.normal_num ?: ""}  即将到期${counts?.expire_num ?: ""}  已过期${counts?.lose_num ?: ""}"
                return
            }
            val student = shown[position - 1]
            ImageLoader.loadHeadPic(mContext, student.head_pic, view.findViewById<ImageView>(R.id.item_student_head))
            view.findViewById<TextView>(R.id.item_student_name).text = student.name
            view.findViewById<TextView>(R.id.item_student_grade).text = ToolUtil.getGrade(student.grade)
            // The check for never paid comes first, so state() is asked only about students who
            // have a day. The day is printed after the label.
            view.findViewById<TextView>(R.id.item_student_teacher).text = when {
                student.trust_out_time.isNullOrEmpty() -> "未缴费"
                state(student) == 3 -> "已过期 " + student.trust_out_time
                state(student) == 2 -> "即将到期 " + student.trust_out_time
                else -> "到期 " + student.trust_out_time
            }
            // A student is marked new only when added after the last view's time. A null lastTime
            // hides the mark for every student.
            view.findViewById<View>(R.id.item_student_new).visibility =
                    if (lastTime != null && student.add_time > lastTime!!) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** A student whose paid time ends within this many days is due soon. */
        const val SOON_DAYS = 7
    }
}
