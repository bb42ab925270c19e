// Stand-in for an obfuscated helper library (no registry serves it under this name): shows a toast.
package org.c.a;

import android.content.Context;
import android.widget.Toast;

public class bz {
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
