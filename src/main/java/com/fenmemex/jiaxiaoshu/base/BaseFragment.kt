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
 */
open class BaseFragment<P> : Fragment(), View.OnClickListener {
    @JvmField
    var rootView: View? = null

    @JvmField
    var toptext: TextView? = null

    private var inflater: LayoutInflater? = null
    private var container: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.container = container
        rootView = initContentView()
        toptext = rootView?.findViewById(R.id.top_text)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        takeTopBarRight()
        initUi()
        initTopBar()
        setListener()
    }

    /** Shown again when the fragment above it closes. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) takeTopBarRight()
    }

    /** A fragment that overrides topbarright() gets the clicks on its host's top bar right. */
    private fun takeTopBarRight() {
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

    fun inflateView(layoutId: Int): View = inflater!!.inflate(layoutId, container, false)

    fun findViewById(id: Int): View? = rootView?.findViewById(id)

    fun getFlowActivity(): FlowActivity = activity as FlowActivity

    fun finish() {
        activity?.finish()
    }
}
