/*
 * Backs two screens. initRecyclerView lists three settings rows, and each row opens the activity
 * mapped to its title. logout signs out of the chat SDK; on success it clears the stored user,
 * principal and student data, finishes every tracked screen and opens login. submitFeedback posts
 * text that is not empty and builds a dialog whose callback finishes the screen.
 */
package com.fenmemex.jiaxiaoshu.app.setting

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.easemob.EMCallBack
import com.fenmemex.applib.controller.HXSDKHelper
import com.fenmemex.jiaxiaoshu.DemoHXSDKHelper
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.RowAdapter
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.post
import com.fenmemex.jiaxiaoshu.app.safecenter.SafeCenterActivity
import com.fenmemex.jiaxiaoshu.app.setting.aboutus.AboutUsActivity
import com.fenmemex.jiaxiaoshu.app.setting.advance.AdvanceActivity
import com.fenmemex.jiaxiaoshu.base.ActivityManager
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter
import com.fenmemex.jiaxiaoshu.common.ApiManager
import com.fenmemex.jiaxiaoshu.common.UrlConfig
import com.fenmemex.jiaxiaoshu.common.UserManager
import com.fenmemex.jiaxiaoshu.dialog.MainDialog
import com.fenmemex.jiaxiaoshu.view.XToast

/** The settings list and logout (SettingActivity), and sending feedback (AdvanceActivity). */
class SettingPresenter : BasePresenter<SettingContract.View>() {
    /**
     * A linked map keeps insertion order, so the rows appear in the order written here; each title
     * is both the row's text and the key for its activity.
     */
    private val rows = linkedMapOf<String, Class<*>>("安全中心" to SafeCenterActivity::class.java,
            "关于我们" to AboutUsActivity::class.java, "反馈与建议" to AdvanceActivity::class.java)

    fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = RowAdapter(R.layout.item_schoole_row, rows.keys.toList(),
                { view, title -> view.findViewById<TextView>(R.id.item_row_title).text = title }) {
            // The lookup always finds a class, because every row title comes from this map's own
            // keys.
            mContext?.startActivity(Intent(mContext, rows[it]))
        }
    }

    /** As the Java logout: once the chat has logged out, the session is cleared and every screen closes for the login. */
    fun logout() {
        // onSuccess does its work through runOnUiThread, so the session clearing and screen
        // changes run on the main thread whatever thread the SDK calls back on.
        HXSDKHelper.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                (mContext as Activity).runOnUiThread {
                    UserManager.setUser(null)
                    UserManager.setUserinfo(null)
                    UserManager.setmprinicpalModel(null)
                    UserManager.setmStudentInfoModel(null)
                    (HXSDKHelper.getInstance() as DemoHXSDKHelper).Clearlist()
                    // All tracked screens are finished first, and the login screen started next is
                    // not among them.
                    ActivityManager.getInstance().exit()
                    mContext?.startActivity(Intent(mContext, LoginActivity::class.java))
                }
            }

            override fun onProgress(progress: Int, status: String?) {}

            override fun onError(code: Int, message: String?) {
                // On failure nothing is cleared: the stored user stays, and only a toast is shown.
                XToast.show("unbind devicetokens failed")
            }
        })
    }

    /** Empty text is refused here, as the Java feedback page does; sent, it is thanked for. */
    fun submitFeedback(text: String) {
        // Only fully empty text is refused; text made only of spaces passes and is sent.
        if (text.isEmpty()) {
            XToast.show("请输入您宝贵的建议")
            return
        }
        post(UrlConfig.submitFeedback, ApiManager.submitFeedback(text)) {
            val dialog = MainDialog(mContext)
            // The given callback dismisses the dialog and finishes the screen; MainDialog decides
            // which of the two buttons runs it.
            dialog.setmessage("提示", "您的宝贵已经我们已经收到，非常感谢", "留在本页", "返回上页") {
                dialog.dismiss()
                (mContext as Activity).finish()
            }
        }
    }
}
