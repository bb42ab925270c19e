/*
 * Collects feedback text and submits it when the button is tapped. It reuses SettingPresenter and
 * SettingContract.View rather than types of its own. It needs no setup data, so initEventAndData
 * is empty, and its only flow is the tap that reads the edit text and passes it on.
 */
package com.fenmemex.jiaxiaoshu.app.setting.advance

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.setting.SettingContract
import com.fenmemex.jiaxiaoshu.app.setting.SettingPresenter
import com.fenmemex.jiaxiaoshu.base.BaseActivity

class AdvanceActivity : BaseActivity<SettingPresenter>(), SettingContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_advance
    }

    override fun initEventAndData() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("反馈与建议")
    }

    override fun initPresenter() {
        // This is a new SettingPresenter instance, separate from the one SettingActivity creates.
        setPresenter(SettingPresenter())
        presenter?.attachView(this, this)
    }

    override fun initClick() {
        setOnClick(findViewById<Button>(R.id.advance_btn)) {
            // The text is read at tap time; the presenter refuses an empty one.
            presenter?.submitFeedback(findViewById<EditText>(R.id.advance_et).text.toString())
        }
    }
}
