/*
 * The buttons pass the raw field text to ForgetPasswordPresenter, which checks it and posts. The
 * presenter answers through the contract methods here. Its countdown calls getVCCountdown on each
 * tick, and when it reaches 0 the button is enabled again.
 */
package com.fenmemex.jiaxiaoshu.app.forgetpassword

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.view.XToast
import kotlinx.android.synthetic.main.activity_forgetpassword.*

/**
 * 忘记密码: a code sent to the phone sets a new password, then the login is shown again.
 */
class ForgetPasswordActivity : BaseActivity<ForgetPasswordPresenter>(), ForgetPasswordContract.View {

    override fun getLayoutID(): Int = R.layout.activity_forgetpassword

    override fun initPresenter() {
        setPresenter(ForgetPasswordPresenter())
        // attachView must follow setPresenter, since presenter is null until it is set.
        presenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("忘记密码")
    }

    override fun initClick() {
        btn_forget_getVerifyCode.onViewClick {
            presenter?.getVerifyCode(et_forget_phone.text.toString())
        }
        btn_forget.onViewClick {
            presenter?.resetPassword(et_forget_phone.text.toString(), et_forget_VerifyCode.text.toString(),
                    et_forget_pwd.text.toString())
        }
    }

    // At 60 the button reads "60秒后重发" and stays disabled. At 0 it reads "获取验证码" and can send a
    // code again.
    override fun getVCCountdown(time: Int) {
        if (time > 0) {
            btn_forget_getVerifyCode.text = String.format("%s秒后重发", time)
            btn_forget_getVerifyCode.isEnabled = false
        } else {
            // Stopping the countdown here means no tick arrives after the button is restored.
            presenter?.cancelCountdown()
            btn_forget_getVerifyCode.isEnabled = true
            btn_forget_getVerifyCode.text = "获取验证码"
        }
    }

    override fun VerifyCode(success: Boolean, msg: String) {
        if (success) XToast.show("发送成功") else XToast.show(msg)
    }

    override fun resetPassword(success: Boolean, msg: String) {
        if (success) {
            XToast.show("密码已重置，请用新密码登录")
            // finish() closes only this screen once the server accepts the reset.
            finish()
        } else {
            XToast.show(msg)
        }
    }
}
