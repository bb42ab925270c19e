package com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.addinfo

import com.fenmemex.jiaxiaoshu.bean.GetQrcodeBean

interface PaymentInfoAddContract {
    interface View {
        /** The school's receiving accounts as they are stored. */
        fun showInfo(bean: GetQrcodeBean)

        /** The QR picture at this address. */
        fun showQrcode(url: String)

        /**
         * Takes a picture in the way pickType asks; pickType comes from the presenter's picker.
         */
        fun btnPickByTake(pickType: Int)

        /** The account is saved. */
        fun saved()
    }
}
