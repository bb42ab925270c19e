/*
 * Shows one payment record in detail: the pay_id from the launching intent is handed to the
 * presenter before loading, and initContent fills the screen from a record bean.
 */
package com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.parentpayrecorddetail

import android.os.Bundle

import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.bean.AlreadyPaidRecordBean
import kotlinx.android.synthetic.main.activity_parentpayrecorddetail.*

class ParentPayRecordDetailActivity : BaseActivity<ParentPayRecordDetailPresenter>(), ParentPayRecordDetailContract.View {
    override fun initClick() {
    }

    override fun initPresenter() {
        setPresenter(ParentPayRecordDetailPresenter())
        presenter?.attach(this, this)
    }

    override fun getLayoutID(): Int = R.layout.activity_parentpayrecorddetail

    override fun initEventAndData() {
        // A missing pay_id extra gives 0, and the id is set before loadData is called.
        presenter?.setPayId(intent.getIntExtra("pay_id", 0))
        presenter?.loadData()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("缴费记录")
    }

    override fun initContent(bean: AlreadyPaidRecordBean) {
        // Only the course name is copied from the bean into the layout.
        activity_pprd_class.text = bean.course_name
    }


}
