/*
 * Exercises the principal's student and teacher management screens against the backend. The tests
 * add a student through the form and invite the parent, find a student by search to edit or
 * delete, check grouping by grade, and set a teacher's authorizations and students. Form rows are
 * found by numeric view ids: 0 to 5 for fields, 1000 to submit a new student, and 1001 to save or
 * 1002 to delete an existing one. Each test checks both the screen and the stored Store records.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.dialog.InputDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectGenderDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectRelationDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectSexDialog;
import com.fenmemex.jiaxiaoshu.dialog.ShareDialog;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.PrinicpalAddStudentFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.SelectPhoneFrame;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentListOfOrganizationFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.TeacherListFragment;
import com.fenmemex.jiaxiaoshu.model.StudentListOfOrganizationModel;
import com.fenmemex.jiaxiaoshu.utils.PreferencesUtils;
import com.fenmemex.jiaxiaoshu.view.CheckSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class StudentsTest extends SchoolTest {

    @Test
    public void aNewStudentIsAddedAndTheParentInvited() throws Exception {
        // Submitting before the form is complete gives one toast per missing field: first the
        // name, then, once the name is set, the grade.
        Map<String, Object> organization = principal("13900007101", "彩虹托管");
        contacts("王妈妈", "13800007101");
        FlowActivity list = flow("学员管理", 10, StudentListOfOrganizationFragment.class);
        list.topBarRight.performClick();
        Intent add = awaitNext(list);
        assertEquals(PrinicpalAddStudentFragment.class.getName(), fragmentOf(add));
        FlowActivity form = open(add);
        form.findViewById(1000).performClick();
        awaitToast("请设置孩子的姓名");

        input(form, 0, "王小明");
        form.findViewById(1).performClick();
        ((SelectSexDialog) latestDialog()).boy.performClick();
        form.findViewById(1000).performClick();
        awaitToast("请设置孩子的年级");
        form.findViewById(2).performClick();
        SelectGenderDialog grade = (SelectGenderDialog) latestDialog();
        // onChanged(null, 0, 2) moves the wheel to index 2, which is stored as grade "2" and later
        // shown as group 2 of the list.
        grade.onChanged(null, 0, 2);
        grade.btnconfirm.performClick();
        input(form, 3, "王妈妈");
        // The icon of row 4 opens the contact picker as the second sub-fragment; entry 0 is the
        // contact given above and fills in its number.
        form.findViewById(4).findViewById(R.id.iv).performClick();
        settle();
        ListView phones = (ListView) top(form).findViewById(R.id.listview);
        assertTrue(form.subFragments.get(1) instanceof SelectPhoneFrame);
        phones.performItemClick(null, 0, 0);
        settle();
        form.findViewById(5).performClick();
        SelectRelationDialog relation = (SelectRelationDialog) latestDialog();
        relation.onChanged(null, 0, 1);
        relation.btnconfirm.performClick();
        form.findViewById(1000).performClick();

        // The share dialog shows only after the backend has accepted the new student, so it is
        // awaited before the record is looked up.
        ShareDialog share = await(() -> latestDialog() instanceof ShareDialog && latestDialog().isShowing()
                ? (ShareDialog) latestDialog() : null);
        Store.Student added = backend.store.students.values().stream()
                .filter(student -> student.name.equals("王小明")).findFirst().get();
        assertEquals(Arrays.asList("1", "2", "王妈妈", "13800007101", "妈妈", organization.get("id")),
                Arrays.asList(added.gender, added.grade, added.guardian_name, added.guardian_phone, added.relation, added.organization_id));

        // The SMS goes to the picked guardian phone and names the organization. The WeChat share
        // writes its content to the preference mShareInfoModel2 later, hence the polling.
        share.to_message.performClick();
        Intent sms = shadowOf(form).getNextStartedActivity();
        assertEquals("smsto:13800007101", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("彩虹托管"));
        share.wechat.performClick();
        await(() -> PreferencesUtils.getString(AppConfig.getApplicationContext(), "mShareInfoModel2").contains("王小明的家长"));

        FlowActivity again = flow("学员管理", 10, StudentListOfOrganizationFragment.class);
        settle();
        ExpandableListAdapter grades = ((ExpandableListView) again.findViewById(R.id.list)).getExpandableListAdapter();
        assertEquals("王小明", ((StudentListOfOrganizationModel) grades.getChild(2, 0)).getStudent_name());
    }

    @Test
    public void aStudentFoundBySearchIsEditedAndDeletedWhileNotActivated() throws Exception {
        // Searching 李 shows the flat result list; picking the hit opens the student's form in the
        // same activity, where grade "0" reads 一年级.
        Map<String, Object> organization = principal("13900007102", "彩虹二园");
        student(organization, "张三", "0", "0");
        Store.Student lisi = student(organization, "李四", "0", "0");
        FlowActivity list = flow("学员管理", 10, StudentListOfOrganizationFragment.class);
        settle();
        type(list, R.id.query, "李");
        ListView found = (ListView) list.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        settle();
        assertEquals("李四", row(list, 0));
        assertEquals("一年级", row(list, 2));

        // Saving must change the same Store.Student object, and deleting must remove the record by
        // its id.
        input(list, 0, "李小四");
        list.findViewById(1001).performClick();
        awaitDialog("提交成功");
        assertEquals("李小四", lisi.name);

        list.findViewById(1002).performClick();
        awaitDialog("删除成功");
        assertFalse(backend.store.students.containsKey(lisi.record_id));
    }

    @Test
    public void aStudentWhoseRecordIsGoneCanStillBeFilledIn() throws Exception {
        // The record is removed after the list has loaded, so search still finds 赵五. Opening it
        // gives the toast 学员不存在, yet the form's rows stay editable.
        Map<String, Object> organization = principal("13900007104", "彩虹四园");
        Store.Student zhao = student(organization, "赵五", "0", "0");
        FlowActivity list = flow("学员管理", 10, StudentListOfOrganizationFragment.class);
        settle();
        backend.store.students.remove(zhao.record_id);
        type(list, R.id.query, "赵");
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        awaitToast("学员不存在");
        input(list, 0, "赵小五");
        assertEquals("赵小五", row(list, 0));
    }

    @Test
    public void studentsAreGroupedByGradeAndSearchedByNameOrIndexLetter() throws Exception {
        // Grades "0" and "3" fill groups 0 and 3 and leave group 1 empty, with children kept in
        // the order added; a guardian id other than "0" does not hide 吴六. Z finds 周五 and 郑七 but
        // not 吴六, and an empty query hides the result list while leaving the groups whole.
        Map<String, Object> organization = principal("13900007103", "彩虹三园");
        student(organization, "周五", "3", "0");
        student(organization, "吴六", "0", "2000");
        student(organization, "郑七", "3", "0");
        FlowActivity list = flow("学生档案", 1, StudentListOfOrganizationFragment.class);
        settle();
        ExpandableListAdapter grades = ((ExpandableListView) list.findViewById(R.id.list)).getExpandableListAdapter();
        assertEquals(1, grades.getChildrenCount(0));
        assertEquals(0, grades.getChildrenCount(1));
        assertEquals(2, grades.getChildrenCount(3));
        assertEquals("吴六", ((StudentListOfOrganizationModel) grades.getChild(0, 0)).getStudent_name());
        assertEquals("郑七", ((StudentListOfOrganizationModel) grades.getChild(3, 1)).getStudent_name());

        ListView found = (ListView) list.findViewById(R.id.listView);
        type(list, R.id.query, "Z");
        assertEquals(2, found.getAdapter().getCount());
        type(list, R.id.query, "吴");
        assertEquals(1, found.getAdapter().getCount());
        type(list, R.id.query, "");
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(3, grades.getChildrenCount(0) + grades.getChildrenCount(3));
    }

    @Test
    public void aTeachersAuthorizationsAndStudentsAreSet() throws Exception {
        // The teacher has no students yet, so the first row of the list counts 0人. The recipes
        // switch saves daily_recipes as 1 only once its dialog is confirmed.
        Map<String, Object> organization = principal("13900007104", "彩虹四园");
        Store.Student zhao = student(organization, "赵一", "1", "0");
        Store.User teacher = teacher("13900007105", organization);
        FlowActivity teachers = flow("授权管理", TeacherListFragment.class);
        settle();
        ListView rows = (ListView) teachers.findViewById(R.id.listview);
        assertEquals("0人", count(rows));
        rows.performItemClick(null, 0, 0);
        settle();

        ((CheckSwitchButton) top(teachers).findViewById(R.id.recipesmanager)).setChecked(true);
        dialog().confirm.performClick();
        await(() -> backend.store.teachers.get(teacher.user_id).auth.get("daily_recipes") == Integer.valueOf(1));

        top(teachers).findViewById(R.id.manager_child).performClick();
        settle();
        ExpandableListView students = (ExpandableListView) top(teachers).findViewById(R.id.list);
        // Group 1 holds 赵一 of grade "1"; tapping the child selects it before the top-bar button
        // saves the teacher's students.
        students.getExpandableListAdapter().getChildView(1, 0, false, null, students).performClick();
        teachers.topBarRight.performClick();
        awaitDialog("修改成功");
        assertEquals(Arrays.asList(zhao.record_id), backend.store.teachers.get(teacher.user_id).students);
        dialog().confirm.performClick();
        settle();
        // After confirming, the detail shows the new count and hides the save button. The list
        // found earlier, rebuilt from its adapter, also counts 1人.
        assertEquals("管理孩子(1人)", ((TextView) top(teachers).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, teachers.topBarRight.getVisibility());
        assertEquals("1人", count(rows));
    }

    /** A row's value typed in its input dialog. */
    private static void input(FlowActivity flow, int row, String text) {
        // Taps the row of the top fragment and fills the latest dialog shown, which is taken to be
        // that row's input dialog.
        top(flow).findViewById(row).performClick();
        ((InputDialog) latestDialog()).mEditText.setText(text);
        ((InputDialog) latestDialog()).mButton.performClick();
    }

    private static String row(FlowActivity flow, int index) {
        // Returns the value shown in the form row with this view id.
        return ((TextView) top(flow).findViewById(index).findViewById(R.id.tbn_message_message)).getText().toString();
    }

    private static String count(ListView rows) {
        // Returns the count badge of the first row, built fresh by the list's adapter.
        View row = rows.getAdapter().getView(0, null, rows);
        return ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString();
    }
}
