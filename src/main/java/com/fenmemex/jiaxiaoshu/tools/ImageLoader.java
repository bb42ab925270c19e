package com.fenmemex.jiaxiaoshu.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.utils.GlideCircleTransform;

/**
 * Loads the pictures of the Kotlin screens from their addresses into image views.
 */
public class ImageLoader {

    /** A round head picture; the default avatar while it loads or where there is none. */
    public static void loadHeadPic(Context context, String url, ImageView view) {
        // Both the placeholder and the error picture are the default avatar, so a missing or
        // failed head picture looks the same as one still loading.
        Glide.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(context)).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void display(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }
}
