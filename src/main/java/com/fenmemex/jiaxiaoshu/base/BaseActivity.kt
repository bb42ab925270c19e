package com.fenmemex.jiaxiaoshu.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R

/**
 * Base of every screen. Kotlin screens give a layout and the MVP hooks (getLayoutID,
 * initPresenter, initUI, initClick, initEventAndData) with a presenter of type P; the title bar
 * (title_bar with iv_back, tv_title, tv_right) comes from the layout.
 */
open class BaseActivity<P> : AppCompatActivity() {
    @JvmField
    var mPresenter: P? = null

    var presenter: P?
        @JvmName("presenterProperty") get() = mPresenter
        @JvmName("presenterProperty") set(value) {
            mPresenter = value
        }

    open fun getPresenter(): P? = mPresenter

    fun setPresenter(presenter: P?) {
        mPresenter = presenter
    }

    val eventBus: RxBus? = RxBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutID() != 0) {
            setContentView(getLayoutID())
            findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
            initPresenter()
            initUI(savedInstanceState)
            initClick()
            initEventAndData()
        }
    }

    open fun getLayoutID(): Int = 0

    open fun initPresenter() {}

    open fun initUI(savedInstanceState: Bundle?) {}

    open fun initClick() {}

    open fun initEventAndData() {}

    fun hideTitleBar() {
        findViewById<View>(R.id.title_bar)?.visibility = View.GONE
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    fun setClickListener(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    fun onViewClick(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    @JvmName("onViewClickExtension")
    fun View.onViewClick(click: () -> Unit) {
        setOnClickListener { click() }
    }
}
