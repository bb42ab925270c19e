package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher

import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity


/**
 * Screen for assigning a teacher; it only sets its layout, and no presenter is created, so
 * getPresenter() calls here would do nothing.
 */
class AssigneTeacherActivity : BaseActivity<AssigneTeacherPresenter>(), AssigneTeacherContract.View {

    override fun initEventAndData(savedInstanceState: Bundle?) {
    }

    override fun initClick(){

    }

    override fun initPresenter() {
    }

    override fun getLayoutID():Int{
        return R.layout.activity_assignteacher
    }

    override fun initUI() {
    }

}
