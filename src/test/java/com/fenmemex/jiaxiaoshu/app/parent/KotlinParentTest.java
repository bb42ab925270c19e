/*
 * Exercises the parent-facing activities under Robolectric. The data comes from two sources: rows
 * written into `backend.store` directly (`campus`, `parent`, `child`), and the principal's own API
 * requests sent through `school`. `school` signs the campus principal in to send each request, so
 * the tests call `as(parent)` afterwards before opening a parent screen. List rows are read by
 * binding fresh view holders for every position, so assertions see each row's texts even if it is
 * not laid out. Dates in requests and expectations come from `day`, offset from today.
 */
package com.fenmemex.jiaxiaoshu.app.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.app.parent.addaccount.AddAccountActivity;
import com.fenmemex.jiaxiaoshu.app.parent.addaccount.AddAccountTwoActivity;
import com.fenmemex.jiaxiaoshu.app.parent.child.ParentManagerChildActivity;
import com.fenmemex.jiaxiaoshu.app.parent.child.addchild.AddChildActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentarrivelist.ParentArriveListActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentfeedback.ParentFeedBackActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentleave.ParentLeaveActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentleave.parentleavelist.ParentLeaveListActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Store;

/** The Kotlin parent screens against the backend stand-in, on what the school's screens stored. */
@RunWith(RobolectricTestRunner.class)
public class KotlinParentTest extends BackendTest {

    /** A settled organization of a new principal. */
    private static Map<String, Object> campus(String phone, String name) {
        // The principal's `realname` is the campus name plus "园长"; the campus choice list shows it
        // as each row's right text.
        Store.User principal = backend.store.addUser(phone, "secret1");
        principal.type = 3;
        principal.realname = name + "园长";
        Map<String, Object> organization = backend.store.organizationOf(principal);
        // An empty name is allowed here. The campus test gives one campus "" and expects it to be
        // missing from the choice list.
        organization.put("name", name);
        return organization;
    }

    private static Store.User parent(String phone) {
        Store.User parent = backend.store.addUser(phone, "secret1");
        parent.type = 1;
        return parent;
    }

    /** The parent's child, as the parent's form and the campus's approval ("" none) leave it. */
    private static String child(Store.User parent, Object campusId, String name) {
        // `campusId` "" leaves the child outside any campus, which the child list shows as
        // "未加入校区". The returned record id is later parsed with `Integer.parseInt`, so it must be
        // decimal text.
        Store.Student student = new Store.Student();
        student.record_id = backend.store.newId();
        student.organization_id = String.valueOf(campusId);
        student.name = name;
        student.guardian_id = parent.user_id;
        backend.store.students.put(student.record_id, student);
        return student.record_id;
    }

    /** The user signed in on this device in place of the last one. */
    private static void as(Store.User user) {
        // Clears `ApiManager.behavior` before signing the given user in.
        ApiManager.behavior = null;
        signIn(user);
    }

    /** A request of the principal of the campus, as the school's screens send it; it must succeed. */
    private static void school(Map<String, Object> campus, String url, Object... keysAndValues) throws Exception {
        // The arguments alternate key and value. Keys must be Strings, and an odd count throws on
        // the last missing value.
        as(backend.store.principalOf(String.valueOf(campus.get("id"))));
        JSONObject input = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            input.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        AtomicReference<String> answer = new AtomicReference<String>();
        // The input is signed by `sigencode` and wrapped by `getjsonobject` before posting. Only
        // `successnull` counts as success; `failure` stores the reply body instead.
        XHttpClient.apipost(url, ApiManager.getjsonobject(ApiManager.sigencode(input)), new XHttpResponseHandler() {
            @Override
            public void successnull() {
                answer.set("ok");
            }

            @Override
            public void failure(String body) {
                answer.set(body);
            }

            @Override
            public void onshowdialog() {
            }
        });
        // Compares with what `await` returns from `answer`, so a refused request fails here with
        // the backend's body in the message.
        assertEquals("ok", await(answer::get));
    }

    /** The rows of a list as they show, each its texts joined by "|"; once the list has n rows. */
    private static List<String> rows(Activity activity, int list, int n) throws Exception {
        // Waits for the adapter to exist and hold exactly `n` items. It then creates a holder of
        // view type 0 for each position and binds it, so every row must use view type 0.
        RecyclerView view = activity.findViewById(list);
        await(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == n);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
            view.getAdapter().bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /**
     * Tries five text ids in fixed order and skips ids the row lacks. A "|" goes before a text
     * only when something is already collected. Title "午接", right "date" and empty content give
     * "午接|date|", hence the trailing "\\|" in the arrivals check. An empty first text adds no
     * separator for the next one.
     */
    private static String texts(View row) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[] {R.id.item_row_title, R.id.item_row_right, R.id.item_pr_title, R.id.item_pr_right, R.id.item_pr_content}) {
            TextView text = row.findViewById(id);
            texts.append(text == null ? "" : (texts.length() > 0 ? "|" : "") + text.getText());
        }
        return texts.toString();
    }

    /**
     * Clicks a freshly bound holder, so the click listener must be set while binding.
     */
    private static void tap(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, 0);
        view.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Shifts today by `days` and formats the date in the Chinese locale; tests use "yyyy-MM-dd"
     * for shown dates and "yyyyMMdd" for stored ones.
     */
    private static String day(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }

    @Test
    public void arrivalsListTheChildsRollCallsNewestFirst() throws Exception {
        Map<String, Object> campus = campus("13600000001", "一号园");
        Store.User parent = parent("13600000011");
        String child = child(parent, campus.get("id"), "小明");
        String other = child(parent("13600000012"), campus.get("id"), "小刚");
        school(campus, UrlConfig.teacher + "setStudentAttendanceInfo", "date", day(-1, "yyyy-MM-dd"), "attendance_type", "0",
                "student_id", child, "remark", "");
        // This record goes through `sendStudentAttendanceInfo` while the others use
        // `setStudentAttendanceInfo`; the list shows both.
        school(campus, UrlConfig.teacher + "sendStudentAttendanceInfo", "date", day(0, "yyyy-MM-dd"), "attendance_type", "3",
                "student_id", child, "remark", "奶奶接走");
        school(campus, UrlConfig.teacher + "setStudentAttendanceInfo", "date", "", "attendance_type", "2", "student_id", other, "remark", "");
        as(parent);

        Activity arrivals = open(screen(ParentArriveListActivity.class));
        List<String> rows = rows(arrivals, R.id.view_recyclerview, 2);
        // Type "3" shows as "晚上离开" and type "0" as "午接". Each date carries an hh:mm time, and the
        // remark fills the last text.
        assertTrue(rows.get(0), rows.get(0).matches("晚上离开\\|" + day(0, "yyyy-MM-dd") + " \\d\\d:\\d\\d\\|奶奶接走"));
        assertTrue(rows.get(1), rows.get(1).matches("午接\\|" + day(-1, "yyyy-MM-dd") + " \\d\\d:\\d\\d\\|"));
        assertEquals("到校记录", text(arrivals, R.id.tv_title));
    }

    @Test
    public void feedbackShowsTodaysRecordsOfTheChildOrElseOfTheStoredChild() throws Exception {
        Map<String, Object> campus = campus("13600000002", "二号园");
        Store.User parent = parent("13600000021");
        String first = child(parent, campus.get("id"), "小明");
        String second = child(parent, campus.get("id"), "小红");
        // An empty "daily_date" counts as today, since these records are expected in today's list.
        school(campus, UrlConfig.teacher + "setStudentDailyRoonInfo", "student_id", first, "daily_date", "",
                "noon_lunch", "吃得很好->两碗饭", "noon_overview", "午睡很好");
        school(campus, UrlConfig.teacher + "setStudentDailyNightInfo", "student_id", second, "daily_date", "", "night_dinner", "米饭");
        // Yesterday's record for the second child must not appear below.
        school(campus, UrlConfig.teacher + "setStudentDailyRoonInfo", "student_id", second, "daily_date", day(-1, "yyyyMMdd"), "noon_lunch", "面条");
        as(parent);

        Activity feedback = open(screen(ParentFeedBackActivity.class).putExtra("student_id", Integer.parseInt(first)));
        // The stored "->" in the lunch text is shown as "：".
        assertEquals(Arrays.asList("午餐情况|午托反馈|吃得很好：两碗饭", "午托总结|午托反馈|午睡很好"), rows(feedback, R.id.view_recyclerview, 2));

        SharedPreferencesTools.getInstance().setStudentId(Integer.parseInt(second));
        feedback = open(screen(ParentFeedBackActivity.class));
        assertEquals(Arrays.asList("晚餐情况|晚托反馈|米饭"), rows(feedback, R.id.view_recyclerview, 1));
    }

    /** Picks the day in the date dialog shown. */
    private static void pick(Activity leave, int row, int days) {
        // Opens the date dialog for the tapped row and sets the date `days` from today. After
        // confirming, it idles the main looper so the date callback updates the text before the
        // caller reads it.
        leave.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveIsAskedBetweenThePickedDatesAndListed() throws Exception {
        Map<String, Object> campus = campus("13600000003", "三号园");
        Store.User parent = parent("13600000031");
        String child = child(parent, campus.get("id"), "小明");
        as(parent);
        Activity leave = open(screen(ParentLeaveActivity.class));
        assertEquals(day(0, "yyyy-MM-dd"), text(leave, R.id.activity_pl_start_tv));
        assertEquals(day(0, "yyyy-MM-dd"), text(leave, R.id.activity_pl_end_tv));
        leave.findViewById(R.id.tv_right).performClick();
        // The history screen's intent is kept for the end of the test, after the leave exists.
        Intent history = awaitNext(leave);
        assertEquals(ParentLeaveListActivity.class.getName(), history.getComponent().getClassName());

        pick(leave, R.id.activity_pl_start_rl, 3);
        // The end date is picked before the start, which triggers the refusal below.
        pick(leave, R.id.activity_pl_end_rl, 2);
        assertEquals(day(3, "yyyy-MM-dd"), text(leave, R.id.activity_pl_start_tv));
        assertEquals(day(2, "yyyy-MM-dd"), text(leave, R.id.activity_pl_end_tv));
        type(leave, R.id.activity_pl_edt, "发烧");
        leave.findViewById(R.id.activity_pl_btn).performClick();
        awaitToast("结束日期不能早于开始日期");
        assertFalse(leave.isFinishing());

        pick(leave, R.id.activity_pl_end_rl, 4);
        leave.findViewById(R.id.activity_pl_btn).performClick();
        awaitToast("请假已提交");
        assertTrue(leave.isFinishing());
        Map<String, Object> sent = backend.store.leaves.get(0);
        // The stored dates use "yyyyMMdd" although the screen shows "yyyy-MM-dd"; the campus id
        // comes from the child's record.
        assertEquals(Arrays.asList(child, campus.get("id"), day(3, "yyyyMMdd"), day(4, "yyyyMMdd"), "发烧"), Arrays.asList(sent.get("student_id"),
                sent.get("organization_id"), sent.get("start_date"), sent.get("end_date"), sent.get("reason")));

        Activity list = open(history);
        // The row reads "start 至 end", then the day it was asked, then the reason.
        assertEquals(Arrays.asList(day(3, "yyyy-MM-dd") + " 至 " + day(4, "yyyy-MM-dd") + "|" + day(0, "yyyy-MM-dd") + "|发烧"),
                rows(list, R.id.view_recyclerview, 1));
    }

    @Test
    public void campusIsChosenForTheChildAndChildrenOpenTheirAccounts() throws Exception {
        campus("13600000004", "四号园");
        Map<String, Object> chosen = campus("13600000005", "五号园");
        campus("13600000006", "");
        Store.User parent = parent("13600000041");
        String child = child(parent, "", "小红");
        as(parent);
        Activity campuses = open(screen(ParentManagerChildActivity.class).putExtra("type", 0));
        // With "type" 0, a child with no campus shows "未加入校区" and the action "选择校区".
        assertEquals(Arrays.asList("未加入校区|选择校区"), rows(campuses, R.id.activity_pmc_recycleView, 1));
        tap(campuses, R.id.activity_pmc_recycleView, 0);
        Activity choose = open(awaitNext(campuses));
        assertEquals(AddChildActivity.class, choose.getClass());
        // Only the two named campuses are offered; the one with an empty name is not listed.
        assertEquals(Arrays.asList("四号园|四号园园长", "五号园|五号园园长"), rows(choose, R.id.recyclerView, 2));
        tap(choose, R.id.recyclerView, 1);
        awaitToast("已提交申请，请等待校长审核");
        Store.Verification asked = backend.store.verifications.get(backend.store.verifications.size() - 1);
        // The request records the chosen campus, the parent, type "1" and status 0.
        assertEquals(Arrays.asList(chosen.get("id"), parent.user_id, "1", 0),
                Arrays.asList(asked.organization_id, asked.user_id, asked.type, asked.status));

        // "is_verify" "1" approves the request; `as(parent)` then brings the parent back before
        // reopening.
        school(chosen, UrlConfig.headmaster + "setVerificationInfo", "id", asked.verify_id, "is_verify", "1");
        as(parent);
        campuses = open(screen(ParentManagerChildActivity.class));
        // After approval the row shows the campus name and an empty right text.
        assertEquals(Arrays.asList("五号园|"), rows(campuses, R.id.activity_pmc_recycleView, 1));

        SharedPreferencesTools.getInstance().setStudentId(1);
        Activity children = open(screen(ParentManagerChildActivity.class).putExtra("type", 1));
        assertEquals("孩子管理", text(children, R.id.tv_title));
        assertEquals(Arrays.asList("小红|子账户"), rows(children, R.id.activity_pmc_recycleView, 1));
        // Opening the child list overwrites the stored id 1 with the child's id.
        assertEquals(Integer.parseInt(child), SharedPreferencesTools.getInstance().getStudentId());
        tap(children, R.id.activity_pmc_recycleView, 0);
        Intent accounts = awaitNext(children);
        assertEquals(AddAccountActivity.class.getName(), accounts.getComponent().getClassName());
        assertEquals(Integer.parseInt(child), accounts.getIntExtra("student_id", 0));
    }

    @Test
    public void familyAccountIsAddedFromTheContactsAndListed() throws Exception {
        Map<String, Object> campus = campus("13600000007", "七号园");
        Store.User parent = parent("13600000071");
        int child = Integer.parseInt(child(parent, campus.get("id"), "小明"));
        contacts((uri, projection, args) -> {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "7".equals(args[0]) ? "+86 139-0000-1234" : "7"});
            return cursor;
        });
        as(parent);
        Activity accounts = open(screen(AddAccountActivity.class).putExtra("student_id", child));
        // With no accounts yet, the list holds only the add row "添加子账户|+".
        assertEquals(Arrays.asList("添加子账户|+"), rows(accounts, R.id.account_recyclerView, 1));
        tap(accounts, R.id.account_recyclerView, 0);
        Activity form = open(awaitNext(accounts));
        assertEquals(AddAccountTwoActivity.class, form.getClass());

        form.findViewById(R.id.activity_aat_toconnectlist).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13900001234", text(form, R.id.activity_aat_phone));
        type(form, R.id.activity_aat_name, "奶奶");
        form.findViewById(R.id.activity_aat_btn).performClick();
        Intent shown = awaitNext(form);
        assertEquals(child, shown.getIntExtra("student_id", 0));
        assertEquals(Arrays.asList("奶奶|13900001234", "添加子账户|+"), rows(open(shown), R.id.account_recyclerView, 2));
        // The added family member becomes a user of type 1 under the normalized phone.
        assertEquals(1, backend.store.usersByPhone.get("13900001234").type);

        form = open(screen(AddAccountTwoActivity.class).putExtra("student_id", child));
        type(form, R.id.activity_aat_name, "奶奶");
        type(form, R.id.activity_aat_phone, "13900001234");
        form.findViewById(R.id.activity_aat_btn).performClick();
        // Adding the same phone again for the same child is refused.
        awaitToast("该手机号已添加");
    }
}
