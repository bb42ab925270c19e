/*
 * Lets the pay-detail presenter give its screen the school's receiving accounts and the type the
 * picture picker returns.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.parentpayselectdetail

import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean

interface ParentPaySelectDetailContract {
    interface View {
        /** The school's receiving accounts. */
        fun setQrcode(bean: GetQrcodeBean)

        fun btnPickByTake(pickType: Int)
    }
}
