/*
 * Runs a registration screen that collects a phone number, password and verification code and
 * hands them to RegisterPresenter. Results come back through the RegisterContract.View callbacks,
 * which update buttons and show toasts. A register click first requires the disclaimer box, then
 * checks the code, and registers only after that check succeeds. Every presenter call goes through
 * getPresenter()?., so without a presenter each click does nothing.
 */
package com.fenmemex.jiaxiaoshu.app.register

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.view.XToast

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterContract.View {

    // Set once the verification code has been accepted, so later clicks register directly
    var checkVerify = false

    override fun getLayoutID(): Int {
        return R.layout.activity_register
    }

    override fun initEventAndData() {
        // Both buttons start disabled, and only the phone watcher below enables them, once the
        // input is 11 characters long.
        btn_register_getVerifyCode.isEnabled = false
        btn_register.isEnabled = false
    }

    override fun initUI(savedInstanceState: Bundle?) {
        tv_title.text = "注册家校树"
    }

    override fun initPresenter() {
        setPresenter(RegisterPresenter())
        getPresenter()?.attachView(this, this)
    }

    override fun initClick() {
        et_register_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Both buttons depend only on the input being exactly 11 characters long. The
                // content is not checked for digits, and null input counts as not 11. A changed phone
                // needs its own code checked again.
                checkVerify = false
                btn_register_getVerifyCode.isEnabled = s?.length == 11
                btn_register.isEnabled = s?.length == 11
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        btn_register_getVerifyCode.onViewClick {
            getPresenter()?.getVerifyCode(et_register_phone.text.toString())
        }

        btn_register.onViewClick {
            // The disclaimer is tested first, so an unchecked box blocks both the code check and
            // registration.
            if (!disclaimer_scb.isChecked) {
                XToast.show("请认真阅读免责声明,并同意")
            } else if (checkVerify) {
                getPresenter()?.register(et_register_phone.text.toString(), et_register_pwd.text.toString())
            } else {
                getPresenter()?.checkVerifyCode(et_register_phone.text.toString(), et_register_VerifyCode.text.toString())
            }
        }

        disclaimer_tv.onViewClick {
            getPresenter()?.showDisclaimer()
        }
    }

    // The time value is the number of seconds left. For example, 5 shows "5秒后重发" and keeps the
    // button disabled, while 0 or less cancels the countdown and restores the button.
    override fun getVCCountdown(time: Int) {
        if (time > 0) {
            btn_register_getVerifyCode.text = String.format("%s秒后重发", time)
            btn_register_getVerifyCode.isEnabled = false
        } else {
            getPresenter()?.cancelCountdown()
            btn_register_getVerifyCode.isEnabled = true
            btn_register_getVerifyCode.text = "获取验证码"
        }
    }

    override fun VerifyCode(success: Boolean, msg: String) {
        if (success) XToast.show("发送成功") else XToast.show(msg)
    }

    override fun checkVerifyCode(success: Boolean, msg: String) {
        if (success) {
            // This is set before registering, so if registration then fails, the next click goes
            // straight to register unless the phone has been edited.
            checkVerify = true
            getPresenter()?.register(et_register_phone.text.toString(), et_register_pwd.text.toString())
        } else {
            XToast.show(msg)
        }
    }

    override fun Register(success: Boolean, msg: String) {
        if (success) {
            XToast.show("注册成功")
            // On success the login screen is opened, reading the same phone and password fields
            // that were submitted.
            startActivity(Intent().setClass(this, LoginActivity::class.java))
        } else {
            XToast.show(msg)
        }
    }
}
