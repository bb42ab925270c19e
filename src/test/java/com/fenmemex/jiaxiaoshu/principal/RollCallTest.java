/*
 * Checks the roll-call screens against the backend. Each test sets up an organization with
 * students and opens FlowActivity with a binding and a fragment. It then taps a student's buttons
 * and checks both the stored attendance record and what the row shows once the screen is reopened.
 * Records are keyed record_id/date/kind, with today's date from the helper: kind 0 comes from
 * binding 2, 1 from binding 4, 2 from binding 6 and 3 from binding 8.
 */
package com.fenmemex.jiaxiaoshu.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.activity.ShowBigImage;
import com.fenmemex.jiaxiaoshu.fragment.StudentListViewFragment;
import com.fenmemex.jiaxiaoshu.fragment.prinicpal.StudentAttendanceListOfOrganizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RollCallTest extends RecordsTest {

    @Test
    public void aNoonPickUpIsRecordedTheParentsToldAndTheRowShowsItsTime() throws Exception {
        // The roll call is taken as a teacher of the organization; signIn first drops the
        // principal's session and cached organization model.
        Map<String, Object> organization = principal("13900008101", "海棠一园");
        Store.Student sun = student(organization, "孙六", "5", "0");
        sun.avatar = "http://127.0.0.1/files/sun.jpg";
        signIn(teacher("13900008102", organization));
        FlowActivity roll = flow("午接点名", 2, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        // The group index equals the grade string, so the student of grade "5" is the first child
        // of group 5.
        View row = rowOf(roll, 5);
        assertEquals("已接到", ((TextView) row.findViewById(R.id.manager_button2)).getText().toString());
        row.findViewById(R.id.manager_button2).performClick();
        settle();
        // The first tap stores kind 0 with send_time "0", which means the parents have not been
        // told yet.
        Map<String, Object> pickUp = backend.store.attendance.get(sun.record_id + "/" + today() + "/0");
        assertEquals("已接到", pickUp.get("remark"));
        assertEquals("0", pickUp.get("send_time"));

        roll = flow("午接点名", 2, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        row = rowOf(roll, 5);
        // Once reopened, the button shows ctime, which is kept in seconds, as HH:mm in the default
        // time zone, and the button is disabled.
        String time = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong((String) pickUp.get("ctime")) * 1000));
        assertEquals(time, ((TextView) row.findViewById(R.id.manager_button2)).getText().toString());
        assertFalse(row.findViewById(R.id.manager_button2).isEnabled());
        row.findViewById(R.id.manager_button).performClick();
        // Telling the parents is checked by polling until the stored send_time is no longer "0".
        await(() -> !"0".equals(pickUp.get("send_time")));

        row.findViewById(R.id.avatar).performClick();
        Intent big = awaitNext(roll);
        assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
        assertEquals(sun.avatar, big.getStringExtra("remotepath"));
    }

    @Test
    public void aShorterSearchFindsAgainTheStudentsALongerOneLeftOut() throws Exception {
        // This test runs as the principal. The shorter query must bring 孙七 back, so each search
        // filters the full list again rather than the previous result.
        Map<String, Object> organization = principal("13900008121", "海棠三园");
        student(organization, "孙六", "5", "0");
        student(organization, "孙七", "5", "0");
        FlowActivity roll = flow("午接点名", 2, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        ListView found = (ListView) roll.findViewById(R.id.listView);
        type(roll, R.id.query, "孙六");
        await(() -> found.getAdapter().getCount() == 1);
        type(roll, R.id.query, "孙");
        await(() -> found.getAdapter().getCount() == 2);
    }

    @Test
    public void eachKindOfRollCallKeepsItsOwnRecordAndButtons() throws Exception {
        // One student goes through all four kinds, and each kind writes its own key, which the
        // final count checks.
        Map<String, Object> organization = principal("13900008111", "海棠二园");
        Store.Student qian = student(organization, "钱七", "2", "0");
        FlowActivity leaving = flow("午送/离开", 4, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        // In the leaving list, the second button records remark 自行离开 under kind 1.
        rowOf(leaving, 2).findViewById(R.id.manager_button2).performClick();
        settle();
        assertEquals("自行离开", backend.store.attendance.get(qian.record_id + "/" + today() + "/1").get("remark"));

        leaving = flow("午送/离开", 4, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        View row = rowOf(leaving, 2);
        assertEquals("已送到", ((TextView) row.findViewById(R.id.manager_button)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.manager_button2)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(row.findViewById(R.id.manager_button).isEnabled());

        // The evening list has no record yet, so both buttons show their idle labels; tapping 告诉家长
        // alone must create kind 2 with a ctime and a send_time other than "0".
        FlowActivity evening = flow("晚接点名", 6, StudentAttendanceListOfOrganizationFragment.class);
        settle();
        row = rowOf(evening, 2);
        assertEquals("已接到", ((TextView) row.findViewById(R.id.manager_button2)).getText().toString());
        assertEquals("告诉家长", ((TextView) row.findViewById(R.id.manager_button)).getText().toString());
        row.findViewById(R.id.manager_button).performClick();
        settle();
        Map<String, Object> told = backend.store.attendance.get(qian.record_id + "/" + today() + "/2");
        assertTrue(!told.get("ctime").equals("") && !told.get("send_time").equals("0"));

        FlowActivity night = flow("晚上离开", 8, StudentListViewFragment.class);
        settle();
        ListView rows = (ListView) night.findViewById(R.id.listView);
        // This screen is a flat ListView, so the row is built from its adapter instead of through
        // rowOf.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.manager_button).performClick();
        settle();
        assertEquals("晚上离开", backend.store.attendance.get(qian.record_id + "/" + today() + "/3").get("remark"));
        // The count is three, not four, because no midday pick-up (kind 0) was recorded for this
        // student.
        assertEquals(3, backend.store.attendance.keySet().stream().filter(key -> key.startsWith(qian.record_id + "/")).count());
    }
}
