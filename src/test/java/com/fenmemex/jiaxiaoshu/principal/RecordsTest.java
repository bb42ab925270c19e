package com.fenmemex.jiaxiaoshu.principal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.dialog.SelectUseDateDialog;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;


import java.util.Calendar;
import java.util.Date;

/** Helpers of the tests of the school's daily work: grade lists, dates, texts of the top screen. */
abstract class RecordsTest extends SchoolTest {
    /** Taps the first student of a grade in the grouped list of the screen's first page. */
    static void tapFirstOf(FlowActivity flow, int grade) throws Exception {
        // The students are looked up in the view of the first page, not in the top fragment. This
        // matters once a second page is open.
        ExpandableListView grades = (ExpandableListView) flow.subFragments.get(0).getView().findViewById(R.id.list);
        // A child row has a flat list position only while its group is expanded, so the group is
        // opened before the click.
        grades.expandGroup(grade);
        // The grade is the group index and child 0 is the first student in it. The view argument
        // is null, so only the list's item-click handling runs.
        grades.performItemClick(null, grades.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grade, 0)), 0);
        // Lets the work started by the click run before the test goes on.
        settle();
    }

    /** The first student row of a grade in the grouped list. */
    static View rowOf(FlowActivity flow, int grade) {
        ExpandableListView grades = (ExpandableListView) flow.findViewById(R.id.list);
        // Builds a new row from the adapter instead of taking one on screen. Clicks on its buttons
        // still reach the adapter's listeners.
        return grades.getExpandableListAdapter().getChildView(grade, 0, false, null, grades);
    }

    /** Picks the day in the date dialog shown and confirms it. */
    static void pickDate(Date date) throws Exception {
        // Fails with a ClassCastException unless the dialog shown last is the date dialog.
        SelectUseDateDialog picker = (SelectUseDateDialog) latestDialog();
        Calendar day = Calendar.getInstance();
        // The wheels take item indices. The year wheel counts back from the current year, so item
        // 2 is two years ago. The month wheel is 0-based like Calendar.MONTH. The day wheel starts
        // at day 1 = item 0.
        day.setTime(date);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // Confirms only after all three wheels are set.
        picker.mBtnConfirm.performClick();
        settle();
    }

    /**
     * Today's date as DateUtils.getPHPDate writes it. The attendance keys the tests look up are
     * built with it.
     */
    static String today() {
        return DateUtils.getPHPDate(new Date());
    }

    /** The text of a view, found in a view of the top fragment. */
    static String text(FlowActivity flow, int within, int id) {
        // Looks inside the container first because the same id can occur in several rows.
        return ((TextView) top(flow).findViewById(within).findViewById(id)).getText().toString();
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }
}
