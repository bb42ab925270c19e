package com.fenmemex.jiaxiaoshu.app.register

interface RegisterContract {
    interface View {
        /** Seconds left before the code can be sent again; 0 ends the countdown. */
        fun getVCCountdown(time: Int)

        fun VerifyCode(su: Boolean, msg: String)

        fun checkVerifyCode(su: Boolean, msg: String)

        fun Register(su: Boolean, msg: String)
    }
}
