package com.fenmemex.jiaxiaoshu.app.forgetpassword

interface ForgetPasswordContract {
    interface View {
        /** Seconds left before the code can be sent again; 0 ends the countdown. */
        fun getVCCountdown(time: Int)

        fun VerifyCode(su: Boolean, msg: String)

        fun resetPassword(su: Boolean, msg: String)
    }
}
