/*
 * Drives the password reset end to end against the backend. From the login step it opens the reset
 * form, requests an SMS code and reads it from the store. It submits two different passwords and
 * expects the mismatch toast, then matching ones and expects the success dialog, whose confirm
 * returns to LoginActivity. A fresh login then shows that the old password is refused and the new
 * one leads on to ChoiceFrame.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.ChoiceFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends BackendTest {

    @Test
    public void smsCodeAndNewPasswordTwiceResetIt() throws Exception {
        String phone = "13900000010";
        backend.store.addUser(phone, "oldpass1");
        FlowActivity flow = loginWithPhone(phone);
        flow.findViewById(R.id.login_forgetpasswrd).performClick();
        // The form appears inside the same FlowActivity, so the test waits for its field rather
        // than for a new screen.
        await(() -> flow.findViewById(R.id.forget_phone) != null);

        type(flow, R.id.forget_phone, phone);
        flow.findViewById(R.id.forget_send_sms).performClick();
        // Retries until the store holds a "reset" code for this phone, which means the send
        // request has been handled.
        String code = await(() -> backend.store.smsCode("reset", phone));
        type(flow, R.id.forget_sms, code);
        type(flow, R.id.forget_password, "newpass1");
        type(flow, R.id.forget_repassword, "newpass2");
        flow.findViewById(R.id.forget_forget).performClick();
        awaitToast("两次密码输入不一致");
        type(flow, R.id.forget_repassword, "newpass1");
        flow.findViewById(R.id.forget_forget).performClick();
        // Only a MainDialog that is showing counts, so an earlier dialog that is no longer shown
        // cannot end the wait.
        MainDialog done = await(() -> latestDialog() instanceof MainDialog && latestDialog().isShowing()
                ? (MainDialog) latestDialog() : null);
        assertEquals("密码找回成功", done.title.getText().toString());
        done.confirm.performClick();
        assertEquals(LoginActivity.class.getName(), awaitNext(flow).getComponent().getClassName());

        // A new login screen, so the old password is tried on a fresh form rather than on the
        // reset one.
        FlowActivity again = loginWithPhone(phone);
        type(again, R.id.login_paswword, "oldpass1");
        again.findViewById(R.id.login_login).performClick();
        awaitToast("密码错误");
        type(again, R.id.login_paswword, "newpass1");
        again.findViewById(R.id.login_login).performClick();
        assertEquals(ChoiceFrame.class.getName(), awaitNext(again).getStringExtra("fragmentClassName"));
    }
}
