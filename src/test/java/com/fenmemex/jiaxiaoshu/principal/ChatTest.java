/*
 * Tests a contact chat and a chat's attachments: sending text from a parent's profile into
 * ChatActivity, and opening a file and a picture whose bytes the backend store serves. The chat
 * test reopens ChatActivity to show that the sent message is kept with the conversation.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.easemob.chat.FileMessageBody;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.ChatActivity;
import com.fenmemex.jiaxiaoshu.activity.DetaileInfromationActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage;
import com.fenmemex.jiaxiaoshu.activity.ShowNormalFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import backend.Store;

/** The chat with a contact, and a chat's file and picture, through the EaseMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends SchoolTest {

    @Test
    public void aTextIsSentToTheContactAndKeptInTheConversationAnEmptyOneIsNot() throws Exception {
        Map<String, Object> organization = principal("13900009101", "桃李六园");
        Store.User parent = user("13900009102", 1);
        // The student links the parent to the organization, so the principal can reach the
        // parent's profile.
        student(organization, "许小", "0", parent.user_id);
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent(app, MainPrinicpalActivity.class));
        settle();
        DetaileInfromationActivity profile = open(new Intent(app, DetaileInfromationActivity.class)
                .putExtra("id", parent.user_id).putExtra("type", "search").putExtra("frome", 1));
        settle();
        profile.findViewById(2).performClick();
        ChatActivity chat = open(awaitNext(profile));
        // Sending empty text shows a toast and adds nothing to the list.
        chat.findViewById(R.id.btn_send).performClick();
        awaitToast("不能发送空白消息");
        ListView messages = (ListView) chat.findViewById(R.id.list);
        assertEquals(0, messages.getAdapter().getCount());
        type(chat, R.id.et_sendmessage, "明天见");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("明天见", messages.getAdapter().getItem(0));
        // The edit box is cleared once the message is sent.
        assertEquals("", text(chat, R.id.et_sendmessage));

        // A new ChatActivity for the same user loads the one message sent above.
        chat = open(new Intent(app, ChatActivity.class).putExtra("userId", parent.user_id));
        messages = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, messages.getAdapter().getCount());
    }

    @Test
    public void aChatsFileIsDownloadedAndOpenedAndAPictureShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Files are served under the same base as the app's API, with "/app/" swapped for
        // "/files/".
        String files = backend.root().replace("/app/", "/files/");
        backend.store.files.put("note-9.txt", "放学时间改为五点".getBytes(UTF_8));
        File local = new File(app.getFilesDir(), "chat/note-9.txt");
        // The message body names the remote URL and the local path. ShowNormalFileActivity writes
        // the download to that path and then starts an ACTION_VIEW intent on the local file.
        ShowNormalFileActivity show = open(new Intent(app, ShowNormalFileActivity.class)
                .putExtra("msgbody", new FileMessageBody(files + "note-9.txt", local.getPath(), "secret")));
        Intent view = awaitNext(show);
        assertEquals(Intent.ACTION_VIEW + " " + local.getPath(), view.getAction() + " " + view.getData().getPath());
        assertEquals("放学时间改为五点", new String(Files.readAllBytes(local.toPath()), UTF_8));

        // The store serves a small PNG's bytes. ShowBigImage loads it through Glide, so the
        // drawable is polled until it is set.
        backend.store.files.put("pic-9.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        ShowBigImage big = open(new Intent(app, ShowBigImage.class).putExtra("remotepath", files + "pic-9.png"));
        Drawable picture = await(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable());
        assertTrue(picture instanceof GlideBitmapDrawable);
    }
}
