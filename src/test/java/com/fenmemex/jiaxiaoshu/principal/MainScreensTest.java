/*
 * Robolectric tests that drive the role home screens, the school circle tab, the conversation
 * list, the contacts, the settings screens and push handling against the in-memory backend store
 * inherited from RecordsTest. Each test first seeds the store through the base helpers and the
 * local notice and post helpers, then opens screens, clicks views and reads back texts, started
 * intents or store contents. Steps that load data are followed by settle() before their result is
 * read. logIn and entries chain screens the way a user would, and push feeds a payload to the
 * app's push service. State carries over between screens within a test, so a like or a push shows
 * up in a screen that is already open.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.app.conncetlist.ConnectListActivity;
import com.fenmemex.jiaxiaoshu.app.conversationlist.ConversationListActivity;
import com.fenmemex.jiaxiaoshu.app.login.LoginActivity;
import com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup.CommentGroupActivity;
import com.fenmemex.jiaxiaoshu.app.main.mainparent.MainParentActivity;
import com.fenmemex.jiaxiaoshu.app.main.mainteacher.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.app.manager.addgroup.AddGroupActivity;
import com.fenmemex.jiaxiaoshu.app.seeuserinfo.SeeUserInfoActivity;
import com.fenmemex.jiaxiaoshu.app.setting.SettingActivity;
import com.fenmemex.jiaxiaoshu.base.RxBus;
import com.fenmemex.jiaxiaoshu.bean.CircleListBean;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.ForgetpasswordFrame;
import com.fenmemex.jiaxiaoshu.fragment.VerifyPhoneFragent;
import com.fenmemex.jiaxiaoshu.fragment.WebViewFragment;
import com.fenmemex.jiaxiaoshu.service.GeTuiIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Store;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The Kotlin role homes, the school circle tab, messages, contacts, settings and push events. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends RecordsTest {

    /** Logs in through the Kotlin login; the home it opens, loaded. */
    private static Activity logIn(String phone) throws Exception {
        // Every account is logged in with the fixed password "secret1", so this only reaches a
        // home for accounts whose stored password matches it.
        Activity login = open(screen(LoginActivity.class));
        type(login, R.id.activity_login_phone, phone);
        type(login, R.id.activity_login_password, "secret1");
        login.findViewById(R.id.activity_login_login).performClick();
        // The login screen decides which home it starts. That home is opened and settled before
        // being returned, so callers can read its loaded texts at once.
        Activity home = open(awaitNext(login));
        settle();
        return home;
    }

    /** The home's entries: their texts, and the screens they open (each opened, as a user would). */
    private static List<String> entries(Activity home, List<Intent> opened) throws Exception {
        ViewGroup grid = home.findViewById(R.id.main_entries);
        List<String> titles = new ArrayList<String>();
        // Titles and intents are appended in grid order, so index i of the result and of opened
        // describe the same entry, which the tests rely on when they read extras by position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i)).getText().toString());
            grid.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            opened.add(intent);
            // Each target is opened as well as recorded, so a screen that fails while starting
            // fails the test.
            open(intent);
            settle();
        }
        return titles;
    }

    private static List<String> classes(List<Intent> intents) {
        List<String> names = new ArrayList<String>();
        for (Intent intent : intents) {
            // The greedy pattern drops everything up to the last dot, whether the short name is
            // relative or fully qualified, so "com.fenmemex.jiaxiaoshu.app.PaymentActivity" and
            // ".app.PaymentActivity" both become "PaymentActivity".
            names.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private static JSONObject notice(Map<String, Object> organization, String title) {
        // ctime is Unix seconds stored as a string. A notice made now therefore falls on today,
        // which is what makes the home report "（今日1条）".
        JSONObject notice = new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("organization_id", organization.get("id"))
                .fluentPut("title", title).fluentPut("content", title).fluentPut("ctime", "" + System.currentTimeMillis() / 1000);
        backend.store.news.add(notice);
        return notice;
    }

    private static void post(Map<String, Object> organization, Store.User author, String content) {
        // Likes and comments start as empty lists, so a fresh post's row reads "赞 0  评论 0".
        backend.store.circles.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("organization_id", organization.get("id"))
                .fluentPut("content", content).fluentPut("img", new ArrayList<String>()).fluentPut("operator_id", author.user_id)
                .fluentPut("ctime", "" + System.currentTimeMillis() / 1000).fluentPut("zans", new ArrayList<String>())
                .fluentPut("comments", new ArrayList<Object>()));
    }

    /** A transparent message as the push connection hands it to the app's push service. */
    private static void push(String payload) throws Exception {
        // The payload travels UTF-8 encoded in the "payload" extra. startCommand passes flags 0
        // and start id 1, and settle() then lets any reload the service triggers finish.
        Robolectric.buildService(GeTuiIntentService.class, new Intent().putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)))
                .create().startCommand(0, 1);
        settle();
    }

    @Test
    public void eachRoleLogsInToItsHomeWhichShowsTheSchoolAndOpensTheRolesScreens() throws Exception {
        // One school gets a principal, a teacher and a parent with one child. The child's noon
        // record is keyed "record_id/today", which gives the feedback entry its count of 1.
        Map<String, Object> organization = principal("13900015001", "青禾一园");
        teacher("13900015002", organization);
        Store.User mum = user("13900015003", 1);
        Store.Student lin = student(organization, "程一", "1", mum.user_id);
        backend.store.noonRecords.put(lin.record_id + "/" + today(), new JSONObject().fluentPut("id", backend.store.newId())
                .fluentPut("student_id", lin.record_id).fluentPut("daily_date", today()));
        notice(organization, "开学通知");

        Activity head = logIn("13900015001");
        assertEquals("青禾一园", text(head, R.id.tv_title));
        assertEquals("青禾一园 校长", text(head, R.id.main_school));
        // The notice line ends with the time in yyyy-MM-dd HH:mm form and today's notice count.
        // Only the shape is matched because the time comes from the clock.
        assertTrue(text(head, R.id.main_notice).matches("通知：开学通知  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d（今日1条）"));
        List<Intent> opened = new ArrayList<Intent>();
        // The principal and the teacher share these seven entries, and the is_teacher extra is
        // what tells them apart.
        List<String> staff = Arrays.asList("管理", "缴费", "成长记录", "今日食谱", "今日反馈 1", "签到", "请假通知");
        assertEquals(staff, entries(head, opened));
        assertEquals(Arrays.asList("SchooleManagerActivity", "PaymentActivity", "ChildRecordActivity", "TodayCookbookActivity",
                "FeedBackListActivity", "SignTypeActivity", "MessageShowActivity"), classes(opened));
        // Index 6 is the leave entry, which opens MessageShowActivity with type 1. Clicking the
        // notice line opens a screen with type 0 instead.
        assertEquals(1, opened.get(6).getIntExtra("type", 0));
        assertFalse(opened.get(0).getBooleanExtra("is_teacher", true));
        head.findViewById(R.id.main_notice).performClick();
        assertEquals(0, shadowOf(head).getNextStartedActivity().getIntExtra("type", -1));

        // Logging in again while the principal's home is still open; the next home comes from this
        // login's own started intent.
        Activity teacherHome = logIn("13900015002");
        assertEquals("青禾一园 老师", text(teacherHome, R.id.main_school));
        opened.clear();
        assertEquals(staff, entries(teacherHome, opened));
        for (Intent intent : opened) {
            assertTrue(intent.getBooleanExtra("is_teacher", false));
        }

        Activity parentHome = logIn("13900015003");
        assertEquals("孩子：程一", text(parentHome, R.id.main_child));
        opened.clear();
        assertEquals(Arrays.asList("到校记录", "今日反馈 1", "请假", "缴费", "今日食谱", "成长记录", "孩子管理", "所在校区", "缴费通知"),
                entries(parentHome, opened));
        assertEquals(Arrays.asList("ParentArriveListActivity", "ParentFeedBackActivity", "ParentLeaveActivity", "ParentPayListActivity",
                "TodayCookbookActivity", "ChildRecordDetailActivity", "ParentManagerChildActivity", "ParentManagerChildActivity",
                "MessageShowActivity"), classes(opened));
        // The growth record entry at index 5 carries the child's record id as an int, parsed here
        // from the store's string id.
        assertEquals(Integer.parseInt(lin.record_id), opened.get(5).getIntExtra("student_id", 0));
        assertTrue(opened.get(5).getBooleanExtra("is_parent", false) && opened.get(4).getBooleanExtra("is_parent", false));
        // The child-management and campus entries open the same screen and differ only by type, 1
        // and 0. The payment notice entry uses type 2.
        assertEquals(Arrays.asList(1, 0, 2), Arrays.asList(opened.get(6).getIntExtra("type", -1),
                opened.get(7).getIntExtra("type", -1), opened.get(8).getIntExtra("type", -1)));

        // a parent without a school yet
        signIn(user("13900015004", 1));
        // signIn sets the user without going through login, so the parent home is opened directly.
        // With no child in any school, the school and notice lines fall back to their
        // placeholders.
        Activity lonely = open(screen(MainParentActivity.class));
        settle();
        assertEquals("您还未加入学校", text(lonely, R.id.main_school));
        assertEquals("通知：暂无通知", text(lonely, R.id.main_notice));
    }

    @Test
    public void theCircleTabListsPostsOpensOneAndShowsALikeMadeThere() throws Exception {
        Map<String, Object> organization = principal("13900015011", "青禾二园");
        Store.User teacher = signIn(teacher("13900015012", organization));
        post(organization, teacher, "春游照片");
        Activity home = open(screen(MainTeacherActivity.class));
        // Switching to the circle tab hides the home content and loads the posts. The tab label
        // then carries the post count, here 1.
        home.findViewById(R.id.main_tab_group).performClick();
        settle();
        assertEquals("家校圈(1)", text(home, R.id.main_tab_group));
        assertEquals(View.GONE, home.findViewById(R.id.main_home).getVisibility());
        RecyclerView list = home.findViewById(R.id.main_group).findViewById(R.id.view_recyclerview);
        assertEquals("春游照片", text(row(list, 0), R.id.item_post_content));
        assertEquals("赞 0  评论 0", text(row(list, 0), R.id.item_circle_counts));

        // Tapping a row starts CommentGroupActivity with the post passed as a serializable
        // CircleListBean under "CircleListBean".
        row(list, 0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CommentGroupActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("春游照片", ((CircleListBean) detail.getSerializableExtra("CircleListBean")).getContent());
        Activity comments = open(detail);
        settle();
        comments.findViewById(R.id.activity_group_zan_ll).performClick();
        settle();
        // The like made in the comment screen reaches the row in the home list that is still open,
        // without reopening it. The count becomes 1 and the label changes to "已赞".
        assertEquals("已赞 1  评论 0", text(row(list, 0), R.id.item_circle_counts));

        // The add button in the circle tab's own title bar starts AddGroupActivity.
        home.findViewById(R.id.main_group).findViewById(R.id.tv_right).performClick();
        assertEquals(AddGroupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesListTheConversationsRefreshOnPullAndOpenTheContacts() throws Exception {
        signIn(user("13900015021", 1));
        // A private message arrives before the list opens, so it is the only row, with an unread
        // count of 1 shown in brackets.
        RongIMClient.getInstance().receive(Conversation.ConversationType.PRIVATE, "t21", "王老师", "明天带水彩笔");
        ConversationListActivity screen = open(screen(ConversationListActivity.class));
        View tab = screen.getFragment().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_back).getVisibility());
        assertEquals("消息", text(tab, R.id.tv_title));
        // The conversation rows are the first child of the view of the child fragment held in
        // R.id.conversationlist.
        ListView list = (ListView) ((ViewGroup) screen.getFragment().getChildFragmentManager().findFragmentById(R.id.conversationlist)
                .getView()).getChildAt(0);
        assertEquals("王老师 (1)\n明天带水彩笔", list.getAdapter().getItem(0));

        // This system message arrives after the list is built and only shows once the list
        // refreshes.
        RongIMClient.getInstance().receive(Conversation.ConversationType.SYSTEM, "s21", "系统消息", "欢迎使用");
        SwipeRefreshLayout swipe = tab.findViewById(R.id.id_swipe_ly);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout offers no public way to fire its listener, so it is read by
        // reflection. setRefreshing(true) comes first so the next assertion proves the listener
        // turned the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertFalse(swipe.isRefreshing());
        // The newest conversation sorts first, pushing the teacher's row to position 1.
        assertEquals("系统消息 (1)\n欢迎使用", list.getAdapter().getItem(0));

        // read: its messages show, none unread any more
        list.performItemClick(null, 1, 0);
        assertEquals("明天带水彩笔", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("王老师\n明天带水彩笔", list.getAdapter().getItem(1));

        // The right button of the message tab opens the contacts.
        tab.findViewById(R.id.iv_right).performClick();
        assertEquals(ConnectListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsAreIndexedByInitialAndSearchedTheSearchClosingOnBlankOrBack() throws Exception {
        Map<String, Object> organization = principal("13900015031", "青禾三园");
        Store.User zhang = teacher("13900015032", organization);
        zhang.realname = "张伟";
        Store.User mum = user("13900015033", 1);
        mum.realname = "李娜";
        // The teacher has a real name and the mother is linked to a named child, so both appear in
        // the contacts.
        student(organization, "王小青", "1", mum.user_id);
        ConnectListActivity contacts = open(screen(ConnectListActivity.class));
        settle();
        ViewGroup indexed = contacts.findViewById(R.id.indexableLayout);
        RecyclerView list = (RecyclerView) indexed.getChildAt(0);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Section headers and contact rows use different views. A row with a header view
            // contributes its header text, any other row its name.
            rows.add(text(row, row.findViewById(R.id.header) != null ? R.id.header : R.id.name));
        }
        // The teacher section comes first, followed by letter sections. The teacher appears twice,
        // under "老师" and again under Z. A parent is listed by child, relation and real name, so
        // 王小青's mother sorts under W.
        assertEquals(Arrays.asList("老师", "张伟", "W", "王小青 妈妈 李娜", "Z", "张伟"), rows);
        ViewGroup bar = (ViewGroup) indexed.getChildAt(1);
        String letters = "";
        for (int i = 0; i < bar.getChildCount(); i++) {
            letters += ((TextView) bar.getChildAt(i)).getText();
        }
        // The index bar starts with ☆ for the teacher section, followed only by letters that have
        // contacts.
        assertEquals("☆WZ", letters);
        // Row 1 is the teacher in the teacher section, and its profile is opened by user_id.
        row(list, 1).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SeeUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zhang.user_id, profile.getStringExtra("user_id"));

        SearchView search = contacts.findViewById(R.id.connectlist_edit);
        // The search matches on the child's name, giving one hit whose click opens the mother's
        // profile.
        search.setQuery("小青", false);
        settle();
        assertFalse(contacts.getMSearchFragment().isHidden());
        ListView matches = (ListView) ((ViewGroup) contacts.getMSearchFragment().getView()).getChildAt(0);
        assertEquals(1, matches.getAdapter().getCount());
        matches.performItemClick(null, 0, 0);
        assertEquals(mum.user_id, shadowOf(contacts).getNextStartedActivity().getStringExtra("user_id"));
        // A query of only spaces counts as blank and hides the search results again.
        search.setQuery("  ", false);
        settle();
        assertTrue(contacts.getMSearchFragment().isHidden());

        search.setQuery("张", false);
        settle();
        // With a search open, the first back press hides the results and clears the query without
        // leaving. Only the second back press finishes the screen.
        contacts.onBackPressed();
        settle();
        assertTrue(contacts.getMSearchFragment().isHidden());
        assertEquals("", search.getQuery().toString());
        assertFalse(contacts.isFinishing());
        contacts.onBackPressed();
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void settingsOpenSafetyAboutAndFeedbackAndLogOut() throws Exception {
        signIn(user("13900015041", 2));
        Activity home = open(screen(MainTeacherActivity.class));
        // On the home, the right title button opens the settings.
        home.findViewById(R.id.tv_right).performClick();
        Activity settings = open(shadowOf(home).getNextStartedActivity());
        RecyclerView rows = settings.findViewById(R.id.setting_recyclerView);
        List<Activity> screens = new ArrayList<Activity>();
        // The first three settings rows open the safety, about and feedback screens in that order.
        for (int i = 0; i < 3; i++) {
            row(rows, i).performClick();
            screens.add(open(shadowOf(settings).getNextStartedActivity()));
        }
        assertEquals(Arrays.asList("安全中心", "关于我们", "反馈与建议"), Arrays.asList(text(screens.get(0), R.id.tv_title),
                text(screens.get(1), R.id.tv_title), text(screens.get(2), R.id.tv_title)));

        RecyclerView safety = screens.get(0).findViewById(R.id.asafe_recyclerView);
        List<String> fragments = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            row(safety, i).performClick();
            // Each of the two safety rows starts a screen whose hosted fragment class is read from
            // the intent by fragmentOf.
            fragments.add(fragmentOf(shadowOf(screens.get(0)).getNextStartedActivity()));
        }
        assertEquals(Arrays.asList(ForgetpasswordFrame.class.getName(), VerifyPhoneFragent.class.getName()), fragments);

        Activity about = screens.get(1);
        assertEquals("家校树1.0版", text(about, R.id.aboutus_name));
        about.findViewById(R.id.aboutus_goscore).performClick();
        // Rating the app opens the market details page for the app's package.
        assertEquals("market://details?id=com.fenmemex.jiaxiaoshu", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.aboutus_introduce).performClick();
        Intent intro = shadowOf(about).getNextStartedActivity();
        assertEquals(FlowActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(WebViewFragment.class.getName(), fragmentOf(intro));
        // The update check only shows a toast when no newer version is offered.
        about.findViewById(R.id.aboutus_update).performClick();
        awaitToast("已经是最新版本");

        Activity feedback = screens.get(2);
        // The count is taken first, so the later assertions show that the empty submission stored
        // nothing and the filled one stored exactly one entry.
        int sent = backend.store.feedback.size();
        feedback.findViewById(R.id.advance_btn).performClick();
        awaitToast("请输入您宝贵的建议");
        type(feedback, R.id.advance_et, "希望增加相册");
        feedback.findViewById(R.id.advance_btn).performClick();
        settle();
        assertEquals(sent + 1, backend.store.feedback.size());
        assertEquals("希望增加相册", backend.store.feedback.get(sent));
        // Confirming the thank-you dialog finishes the feedback screen.
        awaitDialog("您的宝贵已经我们已经收到，非常感谢").confirm.performClick();
        assertTrue(feedback.isFinishing());

        // Logging out clears the current user, finishes both the home and the settings, and starts
        // the login screen.
        settings.findViewById(R.id.outlogin_btn).performClick();
        assertNull(UserManager.getUser());
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The events: "刷新首页" and the push service's reload the home, "更新家校圈" the circle too; others nothing. */
    @Test
    public void pushedMessagesAndTheRefreshEventReloadTheHome() throws Exception {
        Map<String, Object> organization = principal("13900015051", "青禾五园");
        Store.User mum = signIn(user("13900015052", 1));
        student(organization, "钱一", "1", mum.user_id);
        Activity home = open(screen(MainParentActivity.class));
        settle();
        // The parent's school has no notice yet, so the home starts on the placeholder.
        assertEquals("通知：暂无通知", text(home, R.id.main_notice));

        notice(organization, "放假通知");
        // An unrecognised payload leaves the home unchanged even though a new notice exists.
        // "campous" then reloads it.
        push("hello");
        assertEquals("通知：暂无通知", text(home, R.id.main_notice));
        push("campous");
        assertTrue(text(home, R.id.main_notice).startsWith("通知：放假通知"));
        notice(organization, "家长会");
        // The RxBus event "刷新首页" reloads the home like the push does, and the newest notice now
        // leads the line.
        RxBus.INSTANCE.postEvent("刷新首页", "");
        settle();
        assertTrue(text(home, R.id.main_notice).startsWith("通知：家长会"));

        post(organization, mum, "运动会");
        // "schoolcircle" reloads the circle list as well, updating both the tab count and the
        // rows.
        push("schoolcircle");
        assertEquals("家校圈(1)", text(home, R.id.main_tab_group));
        RecyclerView circle = home.findViewById(R.id.main_group).findViewById(R.id.view_recyclerview);
        assertEquals(Collections.singletonList("运动会"), Collections.singletonList(text(row(circle, 0), R.id.item_post_content)));
    }
}
