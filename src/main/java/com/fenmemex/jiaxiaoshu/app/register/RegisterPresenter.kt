package com.fenmemex.jiaxiaoshu.app.register

import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.Countdown
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.dialog.DisclaimerDialog

/**
 * The server's refusals (phone taken, wrong code) are shown by the network layer; the view's
 * failures carry this presenter's own messages.
 */
class RegisterPresenter : BasePresenter<RegisterContract.View>() {
    /**
     * Each tick hands the seconds left to the view, if one is attached.
     */
    private val countdown = Countdown { mView?.getVCCountdown(it) }
    /** The code the server accepted, sent again with the registration. */
    private var code = ""

    /** Sends the code; once it is sent, the button counts down 60 seconds. */
    fun getVerifyCode(phone: String) {
        post(UrlConfig.sendRegistSms, ApiManager.Putphone(phone)) {
            mView?.VerifyCode(true, "")
            countdown.start()
        }
    }

    fun checkVerifyCode(phone: String, code: String) {
        if (code.isEmpty()) {
            mView?.checkVerifyCode(false, "请输入验证码")
            return
        }
        post(UrlConfig.checkRegistSms, ApiManager.checkRegistSms(phone, code)) {
            // Only a code the server accepted is kept. register sends the last accepted code, or
            // empty if none was.
            this.code = code
            mView?.checkVerifyCode(true, "")
        }
    }

    fun register(phone: String, pwd: String) {
        if (pwd.isEmpty()) {
            mView?.Register(false, "请输入密码")
            return
        }
        // The code comes from this presenter, not from the view, and the phone is sent as passed.
        post(UrlConfig.register, ApiManager.register(phone, pwd, code)) {
            mView?.Register(true, "")
        }
    }

    fun showDisclaimer() {
        DisclaimerDialog(mContext).show()
    }

    fun cancelCountdown() {
        // Stops the ticks. Call it when the screen goes away.
        countdown.cancel()
    }
}
