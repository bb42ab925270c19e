/*
 * Entry screen that runs full screen, starts the push SDK once storage and phone-state permissions
 * are available, then sends the user to the login or guide screen and closes itself. Push start-up
 * is always the same pair of calls: initialize with GeTuiPushService, then register
 * GeTuiIntentService. On API levels below M the else branch runs whatever the grant state, since
 * runtime requests do not apply there. The screen routing runs after subscribe returns.
 */
package com.fenmemex.jiaxiaoshu.app.launcher

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.app.guide.GuideActivity
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity
import com.fenmemex.jiaxiaoshu.permission.PermissionHelper
import com.fenmemex.jiaxiaoshu.permission.PermissionResult
import com.fenmemex.jiaxiaoshu.service.GeTuiIntentService
import com.fenmemex.jiaxiaoshu.service.GeTuiPushService
import com.fenmemex.jiaxiaoshu.tools.LogUtil
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools
import com.fenmemex.jiaxiaoshu.view.XToast
import com.igexin.sdk.PushManager
import com.zhy.autolayout.AutoLayoutActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LauncherActivity : AutoLayoutActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen flag is set before setContentView, so the launcher layout never shows a
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        /**
         * 动态申请 读取本机信息的权限
         */
        // 注意：6.0之前读取设备IMEI无需申请READ_PHONE_STATE权限，6.0及之后需要申请   获取存储目录权限
        val writeGranted = packageManager
                .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED
        val phoneGranted = packageManager
                .checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_GRANTED

        // The helper is bound to this activity, which it uses to make the runtime permission
        // request.
        val permissionHelper = PermissionHelper(this)
        // The request runs when either permission is missing; only with both already held is push
        // initialized directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(writeGranted && phoneGranted)) {
            LogUtil.debug("  PushManager.getInstance().registerPushIntentService(this.applicationContext, GeTuiIntentService::class.java)" + "0")
            // The single empty item only triggers the composed permission stream, and accept
            // handles each PermissionResult that stream emits.
            Observable.just("")
                    .compose(permissionHelper.ensureEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE))
                    .subscribe(object : Consumer<PermissionResult> {
                        override fun accept(permissionResult: PermissionResult) {
                            LogUtil.info("Permission result " + permissionResult)
                            if (permissionResult.granted) {
                                LogUtil.debug("  PushManager.getInstance().registerPushIntentService(this.applicationContext, GeTuiIntentService::class.java)" + "1")
                                // Push is started only for a granted result, with initialize
                                // before registerPushIntentService, the same order as the else
                                // branch.
                                PushManager.getInstance().initialize(this@LauncherActivity.getApplicationContext(), GeTuiPushService::class.java)
                                PushManager.getInstance().registerPushIntentService(this@LauncherActivity.getApplicationContext(), GeTuiIntentService::class.java)
                            } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                // This case and the final else show the same toast, so the user
                                // sees no difference between denial cases.
                                XToast.show("请打开权限")

                            } else {
                                XToast.show("请打开权限")
                            }
                        }
                    })
        } else {
            LogUtil.debug("  PushManager.getInstance().registerPushIntentService(this.applicationContext, GeTuiIntentService::class.java)")
            PushManager.getInstance().initialize(applicationContext, GeTuiPushService::class.java)
            PushManager.getInstance().registerPushIntentService(applicationContext, GeTuiIntentService::class.java)
        }


        setContentView(R.layout.activity_launcher)
        // When getBoolean returns false for this key, the guide page opens instead of login.
        if (SharedPreferencesTools.getInstance().getBoolean(this, "APP_IS_FIRST_LAUNCHER")) {
            //已设置该标记时 进入登陆界面
            startActivity(Intent().setClass(this, LoginActivity::class.java))

        } else {
            //否则 进入引导页面
            startActivity(Intent().setClass(this, GuideActivity::class.java))
        }
        // Finishing right after startActivity keeps the launcher out of the back stack.
        finish()
    }

}
