/*
 * Exercises the account screens of the app package, from the launcher onward, against the backend
 * kept by BackendTest: login, registration, forgotten password and identity selection. Screens are
 * chained by opening the intent each one starts. Saved credentials in SharedPreferencesTools
 * prefill the login form, and a saved identity lets later logins skip identity selection. Tests
 * check the backend records in backend.store together with the user, token and credentials kept
 * locally. The registration tests also cover the disclaimer gate, phone-length checks, per-phone
 * codes and the 60-second resend countdown.
 */
package com.fenmemex.jiaxiaoshu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.app.forgetpassword.ForgetPasswordActivity;
import com.fenmemex.jiaxiaoshu.app.launcher.LauncherActivity;
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity;
import com.fenmemex.jiaxiaoshu.app.main.mainheadmaster.MainHeadmasterActivity;
import com.fenmemex.jiaxiaoshu.app.main.mainparent.MainParentActivity;
import com.fenmemex.jiaxiaoshu.app.main.mainteacher.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.app.register.RegisterActivity;
import com.fenmemex.jiaxiaoshu.app.selectidentity.SelectIdentityActivity;
import com.fenmemex.jiaxiaoshu.base.RxBus;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.DisclaimerDialog;
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import io.reactivex.disposables.Disposable;

/** The Kotlin accounts screens against the backend stand-in, from the launcher's path. */
@RunWith(RobolectricTestRunner.class)
public class KotlinAccountsTest extends BackendTest {

    /**
     * Compares only the component class name of the started intent.
     */
    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Types phone and password into the login and presses it; the screen the login opens. */
    private static Intent logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.activity_login_phone, phone);
        type(login, R.id.activity_login_password, password);
        login.findViewById(R.id.activity_login_login).performClick();
        // Returns whatever awaitNext yields, so callers use it only where the login is expected to
        // open a screen.
        return awaitNext(login);
    }

    /**
     * Advances the main looper's clock by this many seconds, running the timers due in that time,
     * which is how countdowns are stepped.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginRefusesWrongPasswordThenStoresTheUserAndOpensIdentitySelection() throws Exception {
        Store.User user = backend.store.addUser("13700000001", "right01");
        SharedPreferencesTools.getInstance().put("user_name", "13700000001");
        SharedPreferencesTools.getInstance().put("password", "wrong01");
        // Because of the saved values, the form opens prefilled and pressing login sends the wrong
        // password without typing.
        LoginActivity login = open(screen(LoginActivity.class));
        assertEquals("13700000001", text(login, R.id.activity_login_phone));
        assertEquals("wrong01", text(login, R.id.activity_login_password));

        login.findViewById(R.id.activity_login_login).performClick();
        awaitToast("密码错误");
        // A refused login starts nothing and keeps the form open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // A user with no identity yet is sent to SelectIdentityActivity.
        assertOpens(SelectIdentityActivity.class, logIn(login, "13700000001", "right01"));
        assertTrue(login.isFinishing());
        assertEquals(user.user_id, UserManager.getUser().getUser_id());
        assertEquals(user.token, UserManager.getUserinfo().getToken());
        assertEquals("13700000001", SharedPreferencesTools.getInstance().getString("user_name"));
        // A successful login overwrites the saved password with the one just used.
        assertEquals("right01", SharedPreferencesTools.getInstance().getString("password"));
    }

    /** Role translation both ways: the screens' 2/3/4 are the server's 3/2/1. */
    @Test
    public void identityIsSentInServerNumbersRefreshesHomeAndNextLoginGoesStraightThere() throws Exception {
        // These three arrays are parallel and indexed by i: headmaster maps to server type 3,
        // teacher to 2, parent to 1, each with its own home activity.
        int[] buttons = {R.id.btn_select_headmaster, R.id.btn_select_teacher, R.id.btn_select_parent};
        int[] serverTypes = {3, 2, 1};
        List<Class<? extends Activity>> mains = new ArrayList<>();
        mains.add(MainHeadmasterActivity.class);
        mains.add(MainTeacherActivity.class);
        mains.add(MainParentActivity.class);
        List<Object> refreshes = new ArrayList<>();
        // Each identity pick must post one "刷新首页" event, so after round i the list holds i + 1
        // entries.
        Disposable subscription = RxBus.INSTANCE.subscribe("刷新首页", refreshes::add);
        for (int i = 0; i < 3; i++) {
            // Round i uses phone "1370000010" followed by i, so each round has its own new user.
            String phone = "1370000010" + i;
            Store.User user = backend.store.addUser(phone, "pass" + i);
            SelectIdentityActivity select = open(logIn(open(screen(LoginActivity.class)), phone, "pass" + i));
            select.findViewById(buttons[i]).performClick();
            Intent main = awaitNext(select);
            assertOpens(mains.get(i), main);
            assertTrue(select.isFinishing());
            assertEquals(i + 1, refreshes.size());
            assertEquals(serverTypes[i], user.type);
            assertEquals(serverTypes[i], UserManager.getType());
            open(main);

            ApiManager.behavior = null;
            // The second login of the round skips identity selection and opens the chosen home
            // directly.
            assertOpens(mains.get(i), logIn(open(screen(LoginActivity.class)), phone, "pass" + i));
        }
        subscription.dispose();
    }

    /** As a new user: guide, register, pick teacher, start the app again and log in. */
    @Test
    public void newUserRegistersPicksTeacherAndAfterRestartLogsStraightIn() throws Exception {
        // On a first launch, the launcher's first started intent is the guide.
        Activity guide = open(shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get())
                .getNextStartedActivity());
        guide.findViewById(R.id.btn_guide_start).performClick();
        LoginActivity login = open(awaitNext(guide));
        login.findViewById(R.id.activity_login_register).performClick();
        RegisterActivity register = open(awaitNext(login));
        assertEquals("注册家校树", text(register, R.id.tv_title));
        Button send = register.findViewById(R.id.btn_register_getVerifyCode);
        Button submit = register.findViewById(R.id.btn_register);
        // Both buttons stay disabled while the phone field is empty.
        assertFalse(send.isEnabled() || submit.isEnabled());

        String phone = "13700000200";
        type(register, R.id.et_register_phone, phone);
        assertTrue(send.isEnabled() && submit.isEnabled());
        send.performClick();
        String code = await(() -> backend.store.smsCode("register", phone));
        awaitToast("发送成功");
        // The same trick as elsewhere types a code that differs from the real one, so the code
        // check must fail once the disclaimer is accepted.
        type(register, R.id.et_register_VerifyCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_register_pwd, "teach01");

        submit.performClick();
        // Submission is refused until the disclaimer is accepted, and this check comes before the
        // code check.
        awaitToast("请认真阅读免责声明,并同意");
        register.findViewById(R.id.disclaimer_tv).performClick();
        assertTrue(latestDialog() instanceof DisclaimerDialog && latestDialog().isShowing());
        latestDialog().findViewById(R.id.disclaimer_confirm).performClick();
        ((CheckBox) register.findViewById(R.id.disclaimer_scb)).setChecked(true);

        submit.performClick();
        // With the disclaimer accepted, the wrong code is now what gets refused.
        awaitToast("验证码错误");
        type(register, R.id.et_register_VerifyCode, code);
        submit.performClick();
        awaitToast("注册成功");
        // A successful registration opens the login screen again.
        LoginActivity again = open(awaitNext(register));
        assertEquals("teach01", backend.store.usersByPhone.get(phone).password);

        SelectIdentityActivity select = open(logIn(again, phone, "teach01"));
        select.findViewById(R.id.btn_select_teacher).performClick();
        assertOpens(MainTeacherActivity.class, awaitNext(select));

        ApiManager.behavior = null;
        LoginActivity restarted = open(shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get())
                .getNextStartedActivity());
        assertEquals(phone, text(restarted, R.id.activity_login_phone));
        restarted.findViewById(R.id.activity_login_login).performClick();
        assertOpens(MainTeacherActivity.class, awaitNext(restarted));
    }

    @Test
    public void aPhoneChangedAfterItsCodeWasCheckedIsCheckedWithItsOwnCode() throws Exception {
        RegisterActivity register = open(screen(RegisterActivity.class));
        ((CheckBox) register.findViewById(R.id.disclaimer_scb)).setChecked(true);
        for (String phone : new String[] {"13700000500", "13700000501"}) {
            type(register, R.id.et_register_phone, phone);
            register.findViewById(R.id.btn_register_getVerifyCode).performClick();
            type(register, R.id.et_register_VerifyCode, await(() -> backend.store.smsCode("register", phone)));
            register.findViewById(R.id.btn_register).performClick();
            awaitToast("请输入密码");
        }
        type(register, R.id.et_register_pwd, "teach01");
        register.findViewById(R.id.btn_register).performClick();
        awaitToast("注册成功");
        assertTrue(backend.store.usersByPhone.containsKey("13700000501"));
    }

    @Test
    public void codeButtonCountsDownAndComesBackUnlessTheCountdownIsCancelled() throws Exception {
        RegisterActivity register = open(screen(RegisterActivity.class));
        Button send = register.findViewById(R.id.btn_register_getVerifyCode);
        type(register, R.id.et_register_phone, "13700000300");
        send.performClick();
        // The countdown shows 60 right after sending and 1 after 59 simulated seconds. One more
        // second restores the label and re-enables the button.
        await(() -> "60秒后重发".equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        idleSeconds(59);
        assertEquals("1秒后重发", send.getText().toString());
        idleSeconds(1);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        send.performClick();
        await(() -> "60秒后重发".equals(send.getText().toString()));
        // Once cancelled, the countdown leaves the label frozen at 60 even after a full minute.
        register.getPresenter().cancelCountdown();
        idleSeconds(60);
        assertEquals("60秒后重发", send.getText().toString());

        // A ten-digit phone disables both the send and the register buttons.
        type(register, R.id.et_register_phone, "1370000030");
        assertFalse(send.isEnabled() || register.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsInWhileTheOldOneNoLongerDoes() throws Exception {
        String phone = "13700000400";
        backend.store.addUser(phone, "old0001");
        LoginActivity login = open(screen(LoginActivity.class));
        login.findViewById(R.id.activity_login_forgetpassword).performClick();
        ForgetPasswordActivity forget = open(awaitNext(login));
        assertEquals("忘记密码", text(forget, R.id.tv_title));

        type(forget, R.id.et_forget_phone, "1370000040");
        forget.findViewById(R.id.btn_forget_getVerifyCode).performClick();
        // A ten-digit phone is refused by toast before any code is requested.
        awaitToast("请输入正确手机号码");
        type(forget, R.id.et_forget_phone, phone);
        forget.findViewById(R.id.btn_forget_getVerifyCode).performClick();
        String code = await(() -> backend.store.smsCode("reset", phone));
        awaitToast("发送成功");
        type(forget, R.id.et_forget_VerifyCode, code);
        type(forget, R.id.et_forget_pwd, "new0001");
        forget.findViewById(R.id.btn_forget).performClick();
        awaitToast("密码已重置，请用新密码登录");
        // A successful reset finishes the forgot screen, and the earlier login screen is reused
        // below.
        assertTrue(forget.isFinishing());

        type(login, R.id.activity_login_phone, phone);
        type(login, R.id.activity_login_password, "old0001");
        login.findViewById(R.id.activity_login_login).performClick();
        // The old password no longer logs in, while the new one reaches identity selection.
        awaitToast("密码错误");
        assertOpens(SelectIdentityActivity.class, logIn(login, phone, "new0001"));
    }
}
