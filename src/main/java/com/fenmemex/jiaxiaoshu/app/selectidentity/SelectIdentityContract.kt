/*
 * Tells the identity screen which role was set, in the screen's own numbering.
 */
package com.fenmemex.jiaxiaoshu.app.selectidentity

interface SelectIdentityContract {
    interface View {
        /** 2 headmaster, 3 teacher, 4 parent. */
        fun selectId(type: Int)
    }
}
