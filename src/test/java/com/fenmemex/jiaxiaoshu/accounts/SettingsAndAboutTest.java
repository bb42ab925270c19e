/*
 * Checks the settings, about and feedback screens. Message toggles on the settings screen write to
 * the chat SDK model and are read back from it when the screen reopens. The about screen shows the
 * signed-in role, opens the introduction page, the disclaimer and the update check. Feedback
 * refuses empty text and stores non-empty text in backend.store, then shows a prompt dialog.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.DemoHXSDKModel;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.dialog.DisclaimerDialog;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.AboutFrame;
import com.fenmemex.jiaxiaoshu.fragment.AdviceFragement;
import com.fenmemex.jiaxiaoshu.fragment.SettingFragment;
import com.fenmemex.jiaxiaoshu.fragment.WebViewFragment;
import com.fenmemex.applib.controller.HXSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest extends BackendTest {

    /**
     * Casts whatever view has this id, so it throws ClassCastException if the view is not a
     * CompoundButton.
     */
    private static CompoundButton toggle(FlowActivity activity, int id) {
        return (CompoundButton) activity.findViewById(id);
    }

    @Test
    public void messageSwitchesAreKeptAndReadBack() throws Exception {
        FlowActivity settings = flow("系统设置", SettingFragment.class);
        // Message sound starts switched on.
        assertTrue(toggle(settings, R.id.new_message_voice).isChecked());
        toggle(settings, R.id.new_message_voice).performClick();
        toggle(settings, R.id.user_out).performClick();
        DemoHXSDKModel model = HXSDKHelper.getInstance().getModel();
        assertFalse(model.getSettingMsgSound());
        assertTrue(model.getSettingMsgVibrate());
        // The user_out toggle drives the speaker setting, and vibrate, left untouched, stays on.
        assertFalse(model.getSettingMsgSpeaker());

        // A fresh settings screen reads the toggles back from the model, so the changes must
        // survive reopening.
        FlowActivity again = flow("系统设置", SettingFragment.class);
        assertFalse(toggle(again, R.id.new_message_voice).isChecked());
        assertTrue(toggle(again, R.id.new_message_move).isChecked());
        assertFalse(toggle(again, R.id.user_out).isChecked());
    }

    @Test
    public void aboutShowsTheRoleOpensTheIntroductionAndChecksForUpdates() throws Exception {
        signIn("13900000070", "secret1", 2);
        FlowActivity about = flow("关于我们", AboutFrame.class);
        // For a user of type 2 the role line ends with "教师端".
        assertTrue(text(about, R.id.provision2).endsWith("教师端"));
        about.findViewById(R.id.about_to_introduction).performClick();
        Intent intro = awaitNext(about);
        assertEquals(WebViewFragment.class.getName(), intro.getStringExtra("fragmentClassName"));
        // The introduction URL is passed to the web view step as the "id" extra.
        assertEquals("http://intro.example", intro.getStringExtra("id"));
        about.findViewById(R.id.provision3).performClick();
        assertTrue(latestDialog() instanceof DisclaimerDialog);
        about.findViewById(R.id.about_to_test).performClick();
        // The update check answers with an "already latest version" toast.
        awaitToast("已经是最新版本");
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        signIn("13900000071", "secret1", 1);
        FlowActivity advice = flow("反馈与建议", AdviceFragement.class);
        advice.findViewById(R.id.mybutton).performClick();
        // Empty feedback is refused by toast before anything reaches the backend.
        assertEquals("请输入您宝贵的建议", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.edittext, "希望增加请假功能");
        advice.findViewById(R.id.mybutton).performClick();
        // The thanks dialog is read once latestDialog returns a MainDialog, and await supplies it.
        MainDialog thanks = await(() -> latestDialog() instanceof MainDialog ? (MainDialog) latestDialog() : null);
        assertEquals("提示", thanks.title.getText().toString());
        assertEquals("希望增加请假功能", backend.store.feedback.get(backend.store.feedback.size() - 1));
    }
}
