package com.fenmemex.jiaxiaoshu.app.parent.child.addchild

/** The screens of a child's family accounts (app.parent.addaccount). */
interface AddAccountContract {
    /**
     * Called from setContactUri with digits only, at most 11.
     */
    interface View {
        /** The phone number of the contact picked. */
        fun requestPhone(phone: String)
    }
}
