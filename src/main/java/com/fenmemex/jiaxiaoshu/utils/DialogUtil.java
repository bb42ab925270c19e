/*
 * Factory that builds a new LoadingDialog for the given context on each call.
 */
package com.fenmemex.jiaxiaoshu.utils;

import android.content.Context;

import com.fenmemex.jiaxiaoshu.dialog.LoadingDialog;

public class DialogUtil {

    public static LoadingDialog getLoading(Context context) {
        return new LoadingDialog(context);
    }

}
