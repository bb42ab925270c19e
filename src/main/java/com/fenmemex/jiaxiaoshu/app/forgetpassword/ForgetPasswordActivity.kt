package com.fenmemex.jiaxiaoshu.app.forgetpassword

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * 忘记密码
 */
class ForgetPasswordActivity : BaseActivity<ForgetPasswordPresenter>(), ForgetPasswordContract.View {

    override fun getLayoutID(): Int = R.layout.activity_forgetpassword

    override fun initPresenter() {
        setPresenter(ForgetPasswordPresenter())
        presenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("忘记密码")
    }
}
