package com.fenmemex.jiaxiaoshu.app.forgetpassword

interface ForgetPasswordContract {
    interface View {
        /** Seconds left before the code can be sent again; 0 ends the countdown. */
        fun getVCCountdown(time: Int)

        /**
         * On failure the message is the one to show; on success it is empty.
         */
        fun VerifyCode(success: Boolean, msg: String)

        fun resetPassword(success: Boolean, msg: String)
    }
}
