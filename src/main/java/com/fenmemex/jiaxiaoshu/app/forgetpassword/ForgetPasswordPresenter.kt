package com.fenmemex.jiaxiaoshu.app.forgetpassword

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class ForgetPasswordPresenter : BasePresenter<ForgetPasswordContract.View>()
