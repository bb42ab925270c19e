/*
 * Builds the add-child screen by creating and attaching the presenter, then handing it the
 * layout's recyclerView to configure.
 */
package com.fenmemex.jiaxiaoshu.app.parent.child.addchild

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.schoole.AddChildContract
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import kotlinx.android.synthetic.main.activity_addchild.*

class AddChildActivity : BaseActivity<AddChildPresenter>(), AddChildContract.View {



    override fun getLayoutID(): Int =R.layout.activity_addchild

    override fun initEventAndData() {
        // The presenter must be attached first, because the null-safe call would otherwise skip
        // the setup without any error.
        presenter?.initRecycleView(recyclerView)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitle("所在校区")
    }

    override fun initPresenter() {
        setPresenter(AddChildPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
    }
}
