/*
 * Robolectric tests that drive the principal's and the teacher's screens against the organization
 * record that principal(...) returns as a map. Each test opens a screen, clicks its views, waits
 * for the toast or dialog the app shows, and then checks both the map and the model that
 * UserManager holds. Between steps the map is changed in place and the screen is reopened, and the
 * next clicks see the new state. The tests depend on that order: change the map first, then
 * reopen.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AgencyMessageManagerFramgent;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalFunctionFrame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.view.CheckSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class OrganizationTest extends SchoolTest {

    @Test
    public void thePrincipalSetsUpTheOrganizationAndSeesItAgain() throws Exception {
        Map<String, Object> organization = principal("13900007001", "");
        FlowActivity form = flow("机构管理", AgencyMessageManagerFramgent.class);
        // Submitting the form while it is still empty shows that the name is required before
        // anything is sent.
        form.findViewById(R.id.mybutton).performClick();
        awaitToast("请输入机构名称");

        type(form, R.id.et_name, "向日葵托管");
        type(form, R.id.et_contact, "李老师");
        type(form, R.id.et_contact_phone, "075512345678");
        type(form, R.id.et_region, "广东省 深圳市 南山区");
        form.findViewById(R.id.mybutton).performClick();
        awaitDialog("机构信息已提交");
        // The stored city is the middle word of the region typed, 深圳市 from "广东省 深圳市 南山区".
        assertEquals("深圳市", organization.get("city"));
        // The submit also refreshes UserManager's principal model, not only the backend map.
        assertEquals("向日葵托管", UserManager.getmprinicpalModel().getName());

        // A fresh flow loads the organization again; the await covers that load, so the fields are
        // read only once they are filled.
        FlowActivity again = flow("机构管理", AgencyMessageManagerFramgent.class);
        await(() -> text(again, R.id.et_contact).equals("李老师"));
        assertEquals("075512345678", text(again, R.id.et_contact_phone));
        assertEquals("广东省 深圳市 南山区", text(again, R.id.et_region));
    }

    @Test
    public void thePrincipalsFunctionsOpenOnceSetUpAndTurnedOn() throws Exception {
        Map<String, Object> organization = principal("13900007002", "");
        MainPrinicpalActivity main = home();
        main.findViewById(R.id.Studentfile).performClick();
        // The map has no name yet, so the app treats the organization as not set up and offers the
        // organization form in place of the student list.
        awaitDialog("您的机构还未入驻，请先入驻。");
        dialog().confirm.performClick();
        assertEquals(AgencyMessageManagerFramgent.class.getName(), fragmentOf(awaitNext(main)));

        // Giving the map a name and reopening home is enough for the student list to open; the
        // function flags are a separate gate.
        organization.put("name", "蒲公英托管");
        main = home();
        main.findViewById(R.id.Studentfile).performClick();
        Intent students = awaitNext(main);
        assertEquals(StudentListOfOrganizationFragment.class.getName(), fragmentOf(students));
        assertEquals(1, students.getIntExtra("binding", 0));
        // Diet management stays closed while enable_daily_recipes is not "1", and the dialog's
        // confirm leads to the function screen.
        main.findViewById(R.id.Dietmanagement).performClick();
        awaitDialog("您未开通此功能，请去功能界面开通");
        dialog().confirm.performClick();
        assertEquals(PrinicpalFunctionFrame.class.getName(), fragmentOf(awaitNext(main)));

        // With the flag set to "1" and home reopened, the same click opens the diet screen
        // directly, with no dialog.
        organization.put("enable_daily_recipes", "1");
        main = home();
        main.findViewById(R.id.Dietmanagement).performClick();
        assertEquals(DietmanagementFragment.class.getName(), fragmentOf(awaitNext(main)));
    }

    @Test
    public void aPickedLogoIsCroppedUploadedAndSet() throws Exception {
        Map<String, Object> organization = principal("13900007003", "蒲公英二园");
        MainPrinicpalActivity main = home();
        main.findViewById(R.id.Institutionalbeauty).performClick();
        ((SelectCamerORPhotoDialog) latestDialog()).mBtnPhoto.performClick();
        // Choosing the photo button starts a picker for a result; its intent is taken so that a
        // result can be delivered back to it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A real 60 by 40 PNG is written to the cache directory, so the URI handed back points at
        // an image that decodes.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked image leads to a crop request. Its output is written as crop.jpg beside the
        // picked file before the crop result arrives with an empty intent.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new File(picked.getParent(), "crop.jpg"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The ternary turns the still-empty logo into null, so the await keeps polling until the
        // upload stores a value, and then returns it.
        String logo = await(() -> "".equals(organization.get("logo")) ? null : (String) organization.get("logo"));
        // The same logo value must reach UserManager's model too.
        await(() -> logo.equals(UserManager.getmprinicpalModel().getLogo()));
    }

    @Test
    public void theTeachersAuthorizationsGateTheTeachersHome() throws Exception {
        // A teacher signed in with no organization is stopped at the first gated entry and sent to
        // the find-and-join screen.
        signIn("13900007004", "secret1", 2);
        MainTeacherActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainTeacherActivity.class));
        settle();
        main.findViewById(R.id.Afternoonfeedback).performClick();
        awaitDialog("您还未绑定机构，无法使用此功能");
        dialog().confirm.performClick();
        assertEquals(PrinicpalAdd1Frame.class.getName(), fragmentOf(awaitNext(main)));

        // The organization turns on daily_recipes and charge_remind but grants the teacher only
        // daily_recipes. So recipes opens, the payment reminder is refused for lack of a grant,
        // and the notice is refused because the organization has not turned it on.
        Map<String, Object> organization = principal("13900007005", "蒲公英三园", "daily_recipes", "charge_remind");
        signIn(teacher("13900007006", organization, "daily_recipes"));
        main = open(new Intent(RuntimeEnvironment.getApplication(), MainTeacherActivity.class));
        settle();
        main.findViewById(R.id.Dietmanagement).performClick();
        assertEquals(DietmanagementFragment.class.getName(), fragmentOf(awaitNext(main)));
        main.findViewById(R.id.Paymentreminder).performClick();
        awaitDialog("您所在的机构未给您授权此功能，请联系校长授权");
        main.findViewById(R.id.Agencynotice).performClick();
        awaitDialog("您所在的机构未开通此功能，请联系校长开通");
        main.findViewById(R.id.Institutionalbeauty).performClick();
        // For the teacher, the Institutionalbeauty entry starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachSwitchIsConfirmedSentOrPutBack() throws Exception {
        Map<String, Object> organization = principal("13900007007", "蒲公英四园");
        FlowActivity functions = flow("功能管理", PrinicpalFunctionFrame.class);
        // settle lets the function screen load the current flags before a switch is touched.
        settle();
        CheckSwitchButton recipes = (CheckSwitchButton) functions.findViewById(R.id.recipesmanager);
        // Setting a switch only asks for confirmation; the backend is written after confirm, and
        // the await waits for that write.
        recipes.setChecked(true);
        awaitDialog("确定修改此功能吗？");
        dialog().confirm.performClick();
        await(() -> "1".equals(organization.get("enable_daily_recipes")));
        // The null check lets the await keep polling while UserManager holds no principal model
        // yet.
        await(() -> UserManager.getmprinicpalModel() != null
                && "1".equals(UserManager.getmprinicpalModel().getEnable_daily_recipes()));

        CheckSwitchButton news = (CheckSwitchButton) functions.findViewById(R.id.everyweekmanager);
        news.setChecked(true);
        // Cancel puts the switch back and sends nothing, so the stored flag stays "0".
        dialog().cancel.performClick();
        assertFalse(news.isChecked());
        assertEquals("0", organization.get("enable_organization_news"));

        // With the name emptied, the confirmed change is refused with a toast, the switch goes
        // back to off and the flag stays "0".
        organization.put("name", "");
        CheckSwitchButton charge = (CheckSwitchButton) functions.findViewById(R.id.paymentreminder);
        charge.setChecked(true);
        dialog().confirm.performClick();
        awaitToast("机构还未入驻，请先完善机构信息");
        assertFalse(charge.isChecked());
        assertEquals("0", organization.get("enable_charge_remind"));
    }

    /** The principal's home, once it has loaded the organization. */
    private static MainPrinicpalActivity home() throws Exception {
        // settle after open lets the organization load finish, so the callers' clicks meet the
        // gates for the loaded state.
        MainPrinicpalActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainPrinicpalActivity.class));
        settle();
        return main;
    }
}
