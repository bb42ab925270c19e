package com.fenmemex.jiaxiaoshu.app.guide

import android.content.Intent
import android.os.Bundle
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.zhy.autolayout.AutoLayoutActivity

/**
 * First-launch guide. Leaving it marks the first launch as done, so LauncherActivity opens the
 * login from then on.
 */
class GuideActivity : AutoLayoutActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<android.view.View>(R.id.btn_guide_start).setOnClickListener {
            // The flag is written before the login opens. finish() keeps the guide out of the back
            // stack.
            SharedPreferencesTools.getInstance().put("APP_IS_FIRST_LAUNCHER", true)
            startActivity(Intent().setClass(this, LoginActivity::class.java))
            finish()
        }
    }
}
