package com.fenmemex.jiaxiaoshu.principal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.dialog.SelectUseDateDialog;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.wheel.WheelView;

import org.junit.Before;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the tests of the school's daily work: grade lists, dates, texts of the top screen. */
abstract class RecordsTest extends SchoolTest {
    /** Requests from the moment they are handed to the client's pool until their task has ended. */
    private static final AtomicInteger running = new AtomicInteger();

    @Before
    public void countRequests() {
        if (!(XHttpClient.client.getThreadPool() instanceof Counting)) {
            XHttpClient.client.setThreadPool(new Counting());
        }
    }

    /**
     * Runs the main looper until the requests sent are answered and their answers handled: unlike
     * a look at the pool's threads, the count starts as a request is handed over.
     */
    static void settle() throws Exception {
        int quiet = 0;
        for (long deadline = System.currentTimeMillis() + 10_000; quiet < 2; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = running.get() == 0 ? quiet + 1 : 0;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("requests still running");
            }
        }
    }

    /** The client's cached pool, counting its tasks. */
    private static class Counting extends ThreadPoolExecutor {
        Counting() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            running.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            running.decrementAndGet();
        }
    }

    /** Taps the first student of a grade in the grouped list of the screen's first page. */
    static void tapFirstOf(FlowActivity flow, int grade) throws Exception {
        ExpandableListView grades = (ExpandableListView) flow.subFragments.get(0).getView().findViewById(R.id.list);
        grades.expandGroup(grade);
        grades.performItemClick(null, grades.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grade, 0)), 0);
        settle();
    }

    /** The first student row of a grade in the grouped list. */
    static View rowOf(FlowActivity flow, int grade) {
        ExpandableListView grades = (ExpandableListView) flow.findViewById(R.id.list);
        return grades.getExpandableListAdapter().getChildView(grade, 0, false, null, grades);
    }

    /** Picks the day in the date dialog shown and confirms it. */
    static void pickDate(Date date) throws Exception {
        SelectUseDateDialog picker = (SelectUseDateDialog) latestDialog();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        picker.mBtnConfirm.performClick();
        settle();
    }

    static String today() {
        return DateUtils.getPHPDate(new Date());
    }

    /** The text of a view, found in a view of the top fragment. */
    static String text(FlowActivity flow, int within, int id) {
        return ((TextView) top(flow).findViewById(within).findViewById(id)).getText().toString();
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }
}
