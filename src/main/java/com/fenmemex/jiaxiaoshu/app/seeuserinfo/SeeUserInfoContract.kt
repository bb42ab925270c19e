/*
 * Lets the presenter give the profile screen the visitor bean together with its address text.
 */
package com.fenmemex.jiaxiaoshu.app.seeuserinfo

import com.fenmemex.jiaxiaoshu.bean.GetBaseUserVisitorBean

interface SeeUserInfoContract {
    interface View {
        fun setBaseUserVisitorBean(bean: GetBaseUserVisitorBean, address: String)
    }
}
