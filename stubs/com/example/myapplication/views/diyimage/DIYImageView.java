// Stand-in for a custom image view from an outside library (no registry serves it): a plain
// ImageView under the name the layouts and screens use.
package com.example.myapplication.views.diyimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DIYImageView extends ImageView {
    public DIYImageView(Context context) {
        super(context);
    }

    public DIYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
