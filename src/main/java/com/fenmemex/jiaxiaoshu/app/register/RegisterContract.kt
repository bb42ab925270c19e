package com.fenmemex.jiaxiaoshu.app.register

interface RegisterContract {
    interface View {
        /** Seconds left before the code can be sent again; 0 ends the countdown. */
        fun getVCCountdown(time: Int)

        /**
         * The result of sending the code. On success the countdown starts.
         */
        fun VerifyCode(success: Boolean, msg: String)

        fun checkVerifyCode(success: Boolean, msg: String)

        fun Register(success: Boolean, msg: String)
    }
}
