package com.fenmemex.jiaxiaoshu.app.message

import com.alibaba.fastjson.JSON
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.manager.bindPost
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.bean.MessageInfoBean
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig

/**
 * The notices of a kind, newest first, each under the screen's title: 0 the campus notices (the
 * organization's notices and the roll calls told to the parents, which the arrival records show
 * too), 1 leave, 2 payment, 3 system notices.
 */
class MessageShowPresenter : BasePresenter<BaseXRecycleViewContract.View>() {
    /**
     * type goes to the server through sendtype; title heads every row, because the rows carry no
     * title of their own.
     */
    private var type = 0
    private var title = ""

    fun setType(type: Int) {
        this.type = type
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun loadData() {
        // setType and setTitle must run before this, or type 0 and an empty title are used.
        post(UrlConfig.getMessageInfoList, ApiManager.sendtype(type)) {
            mView?.initRecyclerView(RowAdapter(R.layout.item_daily_post, JSON.parseArray(it, MessageInfoBean::class.java), { view, message ->
                bindPost(view, null, title, message.create_date, message.content)
            }))
            mView?.resetRecycle()
        }
    }
}
