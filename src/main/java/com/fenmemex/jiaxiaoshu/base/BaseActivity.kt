package com.fenmemex.jiaxiaoshu.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog
import com.fenmemex.jiaxiaoshu.view.TextImageButton

/**
 * Base of every screen.
 *
 * Kotlin screens give a layout and the MVP hooks (getLayoutID, initPresenter, initUI, initClick,
 * initEventAndData) with a presenter of type P; their title bar (title_bar with iv_back,
 * tv_title, tv_right) comes from the layout.
 *
 * Java screens set their content view themselves (before super.onCreate, or in initView) and get
 * the top bar views (top_bar_left, top_bar_center, top_bar_right) and a loading dialog; clicks on
 * the top bar's left reach topBarLeftClick().
 */
open class BaseActivity<P> : AppCompatActivity(), View.OnClickListener {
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

    @JvmField
    var loadingDialog: LoadingDialog? = null

    @JvmField
    var topBarLeft: TextImageButton? = null

    @JvmField
    var topBarCenter: TextView? = null

    @JvmField
    var topBarRight: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().add(this)
        loadingDialog = LoadingDialog(this)
        if (getLayoutID() != 0) {
            setContentView(getLayoutID())
            findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
            initPresenter()
            initUI(savedInstanceState)
            initClick()
            initEventAndData()
        } else {
            initView(savedInstanceState)
            settopview()
        }
    }

    override fun onDestroy() {
        ActivityManager.getInstance().remove(this)
        super.onDestroy()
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

    /** Java screens: sets the content view when it is not set before onCreate. */
    protected open fun initView(savedInstanceState: Bundle?) {}

    /** Java screens: finds the top bar of the content view. */
    protected open fun settopview() {
        topBarLeft = findViewById(R.id.top_bar_left)
        topBarCenter = findViewById(R.id.top_bar_center)
        topBarRight = findViewById(R.id.top_bar_right)
        topBarLeft?.setOnClickListener(this)
    }

    protected open fun initTopBar() {}

    protected open fun initUi() {}

    protected open fun initData() {}

    fun setTopBarLeftBack() {
        topBarLeft?.setImageAndText(R.drawable.back)
    }

    open fun topBarLeftClick() {}

    fun findView(id: Int): View? = findViewById(id)

    override fun onClick(v: View) {
        if (v.id == R.id.top_bar_left) topBarLeftClick()
    }
}
