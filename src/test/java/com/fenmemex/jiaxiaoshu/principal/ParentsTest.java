/*
 * Robolectric tests of the parent's side, checked against the records kept in backend.store. Data
 * is seeded in two ways: through the principal's own screens, or by putting JSON records straight
 * into the store's maps under keys of record id, date and kind. Each parent flow is then opened
 * and settled, and what it shows or writes back is asserted. Helpers at the end add roll calls,
 * render list rows through the adapter, and flatten a view tree into one string for contains
 * checks.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.MainParentsActivity;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ChildManagerFrame;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsEveryWeekFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsListviewFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNightFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.AgencynoticeFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.CommentListFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAdd1Frame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Store;

/** The parent's screens (Java generation) against what the school side keeps. */
@RunWith(RobolectricTestRunner.class)
public class ParentsTest extends RecordsTest {

    @Test
    public void theHomeOpensEachOfTheParentsScreens() throws Exception {
        signIn("13900009001", "secret1", 1);
        MainParentsActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainParentsActivity.class));
        List<String> opened = new ArrayList<String>();
        // Each entry is clicked in turn and the intent it started is read at once, before the next
        // click.
        for (int entry : new int[] {R.id.parents_notice, R.id.parents_noon, R.id.parents_night, R.id.parents_every_week,
                R.id.parents_arrive, R.id.parents_leave, R.id.parents_pay, R.id.parents_recipes, R.id.parents_child,
                R.id.parents_find, R.id.parents_verify, R.id.parents_my}) {
            home.findViewById(entry).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // replaceAll strips the package, so com.fenmemex…ParentsListviewFragment becomes
            // ParentsListviewFragment. A missing binding extra counts as 0.
            opened.add(fragmentOf(next).replaceAll(".*\\.", "") + " " + next.getIntExtra("binding", 0));
        }
        // Four entries share ParentsListviewFragment and differ only in binding: notice 4, arrive
        // 1, leave 2, pay 3.
        assertEquals(Arrays.asList("ParentsListviewFragment 4", "ParentsNoonFragment 0", "ParentsNightFragment 0",
                "ParentsEveryWeekFragment 0", "ParentsListviewFragment 1", "ParentsListviewFragment 2", "ParentsListviewFragment 3",
                "DietmanagementFragment 0", "ChildManagerFrame 0", "PrinicpalAdd1Frame 0", "DistributionFrame 0", "PersonalFrame 0"), opened);
    }

    @Test
    public void aNewParentSetsTheChildAndThenAsksToJoinAnOrganization() throws Exception {
        Map<String, Object> organization = principal("13900009011", "桃李一园");
        Store.User parent = signIn("13900009012", "secret1", 1);
        FlowActivity child = flow("孩子管理", ChildManagerFrame.class);
        // A parent with no child record gets a toast on opening, and the rows show as unset.
        awaitToast("请先完善孩子资料");
        assertEquals("孩子姓名：未设置", text(child, R.id.tv_name));
        // Saving without a name is refused before the other rows are filled.
        child.findViewById(R.id.mybutton).performClick();
        awaitToast("请输入孩子姓名");
        child.findViewById(R.id.tv_name).performClick();
        ((InputDialog) latestDialog()).mEditText.setText("刘小");
        ((InputDialog) latestDialog()).mButton.performClick();
        // Each picker takes item 1. The saved record shows this becomes gender "2", grade "1" and
        // relation 妈妈.
        for (int row : new int[] {R.id.tv_gender, R.id.tv_grade, R.id.tv_relation}) {
            child.findViewById(row).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        child.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) latestDialog();
        // Calendar.MAY is month 4 counted from zero, which the store keeps as 20160504.
        birthday.updateDate(2016, Calendar.MAY, 4);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the date choice reach the row before the save.
        settle();
        child.findViewById(R.id.mybutton).performClick();
        awaitToast("保存成功");
        // The child is saved with an empty organization_id, since no organization has been joined
        // yet.
        Store.Student saved = backend.store.childOf(parent.user_id);
        assertEquals(Arrays.asList("刘小", "2", "1", "妈妈", "20160504", ""), Arrays.asList(saved.name, saved.gender,
                saved.grade, saved.relation, saved.birthday, saved.organization_id));

        // Reopening shows the stored values formatted: 20160504 as 2016年05月04日 and grade "1" as
        // 二年级.
        child = flow("孩子管理", ChildManagerFrame.class);
        settle();
        assertEquals("出生日期：2016年05月04日", text(child, R.id.tv_birthday));
        assertEquals("在读年级：二年级", text(child, R.id.tv_grade));

        FlowActivity find = flow("查找", PrinicpalAdd1Frame.class);
        // Tapping the field opens a search page on top; the query is typed there and my_add_linear
        // runs it.
        find.findViewById(R.id.my_add_edittext).performClick();
        settle();
        ((TextView) top(find).findViewById(R.id.my_add_edittext)).setText("桃李一园");
        top(find).findViewById(R.id.my_add_linear).performClick();
        settle();
        // The first result is chosen, and the dialog's confirm sends the join request.
        row(find, 0).performClick();
        dialog().confirm.performClick();
        awaitToast("发起请求成功");
        Store.Verification asked = backend.store.verifications.get(backend.store.verifications.size() - 1);
        // The newest verification must tie this parent to this organization with type 1.
        assertEquals(parent.user_id + " " + organization.get("id") + " 1", asked.user_id + " " + asked.organization_id + " " + asked.type);
    }

    /** Tried as a new user would: a principal sends a feedback and a notice, the parent reads both and replies. */
    @Test
    public void thePrincipalsFeedbackAndNoticeAreReadAndAnsweredByTheParent() throws Exception {
        Map<String, Object> organization = principal("13900009021", "桃李二园", "organization_news");
        // The parent is created without signing in, and the principal keeps the session until
        // signIn(parent) below.
        Store.User principal = backend.store.principalOf(String.valueOf(organization.get("id")));
        Store.User parent = user("13900009022", 1);
        Store.Student ma = student(organization, "马小", "1", parent.user_id);
        // The principal's noon list takes binding 3 and lists the organization's students for
        // feedback.
        FlowActivity list = flow("午托反馈", 3, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(list, 1);
        type(top(list), R.id.et_overview, "午睡很香");
        top(list).findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        FlowActivity notice = flow("机构通知", AgencynoticeFragment.class);
        type(notice, R.id.et_content, "周五下午放假");
        type(notice, R.id.et_title, "放假通知");
        notice.findViewById(R.id.mybutton).performClick();
        awaitDialog("您已将机构信息群发给家长");

        // The session switches to the parent, who opens noon feedback from home; awaitNext gives
        // the intent that open then starts.
        signIn(parent);
        MainParentsActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainParentsActivity.class));
        home.findViewById(R.id.parents_noon).performClick();
        FlowActivity noon = open(awaitNext(home));
        settle();
        // texts joins label and value with a space, so the feedback reads as "午托总结 午睡很香".
        assertTrue(texts(top(noon)).contains("午托总结 午睡很香"));
        // Sending with no reply text is refused first.
        top(noon).findViewById(R.id.mybutton).performClick();
        awaitToast("请输入回复内容");
        ((RatingBar) top(noon).findViewById(R.id.rb_star)).setRating(5);
        type(top(noon), R.id.et_reply, "谢谢老师");
        top(noon).findViewById(R.id.mybutton).performClick();
        settle();
        // After the reply the reply box hides. The record under record id/today then holds the
        // reply and the rating of 5 as strings.
        assertEquals(View.GONE, top(noon).findViewById(R.id.ll_reply).getVisibility());
        Map<String, Object> record = backend.store.noonRecords.get(ma.record_id + "/" + today());
        assertEquals(Arrays.asList("谢谢老师", "5"), Arrays.asList(record.get("reply"), record.get("star")));
        home.findViewById(R.id.parents_notice).performClick();
        FlowActivity notices = open(awaitNext(home));
        settle();
        ((ListView) notices.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals("放假通知", awaitDialog("周五下午放假").title.getText().toString());

        // A second student, with parent "0", gets a noon record that already has a reply, so the
        // principal's reply list holds more than one row.
        Store.Student niu = student(organization, "牛小", "1", "0");
        backend.store.noonRecords.put(niu.record_id + "/" + today(), new JSONObject().fluentPut("id", backend.store.newId())
                .fluentPut("student_id", niu.record_id).fluentPut("reply", "收到").fluentPut("reply_time", "1"));
        signIn(principal);
        FlowActivity replies = flow("家长反馈", 3, CommentListFragment.class);
        settle();
        // Row 1 must carry this parent's reply.
        assertEquals("谢谢老师", ((TextView) row(replies, 1).findViewById(R.id.tv_content)).getText().toString());
        // pulled to refresh, the second row still shown is tapped before the answer
        ListView rows = (ListView) replies.findViewById(R.id.listview);
        View shown = rows.getChildAt(2);
        // Each entry is action, x, y. The first three drag 990 pixels down and cancel; the last
        // two tap 5 pixels inside the top of the third shown child.
        float[][] touches = {{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 10, 1000}, {MotionEvent.ACTION_CANCEL, 10, 1000},
                {MotionEvent.ACTION_DOWN, 10, shown.getTop() + 5}, {MotionEvent.ACTION_UP, 10, shown.getTop() + 5}};
        for (float[] touch : touches) {
            // The events are dispatched in order, all with time 0 and no meta state.
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) touch[0], touch[1], touch[2], 0));
        }
        settle();
        // After the pull and the tap, row 1 must still show the parent's reply.
        assertEquals("谢谢老师", ((TextView) row(replies, 1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theChildsRecordsAreReadDayByDayAndWeekByWeek() throws Exception {
        Map<String, Object> organization = principal("13900009031", "桃李三园");
        Store.Student deng = student(organization, "邓小", "2", signIn(user("13900009032", 1)).user_id);
        // Only yesterday gets a night record, keyed by record id/PHP date.
        Date yesterday = DateUtils.getBeforeDay(new Date());
        String day = DateUtils.getPHPDate(yesterday);
        backend.store.nightRecords.put(deng.record_id + "/" + day, new JSONObject().fluentPut("id", backend.store.newId())
                .fluentPut("student_id", deng.record_id).fluentPut("daily_date", day).fluentPut("night_dinner", "吃得很好->两碗饭"));
        FlowActivity night = flow("晚托反馈", ParentsNightFragment.class);
        settle();
        // Today has no record, so the no-data view shows until tv_before moves one day back.
        assertEquals(View.VISIBLE, night.findViewById(R.id.rl_nodata).getVisibility());
        night.findViewById(R.id.tv_before).performClick();
        settle();
        assertEquals(DateUtils.getDate(yesterday), text(night, R.id.tv_time));
        assertEquals(View.GONE, night.findViewById(R.id.rl_nodata).getVisibility());
        // The stored dinner "吃得很好->两碗饭" is shown with its two parts split by a space.
        assertTrue(texts(top(night)).contains("晚餐情况 吃得很好 两碗饭"));
        // The reply box shows only for a day that has a record, and hides again on the empty day.
        assertEquals(View.VISIBLE, night.findViewById(R.id.ll_reply).getVisibility());
        night.findViewById(R.id.tv_after).performClick();
        settle();
        assertEquals(View.VISIBLE, night.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.GONE, night.findViewById(R.id.ll_reply).getVisibility());

        // The summary is keyed by this week number, taken with the China locale, and by the
        // store's own field name weak_of_year. It only shows if the week matches the one the
        // weekly screen asks for.
        String week = String.valueOf(Calendar.getInstance(Locale.CHINA).get(Calendar.WEEK_OF_YEAR));
        backend.store.weeklySummaries.add(new JSONObject().fluentPut("student_id", deng.record_id).fluentPut("weak_of_year", week)
                .fluentPut("school_summary", "上课认真").fluentPut("ctime", "1700000000"));
        FlowActivity weekly = flow("每周反馈", ParentsEveryWeekFragment.class);
        settle();
        assertEquals("上课认真", text(weekly, R.id.tv_school));
        // The week before has no summary, so no-data shows.
        weekly.findViewById(R.id.tv_before).performClick();
        settle();
        assertEquals(View.VISIBLE, weekly.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void theChildsRollCallsAndRemindersAreListedAsTheSchoolSentThem() throws Exception {
        Map<String, Object> organization = principal("13900009041", "桃李四园");
        Store.User parent = signIn(user("13900009042", 1));
        // Before the child exists, the list refuses with a toast.
        flow("缴费提醒", 3, ParentsListviewFragment.class);
        awaitToast("学生资料未设置");
        Store.Student jiang = student(organization, "姜小", "3", parent.user_id);
        FlowActivity pay = flow("缴费提醒", 3, ParentsListviewFragment.class);
        settle();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals("暂无记录", text(pay, R.id.rl_nodata));

        // Three roll calls are seeded. Kind 0 is sent a minute after it was made, kind 1 is sent
        // at once, and kind 2 is never sent (send_time "0").
        long now = System.currentTimeMillis() / 1000;
        roll(jiang, 0, "已接到", now - 60, String.valueOf(now));
        roll(jiang, 1, "已送到", now, String.valueOf(now));
        roll(jiang, 2, "已接到", now, "0");
        backend.store.chargeReminds.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("student_id", jiang.record_id)
                .fluentPut("end_time", "20300105").fluentPut("type", "午托 晚辅").fluentPut("charge", "150元").fluentPut("ctime", String.valueOf(now)));
        List<String> rows = new ArrayList<String>();
        // Bindings 1 to 3 are the arrive, leave and pay lists, read one after another into a
        // single list of rows.
        for (int binding = 1; binding <= 3; binding++) {
            FlowActivity list = flow("", binding, ParentsListviewFragment.class);
            settle();
            ListView listView = (ListView) list.findViewById(R.id.listview);
            // Every adapter position is rendered, not only the rows laid out on screen.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                rows.add(binding + " " + ((TextView) row(list, i).findViewById(R.id.tv_title)).getText());
            }
            assertEquals(View.GONE, list.findViewById(R.id.rl_nodata).getVisibility());
        }
        // Binding 1 gives two rows and binding 2 gives one. Binding 3 gives the reminder as type
        // and charge, with end_time 20300105 shown as 2030年01月05日.
        assertEquals(Arrays.asList("1 姜小 已接到", "1 姜小 已接到", "2 姜小 已送到", "3 午托 晚辅 150元，到期时间：2030年01月05日"), rows);
    }

    @Test
    public void aParentLikesADishOfTheLastDaysRecipesSent() throws Exception {
        // The menu is stored for yesterday and marked sent, with one lunch dish and no dinner.
        Map<String, Object> organization = principal("13900009051", "桃李五园", "daily_recipes");
        Date yesterday = DateUtils.getBeforeDay(new Date());
        String day = DateUtils.getPHPDate(yesterday);
        String dishId = backend.store.newId();
        List<Map<String, Object>> lunch = new ArrayList<Map<String, Object>>(Collections.singletonList(new JSONObject()
                .fluentPut("id", dishId).fluentPut("name", "番茄炒蛋").fluentPut("img_url", "").fluentPut("likes", "0")));
        backend.store.menus.put(organization.get("id") + "/" + day, new JSONObject().fluentPut("detail_id", backend.store.newId())
                .fluentPut("organization_id", organization.get("id")).fluentPut("daily", day).fluentPut("sent", "1")
                .fluentPut("lunch", lunch).fluentPut("dinner", new ArrayList<Map<String, Object>>()));
        student(organization, "宋小", "0", signIn(user("13900009052", 1)).user_id);
        FlowActivity diet = flow("今日食谱", DietmanagementFragment.class);
        settle();
        // With nothing for today, the parent's screen opens on yesterday, the day of the sent
        // menu.
        assertEquals(DateUtils.getDate(yesterday), text(diet, R.id.tv_time));
        GridView grid = (GridView) top(diet).findViewById(R.id.gridview);
        // The tile comes fresh from the adapter, and its like area is clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_like).performClick();
        settle();
        // The assertion reads the test's own lunch list, so the like count must be written into
        // that same dish map, going from "0" to "1".
        assertEquals("1", lunch.get(0).get("likes"));
        assertEquals(1, grid.getAdapter().getCount());
        // A newly rendered tile shows the new count, and the grid still has the one dish.
        assertEquals("1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_like)).getText().toString());
    }

    /** A roll call of the kind (0 to 3) as the school keeps it; send_time "0" while the parents are not told. */
    private static void roll(Store.Student student, int kind, String remark, long ctime, String sendTime) {
        // Records are keyed by record id, today's date and kind, so each student has one per kind
        // per day.
        backend.store.attendance.put(student.record_id + "/" + today() + "/" + kind, new JSONObject().fluentPut("id", backend.store.newId())
                .fluentPut("student_id", student.record_id).fluentPut("attendance_type", String.valueOf(kind)).fluentPut("remark", remark)
                .fluentPut("ctime", String.valueOf(ctime)).fluentPut("send_time", sendTime));
    }

    private static View row(FlowActivity flow, int position) {
        // The row is a fresh view from getView with no convertView, so positions beyond the
        // laid-out rows can be read and clicked.
        ListView rows = (ListView) top(flow).findViewById(R.id.listview);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The texts shown in a view, side by side. */
    private static String texts(View view) {
        // A TextView gives its text without its own visibility being checked.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // A group joins its children's texts with one space and skips empty ones, so a hidden
        // group or a blank child adds nothing. For example, a label 午托总结 beside 午睡很香 gives "午托总结
        // 午睡很香".
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return texts.toString();
    }
}
