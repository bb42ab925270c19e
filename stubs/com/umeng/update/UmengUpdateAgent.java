// Stand-in for the Umeng update SDK (no registry serves it): an update check always answers that
// there is no update. The answer comes later on the main thread, as a network check's would.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, new UpdateResponse(false)); // 1: no update
                }
            }
        });
    }
}
