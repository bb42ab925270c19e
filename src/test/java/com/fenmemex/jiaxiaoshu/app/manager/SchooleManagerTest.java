/*
 * Exercises the school-management activities under Robolectric, against the `backend.store`
 * inherited from `BackendTest`. Each test seeds the store directly through `principal`, `teacher`
 * and `student`, then opens a screen and drives its views. It then asserts on what the screen
 * shows and on what the store holds afterwards. The store and the signed-in user are shared static
 * state: `principal` signs its phone in, so every later screen acts as that principal until
 * `signIn` is called again. List contents arrive asynchronously, so list checks go through
 * `awaitRows` or `grid`, which wait for an exact, ordered list of texts.
 */
package com.fenmemex.jiaxiaoshu.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.SchooleManagerActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.ChildManagerActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.NoUserassignedteacher.AssigneTeacherActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.addchild.HMaddChildActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.coursemanager.CourseMangerActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.TeacherManagerActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.addteacher.AddTeacherActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherinfo.TeacherInfoActivity;
import com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.teachermanager.teacherpremiss.TeacherPremissActivity;
import com.fenmemex.jiaxiaoshu.app.seeuserinfo.SeeUserInfoActivity;
import com.fenmemex.jiaxiaoshu.base.RxBus;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools;
import com.alibaba.fastjson.JSON;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The Kotlin school management screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchooleManagerTest extends BackendTest {

    /**
     * Compares only the class name of the intent's component; extras are checked by the callers.
     * The intent must carry an explicit component, otherwise `getComponent()` returns null and
     * this line throws.
     */
    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** A signed-in principal whose organization has this name. */
    private static Map<String, Object> principal(String phone, String name) {
        // Signs the phone in with the fixed password and 3 as the user type, then takes that
        // user's organization map. Tests read its "id" to tie teachers and students to it.
        Map<String, Object> organization = backend.store.organizationOf(signIn(phone, "secret1", 3));
        organization.put("name", name);
        return organization;
    }

    /**
     * Creates a user of type 2 and files a `Teacher` row under the same `user_id` in
     * `backend.store.teachers`. This does not sign the teacher in. Tests later reach the row's
     * `students` list and `auth` map through `teachers.get(user.user_id)`.
     */
    private static Store.User teacher(String phone, String name, Map<String, Object> organization) {
        Store.User user = backend.store.addUser(phone, "secret1");
        user.type = 2;
        user.realname = name;
        Store.Teacher teacher = new Store.Teacher();
        teacher.user_id = user.user_id;
        teacher.organization_id = String.valueOf(organization.get("id"));
        backend.store.teachers.put(user.user_id, teacher);
        return user;
    }

    /** A student as the principal's Java form adds one; guardianId "0": no parent uses it yet. */
    private static Store.Student student(Map<String, Object> organization, String name, String grade, String guardianId) {
        Store.Student student = new Store.Student();
        student.record_id = backend.store.newId();
        // `String.valueOf` turns a numeric id into its decimal text; a map with no "id" would give
        // the text "null".
        student.organization_id = String.valueOf(organization.get("id"));
        student.name = name;
        student.grade = grade;
        // A real parent's `user_id` here makes the student count as activated: in the filter test
        // the student with a parent appears under "已激活", and the one with "0" under "未激活".
        student.guardian_id = guardianId;
        // The same object is kept in the store, so a later change to a field of the returned
        // student, such as `add_time`, is visible to the backend.
        backend.store.students.put(student.record_id, student);
        return student;
    }

    /** Waits until the list's rows show these texts. */
    private static void awaitRows(Activity activity, int list, int id, String... expected) throws Exception {
        // The match is exact and ordered. With no expected texts it waits for an empty list, as
        // `grid(students)` does after a search that matches nothing.
        await(() -> texts(activity, list, id).equals(Arrays.asList(expected)));
    }

    /**
     * Clicks the first row whose text view `id` equals `text`, scanning positions 0 to
     * `getItemCount() - 1`. A list without such a row fails with an `AssertionError` rather than
     * passing silently.
     */
    private static void tapRow(Activity activity, int list, String text, int id) {
        RecyclerView view = activity.findViewById(list);
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            if (text(row(view, i), id).equals(text)) {
                row(view, i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void grid(Activity students, String... names) throws Exception {
        awaitRows(students, R.id.acm_recyclerView, R.id.item_student_name, names);
    }

    /** Opens a filter tab's dropdown and picks the option. */
    private static void filter(ChildManagerActivity students, int tab, String option) {
        // Checks that the dropdown `acm_type_select` opens on the tab and closes again once an
        // option is chosen, so each filter change starts and ends with the grid in view.
        students.findViewById(tab).performClick();
        assertEquals(View.VISIBLE, students.findViewById(R.id.acm_type_select).getVisibility());
        tapRow(students, R.id.acm_select_recyclerView, option, R.id.item_row_title);
        assertEquals(View.GONE, students.findViewById(R.id.acm_type_select).getVisibility());
    }

    private ChildManagerActivity students(boolean isTeacher) throws Exception {
        // `is_teacher` false is the principal's view; true hides the teacher filter and row taps,
        // as the first test shows.
        return open(screen(ChildManagerActivity.class).putExtra("is_teacher", isTeacher));
    }

    private static void submit(Activity activity) {
        // `tv_right` is the view each screen here uses for its main action: the add-teacher choice
        // dialog, saving permissions, the add-course dialog, the add-student form and form
        // submits.
        activity.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void hubShowsStudentsTeachersAndCoursesToAPrincipalAndOnlyStudentsWithNoTeacherFilterToATeacher() throws Exception {
        // Checks the principal's hub, then the teacher's hub. For the principal all three entries
        // start their activities; for the teacher only the student list is shown.
        Map<String, Object> organization = principal("13900111001", "一号园");
        student(organization, "小青", "0", "0");
        SchooleManagerActivity hub = open(screen(SchooleManagerActivity.class));
        assertEquals("管理", text(hub, R.id.tv_title));
        hub.findViewById(R.id.asm_childmanager).performClick();
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertOpens(ChildManagerActivity.class, list);
        // The default passed here is true, so the assertion only holds if the hub actually puts
        // `is_teacher` false on the intent.
        assertFalse(list.getBooleanExtra("is_teacher", true));
        hub.findViewById(R.id.asm_teachermanager).performClick();
        assertOpens(TeacherManagerActivity.class, shadowOf(hub).getNextStartedActivity());
        hub.findViewById(R.id.asm_coursemanager).performClick();
        assertOpens(CourseMangerActivity.class, shadowOf(hub).getNextStartedActivity());

        // Signing the new teacher in replaces the principal's session for the rest of this test.
        signIn(teacher("13900111014", "李老师", organization));
        SchooleManagerActivity teachers = open(screen(SchooleManagerActivity.class).putExtra("is_teacher", true));
        assertEquals(View.GONE, teachers.findViewById(R.id.asm_teachermanager).getVisibility());
        assertEquals(View.GONE, teachers.findViewById(R.id.asm_coursemanager).getVisibility());
        teachers.findViewById(R.id.asm_childmanager).performClick();
        ChildManagerActivity students = open(shadowOf(teachers).getNextStartedActivity());
        assertEquals(View.GONE, students.findViewById(R.id.acm_type_teacher).getVisibility());
        grid(students, "小青");
        // For a teacher, tapping a student without a teacher starts nothing; the same tap by a
        // principal opens the assign screen in a later test.
        row(students.findViewById(R.id.acm_recyclerView), 0).performClick();
        assertNull(shadowOf(students).getNextStartedActivity());
    }

    @Test
    public void studentsAreFilteredByClassStatusAndTeacherSearchedByNameWithinAndAllClearsTheFilters() throws Exception {
        // Seeds three students. The first has grade "0", no parent and the teacher. The second has
        // grade "3" and a parent but no teacher. The third has grade "3" and neither.
        Map<String, Object> organization = principal("13900111002", "二号园");
        Store.User teacher = teacher("13900111012", "张老师", organization);
        Store.User parent = backend.store.addUser("13900111022", "secret1");
        backend.store.teachers.get(teacher.user_id).students.add(student(organization, "小红", "0", "0").record_id);
        student(organization, "小明", "3", parent.user_id);
        student(organization, "大军", "3", "0");
        ChildManagerActivity students = students(false);
        grid(students, "小红", "小明", "大军");
        // Students without a teacher show "未分配老师"; grade "0" shows as "一年级" and "3" as "四年级".
        assertEquals(Arrays.asList("张老师", "未分配老师", "未分配老师"), texts(students, R.id.acm_recyclerView, R.id.item_student_teacher));
        assertEquals(Arrays.asList("一年级", "四年级", "四年级"), texts(students, R.id.acm_recyclerView, R.id.item_student_grade));

        students.findViewById(R.id.acm_type_class).performClick();
        // The class dropdown lists "全部班级" followed by each distinct grade among the students.
        awaitRows(students, R.id.acm_select_recyclerView, R.id.item_row_title, "全部班级", "一年级", "四年级");
        tapRow(students, R.id.acm_select_recyclerView, "四年级", R.id.item_row_title);
        grid(students, "小明", "大军");
        assertEquals("四年级", text(students, R.id.acm_type_class_tv));
        // Filters stack. The grid stays limited to "四年级" while status narrows it further: "未激活"
        // keeps the student whose guardian is "0", "已激活" the one with a parent.
        filter(students, R.id.acm_type_status_tv, "未激活");
        grid(students, "大军");
        filter(students, R.id.acm_type_status_tv, "已激活");
        grid(students, "小明");

        // "全部" clears class and status together and resets both tab labels to their headings.
        filter(students, R.id.acm_type_all, "全部");
        grid(students, "小红", "小明", "大军");
        assertEquals("班级", text(students, R.id.acm_type_class_tv));
        assertEquals("状态", text(students, R.id.acm_type_status_tv));
        students.findViewById(R.id.acm_type_teacher).performClick();
        // The teacher dropdown lists "全部老师", each teacher of the organization, then "未分配".
        awaitRows(students, R.id.acm_select_recyclerView, R.id.item_row_title, "全部老师", "张老师", "未分配");
        tapRow(students, R.id.acm_select_recyclerView, "张老师", R.id.item_row_title);
        grid(students, "小红");
        filter(students, R.id.acm_type_teacher, "未分配");
        grid(students, "小明", "大军");

        SearchView search = students.findViewById(R.id.sign_edit);
        // The search narrows the current filter's result. With "未分配" active, "小" leaves only "小明":
        // "小红" has a teacher and "大军" lacks the character.
        search.setQuery("小", false);
        grid(students, "小明");
        search.setQuery("赵", false);
        grid(students);
        // Choosing a class empties the search box, and the grid goes back to matching both
        // unassigned fourth-grade students.
        filter(students, R.id.acm_type_class, "四年级");
        assertEquals("", search.getQuery().toString());
        grid(students, "小明", "大军");
    }

    /**
     * Returns the visibility of each row's "new" marker, in adapter order.
     */
    private static List<Integer> marks(Activity students) {
        RecyclerView grid = students.findViewById(R.id.acm_recyclerView);
        List<Integer> marks = new ArrayList<Integer>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            marks.add(row(grid, i).findViewById(R.id.item_student_new).getVisibility());
        }
        return marks;
    }

    @Test
    public void onlyStudentsAddedSinceTheLastViewAreMarkedNew() throws Exception {
        Map<String, Object> organization = principal("13900111005", "五号园");
        Store.Student earlier = student(organization, "老学员", "0", "0");
        ChildManagerActivity students = students(false);
        grid(students, "老学员");
        assertEquals(Arrays.asList(View.GONE), marks(students));
        assertEquals(String.valueOf(earlier.add_time), SharedPreferencesTools.getInstance().getString("child_list_last_time"));

        // One past the stored time, so the student counts as added since the last view.
        student(organization, "新学员", "0", "0").add_time = earlier.add_time + 1;
        // This RxBus event makes the already open list reload without reopening.
        RxBus.INSTANCE.postEvent("REFREASHSTUDITLIST", "");
        grid(students, "老学员", "新学员");
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), marks(students));
        // The reopened list marks neither row, since the test expects the stored time to have
        // moved to the newer student.
        ChildManagerActivity again = students(false);
        grid(again, "老学员", "新学员");
        assertEquals(Arrays.asList(View.GONE, View.GONE), marks(again));
    }

    @Test
    public void aStudentWithoutATeacherIsGivenOneWhoKeepsTheirOtherStudents() throws Exception {
        Map<String, Object> organization = principal("13900111006", "六号园");
        Store.User teacher = teacher("13900111016", "周老师", organization);
        Store.Student kept = student(organization, "小甲", "0", "0");
        backend.store.teachers.get(teacher.user_id).students.add(kept.record_id);
        Store.Student alone = student(organization, "小乙", "0", "0");
        ChildManagerActivity students = students(false);
        grid(students, "小甲", "小乙");
        row(students.findViewById(R.id.acm_recyclerView), 0).performClick();
        assertNull(shadowOf(students).getNextStartedActivity());
        row(students.findViewById(R.id.acm_recyclerView), 1).performClick();
        Intent assign = shadowOf(students).getNextStartedActivity();
        assertOpens(AssigneTeacherActivity.class, assign);
        // The assign screen receives the student's record id as "stu_id".
        assertEquals(alone.record_id, assign.getStringExtra("stu_id"));

        AssigneTeacherActivity teachers = open(assign);
        // The teacher row's right text counts the students they already have: one here.
        awaitRows(teachers, R.id.assignteacher_recyclerView, R.id.item_row_right, "1名学员");
        tapRow(teachers, R.id.assignteacher_recyclerView, "周老师", R.id.item_row_title);
        await(teachers::isFinishing);
        // The new student is appended after the existing one, so the list order shows nothing was
        // replaced.
        assertEquals(Arrays.asList(kept.record_id, alone.record_id), backend.store.teachers.get(teacher.user_id).students);
        // The still-open student grid picks up the assignment on its own and shows the teacher on
        // both rows.
        await(() -> texts(students, R.id.acm_recyclerView, R.id.item_student_teacher).equals(Arrays.asList("周老师", "周老师")));
    }

    /** The phone's contacts: one contact, answering any column asked for. */
    private static void contact(String name, String number) {
        // Every query gets a cursor with exactly the columns asked for and one row. `_ID` answers
        // "7", `DISPLAY_NAME` answers the name, and any other column answers the number. "7"
        // matches the contact URI the test returns from the picker.
        contacts((uri, projection, args) -> {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object> values = new ArrayList<Object>();
            for (String column : projection) {
                values.add(column.equals(ContactsContract.Contacts._ID) ? "7"
                        : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? name : number);
            }
            cursor.addRow(values);
            return cursor;
        });
    }

    @Test
    public void teachersAreListedImportedFromTheContactsAndOpenTheirProfileAndPermissions() throws Exception {
        Map<String, Object> organization = principal("13900111007", "七号园");
        Store.User java = teacher("13900111017", "吴老师", organization);
        TeacherManagerActivity teachers = open(screen(TeacherManagerActivity.class));
        awaitRows(teachers, R.id.view_recyclerview, R.id.item_row_title, "吴老师");

        contact("冯老师", "+86 138-0011-1117");
        submit(teachers);
        // Item 1 of the add dialog is the contacts import; item 0 opens the add form, as the last
        // test uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(teachers).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(teachers).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        awaitRows(teachers, R.id.view_recyclerview, R.id.item_row_title, "吴老师", "冯老师");
        // The picked number "+86 138-0011-1117" is stored as "13800111117": the country code and
        // separators are gone.
        assertEquals("冯老师", backend.store.usersByPhone.get("13800111117").realname);

        View first = row(teachers.findViewById(R.id.view_recyclerview), 0);
        first.performClick();
        Intent profile = shadowOf(teachers).getNextStartedActivity();
        assertOpens(TeacherInfoActivity.class, profile);
        // Both screens get the teacher's `user_id` as "teacher_id"; the row clicked is the first,
        // which belongs to that teacher.
        assertEquals(java.user_id, profile.getStringExtra("teacher_id"));
        first.findViewById(R.id.item_row_right).performClick();
        Intent permissions = shadowOf(teachers).getNextStartedActivity();
        assertOpens(TeacherPremissActivity.class, permissions);
        assertEquals(java.user_id, permissions.getStringExtra("teacher_id"));
    }

    @Test
    public void aTeacherIsAddedByAPhoneOfNoParentAndNoOtherSchool() throws Exception {
        // The first organization's teacher and a parent-type user exist before the second
        // principal signs in, so the form acts for the second organization.
        Map<String, Object> other = principal("13900111008", "八号园");
        teacher("13900111018", "何老师", other);
        backend.store.addUser("13900111028", "secret1").type = 1;
        principal("13900111009", "九号园");
        AddTeacherActivity form = open(screen(AddTeacherActivity.class));
        assertEquals(View.GONE, form.findViewById(R.id.teacherinfo_profile).getVisibility());
        type(form, R.id.addteacher_name_et, "何老师");
        // Seven digits fail the phone check before any backend lookup.
        type(form, R.id.addteacher_phone_et, "1390011");
        submit(form);
        awaitToast("请输入正确的手机号");
        // This phone belongs to a teacher of the other organization.
        type(form, R.id.addteacher_phone_et, "13900111018");
        submit(form);
        awaitToast("该老师已绑定机构");
        // This phone belongs to a user of type 1.
        type(form, R.id.addteacher_phone_et, "13900111028");
        submit(form);
        awaitToast("该用户不能添加为老师");
        assertFalse(form.isFinishing());
    }

    private static List<Boolean> switches(Activity activity) {
        List<Boolean> states = new ArrayList<Boolean>();
        // Order of the switches: today's meals, payment notice, school notice, student management,
        // today's feedback, activation. The permission test's `auth` key order follows the same
        // sequence.
        for (int id : new int[] {R.id.sb_todayEatting, R.id.sb_payNotice, R.id.sb_schoolNotice, R.id.sb_stuMana,
                R.id.sb_todayFeedback, R.id.sb_active}) {
            states.add(((SwitchButton) activity.findViewById(id)).isChecked());
        }
        return states;
    }

    @Test
    public void permissionsShowWhatIsSavedAndAreSavedTogether() throws Exception {
        Map<String, Object> organization = principal("13900111010", "十号园");
        Store.User teacher = teacher("13900111020", "孙老师", organization);
        backend.store.teachers.get(teacher.user_id).auth.put("payNotice", 1);
        Intent intent = screen(TeacherPremissActivity.class).putExtra("teacher_id", teacher.user_id);
        TeacherPremissActivity permissions = open(intent);
        // Waiting on the second switch, which is the only one stored as on, ensures the screen has
        // loaded before comparing all six.
        await(() -> switches(permissions).get(1));
        assertEquals(Arrays.asList(false, true, false, false, false, false), switches(permissions));

        ((SwitchButton) permissions.findViewById(R.id.sb_todayEatting)).setChecked(true);
        ((SwitchButton) permissions.findViewById(R.id.sb_stuMana)).setChecked(true);
        ((SwitchButton) permissions.findViewById(R.id.sb_payNotice)).setChecked(false);
        submit(permissions);
        awaitToast("保存成功");
        Map<String, Integer> auth = backend.store.teachers.get(teacher.user_id).auth;
        // Unchanged switches are written too, as 0, so the save sends the full set of keys rather
        // than only the changed ones.
        assertEquals(Arrays.asList(1, 0, 0, 1, 0, 0), Arrays.asList(auth.get("todayEatting"), auth.get("payNotice"),
                auth.get("schoolNotice"), auth.get("stuMana"), auth.get("todayFeedback"), auth.get("active")));

        TeacherPremissActivity again = open(intent);
        await(() -> switches(again).get(0));
        assertEquals(Arrays.asList(true, false, false, true, false, false), switches(again));

        // Creating the other organization signs its principal in, so the first principal is signed
        // in again before opening the stranger.
        Store.User stranger = teacher("13900111030", "钱老师", principal("13900111040", "别的园"));
        signIn(backend.store.usersByPhone.get("13900111010"));
        open(screen(TeacherPremissActivity.class).putExtra("teacher_id", stranger.user_id));
        awaitToast("该老师不在本机构");
    }

    @Test
    public void coursesAreListedAndAddedWithAPrice() throws Exception {
        principal("13900111011", "十一号园");
        CourseMangerActivity courses = open(screen(CourseMangerActivity.class));
        submit(courses);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.addcourse_name_et)).setText("钢琴");
        ((TextView) dialog.findViewById(R.id.addcourse_price_et)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("请输入正确的课程价格");
        assertTrue(texts(courses, R.id.coursemanager_rectycleView, R.id.item_row_title).isEmpty());

        submit(courses);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.addcourse_name_et)).setText("钢琴");
        ((TextView) dialog.findViewById(R.id.addcourse_price_et)).setText("200");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The price "200" is shown as "￥200" in the row's right text.
        awaitRows(courses, R.id.coursemanager_rectycleView, R.id.item_row_right, "￥200");
        assertEquals("钢琴", texts(courses, R.id.coursemanager_rectycleView, R.id.item_row_title).get(0));
    }

    @Test
    public void profilesShowTheUserAndTheAvatarOpensLarge() throws Exception {
        Map<String, Object> organization = principal("13900111013", "十三号园");
        Store.User teacher = teacher("13900111023", "林老师", organization);
        teacher.birthday = "1990-01-02";
        teacher.region = "杭州";
        // Points the avatar at a file path on the backend's host, built by replacing "/app/" in
        // its root.
        teacher.avatar = backend.root().replace("/app/", "/files/none.png");
        TeacherInfoActivity info = open(screen(TeacherInfoActivity.class).putExtra("teacher_id", teacher.user_id));
        assertEquals("老师资料", text(info, R.id.tv_title));
        await(() -> text(info, R.id.child_name_tv).equals("老师名字:林老师"));
        assertEquals("出生年月:1990-01-02", text(info, R.id.child_birthday_tv));
        assertEquals("家庭住址:杭州", text(info, R.id.child_address_tv));
        assertEquals(View.GONE, info.findViewById(R.id.child_sex_rl).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.outlogin_btn).getVisibility());
        info.findViewById(R.id.personal_headiv_civ).performClick();
        Intent big = shadowOf(info).getNextStartedActivity();
        assertOpens(ShowBigImage.class, big);
        // The large-image screen receives the avatar URL unchanged as "remotepath".
        assertEquals(teacher.avatar, big.getStringExtra("remotepath"));

        SeeUserInfoActivity user = open(screen(SeeUserInfoActivity.class).putExtra("user_id", teacher.user_id));
        assertEquals("个人资料", text(user, R.id.tv_title));
        await(() -> text(user, R.id.child_name_tv).equals("名字:林老师"));
        assertEquals("家庭住址:杭州", text(user, R.id.child_address_tv));
        open(screen(SeeUserInfoActivity.class).putExtra("user_id", "no-such-user"));
        // An unknown `user_id` is answered with a toast rather than an empty profile.
        awaitToast("用户不存在");
    }

    @Test
    public void aNewHeadmasterAddsATeacherGivesTwoPermissionsAddsAStudentAndAssignsTheTeacher() throws Exception {
        Map<String, Object> organization = principal("13900111050", "新苗园");
        // Round-trips the organization map through JSON to fill the `OrganizationInfoModel` that
        // `UserManager` holds for the principal.
        UserManager.setmprinicpalModel(JSON.parseObject(JSON.toJSONString(organization), OrganizationInfoModel.class));
        SchooleManagerActivity hub = open(screen(SchooleManagerActivity.class));
        hub.findViewById(R.id.asm_teachermanager).performClick();
        TeacherManagerActivity teachers = open(shadowOf(hub).getNextStartedActivity());
        settle();
        // With no teachers yet, the teacher list shows its empty view.
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.view_empty).getVisibility());
        submit(teachers);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddTeacherActivity addTeacher = open(shadowOf(teachers).getNextStartedActivity());
        type(addTeacher, R.id.addteacher_name_et, "黄老师");
        type(addTeacher, R.id.addteacher_phone_et, "13800111050");
        submit(addTeacher);
        // Submitting the form makes the already open teacher list show the new teacher.
        awaitRows(teachers, R.id.view_recyclerview, R.id.item_row_title, "黄老师");
        Store.User teacher = backend.store.usersByPhone.get("13800111050");
        // A teacher added through the form becomes a user of type 2 with the typed name as
        // `realname`.
        assertEquals(Arrays.asList(2, "黄老师"), Arrays.asList(teacher.type, teacher.realname));

        row(teachers.findViewById(R.id.view_recyclerview), 0).findViewById(R.id.item_row_right).performClick();
        TeacherPremissActivity permissions = open(shadowOf(teachers).getNextStartedActivity());
        settle();
        ((SwitchButton) permissions.findViewById(R.id.sb_todayEatting)).setChecked(true);
        ((SwitchButton) permissions.findViewById(R.id.sb_schoolNotice)).setChecked(true);
        submit(permissions);
        awaitToast("保存成功");
        Map<String, Integer> auth = backend.store.teachers.get(teacher.user_id).auth;
        // Switches left untouched are saved as 0, as `payNotice` shows.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(auth.get("todayEatting"), auth.get("schoolNotice"), auth.get("payNotice")));

        hub.findViewById(R.id.asm_childmanager).performClick();
        ChildManagerActivity students = open(shadowOf(hub).getNextStartedActivity());
        settle();
        submit(students);
        HMaddChildActivity addStudent = open(shadowOf(students).getNextStartedActivity());
        type(addStudent, R.id.hmac_guardian_name_et, "杨爸爸");
        type(addStudent, R.id.hmac_guardian_phone_et, "13800111051");
        submit(addStudent);
        // Guardian fields alone are not enough: the child's name is checked on submit.
        awaitToast("请设置孩子的姓名");
        type(addStudent, R.id.hmac_name_et, "杨小树");
        ((Spinner) addStudent.findViewById(R.id.hmac_gender_sp)).setSelection(1);
        ((Spinner) addStudent.findViewById(R.id.hmac_relation_sp)).setSelection(0);
        submit(addStudent);
        grid(students, "杨小树");
        // The student added on this screen is marked new in the list that was already open.
        assertEquals(Arrays.asList(View.VISIBLE), marks(students));
        assertTrue(addStudent.isFinishing());
        Store.Student added = backend.store.students.values().stream().filter(s -> s.name.equals("杨小树")).findFirst().get();
        assertEquals(Arrays.asList("2", "0", "杨爸爸", "13800111051", "爸爸", String.valueOf(organization.get("id"))),
                Arrays.asList(added.gender, added.grade, added.guardian_name, added.guardian_phone, added.relation, added.organization_id));
        row(students.findViewById(R.id.acm_recyclerView), 0).performClick();
        AssigneTeacherActivity assign = open(shadowOf(students).getNextStartedActivity());
        awaitRows(assign, R.id.assignteacher_recyclerView, R.id.item_row_title, "黄老师");
        tapRow(assign, R.id.assignteacher_recyclerView, "黄老师", R.id.item_row_title);
        await(() -> texts(students, R.id.acm_recyclerView, R.id.item_student_teacher).equals(Arrays.asList("黄老师")));
        // The teacher's student list holds only the new record.
        assertEquals(Arrays.asList(added.record_id), backend.store.teachers.get(teacher.user_id).students);

        // the Java principal's student list shows the student too
        FlowActivity java = open(new Intent(RuntimeEnvironment.getApplication(), FlowActivity.class).putExtra("title", "学员管理")
                .putExtra("binding", 10).putExtra("fragmentClassName", StudentListOfOrganizationFragment.class.getName()));
        settle();
        ExpandableListAdapter grades = ((ExpandableListView) java.findViewById(R.id.list)).getExpandableListAdapter();
        // Children are grouped in an expandable list; the only student is the first child of the
        // first group.
        assertEquals("杨小树", ((StudentListOfOrganizationModel) grades.getChild(0, 0)).getStudent_name());
    }
}
