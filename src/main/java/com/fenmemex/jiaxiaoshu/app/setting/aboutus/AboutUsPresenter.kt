/*
 * Serves the about screen. initData reads the installed package's version name, and goScore opens
 * the market page for this package. introduce opens a web page in FlowActivity, and update forces
 * an update check that shows a toast when no update exists.
 */
package com.fenmemex.jiaxiaoshu.app.setting.aboutus

import android.content.Intent
import android.net.Uri
import com.fenmemex.jiaxiaoshu.activity.FlowActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.fragment.WebViewFragment
import com.fenmemex.jiaxiaoshu.view.XToast
import com.umeng.update.UmengUpdateAgent

/** The version, rating in the app market, the introduction page and the update check, as the Java about page has them. */
class AboutUsPresenter : BasePresenter<AboutUsContract.View>() {
    fun initData() {
        // Without a context, no version is shown.
        val context = mContext ?: return
        mView?.initMessage(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
    }

    fun goScore() {
        try {
            // Any exception, such as no app to handle the market link, is caught and ignored, so
            // the tap then does nothing.
            mContext?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext?.packageName)))
        } catch (e: Exception) {
            // 没有可用的应用市场时忽略
        }
    }

    fun introduce() {
        FlowActivity.startThis(mContext, "功能介绍", "http://intro.example", WebViewFragment::class.java.name)
    }

    fun update() {
        // The listener is set before forceUpdate so that the check's response reaches it.
        UmengUpdateAgent.setUpdateListener { _, response -> if (!response.hasUpdate) XToast.show("已经是最新版本") }
        UmengUpdateAgent.forceUpdate(mContext)
    }
}
