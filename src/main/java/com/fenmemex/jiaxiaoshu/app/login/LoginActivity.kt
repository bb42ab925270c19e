/*
 * Login screen that follows the BaseActivity and presenter pattern: it builds a LoginPresenter,
 * fills the form, and passes the typed phone and password to the presenter. The presenter answers
 * through the LoginContract.View callbacks, either login(type) to move on or loginNUll(message) to
 * show a toast.
 */
package com.fenmemex.jiaxiaoshu.app.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.forgetpassword.ForgetPasswordActivity
import com.fenmemex.jiaxiaoshu.app.main.mainheadmaster.MainHeadmasterActivity
import com.fenmemex.jiaxiaoshu.app.main.mainparent.MainParentActivity
import com.fenmemex.jiaxiaoshu.app.main.mainteacher.MainTeacherActivity
import com.fenmemex.jiaxiaoshu.app.register.RegisterActivity
import com.fenmemex.jiaxiaoshu.app.selectidentity.SelectIdentityActivity
import com.fenmemex.jiaxiaoshu.base.BaseActivity
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.fenmemex.jiaxiaoshu.view.XToast

class LoginActivity : BaseActivity<LoginPresenter>(), LoginContract.View {
    /**
     * Maps the presenter's account type to the next screen: 0 and 1 go to identity selection, 2 to
     * headmaster, 3 to teacher and 4 to parent. Any other value starts nothing, yet the screen
     * still finishes.
     */
    override fun login(type: Int) {
        when (type) {
            0 -> startActivity(Intent().setClass(this, SelectIdentityActivity::class.java))
            1 -> startActivity(Intent().setClass(this, SelectIdentityActivity::class.java))
            2 -> startActivity(Intent().setClass(this, MainHeadmasterActivity::class.java))
            3 -> startActivity(Intent().setClass(this, MainTeacherActivity::class.java))
            4 -> startActivity(Intent().setClass(this, MainParentActivity::class.java))
        }
        finish()
    }

    override fun getLayoutID(): Int = R.layout.activity_login

    /**
     * Shows whatever message the presenter passes, with no text added here.
     */
    override fun loginNUll(message: String) {
        XToast.show(message)
    }

    override fun initPresenter() {
        mPresenter = LoginPresenter()
        // The presenter is assigned on the line above, so the non-null assertion holds here.
        mPresenter!!.attachView(this, this)
    }

    override fun initClick() {
        // Field text is read when the button is clicked, so edits made after initUI prefilled the
        // fields are included.
        setClickListener(findViewById<Button>(R.id.activity_login_login)) {
            mPresenter!!.login(findViewById<EditText>(R.id.activity_login_phone).text.toString()
                    , findViewById<EditText>(R.id.activity_login_password).text.toString())
        }
        setClickListener(findViewById<TextView>(R.id.activity_login_forgetpassword)) { startActivity(Intent().setClass(this, ForgetPasswordActivity::class.java)) }
        setClickListener(findViewById<TextView>(R.id.activity_login_register)) { startActivity(Intent().setClass(this, RegisterActivity::class.java)) }
        setClickListener(findViewById<TextView>(R.id.activity_login_otherlogin)) {  }
    }

    override fun initUI(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).setText("登录家校树")
        // The back control is hidden because this is a root screen.
        findViewById<RelativeLayout>(R.id.iv_back).setVisibility(View.GONE)
        // The layout also holds the other login's views.
        findViewById<View>(R.id.login_group).visibility = View.GONE
        (findViewById<EditText>(R.id.activity_login_phone)).setText(SharedPreferencesTools.getInstance().getString("user_name"))
        (findViewById<EditText>(R.id.activity_login_password)).setText(SharedPreferencesTools.getInstance().getString("password"))
    }

    /**
     * The safe call skips start when initPresenter has not set mPresenter.
     */
    override fun initEventAndData() {
        mPresenter?.start()
    }
}
