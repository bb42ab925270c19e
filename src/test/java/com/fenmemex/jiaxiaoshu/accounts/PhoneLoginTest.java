/*
 * Drives the phone-number login screens end to end against the backend kept by BackendTest. An
 * unknown number goes through the registration form, SMS code entry and role choice. A short, long
 * or mismatched password or a wrong code stops registration. A known number reaches a password
 * form that opens its home screen only with the stored password. Each step takes the intent the
 * current screen starts, checks where it leads, then opens it, so the assertions follow the app's
 * navigation order. Backend records in backend.store and the local user in UserManager are checked
 * once a flow ends.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.ChoiceFrame;
import com.fenmemex.jiaxiaoshu.fragment.InputSmsFramgent;
import com.fenmemex.jiaxiaoshu.fragment.LoginInputPasswordFramgent;
import com.fenmemex.jiaxiaoshu.fragment.RegisteredFramgent;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends BackendTest {

    /**
     * FlowActivity screens name the fragment they host in the "fragmentClassName" string extra, so
     * reading it tells which step a flow has reached.
     */
    private static String fragmentOf(Intent intent) {
        return intent.getStringExtra("fragmentClassName");
    }

    @Test
    public void unknownPhoneRegistersWithSmsCodeThenPicksItsRole() throws Exception {
        String phone = "13900000001";
        FlowActivity registered = loginWithPhone(phone);
        // An unregistered number is routed to the registration form, not to the password form.
        assertEquals(RegisteredFramgent.class.getName(), fragmentOf(registered.getIntent()));
        type(registered, R.id.paswword, "secret1");
        type(registered, R.id.repaswword, "secret1");
        registered.findViewById(R.id.login).performClick();
        ((MainDialog) latestDialog()).confirm.performClick();

        Intent toSms = awaitNext(registered);
        assertEquals(InputSmsFramgent.class.getName(), fragmentOf(toSms));
        // The code the backend recorded under the "register" purpose for this phone stands for the
        // one the user would receive.
        String code = await(() -> backend.store.smsCode("register", phone));
        await(() -> "secret1".equals(UserManager.getPassword()));
        // At this point the chosen password is held in UserManager but is not yet written to
        // preferences under "current_password".
        assertNull(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "current_password"));

        FlowActivity sms = open(toSms);
        // One simulated second into the countdown, the prompt must read 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码大概需要59秒", text(sms, R.id.prompt));
        type(sms, R.id.inputsms, code);
        sms.findViewById(R.id.button).performClick();

        Intent toChoice = awaitNext(sms);
        assertEquals(ChoiceFrame.class.getName(), fragmentOf(toChoice));
        FlowActivity choice = open(toChoice);
        choice.findViewById(R.id.choice_teacher).performClick();
        ((MainDialog) latestDialog()).confirm.performClick();

        assertEquals(MainTeacherActivity.class.getName(), awaitNext(choice).getComponent().getClassName());
        Store.User user = backend.store.usersByPhone.get(phone);
        assertEquals("secret1", user.password);
        // Choosing teacher is stored as type 2, both in the server record and in UserManager.
        assertEquals(2, user.type);
        assertEquals(2, UserManager.getType());
    }

    @Test
    public void registrationRefusesBadPasswordsAndAWrongCode() throws Exception {
        String phone = "13900000002";
        FlowActivity registered = loginWithPhone(phone);
        type(registered, R.id.paswword, "12345");
        type(registered, R.id.repaswword, "12345");
        registered.findViewById(R.id.login).performClick();
        // Five characters are refused here and sixteen just below, while "123456" passes the
        // length check and fails only the match check, so six is accepted.
        assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
        type(registered, R.id.paswword, "1234567890123456");
        registered.findViewById(R.id.login).performClick();
        assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
        type(registered, R.id.paswword, "123456");
        type(registered, R.id.repaswword, "654321");
        registered.findViewById(R.id.login).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // No refused attempt starts another screen.
        assertNull(shadowOf(registered).getNextStartedActivity());

        type(registered, R.id.repaswword, "123456");
        registered.findViewById(R.id.login).performClick();
        ((MainDialog) latestDialog()).confirm.performClick();
        FlowActivity sms = open(awaitNext(registered));
        String code = await(() -> backend.store.smsCode("register", phone));
        // The typed code always differs from the real one: if the real code is "000000" this types
        // "111111", otherwise "000000".
        type(sms, R.id.inputsms, code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.button).performClick();
        awaitToast("验证码错误");
        assertNull(shadowOf(sms).getNextStartedActivity());
        // A wrong code leaves no user created for the phone.
        assertFalse(backend.store.usersByPhone.containsKey(phone));
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordOnly() throws Exception {
        Store.User user = backend.store.addUser("13900000003", "right1");
        // Server type 3 is the one that leads to MainPrinicpalActivity below.
        user.type = 3;
        FlowActivity password = loginWithPhone("13900000003");
        assertEquals(LoginInputPasswordFramgent.class.getName(), fragmentOf(password.getIntent()));

        type(password, R.id.login_paswword, "wrong1");
        password.findViewById(R.id.login_login).performClick();
        awaitToast("密码错误");
        // A wrong password keeps the form open and signs no one in.
        assertFalse(password.isFinishing());
        assertNull(UserManager.getUser());

        type(password, R.id.login_paswword, "right1");
        password.findViewById(R.id.login_login).performClick();
        assertEquals(MainPrinicpalActivity.class.getName(), awaitNext(password).getComponent().getClassName());
        assertEquals(user.user_id, UserManager.getUser().getUser_id());
        // A successful login finishes the password screen after starting the home screen.
        assertTrue(password.isFinishing());
    }
}
