package com.fenmemex.jiaxiaoshu.app.manager.payment

import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.bean.GetAllStudentListBean
import java.util.ArrayList

interface PaymentContract {
    interface View {
        /** The students a search found; the status filters no longer apply. */
        fun searchViewBindData(list: ArrayList<GetAllStudentListBean.StudentDataBean>)

        fun showTypeShowDown(b: Boolean)

        /** The filter tab (1 class) shows the option chosen. */
        fun topType(i: Int, mes: String)

        /** The options of the filter tab i, in the dropdown. */
        fun initType(i: Int, adapter: RecyclerView.Adapter<*>)

        /** The student grid, i cards a row; b empties the search box. */
        fun initRecyclerView(i: Int, adapter: RecyclerView.Adapter<*>, b: Boolean)
    }
}
