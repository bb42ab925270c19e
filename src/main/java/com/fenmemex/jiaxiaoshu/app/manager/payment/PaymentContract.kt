package com.fenmemex.jiaxiaoshu.app.manager.payment

import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import java.util.ArrayList

/**
 * A search and the filter tabs both redraw the grid through initRecyclerView.
 */
interface PaymentContract {
    interface View {
        /** The students a search found; the status filters no longer apply. */
        fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>)

        fun showTypeShowDown(visible: Boolean)

        /** The filter tab (1 class) shows the option chosen. */
        fun topType(type: Int, mes: String)

        /** The options of the filter tab type, in the dropdown. */
        fun initType(type: Int, adapter: RecyclerView.Adapter<*>)

        /** The student grid, spanCount cards a row; clear empties the search box. */
        fun initRecyclerView(spanCount: Int, adapter: RecyclerView.Adapter<*>, clear: Boolean)
    }
}
