/*
 * Hosts the message list fragment declared in the layout and, on each resume, makes that
 * fragment's back button visible. The presenter carries no data here.
 */
package com.fenmemex.jiaxiaoshu.app.conversationlist

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.main.fragmentmessage.FragmentMessageFragment
import com.fenmemex.jiaxiaoshu.base.BaseActivity

class ConversationListActivity : BaseActivity<ConversationListPresenter>(), ConversationListContract.View {
    override fun getLayoutID(): Int {
                return R.layout.activity_conversationlist
    }

    override fun initEventAndData() {

    }

    var fragment: FragmentMessageFragment? = null

    override fun initUI(savedInstanceState: Bundle?) {
        fragment = supportFragmentManager.findFragmentById(R.id.conversationlist) as FragmentMessageFragment?

    }

    override fun initPresenter() {
        mPresenter = ConversationListPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
    }


    override fun onResume() {
        super.onResume()
        // The safe calls make this do nothing if the fragment, its view or iv_back is missing.
        fragment?.view?.findViewById<RelativeLayout>(R.id.iv_back)?.visibility = View.VISIBLE
    }
}
