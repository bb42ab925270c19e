// Stand-in for the GeTui push SDK (no registry serves it): nothing leaves the machine. It starts
// the app's push service; no push ever arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
    }

    /** Without a push server no callback is ever delivered to the service. */
    public void registerPushIntentService(Context context, Class<?> service) {
    }

    /** No feedback can be sent without the push server. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
