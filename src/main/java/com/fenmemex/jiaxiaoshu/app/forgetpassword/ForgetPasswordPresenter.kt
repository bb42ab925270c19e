package com.fenmemex.jiaxiaoshu.app.forgetpassword

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.Countdown
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * The server's refusals (phone not registered, wrong code) are shown by the network layer; the
 * view's failures carry this presenter's own messages.
 */
class ForgetPasswordPresenter : BasePresenter<ForgetPasswordContract.View>() {
    /**
     * Ticks reach the view only while one is attached.
     */
    private val countdown = Countdown { mView?.getVCCountdown(it) }

    /** Sends the code to an 11-character phone; once it is sent, the button counts down 60 seconds. */
    fun getVerifyCode(phone: String) {
        // Only the length is checked. A phone of the wrong length is refused before any request is
        // sent.
        if (phone.length != 11) {
            mView?.VerifyCode(false, "请输入正确手机号码")
            return
        }
        post(UrlConfig.sendResetPasswordSms, ApiManager.Putphone(phone)) {
            mView?.VerifyCode(true, "")
            // The countdown starts only after the server accepts, so a refused phone can be tried
            // again at once.
            countdown.start()
        }
    }

    fun resetPassword(phone: String, code: String, pwd: String) {
        if (phone.length != 11) {
            mView?.resetPassword(false, "请输入正确手机号码")
        } else if (code.isEmpty()) {
            mView?.resetPassword(false, "请输入验证码")
        } else if (pwd.isEmpty()) {
            mView?.resetPassword(false, "请输入密码")
        } else {
            post(UrlConfig.resetPassword, ApiManager.ResetPassword(phone, pwd, code)) {
                // The countdown stops before the view is told, because the view then closes the
                // screen.
                cancelCountdown()
                mView?.resetPassword(true, "")
            }
        }
    }

    fun cancelCountdown() {
        countdown.cancel()
    }
}
