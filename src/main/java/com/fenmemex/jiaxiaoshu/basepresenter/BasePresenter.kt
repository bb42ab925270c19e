package com.fenmemex.jiaxiaoshu.basepresenter

import android.content.Context

/**
 * Presenter base of the Kotlin screens: holds the screen (as its contract's View) and its Context.
 */
open class BasePresenter<V> {
    var mView: V? = null
    var mContext: Context? = null

    /**
     * Until this runs, mView and mContext are null.
     */
    fun attachView(view: V, context: Context) {
        mView = view
        mContext = context
    }

    /**
     * Same as attachView.
     */
    fun attach(view: V, context: Context) = attachView(view, context)
}
