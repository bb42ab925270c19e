// Stand-in for the Umeng social SDK (no registry serves it): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
