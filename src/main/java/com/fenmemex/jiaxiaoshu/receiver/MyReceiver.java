/*
 * Empty broadcast receiver: onReceive ignores every intent it is handed.
 */
package com.fenmemex.jiaxiaoshu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
