package com.fenmemex.jiaxiaoshu.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.activity.FlowActivity

/**
 * Base of every fragment.
 *
 * Java fragments build their view in initContentView() (with inflateView), then get initUi(),
 * initTopBar() and setListener(); `toptext` is the view's top_text. Hosted by FlowActivity, a
 * click on its top bar's right reaches topbarright() of the fragment shown that overrides it.
 *
 * Kotlin fragments give a layout (getLayoutID) and the MVP hooks initPresenter, initUI, initClick
 * and initEventAndData, with a presenter of type P; lazyLoadData() runs when the fragment is shown
 * to the user.
 */
open class BaseFragment<P> : Fragment(), View.OnClickListener {
    @JvmField
    var rootView: View? = null

    @JvmField
    var toptext: TextView? = null

    @JvmField
    var mPresenter: P? = null

    var presenter: P?
        @JvmName("presenterProperty") get() = mPresenter
        @JvmName("presenterProperty") set(value) {
            mPresenter = value
        }

    fun setPresenter(presenter: P?) {
        mPresenter = presenter
    }

    /**
     * Kept from onCreateView for inflateView. It is null before that.
     */
    private var inflater: LayoutInflater? = null
    private var container: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container
        // A nonzero layout marks a Kotlin fragment. Others build their view in initContentView,
        // which may return null.
        rootView = if (getLayoutID() != 0) inflateView(getLayoutID()) else initContentView()
        // Null for layouts without top_text.
        toptext = rootView?.findViewById(R.id.top_text)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kotlin fragments get only the MVP hooks. Only the Java path below claims the host's top
        // bar right.
        if (getLayoutID() != 0) {
            initPresenter()
            initUI()
            initClick()
            initEventAndData()
            return
        }
        takeTopBarRight()
        initUi()
        initTopBar()
        setListener()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists the hint is ignored, so this call never gives lazyLoadData to a
        // fragment that is visible before its view is made.
        if (isVisibleToUser && rootView != null) lazyLoadData()
    }

    open fun getLayoutID(): Int = 0

    open fun initPresenter() {}

    open fun initUI() {}

    open fun initClick() {}

    open fun initEventAndData() {}

    open fun lazyLoadData() {}

    fun setTitle(title: String) {
        rootView?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    fun setOnClick(view: View, click: () -> Unit) {
        view.setOnClickListener { click() }
    }

    /** Shown again when the fragment above it closes. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Another fragment may have taken the host's top bar right in the meantime, so it is
        // claimed again.
        if (!hidden) takeTopBarRight()
    }

    /** A fragment that overrides topbarright() gets the clicks on its host's top bar right. */
    private fun takeTopBarRight() {
        // getMethod finds the public topbarright. Its declaring class is BaseFragment only when no
        // subclass overrides it.
        if (javaClass.getMethod("topbarright").declaringClass != BaseFragment::class.java) {
            (activity as? FlowActivity)?.topBarRight?.setOnClickListener(this)
        }
    }

    protected open fun initContentView(): View? = null

    protected open fun initUi() {}

    protected open fun initTopBar() {}

    protected open fun setListener() {}

    open fun topbarright() {}

    override fun onClick(v: View) {
        if (v.id == R.id.top_bar_right) topbarright()
    }

    /**
     * Valid only from onCreateView on. Before that the saved inflater is null and this throws.
     */
    fun inflateView(layoutId: Int): View = inflater!!.inflate(layoutId, container, false)

    fun findViewById(id: Int): View? = rootView?.findViewById(id)

    /** The fragment's view, which must exist by now (the support library of this build lacks it). */
    fun requireView(): View = view!!

    /**
     * Only for fragments hosted by FlowActivity. Any other host makes the cast throw.
     */
    fun getFlowActivity(): FlowActivity = activity as FlowActivity

    fun finish() {
        activity?.finish()
    }
}
