/*
 * Robolectric tests of how users and organizations get bound: a user finding an organization by
 * name, a principal finding users by phone or from the phone's contacts, and the request lists
 * where binding requests are approved or refused. Tests seed the backend store through
 * SchoolTest's builders, drive the screens by clicking views, and then check the UI text and the
 * store's teachers and verifications. The private helpers follow one path: search pushes a search
 * screen onto a FlowActivity, row builds a list row straight from the adapter, and profile opens
 * the found user's DetaileInfromationActivity.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.ChatActivity;
import com.fenmemex.jiaxiaoshu.activity.DetaileInfromationActivity;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainPrinicpalActivity;
import com.fenmemex.jiaxiaoshu.activity.MainTeacherActivity;
import com.fenmemex.jiaxiaoshu.fragment.parents.ChildManagerFrame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BindingTest extends SchoolTest {

    /**
     * The teacher is already bound to a second principal's organization, so asking to join the one
     * found brings up an unbind prompt first. Confirming it removes the teacher from the store's
     * teachers and files a join request, checked as the last verification with type 2 and status
     * 0.
     */
    @Test
    public void aTeacherBoundElsewhereUnbindsAndAsksToJoinTheOrganizationFound() throws Exception {
        Map<String, Object> organization = principal("13900007201", "启明星托管");
        Store.User teacher = signIn(teacher("13900007202", principal("13900007203", "北斗星托管")));
        FlowActivity find = search("启明星托管");
        row(find, 0).performClick();
        awaitDialog("您将向启明星托管机构发起绑定");
        dialog().confirm.performClick();
        awaitDialog("请先解除绑定");
        dialog().confirm.performClick();
        awaitToast("发起请求成功");
        assertFalse(backend.store.teachers.containsKey(teacher.user_id));
        // New verifications are appended, so the request just sent is the list's last entry.
        Store.Verification asked = backend.store.verifications.get(backend.store.verifications.size() - 1);
        // Joining the four fields into one string lets a single assertEquals report all of them
        // when any one differs.
        assertEquals(teacher.user_id + " " + organization.get("id") + " 2 0",
                asked.user_id + " " + asked.organization_id + " " + asked.type + " " + asked.status);
    }

    /**
     * Role 1 is the role the parent tests sign in with. No student links this user, so confirming
     * the binding dialog ends in a toast about missing student details, and a second confirm leads
     * to ChildManagerFrame.
     */
    @Test
    public void aParentWithoutTheChildsDetailsIsSentToSetThem() throws Exception {
        principal("13900007204", "启明星二园");
        signIn("13900007205", "secret1", 1);
        FlowActivity find = search("启明星二园");
        row(find, 0).performClick();
        dialog().confirm.performClick();
        awaitToast("学生资料未设置");
        dialog().confirm.performClick();
        assertEquals(ChildManagerFrame.class.getName(), fragmentOf(awaitNext(find)));
    }

    @Test
    public void thePrincipalFindsUsersByPhoneToInviteUnbindOrTalkTo() throws Exception {
        Map<String, Object> organization = principal("13900007210", "启明星三园");
        Store.User member = teacher("13900007211", organization);
        Store.User other = user("13900007212", 2);
        other.region = "广东省 深圳市";
        MainPrinicpalActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainPrinicpalActivity.class));
        // The home screen's left top-bar button opens the principal's search flow, whose header
        // shows the organization id.
        home.topBarLeft.performClick();
        FlowActivity find = open(awaitNext(home));
        assertEquals("我的机构ID是:" + organization.get("id"), text(find, R.id.prinicpal_id));

        DetaileInfromationActivity profile = profile(find, "13900007212");
        assertEquals(other.realname, text(profile, R.id.my_head_name));
        assertTrue(rows(profile).contains("所在地区:广东省 深圳市\n"));
        // Views 2, 3 and 4 on this profile are looked up by number. Clicking 4 files an
        // invitation, 2 starts a chat, and 3 unbinds after a confirm, as the checks after each
        // click show.
        profile.findViewById(4).performClick();
        awaitDialog("成功发起绑定，您可以通过电话通知用户通过绑定");
        Store.Verification invitation = backend.store.verifications.get(backend.store.verifications.size() - 1);
        // An invitation is a verification with the invitation flag set, the invited user's id and
        // status 0.
        assertTrue(invitation.invitation && invitation.user_id.equals(other.user_id) && invitation.status == 0);

        profile = profile(find, "13900007211");
        profile.findViewById(2).performClick();
        // The chat is checked through the started Intent rather than opened; its "userId" extra
        // carries the member's id.
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(member.user_id, chat.getStringExtra("userId"));
        // A fresh search and profile are used for the unbind step.
        profile = profile(find, "13900007211");
        profile.findViewById(3).performClick();
        dialog().confirm.performClick();
        // Unbinding completes asynchronously, so the test polls the store until the member is no
        // longer a teacher.
        await(() -> !backend.store.teachers.containsKey(member.user_id));
    }

    @Test
    public void registeredContactsAreInvitedThroughTheServerOthersBySms() throws Exception {
        Map<String, Object> organization = principal("13900007220", "启明星四园");
        Store.User registered = user("13900007221", 1);
        // Contacts are given as name and phone pairs, and only the first number belongs to a user
        // created in the store.
        contacts("周妈妈", "13900007221", "吴爸爸", "13900007229");
        FlowActivity find = flow("查找", PrinicpalAdd1Frame.class);
        find.findViewById(R.id.to_communicate).performClick();
        // settle lets the contacts list load before its rows are built.
        settle();
        // The registered contact's button sends an invitation through the server, awaited as a
        // matching verification. The other contact's button starts an SMS intent addressed to the
        // number, with a body naming the organization and its id.
        row(find, 0).findViewById(R.id.button).performClick();
        await(() -> backend.store.verifications.stream().anyMatch(verification -> verification.invitation
                && verification.user_id.equals(registered.user_id) && verification.organization_id.equals(organization.get("id"))));
        row(find, 1).findViewById(R.id.button).performClick();
        Intent sms = awaitNext(find);
        assertEquals("smsto://13900007229", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("启明星四园正在使用家校树进行家校沟通，我的机构ID为（" + organization.get("id") + "）"));
    }

    /**
     * Row 1 holds the first request and row 0 the second, so the list shows the later request on
     * top. Approving row 1 makes the first user a teacher; refusing from the second user's profile
     * sets its status to 2 and relabels row 0.
     */
    @Test
    public void requestsAreListedShownApprovedAndRefused() throws Exception {
        Map<String, Object> organization = principal("13900007230", "启明星五园");
        Store.User first = user("13900007231", 2);
        Store.User second = user("13900007232", 2);
        verification(first, organization, false);
        Store.Verification refused = verification(second, organization, false);
        MainPrinicpalActivity home = open(screen(MainPrinicpalActivity.class));
        home.topBarRight.performClick();
        FlowActivity requests = open(awaitNext(home));
        assertEquals("通    过", button(requests, 1));
        row(requests, 1).findViewById(R.id.manager_button).performClick();
        // The label changes asynchronously, so it is polled.
        await(() -> button(requests, 1).equals("已通过"));
        assertTrue(backend.store.teachers.containsKey(first.user_id));

        ((ListView) requests.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        DetaileInfromationActivity profile = open(awaitNext(requests));
        settle();
        assertEquals(second.realname, text(profile, R.id.my_head_name));
        // View 1 on a request's profile refuses it.
        profile.findViewById(1).performClick();
        await(() -> refused.status == 2);
        assertFalse(backend.store.teachers.containsKey(second.user_id));
        await(() -> button(requests, 0).equals("已拒绝"));
    }

    /**
     * The invitation is seeded for the signed-in teacher. View 0 on its profile accepts it, which
     * binds the teacher and sets the invitation's status to 3.
     */
    @Test
    public void anInvitedTeacherApprovesTheInvitation() throws Exception {
        Map<String, Object> organization = principal("13900007240", "启明星六园");
        Store.User teacher = signIn("13900007241", "secret1", 2);
        Store.Verification invitation = verification(teacher, organization, true);
        MainTeacherActivity home = open(screen(MainTeacherActivity.class));
        home.topBarRight.performClick();
        FlowActivity requests = open(awaitNext(home));
        ((ListView) requests.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        DetaileInfromationActivity profile = open(awaitNext(requests));
        settle();
        assertTrue(rows(profile).contains("机构名称:启明星六园\n"));
        profile.findViewById(0).performClick();
        await(() -> backend.store.teachers.containsKey(teacher.user_id));
        assertEquals(3, invitation.status);
    }

    /**
     * With no "type" extra, a profile still shows the bind action. It appears at view 4 for users
     * of roles 2 and 1 before any signIn, and at view 6 on the principal's profile once a role-2
     * user has signed in.
     */
    @Test
    public void aProfileOpenedWithoutATypeOffersToBind() throws Exception {
        principal("13900007250", "启明星七园");
        for (Store.User other : Arrays.asList(user("13900007251", 2), user("13900007252", 1))) {
            assertEquals("发起绑定", ((TextView) profile(other.user_id).findViewById(4)).getText().toString());
        }
        signIn(user("13900007253", 2));
        // The principal's user id is looked up by phone because principal returns the
        // organization, not its user.
        String principal = backend.store.usersByPhone.get("13900007250").user_id;
        assertEquals("发起绑定", ((TextView) profile(principal).findViewById(6)).getText().toString());
    }

    /**
     * Opens a profile with only the "id" extra and lets it load.
     */
    private static DetaileInfromationActivity profile(String id) throws Exception {
        DetaileInfromationActivity profile = open(screen(DetaileInfromationActivity.class).putExtra("id", id));
        settle();
        return profile;
    }

    /** PrinicpalAdd1Frame's search, with the text searched. */
    private static FlowActivity search(String text) throws Exception {
        // Starts a fresh flow on PrinicpalAdd1Frame before searching.
        return search(flow("查找", PrinicpalAdd1Frame.class), text);
    }

    /**
     * Clicking the edit text pushes the search screen, so the text box and the search button are
     * found through top rather than on find itself. The settle after each click lets the pushed
     * screen and then the results appear.
     */
    private static FlowActivity search(FlowActivity find, String text) throws Exception {
        find.findViewById(R.id.my_add_edittext).performClick();
        settle();
        ((TextView) top(find).findViewById(R.id.my_add_edittext)).setText(text);
        top(find).findViewById(R.id.my_add_linear).performClick();
        settle();
        return find;
    }

    /** The user found by the principal's search, opened. */
    private static DetaileInfromationActivity profile(FlowActivity find, String phone) throws Exception {
        // Searches by phone, opens the first result's profile and lets it load; the same flow can
        // be searched again for the next profile.
        search(find, phone);
        row(find, 0).performClick();
        DetaileInfromationActivity profile = open(awaitNext(find));
        settle();
        return profile;
    }

    /**
     * The row comes from the adapter's getView with no recycled view, so it exists even when the
     * ListView has laid out no children. Each call builds a new view from the adapter's current
     * data.
     */
    private static View row(FlowActivity flow, int position) {
        ListView rows = (ListView) top(flow).findViewById(R.id.listview);
        return rows.getAdapter().getView(position, null, rows);
    }

    /**
     * Text of a request row's approve button, which reads as the row's state, such as "已通过" or
     * "已拒绝".
     */
    private static String button(FlowActivity requests, int position) {
        return ((TextView) row(requests, position).findViewById(R.id.manager_button)).getText().toString();
    }

    /** The profile's rows, "label:value" a line. */
    private static String rows(DetaileInfromationActivity profile) {
        StringBuilder rows = new StringBuilder();
        ViewGroup layout = (ViewGroup) profile.findViewById(R.id.linearlayout);
        // Children without the label view are skipped, so only label-value rows are collected,
        // each ending in a newline as the contains checks expect.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView label = (TextView) layout.getChildAt(i).findViewById(R.id.my_2_text_1);
            if (label != null) {
                rows.append(label.getText()).append(':')
                        .append(((TextView) layout.getChildAt(i).findViewById(R.id.my_2_text_2)).getText()).append('\n');
            }
        }
        return rows.toString();
    }
}
