/*
 * Screen for adding a sub-account to a student. It passes the "student_id" extra (0 if absent) to
 * AddAccountPresenter and hands it account_recyclerView to fill. requestPhone and initClick do
 * nothing here.
 */
package com.fenmemex.jiaxiaoshu.app.parent.addaccount

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.parent.child.addchild.AddAccountContract
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_account.*

class AddAccountActivity : BaseActivity<AddAccountPresenter>(), AddAccountContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_account
    }

    override fun requestPhone(phone: String) {

    }

    override fun initEventAndData() {
        // The student id must be set before the recycler view is set up.
        mPresenter?.setStudentId(intent.getIntExtra("student_id",0))
        mPresenter?.initRecyclerView(account_recyclerView)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setToolbarTitle("添加子账户")
    }

    override fun initPresenter() {
        mPresenter = AddAccountPresenter()
        mPresenter?.attachView(this, this)
    }

    override fun initClick() {
    }
}
