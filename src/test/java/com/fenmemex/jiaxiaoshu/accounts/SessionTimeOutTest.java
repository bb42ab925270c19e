/*
 * Checks how the client handles refused answers. A user whose token no longer matches the server's
 * is signed out: both UserManager values are cleared, the calling screen is finished, and login
 * opens in a new task. A response body with no status field goes to the handler's failure callback
 * even on HTTP 200.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.AdviceFragement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTimeOutTest extends BackendTest {

    @Test
    public void anExpiredSessionClearsTheUserAndOpensTheLogin() throws Exception {
        // Changing the token on the server record makes the client's token stale, so the feedback
        // request below is refused.
        signIn("13900000030", "secret1", 2).token = "signed in elsewhere";
        int feedback = backend.store.feedback.size();
        FlowActivity advice = flow("反馈与建议", AdviceFragement.class);
        type(advice, R.id.edittext, "很好用");
        advice.findViewById(R.id.mybutton).performClick();

        // The login screen is started from the application, not from the advice activity, which is
        // why the NEW_TASK flag is checked next.
        Intent login = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(UserManager.getUser());
        assertNull(UserManager.getUserinfo());
        assertTrue(advice.isFinishing());
        // The refused request stored no feedback.
        assertEquals(feedback, backend.store.feedback.size());
    }

    @Test
    public void anAnswerWithoutAStatusIsAFailure() {
        List<String> failed = new ArrayList<String>();
        // Only the two callbacks are overridden, and failure records the raw body so the test can
        // compare it.
        XHttpResponseHandler handler = new XHttpResponseHandler() {
            @Override
            public void onshowdialog() {
            }

            @Override
            public void failure(String responseBytes) {
                failed.add(responseBytes);
            }
        };
        // The body has an "info" field but no status, so onSuccess passes it to failure despite
        // the 200 code.
        handler.onSuccess(200, null, "{\"info\":\"服务器忙\"}");
        assertEquals(Arrays.asList("{\"info\":\"服务器忙\"}"), failed);
    }
}
