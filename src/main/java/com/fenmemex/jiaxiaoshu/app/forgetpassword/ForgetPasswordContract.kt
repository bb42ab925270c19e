package com.fenmemex.jiaxiaoshu.app.forgetpassword

interface ForgetPasswordContract {
    interface View
}
