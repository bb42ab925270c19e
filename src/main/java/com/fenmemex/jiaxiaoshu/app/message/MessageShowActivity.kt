/*
 * Shows one kind of notice list, chosen by the integer "type" intent extra, with the toolbar title
 * set to match. initUI sets type and the title. initEventAndData then passes type and the title
 * text to MessageShowPresenter, which loads the data. It relies on initUI having already run.
 */
package com.fenmemex.jiaxiaoshu.app.message

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.basepresenter.BaseXRecycleViewContract
import com.fenmemex.jiaxiaoshu.base.BaseXRecycleViewAvtivity
import kotlinx.android.synthetic.main.activity_parentarrivelist.*

class MessageShowActivity : BaseXRecycleViewAvtivity<MessageShowPresenter>(), BaseXRecycleViewContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_parentarrivelist
    }

    override fun initEventAndData() {
        mPresenter?.setType(type)
        mPresenter?.loadData()
        // The title is read from tv_title after the load request has been issued.
        mPresenter?.setTitle(tv_title.text.toString())
    }

    override fun initUI(savedInstanceState: Bundle?) {
        /**
         * 得到传入的type进行对界面标题的设定，其中到校记录时type将设置为0.
         */
        type = intent.getIntExtra("type",0)
        // Type 4 gets its own title but is then passed on as 0, so the presenter cannot tell it
        // apart from 校区通知. Other unlisted values leave the title unset.
        when (type){
            0-> setToolbarTitle("校区通知")
            1-> setToolbarTitle("请假通知")
            2-> setToolbarTitle("缴费通知")
            3-> setToolbarTitle("系统通知")
            4->{
                setToolbarTitle("到校记录")
                type = 0
            }

        }
    }

    override fun initPresenter() {
        mPresenter = MessageShowPresenter()
        mPresenter?.attachView(this, this)
    }

    // Stays 0 if the intent has no "type" extra, because getIntExtra falls back to 0.
    var type = 0

}
