/*
 * Edits a signed-in user's profile through PersonalFrame's rows and dialogs. It checks that each
 * change reaches the backend store, and that a newly opened profile screen then shows the values.
 * A second test covers the avatar: it picks from the gallery, plays the crop tool writing to the
 * output Uri the app chose, and checks the uploaded file and the stored avatar link. Dialogs are
 * fetched with latestDialog right after a click, so each click must show its dialog at once.
 */
package com.fenmemex.jiaxiaoshu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectAreaDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectBirthDateDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectSexDialog;
import com.fenmemex.jiaxiaoshu.fragment.PersonalFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends BackendTest {

    /**
     * Rows are found by a view id equal to their index, 0 to 4 here, and each holds its value in
     * tbn_message_message.
     */
    private static String row(Activity activity, int index) {
        return ((TextView) activity.findViewById(index).findViewById(R.id.tbn_message_message)).getText().toString();
    }

    @Test
    public void profileEditsAreSentAndShownAgainFromTheServer() throws Exception {
        Store.User user = signIn("13900000050", "secret1", 1);
        FlowActivity personal = flow("个人资料", PersonalFrame.class);

        // Each edit waits for the store to change before the next row is clicked, so one request's
        // answer is handled before the next request starts.
        personal.findViewById(0).performClick();
        InputDialog name = (InputDialog) latestDialog();
        name.mEditText.setText("张三");
        name.mButton.performClick();
        await(() -> "张三".equals(user.realname));

        personal.findViewById(2).performClick();
        SelectSexDialog sex = (SelectSexDialog) latestDialog();
        sex.girl.performClick();
        sex.btnconfirm.performClick();
        // Choosing the girl option is stored as the text "2", which the profile then shows again
        // as the female label.
        await(() -> "2".equals(user.gender));

        personal.findViewById(3).performClick();
        SelectBirthDateDialog birthday = (SelectBirthDateDialog) latestDialog();
        // Confirming without turning the wheels sends the dialog's starting date, so the test
        // compares against getSelectedResult rather than a fixed date.
        birthday.mBtnConfirm.performClick();
        await(() -> birthday.getSelectedResult().equals(user.birthday));

        personal.findViewById(4).performClick();
        SelectAreaDialog area = (SelectAreaDialog) latestDialog();
        area.mBtnConfirm.performClick();
        // Also waits for the app's local user info to take the region, not only the server's
        // record.
        await(() -> area.getSelectedResult().equals(user.region)
                && user.region.equals(UserManager.getUserinfo().getRegion()));

        // A second screen, so the rows come from a fresh load and not from the views edited above.
        FlowActivity again = flow("个人资料", PersonalFrame.class);
        assertEquals("张三", row(again, 0));
        assertEquals("13900000050", row(again, 1));
        assertEquals("女", row(again, 2));
        assertEquals(user.birthday, row(again, 3));
        assertEquals(user.region, row(again, 4));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
        Store.User user = signIn("13900000051", "secret1", 1);
        FlowActivity personal = flow("个人资料", PersonalFrame.class);
        personal.findViewById(R.id.relative).performClick();
        ((SelectCamerORPhotoDialog) latestDialog()).mBtnPhoto.performClick();

        // The photo button starts a pick for a result; the test answers it itself with a file Uri
        // of a 64 x 64 PNG.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture("picked.png");
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop tool by writing a JPEG of the picked image to crop.jpg in the
        // cache. It then checks that the app's output Uri can be opened before reporting success.
        try (FileOutputStream out = new FileOutputStream(picture("crop.jpg"))) {
            BitmapFactory.decodeFile(picked.getPath()).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(output));
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The stored avatar starts empty and becomes the link to the uploaded file. The link's
        // last path part is the key into store.files.
        String avatar = await(() -> user.avatar.isEmpty() ? null : user.avatar);
        assertEquals(avatar, UserManager.getUserinfo().getAvatar());
        byte[] uploaded = backend.store.files.get(avatar.substring(avatar.lastIndexOf('/') + 1));
        // A width of 64 matches the picture made here, so what was uploaded is that image.
        assertEquals(64, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    /** A 64 x 64 picture in the app's cache. */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Only .png names get content. Other names return a path not yet written, for the caller
        // to fill, as crop.jpg is.
        if (name.endsWith(".png")) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }
}
