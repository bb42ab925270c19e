package com.fenmemex.jiaxiaoshu.app.safecenter

/**
 * The presenter binds its rows straight into the RecyclerView it is given.
 */
interface SafeCenterContract {
    /** The safety rows are bound by the presenter. */
    interface View
}
