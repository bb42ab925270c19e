// Stand-in for an obfuscated helper library (no registry serves it under this name): enables or
// disables a view.
package org.c.a;

import android.view.View;

public class bv {
    public static void a(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
