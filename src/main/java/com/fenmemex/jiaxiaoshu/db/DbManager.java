/*
 * Offers a static writeSQL hook that receives the Android Application and has an empty body.
 */
package com.fenmemex.jiaxiaoshu.db;

import android.app.Application;

public class DbManager {

    public static void writeSQL(Application application) {
    }
}
