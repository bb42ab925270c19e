/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.fenmemex.jiaxiaoshu.tools;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
