/*
 * Tests of the daily records kept for each student: the noon, night and weekly feedback a teacher
 * sends, the parents' replies to noon feedback, payment reminders, and the day-by-day student file
 * that shows them. Records are seeded straight into the backend store under keys made of the
 * student's record id and the day. Screens are reached through flow with a title, a number and a
 * list fragment, and tapFirstOf then opens the first student, given the same value that student
 * was created with. Several tests submit a form twice to check the once-a-day, once-a-week and
 * five-day limits.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectType;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsEveryWeekFragment;
import com.fenmemex.jiaxiaoshu.fragment.parents.ParentsNoonFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.CommentListFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.ManagerContentListFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.NightfeedbackFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentFileFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DailyRecordsTest extends RecordsTest {

    /**
     * The seeded noon record and arrival are for yesterday, so the file opens on today with its
     * no-data panel, and moving back a day shows them. With no night record seeded, the night
     * section stays hidden.
     */
    @Test
    public void aStudentsDailyRecordIsShownDayByDay() throws Exception {
        Map<String, Object> organization = principal("13900008001", "向日葵一园");
        Store.Student chen = student(organization, "陈小", "1", "0");
        Date yesterday = DateUtils.getBeforeDay(new Date());
        String day = DateUtils.getPHPDate(yesterday);
        // noon_lunch holds a choice and its detail joined by "->", and the file shows the two
        // halves in separate fields of includes12.
        backend.store.noonRecords.put(chen.record_id + "/" + day, new JSONObject().fluentPut("id", backend.store.newId())
                .fluentPut("student_id", chen.record_id).fluentPut("daily_date", day).fluentPut("noon_lunch", "吃得很好->两碗饭"));
        // Attendance is keyed by record id, day and a kind, 0 here. ctime is in Unix seconds and
        // shows as HH:mm in includes11.
        backend.store.attendance.put(chen.record_id + "/" + day + "/0", new JSONObject().fluentPut("ctime", String.valueOf(yesterday.getTime() / 1000)));

        FlowActivity list = flow("学生档案", 1, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(list, 1);
        assertEquals(View.VISIBLE, top(list).findViewById(R.id.rl_nodata).getVisibility());
        top(list).findViewById(R.id.tv_before).performClick();
        settle();
        assertEquals(View.GONE, top(list).findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.GONE, top(list).findViewById(R.id.night).getVisibility());
        assertEquals("吃得很好", text(list, R.id.includes12, R.id.itemText_type));
        assertEquals("两碗饭", text(list, R.id.includes12, R.id.itemText_make));
        assertEquals(new SimpleDateFormat("HH:mm").format(yesterday), text(list, R.id.includes11, R.id.itemText_make));

        // tv_after moves forward to today again, which has no record.
        top(list).findViewById(R.id.tv_after).performClick();
        settle();
        assertEquals(View.VISIBLE, top(list).findViewById(R.id.rl_nodata).getVisibility());
        // Picking yesterday in the date picker jumps straight to it, and tv_time then shows the
        // chosen day.
        top(list).findViewById(R.id.tv_time).performClick();
        pickDate(yesterday);
        assertEquals(DateUtils.getDate(yesterday), ((TextView) top(list).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, top(list).findViewById(R.id.rl_nodata).getVisibility());
    }

    /**
     * The teacher's submission is stored under the student and today, with the teacher as
     * operator_id. The ticked lunch radio and its text are joined into "吃得很好->两碗饭", the same form
     * the file splits apart later.
     */
    @Test
    public void aTeachersNoonFeedbackIsSentOnceADayAndShownInTheRecord() throws Exception {
        Map<String, Object> organization = principal("13900008011", "向日葵二园");
        Store.Student lin = student(organization, "林一", "2", "0");
        Store.User teacher = signIn(teacher("13900008012", organization));
        FlowActivity list = flow("午托反馈", 3, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(list, 2);
        View form = top(list);
        // Submitting an empty form is refused with a toast.
        form.findViewById(R.id.mybutton).performClick();
        awaitToast("必须有一项要填写");
        ((RadioButton) form.findViewById(R.id.rb_lunch_1)).setChecked(true);
        type(form, R.id.et_lunch, "两碗饭");
        type(form, R.id.et_overview, "午睡很香");
        form.findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        assertEquals("午托反馈成功", dialog().title.getText().toString());
        Map<String, Object> record = backend.store.noonRecords.get(lin.record_id + "/" + today());
        assertEquals(Arrays.asList("吃得很好->两碗饭", "午睡很香", teacher.user_id),
                Arrays.asList(record.get("noon_lunch"), record.get("noon_overview"), record.get("operator_id")));

        dialog().confirm.performClick();
        settle();
        // A second tap on the same student on the same day opens a dialog instead of the form.
        tapFirstOf(list, 2);
        awaitDialog("该学生已经反馈过信息了");

        // The student file, a separate flow, reads back the noon record just stored, including the
        // overview in ll_after.
        FlowActivity file = flow("学生档案", 1, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(file, 2);
        assertEquals("两碗饭", text(file, R.id.includes12, R.id.itemText_make));
        assertEquals("午睡很香", text(file, R.id.ll_after, R.id.tv_content));
    }

    /**
     * Twelve noon records carry parents' replies with rising reply_time, so the reply with index
     * 11 is the newest.
     */
    @Test
    public void theParentsRepliesArePagedFromTheUnreadBanner() throws Exception {
        Map<String, Object> organization = principal("13900008021", "向日葵三园");
        for (int i = 0; i < 12; i++) {
            Store.Student student = student(organization, "学生" + i, "0", "0");
            backend.store.noonRecords.put(student.record_id + "/" + today(), new JSONObject().fluentPut("id", backend.store.newId())
                    .fluentPut("student_id", student.record_id).fluentPut("daily_date", today()).fluentPut("noon_rest", "睡得很好")
                    .fluentPut("reply", "谢谢老师" + i).fluentPut("star", "4").fluentPut("reply_time", String.valueOf(1700000000 + i)));
        }
        signIn(teacher("13900008022", organization));
        FlowActivity list = flow("午托反馈", 3, StudentListOfOrganizationFragment.class);
        settle();
        // The banner counts every unread reply, 12 here.
        assertEquals("12条未读信息", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
        list.findViewById(R.id.ll_new_comment).performClick();
        Intent replies = awaitNext(list);
        assertEquals(CommentListFragment.class.getName(), fragmentOf(replies));
        FlowActivity comments = open(replies);
        settle();
        ListView rows = (ListView) comments.findViewById(R.id.listview);
        // The first page holds ten replies plus two rows that are not replies. The last row's
        // first child loads the next page, which brings the count to 12 + 2.
        assertEquals(10 + 2, rows.getAdapter().getCount());
        ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0).performClick();
        settle();
        assertEquals(12 + 2, rows.getAdapter().getCount());
        // Row 12 is the oldest reply, index 0, and row 1 the newest, so replies run newest first
        // starting at row 1.
        View last = rows.getAdapter().getView(12, null, rows);
        assertEquals("谢谢老师0", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());

        // Tapping row 1 opens that reply's noon record in ParentsNoonFragment, with the reply text
        // at the end of tv_reply.
        rows.performItemClick(null, 1, 0);
        Intent reply = awaitNext(comments);
        assertEquals(ParentsNoonFragment.class.getName(), fragmentOf(reply));
        FlowActivity noon = open(reply);
        settle();
        assertTrue(((TextView) noon.findViewById(R.id.tv_reply)).getText().toString().endsWith("：谢谢老师11"));

        // Reopening the feedback list after the replies were viewed hides the banner.
        list = flow("午托反馈", 3, StudentListOfOrganizationFragment.class);
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.tv_name).getVisibility());
    }

    /**
     * The teacher is created with the weekly_summary extra. homework_summary, left untyped, is
     * stored as an empty string.
     */
    @Test
    public void aWeeklySummaryIsSentOnceAWeekAndShownInTheHistory() throws Exception {
        Map<String, Object> organization = principal("13900008031", "向日葵四园");
        Store.Student he = student(organization, "何二", "3", "0");
        Store.User teacher = signIn(teacher("13900008032", organization, "weekly_summary"));
        FlowActivity list = flow("每周反馈", 5, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(list, 3);
        top(list).findViewById(R.id.mybutton).performClick();
        awaitToast("必须有一项要填写");
        type(top(list), R.id.et_school, "上课认真");
        type(top(list), R.id.et_advice, "多读书");
        top(list).findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        assertEquals("每周情况反馈成功", dialog().title.getText().toString());
        Map<String, Object> summary = backend.store.weeklySummaries.get(backend.store.weeklySummaries.size() - 1);
        assertEquals(Arrays.asList(he.record_id, "上课认真", "", "多读书"), Arrays.asList(summary.get("student_id"),
                summary.get("school_summary"), summary.get("homework_summary"), summary.get("suggest")));

        dialog().confirm.performClick();
        settle();
        // With the form closed, the list shows no history button.
        assertEquals(View.GONE, list.topBarRight.getVisibility());
        tapFirstOf(list, 3);
        type(top(list), R.id.et_homework, "按时完成");
        top(list).findViewById(R.id.mybutton).performClick();
        // A second weekly summary for the same student is refused with a dialog that may appear
        // later, so the check polls until it appears.
        await(() -> dialog() != null && "已反馈过 请重新选择".equals(dialog().title.getText().toString()));

        // A summary by the same teacher for the same week but for another student is added. The
        // history shown next must pick this student's own summary.
        backend.store.weeklySummaries.add(new JSONObject().fluentPut("student_id", "0").fluentPut("operator_id", teacher.user_id)
                .fluentPut("weak_of_year", summary.get("weak_of_year")).fluentPut("school_summary", "另一个孩子"));
        // The history button shows again while the form is on top.
        assertEquals(View.VISIBLE, list.topBarRight.getVisibility());
        list.topBarRight.performClick();
        settle();
        assertTrue(list.subFragments.get(list.subFragments.size() - 1) instanceof ParentsEveryWeekFragment);
        assertEquals("上课认真", ((TextView) top(list).findViewById(R.id.tv_school)).getText().toString());
    }

    /**
     * The organization is created with charge_remind. A reminder needs both a type and an amount,
     * and a missing one is refused with a toast.
     */
    @Test
    public void aPaymentReminderNeedsTypeAndAmountAndWaitsFiveDays() throws Exception {
        Map<String, Object> organization = principal("13900008041", "向日葵五园", "charge_remind");
        Store.Student zhou = student(organization, "周三", "4", "0");
        FlowActivity list = flow("缴费提醒", 9, StudentListOfOrganizationFragment.class);
        settle();
        tapFirstOf(list, 4);
        View form = top(list);
        form.findViewById(R.id.mybutton).performClick();
        awaitToast("请选择类型");
        form.findViewById(R.id.tv_type).performClick();
        SelectType types = (SelectType) latestDialog();
        // Two kinds ticked in SelectType are stored joined by a space as the type.
        types.findViewById(R.id.ll_after).performClick();
        types.findViewById(R.id.ll_night_2).performClick();
        types.btn_confirm.performClick();
        // Confirming the amount dialog with nothing typed leaves the amount unset.
        form.findViewById(R.id.tv_pay).performClick();
        ((InputDialog) latestDialog()).mButton.performClick();
        form.findViewById(R.id.mybutton).performClick();
        awaitToast("请输入金额");
        // The amount typed as 150 is stored with its unit added, "150元", and end_time is today.
        form.findViewById(R.id.tv_pay).performClick();
        ((InputDialog) latestDialog()).mEditText.setText("150");
        ((InputDialog) latestDialog()).mButton.performClick();
        form.findViewById(R.id.mybutton).performClick();
        awaitDialog("您已成功提交续费提醒。此功能五天只能提交一次");
        Map<String, Object> remind = backend.store.chargeReminds.get(backend.store.chargeReminds.size() - 1);
        assertEquals(Arrays.asList(zhou.record_id, "午托 晚辅", "150元", today()),
                Arrays.asList(remind.get("student_id"), remind.get("type"), remind.get("charge"), remind.get("end_time")));

        dialog().confirm.performClick();
        settle();
        // A second reminder for the same student, this time with a typed amount, is refused within
        // five days, and the store still holds one reminder for that student.
        tapFirstOf(list, 4);
        top(list).findViewById(R.id.tv_type).performClick();
        ((SelectType) latestDialog()).findViewById(R.id.ll_night).performClick();
        ((SelectType) latestDialog()).btn_confirm.performClick();
        type(top(list), R.id.tv_pay, "80元");
        top(list).findViewById(R.id.mybutton).performClick();
        awaitToast("缴费提醒5天内仅可使用1次");
        assertEquals(1, backend.store.chargeReminds.stream().filter(each -> each.get("student_id").equals(zhou.record_id)).count());
    }

    /**
     * ManagerContentListFragment lets several students be picked. Its top-bar button refuses an
     * empty pick; after two rows are picked, it opens one form whose single answer is stored for
     * both students.
     */
    @Test
    public void theListsNothingStartsSendFeedbackForTheirBinding() throws Exception {
        Map<String, Object> organization = principal("13900008051", "向日葵六园");
        Store.Student wu = student(organization, "吴四", "0", "0");
        Store.Student zheng = student(organization, "郑五", "0", "0");
        FlowActivity several = flow("午托反馈", 3, ManagerContentListFragment.class);
        settle();
        several.topBarRight.performClick();
        awaitToast("还未选择学生");
        ListView rows = (ListView) several.findViewById(R.id.listView);
        // Rows are built from the adapter and clicked to pick them.
        rows.getAdapter().getView(0, null, rows).performClick();
        rows.getAdapter().getView(1, null, rows).performClick();
        several.topBarRight.performClick();
        settle();
        ((RadioButton) top(several).findViewById(R.id.rb_rest_3)).setChecked(true);
        top(several).findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        for (Store.Student each : Arrays.asList(wu, zheng)) {
            assertEquals("没有午睡", backend.store.noonRecords.get(each.record_id + "/" + today()).get("noon_rest"));
        }
        // Cancelling the closing dialog finishes the activity.
        dialog().cancel.performClick();
        assertTrue(several.isFinishing());

        // In the night flow with StudentFileFragment, tapping a student pushes
        // NightfeedbackFragment as the second sub-fragment, and its homework text ends up in one
        // night record.
        FlowActivity file = flow("晚托反馈", 7, StudentFileFragment.class);
        settle();
        tapFirstOf(file, 0);
        assertTrue(file.subFragments.get(1) instanceof NightfeedbackFragment);
        type(top(file), R.id.et_homework_done, "数学练习");
        top(file).findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        assertEquals("晚托反馈成功", dialog().title.getText().toString());
        assertEquals(1, backend.store.nightRecords.values().stream().filter(each -> "数学练习".equals(each.get("homework_done"))).count());
    }

    /**
     * Each student's lunch detail is the student's own name, so the text on screen shows whose
     * record is loaded.
     */
    @Test
    public void aStudentTappedAfterComingBackShowsTheirOwnRecord() throws Exception {
        Map<String, Object> organization = principal("13900008061", "向日葵七园");
        for (String name : new String[] {"吴四", "郑五"}) {
            Store.Student student = student(organization, name, "0", "0");
            backend.store.noonRecords.put(student.record_id + "/" + today(), new JSONObject().fluentPut("id", backend.store.newId())
                    .fluentPut("student_id", student.record_id).fluentPut("daily_date", today()).fluentPut("noon_lunch", "吃得很好->" + name));
        }
        FlowActivity file = flow("学生档案", 1, ManagerContentListFragment.class);
        settle();
        ListView rows = (ListView) file.findViewById(R.id.listView);
        rows.performItemClick(null, 0, 0);
        settle();
        assertEquals("吴四", text(file, R.id.includes12, R.id.itemText_make));
        // After going back, tapping the second row must show the second student's record, not the
        // one loaded first.
        file.topBarLeftClick();
        rows.performItemClick(null, 1, 0);
        settle();
        assertEquals("郑五", text(file, R.id.includes12, R.id.itemText_make));
    }

    /**
     * The history button shows only while the weekly form is open, and going back to the list
     * hides it.
     */
    @Test
    public void theWeeklyFormsHistoryButtonGoesWithTheForm() throws Exception {
        student(principal("13900008071", "向日葵八园"), "冯六", "0", "0");
        FlowActivity file = flow("每周反馈", 5, StudentFileFragment.class);
        settle();
        tapFirstOf(file, 0);
        assertEquals("历史记录", file.topBarRight.getText().toString());
        file.topBarLeftClick();
        settle();
        assertEquals(View.GONE, file.topBarRight.getVisibility());
    }
}
