package com.fenmemex.jiaxiaoshu.app.manager.sign.signdetail

import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.bean.SignDateDataBean

interface SignDetailContract {
    /**
     * The counts and the list come from separate requests, so they can arrive in either order.
     */
    interface View {
        /** The counts of the day's roll call of this kind. */
        fun showNum(num: SignDateDataBean)

        /** The students, three cards a row. */
        fun initRecyclerView(adapter: RecyclerView.Adapter<*>)
    }
}
