// Stand-in for the EaseMob chat SDK's logger (no registry serves it).
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
