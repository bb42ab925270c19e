// Stand-in for the Umeng social SDK (no registry serves it): the activity a share returns to.
package com.umeng.socialize.media;

import android.app.Activity;

public class ShareCallbackActivity extends Activity {
}
