/*
 * Hosts the push SDK inside an Android Service. Each lifecycle callback writes a log line through
 * LogUtil and then passes the same call on to the GTServiceManager singleton, so the SDK's service
 * runs on this service's lifecycle.
 */
package com.fenmemex.jiaxiaoshu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenmemex.jiaxiaoshu.tools.LogUtil;
import com.igexin.sdk.GTServiceManager;

/**
 * 个推server
 */
public class GeTuiPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("  PushManager GeTuiPushService  onCreate");
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.log("  PushManager GeTuiPushService  onStartCommand");
        // The restart mode returned to the system comes from the manager, not from the superclass.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.log("  PushManager GeTuiPushService  onBind");
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("  PushManager GeTuiPushService  onDestroy");
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.log("  PushManager GeTuiPushService  onLowMemory");
        GTServiceManager.getInstance().onLowMemory();
    }
}
