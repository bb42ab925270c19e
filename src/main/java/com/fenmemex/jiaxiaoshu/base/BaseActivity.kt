package com.fenmemex.jiaxiaoshu.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog
import com.fenmemex.jiaxiaoshu.view.TextImageButton
import java.io.Serializable

/**
 * Base of every screen.
 *
 * Kotlin screens give a layout and the MVP hooks (getLayoutID, initPresenter, initUI, initClick,
 * initEventAndData; initUI and initEventAndData with or without the saved state) with a presenter
 * of type P; their title bar (title_bar with iv_back, tv_title, tv_right) comes from the layout.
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

    fun attachPresenter(presenter: P?) = setPresenter(presenter)

    fun bindPresenter(presenter: P?) = setPresenter(presenter)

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
        // Every screen is tracked from creation until onDestroy, so ActivityManager.exit can
        // finish it.
        ActivityManager.getInstance().add(this)
        // Created for every screen, Kotlin or Java.
        loadingDialog = LoadingDialog(this)
        // A nonzero layout marks a Kotlin screen. 0, the default, takes the Java path.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID())
            // iv_back is optional. Layouts without it get no back handler.
            findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
            // The presenter is made before the UI, so initUI and the later hooks can use it.
            initPresenter()
            initUI(savedInstanceState)
            initClick()
            initEventAndData(savedInstanceState)
        } else {
            // Java screens must have their content set by the end of initView, because settopview
            // searches it next.
            initView(savedInstanceState)
            settopview()
        }
    }

    override fun onDestroy() {
        // Removed here, so the list holds only screens not yet destroyed.
        ActivityManager.getInstance().remove(this)
        super.onDestroy()
    }

    open fun getLayoutID(): Int = 0

    open fun initPresenter() {}

    /**
     * Overriding the one-argument version skips the no-argument one unless it calls super.
     */
    open fun initUI(savedInstanceState: Bundle?) = initUI()

    open fun initUI() {}

    open fun initClick() {}

    open fun initEventAndData(savedInstanceState: Bundle?) = initEventAndData()

    open fun initEventAndData() {}

    fun hideTitleBar() {
        findViewById<View>(R.id.title_bar)?.visibility = View.GONE
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    /**
     * Reads empty when the layout has no tv_title, and setting it then does nothing.
     */
    var titleText: String
        @JvmName("titleTextProperty") get() = findViewById<TextView>(R.id.tv_title)?.text?.toString() ?: ""
        @JvmName("titleTextProperty") set(value) = setTitleText(value)

    /**
     * Sets both the window title and the bar's tv_title.
     */
    fun setTitle(title: String) {
        super.setTitle(title)
        setTitleText(title)
    }

    fun setTitle1(title: String) = setTitleText(title)

    fun setToolbarTitle(title: String) = setTitleText(title)

    /** Shows the title bar's right text (tv_right, hidden in the layouts until set). */
    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_right)?.apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    var rightText: String
        @JvmName("rightTextProperty") get() = findViewById<TextView>(R.id.tv_right)?.text?.toString() ?: ""
        @JvmName("rightTextProperty") set(value) = setRightText(value)

    /** The activity that tells the others of a change: a broadcast of the action with the data. */
    fun getSActivity(): BaseActivity<P>? = this

    /**
     * Receivers read the payload from the extra "data".
     */
    fun sendBroadcast(action: String, data: Serializable) {
        sendBroadcast(Intent(action).putExtra("data", data))
    }

    /**
     * This and every other click helper below replace any listener the view already had.
     */
    fun setClickListener(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    fun setOnClick(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    fun setClick(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    @JvmName("setOnClickExtension")
    fun View.setOnClick(click: () -> Unit) {
        setOnClickListener { click() }
    }

    @JvmName("setClickExtension")
    fun View.setClick(click: () -> Unit) {
        setOnClickListener { click() }
    }

    fun View.click(click: () -> Unit) {
        setOnClickListener { click() }
    }

    fun View.onClick(click: () -> Unit) {
        setOnClickListener { click() }
    }

    fun View.setOnLongClick(longClick: () -> Unit) {
        // Returning true consumes the long click, so no click follows it.
        setOnLongClickListener {
            longClick()
            true
        }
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
        // Any of these is null when the content view lacks it.
        topBarLeft = findViewById(R.id.top_bar_left)
        topBarCenter = findViewById(R.id.top_bar_center)
        topBarRight = findViewById(R.id.top_bar_right)
        // The activity is the listener, so its onClick sends top_bar_left to topBarLeftClick.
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
        // Only top_bar_left is handled here. Subclasses that listen on other views override
        // onClick.
        if (v.id == R.id.top_bar_left) topBarLeftClick()
    }
}
