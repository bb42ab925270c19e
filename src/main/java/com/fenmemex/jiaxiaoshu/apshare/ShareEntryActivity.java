/*
 * Gets all of its share-callback handling from Umeng's ShareCallbackActivity and adds nothing.
 */
package com.fenmemex.jiaxiaoshu.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
