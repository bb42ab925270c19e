/*
 * Signs a user in directly through UserManager, opens the teacher or principal main screen and
 * checks its "my" tab. The header must show the real name, and the phone followed by the user id.
 * The name row must open PersonalFrame, and logout must lead to LoginActivity with the signed-in
 * user cleared. The principal case checks only the name and that the phone line starts with the
 * phone.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.LoginActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.PersonalFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends BackendTest {

    @Test
    public void headerShowsTheUserAndLogoutLeavesForTheLogin() throws Exception {
        Store.User user = backend.store.addUser("13900000040", "secret1");
        user.realname = "王老师";
        user.type = 2;
        signIn(user);
        MainTeacherActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainTeacherActivity.class));
        main.findViewById(R.id.tab_my).performClick();

        assertEquals("王老师", text(main, R.id.my_head_name));
        // Four spaces separate the phone from the id label; the id is whatever the store assigned
        // to this user.
        assertEquals("13900000040    我的id:" + user.user_id, text(main, R.id.my_head_phone));
        main.findViewById(R.id.frame_my_name).performClick();
        assertEquals(PersonalFrame.class.getName(), awaitNext(main).getStringExtra("fragmentClassName"));

        main.findViewById(R.id.my_logon).performClick();
        assertEquals(LoginActivity.class.getName(), awaitNext(main).getComponent().getClassName());
        // signIn set both the user and the user info, and logout is expected to clear both of
        // them.
        assertNull(UserManager.getUser());
        assertNull(UserManager.getUserinfo());
    }

    @Test
    public void principalHasTheSameTab() throws Exception {
        Store.User user = backend.store.addUser("13900000041", "secret1");
        user.realname = "李校长";
        // Type 3 here against type 2 above, so each main screen is built for the user type it
        // serves.
        user.type = 3;
        signIn(user);
        MainPrinicpalActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainPrinicpalActivity.class));
        main.findViewById(R.id.tab_my).performClick();
        assertEquals("李校长", text(main, R.id.my_head_name));
        assertTrue(text(main, R.id.my_head_phone).startsWith("13900000041"));
    }
}
