/*
 * Lets the detail presenter hand one parsed payment record to its screen.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.parentpayrecorddetail

import com.fenmemex.jiaxiaoshu.bean.AlreadyPaidRecordBean

interface ParentPayRecordDetailContract {
    interface View {
        fun initContent(bean: AlreadyPaidRecordBean)
    }
}
