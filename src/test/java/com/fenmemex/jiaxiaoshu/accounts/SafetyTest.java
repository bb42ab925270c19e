/*
 * Covers the two entries of the safety centre for a signed-in user. Changing the password reuses
 * the forgot-password form, titled as a password change. Changing the phone first checks the
 * account password, then takes the new number, confirms it with an SMS code sent to that number,
 * and returns to login. Afterwards the backend knows the user only by the new number, so the old
 * one is routed to registration.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.ForgetpasswordFrame;
import com.fenmemex.jiaxiaoshu.fragment.LoginInputPasswordFramgent;
import com.fenmemex.jiaxiaoshu.fragment.RegisteredFramgent;
import com.fenmemex.jiaxiaoshu.fragment.SafetyFragment;
import com.fenmemex.jiaxiaoshu.fragment.VerifyPhoneFragent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SafetyTest extends BackendTest {

    @Test
    public void changePasswordOpensTheResetFormAsChangePassword() throws Exception {
        signIn("13900000060", "secret1", 2);
        FlowActivity safety = flow("安全中心", SafetyFragment.class);
        // The view with id 0 on the safety screen is the change-password entry, and the view with
        // id 1 below is the change-phone entry.
        safety.findViewById(0).performClick();
        Intent change = awaitNext(safety);
        assertEquals(ForgetpasswordFrame.class.getName(), change.getStringExtra("fragmentClassName"));
        FlowActivity form = open(change);
        // Both the top bar and the form heading must say change password rather than forgot
        // password.
        assertEquals("更改密码", text(form, R.id.top_bar_center));
        assertEquals("更改密码", text(form, R.id.top_text));
    }

    @Test
    public void changePhoneChecksThePasswordAndConfirmsTheNewNumberBySms() throws Exception {
        Store.User user = signIn("13900000061", "secret1", 2);
        String newPhone = "13900000062";
        FlowActivity safety = flow("安全中心", SafetyFragment.class);
        safety.findViewById(1).performClick();
        Intent verify = awaitNext(safety);
        assertEquals(VerifyPhoneFragent.class.getName(), verify.getStringExtra("fragmentClassName"));
        FlowActivity flow = open(verify);
        // The verify step shows the account's current number in its heading.
        assertTrue(text(flow, R.id.top_text).contains("13900000061"));

        type(flow, R.id.password, "wrong1");
        flow.findViewById(R.id.button).performClick();
        awaitToast("密码错误");
        type(flow, R.id.password, "secret1");
        flow.findViewById(R.id.button).performClick();
        // After the correct password, the same activity gains a step with an inputsms field, whose
        // views are then reached through top(flow).
        await(() -> flow.findViewById(R.id.inputsms) != null);

        ((TextView) top(flow).findViewById(R.id.inputsms)).setText(newPhone);
        top(flow).findViewById(R.id.button).performClick();
        ((MainDialog) latestDialog()).confirm.performClick();
        Intent toSms = awaitNext(flow);
        // The new number travels to the SMS screen as the "id" extra.
        assertEquals(newPhone, toSms.getStringExtra("id"));
        FlowActivity sms = open(toSms);
        assertEquals(newPhone, text(sms, R.id.phone));

        // the resend goes to the new number too
        backend.store.smsCodes.clear();
        // Clearing the recorded codes first means the code read below can only come from the
        // resend, and 60 simulated seconds let the countdown run out before the prompt is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        sms.findViewById(R.id.prompt).performClick();
        String code = await(() -> backend.store.smsCode("change", newPhone));
        type(sms, R.id.inputsms, code);
        sms.findViewById(R.id.button).performClick();
        // A confirmed change sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), awaitNext(sms).getComponent().getClassName());

        assertEquals(newPhone, user.phone);
        // The old number now leads to registration and the new one to password login, because the
        // backend's phone index was re-keyed.
        assertEquals(RegisteredFramgent.class.getName(),
                loginWithPhone("13900000061").getIntent().getStringExtra("fragmentClassName"));
        assertEquals(LoginInputPasswordFramgent.class.getName(),
                loginWithPhone(newPhone).getIntent().getStringExtra("fragmentClassName"));
        assertFalse(backend.store.usersByPhone.containsKey("13900000061"));
    }
}
