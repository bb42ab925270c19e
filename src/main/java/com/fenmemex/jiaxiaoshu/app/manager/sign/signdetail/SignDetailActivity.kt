/*
 * Shows one kind of today's roll call. The intent's "type" chooses the title here, and it chooses
 * the attendance kind through the presenter. loadData then fills the four counts and a
 * three-column grid of students.
 */
package com.fenmemex.jiaxiaoshu.app.manager.sign.signdetail

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.SignDateDataBean
import kotlinx.android.synthetic.main.activity_signdetail.*

/** 点名签到 of one kind (extra "type", 1 to 5 as SignTypeActivity sends it). */
class SignDetailActivity : BaseActivity<SignDetailPresenter>(), SignDetailContract.View {

    override fun getLayoutID(): Int = R.layout.activity_signdetail

    override fun initPresenter() {
        mPresenter = SignDetailPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        // coerceIn keeps the index in 1 to 5, so the empty entry at 0 is never shown; a missing
        // extra gives 1, and a type of 7 gives 5.
        titleText = SignDetailPresenter.TITLES[intent.getIntExtra("type", 1).coerceIn(1, 5)]
    }

    override fun initEventAndData() {
        // setType must come before loadData, because loadData sends the kind that setType derives.
        mPresenter?.setType(intent.getIntExtra("type", 1))
        mPresenter?.loadData()
    }

    override fun showNum(num: SignDateDataBean) {
        sign_stu_num.text = "应到 " + num.stu_num
        sign_num.text = "已签 " + num.sign_num
        sign_no_num.text = "未签 " + num.sign_no_num
        sign_leave_num.text = "请假 " + num.leave_num
    }

    override fun initRecyclerView(adapter: RecyclerView.Adapter<*>) {
        sign_recyclerView.layoutManager = GridLayoutManager(this, 3)
        sign_recyclerView.adapter = adapter
    }
}
