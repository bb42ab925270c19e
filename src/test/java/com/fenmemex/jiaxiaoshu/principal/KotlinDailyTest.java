/*
 * Tests the daily screens built as separate activities: roll calls by kind, today's feedback list,
 * today's cookbook, growth records with labels and pictures, the school circle's posts, likes and
 * comments, and the notices a parent reads by kind. Data is seeded straight into the backend store
 * as JSON objects. Screens are opened with screen and open, and results are read back through text
 * and texts, which return a single view's text or one text for each row of a list. counts and now
 * are local helpers for the roll-call header and Unix-second timestamps.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.app.main.fragmentgroup.commentgroup.CommentGroupActivity;
import com.fenmemex.jiaxiaoshu.app.manager.addgroup.AddGroupActivity;
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.ChildRecordActivity;
import com.fenmemex.jiaxiaoshu.app.manager.childrecord.childrecorddetail.ChildRecordDetailActivity;
import com.fenmemex.jiaxiaoshu.app.manager.cookbook.TodayCookbookActivity;
import com.fenmemex.jiaxiaoshu.app.manager.feedback.FeedBackListActivity;
import com.fenmemex.jiaxiaoshu.app.manager.sign.SignTypeActivity;
import com.fenmemex.jiaxiaoshu.app.message.MessageShowActivity;
import com.fenmemex.jiaxiaoshu.bean.CircleListBean;
import com.fenmemex.jiaxiaoshu.dialog.SelectCamerORPhotoDialog;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The Kotlin daily work: roll calls, today's feedback and cookbook, growth records, the school circle, notices. */
@RunWith(RobolectricTestRunner.class)
public class KotlinDailyTest extends RecordsTest {

    /**
     * The four roll-call figures in header order, each with its label: expected, signed, unsigned
     * and on leave.
     */
    private static List<String> counts(Activity roll) {
        return Arrays.asList(text(roll, R.id.sign_stu_num), text(roll, R.id.sign_num), text(roll, R.id.sign_no_num), text(roll, R.id.sign_leave_num));
    }

    /**
     * Unix seconds as a string, the form used for the store's ctime and send_time; now(3600) is
     * one hour before the current time.
     */
    private static String now(long secondsAgo) {
        return String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo);
    }

    /**
     * One of the two students is on leave today. The night-arrival screen still counts both as
     * expected and unsigned, and shows the leave as a separate figure.
     */
    @Test
    public void aRollCallOfAKindSignsAStudentAndCountsThem() throws Exception {
        Map<String, Object> organization = principal("13900012001", "梧桐一园");
        Store.Student wu = student(organization, "吴一", "1", "0");
        Store.Student away = student(organization, "吴二", "1", "0");
        backend.store.leaves.add(new JSONObject().fluentPut("student_id", away.record_id).fluentPut("organization_id", organization.get("id"))
                .fluentPut("start_date", today()).fluentPut("end_date", today()));
        signIn(teacher("13900012002", organization));
        Activity kinds = open(screen(SignTypeActivity.class));
        kinds.findViewById(R.id.activity_sign_night_inschool_rl).performClick();
        Activity roll = open(awaitNext(kinds));
        settle();
        assertEquals("晚托到校", text(roll, R.id.tv_title));
        assertEquals(Arrays.asList("应到 2", "已签 0", "未签 2", "请假 1"), counts(roll));

        // Signing the first row stores attendance under kind 2, where other tests seed kind 0.
        row(roll.findViewById(R.id.sign_recyclerView), 0).performClick();
        settle();
        // kept as the evening arrival, and told to the parents
        Map<String, Object> signed = backend.store.attendance.get(wu.record_id + "/" + today() + "/2");
        assertNotEquals("0", signed.get("send_time"));
        assertEquals(Arrays.asList("应到 2", "已签 1", "未签 1", "请假 1"), counts(roll));
        // ctime is in seconds, so it is scaled to milliseconds before being formatted as HH:mm,
        // the form the row shows.
        String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong((String) signed.get("ctime")) * 1000));
        // The signed row shows its time, and the other row stays unsigned.
        assertEquals(Arrays.asList("已签到 " + time, "未签到"), texts(roll, R.id.sign_recyclerView, R.id.item_student_teacher));
    }

    /**
     * A role-2 user with no organization is turned away with one toast, and a parent linked
     * through a student is turned away with another.
     */
    @Test
    public void onlyTheStaffOfAnOrganizationTakeRollCalls() throws Exception {
        signIn(user("13900012011", 2));
        open(screen(SignTypeActivity.class));
        awaitToast("您还未绑定机构");
        Store.User mum = user("13900012012", 1);
        student(principal("13900012013", "梧桐二园"), "郑一", "1", mum.user_id);
        signIn(mum);
        open(screen(SignTypeActivity.class));
        awaitToast("仅老师可以操作");
    }

    @Test
    public void todaysFeedbackCountsTheStudentsAndAddsOneWithTheForm() throws Exception {
        Map<String, Object> organization = principal("13900012021", "梧桐三园");
        Store.Student he = student(organization, "何一", "3", "0");
        student(organization, "何二", "4", "0");
        signIn(teacher("13900012022", organization));
        // The controller is kept so the list can be paused and stopped while the form runs, then
        // restarted and resumed as it would be on returning to it.
        ActivityController<FeedBackListActivity> controller = Robolectric.buildActivity(FeedBackListActivity.class, screen(FeedBackListActivity.class)).setup();
        FeedBackListActivity list = controller.get();
        settle();
        // Both students are unfed at first. The query then narrows the list to the one name
        // containing the searched character.
        assertEquals(Arrays.asList("未反馈(2)", "已反馈(0)"), Arrays.asList(text(list, R.id.afl_btn_no), text(list, R.id.afl_btn_has)));
        ((SearchView) list.findViewById(R.id.afl_edit)).setQuery("二", false);
        assertEquals(Collections.singletonList("何二"), texts(list, R.id.afl_recyclerView, R.id.item_student_name));

        list.findViewById(R.id.tv_right).performClick();
        Intent add = awaitNext(list);
        // The add button starts the feedback flow with a "binding" extra of 3.
        assertEquals(3, add.getIntExtra("binding", 0));
        controller.pause().stop();
        FlowActivity chooser = open(add);
        settle();
        tapFirstOf(chooser, 3);
        ((RadioButton) top(chooser).findViewById(R.id.rb_lunch_1)).setChecked(true);
        top(chooser).findViewById(R.id.mybutton).performClick();
        awaitDialog("您还可以继续反馈其他孩子情况或退出");
        assertTrue(backend.store.noonRecords.containsKey(he.record_id + "/" + today()));

        // Restarting and resuming reloads the counts, now one unfed and one fed.
        controller.restart().resume();
        settle();
        assertEquals(Arrays.asList("未反馈(1)", "已反馈(1)"), Arrays.asList(text(list, R.id.afl_btn_no), text(list, R.id.afl_btn_has)));
        ((SearchView) list.findViewById(R.id.afl_edit)).setQuery("", false);
        // With the query cleared, the fed tab lists only the student just fed.
        list.findViewById(R.id.afl_btn_has).performClick();
        assertEquals(Collections.singletonList("何一"), texts(list, R.id.afl_recyclerView, R.id.item_student_name));
        // The night tab counts separately, so the noon feedback leaves both students unfed there.
        list.findViewById(R.id.afl_type_night).performClick();
        settle();
        assertEquals(Arrays.asList("未反馈(2)", "已反馈(0)"), Arrays.asList(text(list, R.id.afl_btn_no), text(list, R.id.afl_btn_has)));
    }

    /**
     * The menu is seeded for today with one lunch dish, no dinner and sent "0", and staff see a
     * publish button.
     */
    @Test
    public void todaysCookbookIsDescribedAndPublishedByTheStaffAndReadByTheParents() throws Exception {
        Map<String, Object> organization = principal("13900012031", "梧桐四园");
        String id = String.valueOf(organization.get("id"));
        JSONObject dish = new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("name", "番茄炒蛋").fluentPut("img_url", "");
        Map<String, Object> menu = new JSONObject().fluentPut("detail_id", backend.store.newId()).fluentPut("organization_id", id)
                .fluentPut("daily", today()).fluentPut("sent", "0").fluentPut("lunch", new ArrayList<Object>(Collections.singletonList(dish)))
                .fluentPut("dinner", new ArrayList<Object>());
        backend.store.menus.put(id + "/" + today(), menu);
        Activity staff = open(screen(TodayCookbookActivity.class));
        settle();
        assertEquals("发布", text(staff, R.id.tv_right));
        assertEquals(Collections.singletonList("番茄炒蛋"), texts(staff, R.id.todaycook_recyclerView, R.id.item_food_name));
        type(staff, R.id.btn_describe, "清淡少油");
        // Saving stores the typed text as lunch_intro on the menu object the store holds, so the
        // check reads it from that object.
        staff.findViewById(R.id.todaycook_btn).performClick();
        awaitToast("保存成功");
        assertEquals("清淡少油", menu.get("lunch_intro"));
        staff.findViewById(R.id.btn_type_dinner).performClick();
        settle();
        // The dinner tab has no dishes and shows the empty view.
        assertEquals(View.VISIBLE, staff.findViewById(R.id.view_empty).getVisibility());
        // Publishing sets sent to "1".
        staff.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        assertEquals("1", menu.get("sent"));

        Store.User mum = user("13900012032", 1);
        student(organization, "冯一", "1", mum.user_id);
        signIn(mum);
        // With is_parent, the description can't be edited and the saved intro is shown as text.
        // The top-right slot shows today's date in place of the publish button.
        Activity parent = open(screen(TodayCookbookActivity.class).putExtra("is_parent", true));
        settle();
        assertEquals(View.GONE, parent.findViewById(R.id.btn_describe).getVisibility());
        assertEquals("清淡少油", text(parent, R.id.tv_describe));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(parent, R.id.tv_right));
        assertEquals(Collections.singletonList("番茄炒蛋"), texts(parent, R.id.todaycook_recyclerView, R.id.item_food_name));
    }

    /**
     * A teacher picks a student, opens the empty record list, and publishes a record with the
     * second label, a picked picture and the switch on. The record is listed afterwards, and a new
     * circle post shares its images.
     */
    @Test
    public void aGrowthRecordWithALabelAndAPictureIsPublishedListedAndShared() throws Exception {
        Map<String, Object> organization = principal("13900012041", "梧桐五园");
        Store.Student su = student(organization, "苏一", "2", "0");
        signIn(teacher("13900012042", organization));
        Activity students = open(screen(ChildRecordActivity.class).putExtra("is_teacher", true));
        settle();
        row(students.findViewById(R.id.acm_recyclerView), 0).performClick();
        Intent next = awaitNext(students);
        // The student id travels as an int extra, parsed from the string record id.
        assertEquals(Integer.parseInt(su.record_id), next.getIntExtra("student_id", 0));
        Activity records = open(next);
        settle();
        assertEquals("苏一成长记录", text(records, R.id.tv_title));
        assertEquals(View.VISIBLE, records.findViewById(R.id.view_empty).getVisibility());

        records.findViewById(R.id.tv_right).performClick();
        Activity form = open(awaitNext(records));
        settle();
        RecyclerView labels = form.findViewById(R.id.adr_tip_recycleview);
        // Clicking a label row selects it, and row 1's label is stored as the record's only label.
        row(labels, 1).performClick();
        assertTrue(row(labels, 1).isSelected());
        type(form, R.id.adr_edit, "学会了跳绳");
        row(form.findViewById(R.id.adr_img_recycleview), 0).performClick();
        ((SelectCamerORPhotoDialog) latestDialog()).mBtnPhoto.performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rope.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 PNG is written to the cache so the form has a real image to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((SwitchButton) form.findViewById(R.id.adr_sb)).setChecked(true);
        // With the switch set just before, publishing adds the record and also a circle post
        // carrying the same img value.
        form.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        settle();
        assertTrue(form.isFinishing());
        Map<String, Object> record = backend.store.childRecords.get(backend.store.childRecords.size() - 1);
        assertEquals(Arrays.asList("学会了跳绳", Collections.singletonList("学习"), 1),
                Arrays.asList(record.get("content"), record.get("labels"), ((List<?>) record.get("img")).size()));
        assertEquals(record.get("img"), backend.store.circles.get(backend.store.circles.size() - 1).get("img"));
        assertEquals(Collections.singletonList("学会了跳绳"), texts(records, R.id.view_recyclerview, R.id.item_post_content));
        assertEquals(Collections.singletonList("学习"), texts(records, R.id.view_recyclerview, R.id.item_post_labels));
    }

    /**
     * 21 records are added and then the first nine are taken out, which leaves twelve: a full
     * first page of ten and a short second page of two.
     */
    @Test
    public void growthRecordsLoadTenAtATimeUntilTheLast() throws Exception {
        Map<String, Object> organization = principal("13900012051", "梧桐六园");
        Store.Student tang = student(organization, "唐一", "2", "0");
        Store.User teacher = signIn(teacher("13900012052", organization));
        for (int i = 1; i <= 21; i++) {
            backend.store.childRecords.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("student_id", tang.record_id)
                    .fluentPut("content", "第" + i + "天").fluentPut("labels", new ArrayList<String>())
                    .fluentPut("operator_id", teacher.user_id).fluentPut("ctime", now(0)));
        }
        List<Map<String, Object>> older = new ArrayList<Map<String, Object>>(backend.store.childRecords.subList(0, 9));
        backend.store.childRecords.removeAll(older);
        Activity records = open(screen(ChildRecordDetailActivity.class).putExtra("student_id", Integer.parseInt(tang.record_id)));
        settle();
        RecyclerView list = records.findViewById(R.id.view_recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling past the end and reporting the idle state triggers the next page load.
        list.scrollBy(0, 100000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        // The last row, index 11, is the earliest remaining record, so rows run from the latest
        // added to the earliest.
        assertEquals("第10天", texts(records, R.id.view_recyclerview, R.id.item_post_content).get(11));
        // older records, a third page now, load only with a refresh: the list showed its last page
        backend.store.childRecords.addAll(0, older);
        list.scrollBy(0, 100000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * Publishing needs text. The post is then opened from a CircleListBean filled in by hand from
     * the stored post, with zero counts.
     */
    @Test
    public void aCirclePostIsPublishedLikedAndCommented() throws Exception {
        Map<String, Object> organization = principal("13900012061", "梧桐七园");
        Store.User teacher = signIn(teacher("13900012062", organization));
        Activity add = open(screen(AddGroupActivity.class));
        add.findViewById(R.id.tv_right).performClick();
        awaitToast("请输入内容");
        type(add, R.id.adr_edit, "春游啦");
        add.findViewById(R.id.tv_right).performClick();
        awaitToast("发布成功");
        assertTrue(add.isFinishing());

        Map<String, Object> post = backend.store.circles.get(backend.store.circles.size() - 1);
        CircleListBean bean = new CircleListBean();
        bean.setCircle_id((String) post.get("id"));
        bean.setContent((String) post.get("content"));
        bean.setIs_zan("1");
        bean.setZan_count(0);
        bean.setComment_count(0);
        Activity detail = open(screen(CommentGroupActivity.class).putExtra("CircleListBean", bean));
        settle();
        // A like adds the teacher's id to zans, updates the count and selection, and broadcasts
        // GROUPITEMHASCHANGE; a second click removes the like again.
        detail.findViewById(R.id.activity_group_zan_ll).performClick();
        settle();
        assertEquals(Collections.singletonList(teacher.user_id), post.get("zans"));
        assertEquals("1", text(detail, R.id.activity_group_zan_tv));
        assertTrue(detail.findViewById(R.id.activity_group_zan).isSelected());
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("GROUPITEMHASCHANGE", told.get(told.size() - 1).getAction());
        detail.findViewById(R.id.activity_group_zan_ll).performClick();
        settle();
        assertEquals(Collections.emptyList(), post.get("zans"));
        assertEquals("0", text(detail, R.id.activity_group_zan_tv));

        // An empty comment is refused. A sent comment clears the box, raises the count to 1 and is
        // listed.
        detail.findViewById(R.id.activity_group_addcomment_btn).performClick();
        awaitToast("请输入评论内容");
        type(detail, R.id.activity_group_addcomment_edit, "玩得开心");
        detail.findViewById(R.id.activity_group_addcomment_btn).performClick();
        awaitToast("评论成功");
        settle();
        assertEquals("", text(detail, R.id.activity_group_addcomment_edit));
        assertEquals("1", text(detail, R.id.activity_group_comment_tv));
        assertEquals(Collections.singletonList("玩得开心"), texts(detail, R.id.activity_group_comment_recycleview, R.id.item_post_content));
    }

    /**
     * Both students get a signed attendance and a leave, but only the signed-in parent's child
     * should appear. The news item shows up in kinds 0 and 4.
     */
    @Test
    public void noticesAreListedByKindAParentSeeingTheirChildsOnly() throws Exception {
        Map<String, Object> organization = principal("13900012071", "梧桐八园");
        Store.User mum = user("13900012072", 1);
        Store.Student song = student(organization, "宋一", "1", mum.user_id);
        Store.Student other = student(organization, "宋二", "1", "0");
        backend.store.news.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("organization_id", organization.get("id"))
                .fluentPut("title", "春游通知").fluentPut("content", "周五春游").fluentPut("ctime", now(3600)));
        for (Store.Student each : Arrays.asList(song, other)) {
            backend.store.attendance.put(each.record_id + "/" + today() + "/0", new JSONObject().fluentPut("id", backend.store.newId())
                    .fluentPut("student_id", each.record_id).fluentPut("attendance_type", "0").fluentPut("remark", "已签到")
                    .fluentPut("ctime", now(0)).fluentPut("send_time", now(0)));
            backend.store.leaves.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("student_id", each.record_id)
                    .fluentPut("organization_id", organization.get("id")).fluentPut("start_date", "20300101")
                    .fluentPut("end_date", "20300102").fluentPut("reason", "发烧").fluentPut("ctime", now(0)));
        }
        backend.store.chargeReminds.add(new JSONObject().fluentPut("id", backend.store.newId()).fluentPut("student_id", song.record_id)
                .fluentPut("end_time", "20300601").fluentPut("type", "午托费").fluentPut("charge", "300").fluentPut("ctime", now(0)));
        signIn(mum);
        // Kinds 0 and 4 list the same two items: the child's attendance line and the news title
        // with its content. The first row's name matches the screen title.
        for (int type : new int[] {0, 4}) {
            Activity campus = open(screen(MessageShowActivity.class).putExtra("type", type));
            settle();
            assertEquals(Arrays.asList("宋一 午接：已签到", "春游通知\n周五春游"), texts(campus, R.id.view_recyclerview, R.id.item_post_content));
            assertEquals(text(campus, R.id.tv_title), texts(campus, R.id.view_recyclerview, R.id.item_post_name).get(0));
        }
        // Kind 2 shows the reminder as one sentence built from type, charge and end_time.
        Activity payment = open(screen(MessageShowActivity.class).putExtra("type", 2));
        settle();
        assertEquals(Collections.singletonList("宋一：午托费缴费提醒，300元，请于20300601前缴费"),
                texts(payment, R.id.view_recyclerview, R.id.item_post_content));
        // Kind 1 shows the child's leave with its dates and reason, and the other student's leave
        // is left out.
        Activity leave = open(screen(MessageShowActivity.class).putExtra("type", 1));
        settle();
        assertEquals(Collections.singletonList("宋一 请假：20300101至20300102，发烧"), texts(leave, R.id.view_recyclerview, R.id.item_post_content));
    }
}
