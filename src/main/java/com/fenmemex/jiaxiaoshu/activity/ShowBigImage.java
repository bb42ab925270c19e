/*
 * Shows one picture full screen from a remote path and closes on a tap.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;

/**
 * A picture in full screen: the address in the extra "remotepath"; a tap closes it.
 */
public class ShowBigImage extends BaseActivity {
	private ImageView image;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		image = (ImageView) findViewById(R.id.image);
		// The tap listener sits on the image itself, and any tap on it finishes the activity.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String remotepath = getIntent().getStringExtra("remotepath");
		// When the extra is missing or empty, the default avatar is shown straight away and no
		// load is started.
		if (!TextUtils.isEmpty(remotepath)) {
			// Glide shows the default avatar when the load fails.
			Glide.with(this).load(remotepath).error(R.drawable.default_avatar).into(image);
		} else {
			image.setImageResource(R.drawable.default_avatar);
		}
	}
}
