/*
 * Downloads a chat file attachment to its local path, shows progress, and then opens the file and
 * closes. The message body comes from the msgbody extra; its secret, when present, is sent as a
 * share-secret header. The download callbacks switch to the UI thread with runOnUiThread before
 * touching views or finishing.
 */
package com.fenmemex.jiaxiaoshu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示文件
 * 
 */
public class ShowNormalFileActivity extends BaseActivity {
	private File file;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		Map<String, String> headers = new HashMap<String, String>();
		// An empty or null secret adds no header, so the map sent can be empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			headers.put("share-secret", messageBody.getSecret());
		}
		// down load file from server
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				messageBody.getLocalUrl(), headers, new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								// The activity closes right after handing the file to the opener.
								finish();
							}
						});
					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								// A failed download deletes any file at the local path, then shows
								// the error text after the localized prefix and closes.
								if (file != null && file.exists()
										&& file.isFile()) {
									file.delete();
								}
								String failedText = getResources().getString(
										R.string.Failed_to_download_file);
								Toast.makeText(ShowNormalFileActivity.this,
										failedText + message, Toast.LENGTH_SHORT)
										.show();
								finish();
							}
						});
					}
				});
	}

}
