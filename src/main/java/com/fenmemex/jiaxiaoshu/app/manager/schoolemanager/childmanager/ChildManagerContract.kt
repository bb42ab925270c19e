package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager

import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import java.util.ArrayList

interface ChildManagerContract {
    /**
     * The presenter drives the tabs, the dropdown and the grid. It builds a new grid adapter on
     * every change.
     */
    interface View {
        fun showTypeShowDown(visible: Boolean)

        /** The filter tab (0 all, 1 class, 2 status, 3 teacher) shows the option chosen. */
        fun topType(type: Int, mes: String)

        /** The options of the filter tab type, in the dropdown. */
        fun initType(type: Int, adapter: RecyclerView.Adapter<*>)

        /** The student grid, spanCount cards a row; isClearEdit empties the search box. */
        fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, isClearEdit: Boolean)

        fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>)
    }
}
