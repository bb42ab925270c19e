package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentrecord

import android.support.v7.widget.RecyclerView

interface PaymentRecordContract {
    interface View {
        /** The list has no more pages. */
        fun disableLoadmore()

        /** A refresh or load-more round is over. */
        fun resetRecycle()

        /**
         * The presenter passes 1 as i, together with the records' adapter.
         */
        fun initRecyclerView(i: Int, adapter: RecyclerView.Adapter<*>)
    }
}
