package com.fenmemex.jiaxiaoshu.app.login

interface LoginContract {
    interface View {
        /** The account type as these screens number it (the presenter translates the server's): 0/1 no identity yet, 2 headmaster, 3 teacher, 4 parent. */
        fun login(type: Int)

        /**
         * A phone or password is missing; the message says which.
         */
        fun loginNUll(message: String)
    }
}
