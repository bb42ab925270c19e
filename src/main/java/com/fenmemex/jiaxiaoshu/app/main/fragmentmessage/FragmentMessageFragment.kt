/*
 * Shows the message tab: a RongCloud conversation list embedded as a child fragment, under a title
 * bar with the back button hidden and a right icon that opens ConnectListActivity. The fragment
 * creates its FragmentMessagePresenter and asks it to load data on setup, to lazy-load when the
 * tab becomes visible, and to refresh on a pull gesture. reseatUI then stops the pull indicator.
 */
package com.fenmemex.jiaxiaoshu.app.main.fragmentmessage

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.conncetlist.ConnectListActivity
import com.fenmemex.jiaxiaoshu.base.BaseFragment
import com.fenmemex.jiaxiaoshu.tools.LogUtil
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

class FragmentMessageFragment: BaseFragment<FragmentMessagePresenter>(),FragmentMessageContract.View {
    var conversationlist: ConversationListFragment?=null

    override fun refreshUi() {
        LogUtil.log("FragmentMessageFragment  refreshUi() ")
        if (conversationlist==null){
            // The list is a child fragment declared in the layout. It is looked up once and
            // cached, and the non-null cast fails if no fragment has that id.
            conversationlist=childFragmentManager.findFragmentById(R.id.conversationlist) as ConversationListFragment
        }

        val uri = Uri.parse("rong://" + requireContext().applicationInfo.packageName).buildUpon()
            .appendPath("conversationlist")
            .appendQueryParameter(
                Conversation.ConversationType.PRIVATE.getName(),
                "false"
            )
            .appendQueryParameter(
                Conversation.ConversationType.SYSTEM.getName(),
                "false"
            ).build()


        conversationlist!!.setUri(uri)
    }


    override fun initRecycleView(adapter: BaseAdapter) {


    }

    override fun initEventAndData() {
        presenter?.loadData()
    }

    override fun lazyLoadData() {
    }



    override fun getLayoutID(): Int {
        return R.layout.fragment_headmaster_message
    }

    @SuppressLint("ResourceAsColor")
    override fun initUI() {
        setTitle("消息")

        requireView().findViewById<RelativeLayout>(R.id.iv_back).visibility=View.GONE
        requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_message_connect_list)
        requireView().findViewById<ImageView>(R.id.iv_right).visibility=View.VISIBLE

        refreshUi()
        requireView(). findViewById<SwipeRefreshLayout>(R.id.id_swipe_ly).setColorSchemeResources(
            R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light
        )
    }

    override fun initPresenter() {
        setPresenter(FragmentMessagePresenter())
        // Needs an attached activity, because activity!! throws otherwise.
        presenter?.attachView(this,activity!!)

    }

    override fun initClick() {

        setOnClick(requireView().findViewById<ImageView>(R.id.iv_right)) {
            startActivity(Intent().setClass(activity, ConnectListActivity::class.java))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_swipe_ly).setOnRefreshListener {
            presenter?.refresh()
        }
    }

    override fun reseatUI() {
        // Without this, the spinner started by the pull gesture keeps spinning.
        requireView().findViewById<SwipeRefreshLayout>(R.id.id_swipe_ly).isRefreshing=false
    }

    /**
     * This can run before initPresenter. In that case the null-safe call skips the lazy load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter?.lazyLoadData()
        }else{
            LogUtil.log("FragmentMessageFragment    hint")
        }
    }

}
