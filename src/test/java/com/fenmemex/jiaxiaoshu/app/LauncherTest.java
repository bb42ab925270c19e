/*
 * Runs the launcher, guide and login screens without any backend. The launcher finishes at once
 * and starts the guide on a first launch, or the login on later launches in the same run. A
 * missing phone-state permission is requested even when storage is granted. The login form refuses
 * an empty phone or password. Each of the two login activities shows only its own views.
 */
package com.fenmemex.jiaxiaoshu.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.app.guide.GuideActivity;
import com.fenmemex.jiaxiaoshu.app.launcher.LauncherActivity;
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Builds and runs a launcher, asserts it finished, and returns the first intent it started.
     */
    private static Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideThenLoginAndLaterLaunchesGoStraightToLogin() {
        Intent guide = launch();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second launch in the same test skips the guide, so the first-launch mark persists
        // between launches.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aMissingPhonePermissionIsAskedForThoughStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // the package manager tells the phone's permission not granted, the storage's granted
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.READ_PHONE_STATE)] = "";
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The guide is still started first, and the next started intent is the permission request,
        // which lists only the phone-state permission because storage is granted.
        assertEquals(GuideActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, shadowOf(launcher).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    @Test
    public void loginWithEmptyPhoneOrPasswordShowsMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.activity_login_phone);
        EditText password = login.findViewById(R.id.activity_login_password);

        password.setText("secret1");
        login.findViewById(R.id.activity_login_login).performClick();
        // The phone is checked before the password, so with both rules broken only the phone
        // message would show.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000000");
        password.setText("");
        login.findViewById(R.id.activity_login_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        // A refused login neither finishes the screen nor starts another.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachLoginShowsOnlyItsOwnViews() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The older LoginActivity in the activity package is fully qualified because both classes
        // share the simple name.
        com.fenmemex.jiaxiaoshu.activity.LoginActivity phoneLogin =
                Robolectric.buildActivity(com.fenmemex.jiaxiaoshu.activity.LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.activity_login_phone).isShown() && login.findViewById(R.id.tv_title).isShown());
        // The app package login hides the older screen's phone and login views.
        assertFalse(login.findViewById(R.id.login_phone).isShown() || login.findViewById(R.id.login_login).isShown());
        assertTrue(phoneLogin.findViewById(R.id.login_phone).isShown());
        // The older phone login titles its top bar "家校树" and hides both the newer login's phone
        // field and the back arrow.
        assertEquals("家校树", phoneLogin.topBarCenter.getText().toString());
        assertFalse(phoneLogin.findViewById(R.id.activity_login_phone).isShown() || phoneLogin.findViewById(R.id.iv_back).isShown());
    }
}
