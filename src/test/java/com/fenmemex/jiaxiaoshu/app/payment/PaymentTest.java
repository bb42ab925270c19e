/*
 * Drives the school's and the parent's payment screens through Robolectric and checks both what
 * they show and what they write to the shared backend.store. Helpers seed students, courses and
 * payments straight into the store, with dates counted from today. Each test signs a user in,
 * opens a screen, acts on it by clicking views, and polls with await or awaitRows until the screen
 * or the store matches. Because the store is shared, the tests switch users with switchTo and
 * filter the store by student, so they don't depend on rows left behind by other tests.
 */
package com.fenmemex.jiaxiaoshu.app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.app.manager.payment.PaymentActivity;
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.PaymentInfoActivity;
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentinfo.addinfo.PaymentInfoAddActivity;
import com.fenmemex.jiaxiaoshu.app.manager.payment.paymentrecord.PaymentRecordActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.ParentPayListActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.ParentPayRecordActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayrecord.parentpayrecorddetail.ParentPayRecordDetailActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.ParentPaySelectActivity;
import com.fenmemex.jiaxiaoshu.app.parent.parentpay.parentpayselect.parentpayselectdetail.ParentPaySelectDetailActivity;
import com.fenmemex.jiaxiaoshu.tools.SharedPreferencesTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The Kotlin payment screens, the school's and the parent's, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends BackendTest {

    private static void assertOpens(Class<? extends Activity> type, Intent intent) {
        // Compares only the target class name, so the intent's extras and flags are ignored here
        // and checked separately where they matter.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The texts of the list's rows from the first one on, those of the view id and the second joined by "|". */
    private static List<String> rows(Activity activity, int list, int first, int id, int second) {
        // If the adapter is null, the loop never runs and the result is an empty list, so
        // awaitRows keeps polling until data arrives.
        RecyclerView view = activity.findViewById(list);
        List<String> texts = new ArrayList<String>();
        for (int i = first; view.getAdapter() != null && i < view.getAdapter().getItemCount(); i++) {
            // When second is 0, only the id view's text is taken. For example, a title and a state
            // give "title|state".
            texts.add(second == 0 ? text(row(view, i), id) : text(row(view, i), id) + "|" + text(row(view, i), second));
        }
        return texts;
    }

    private static void awaitRows(Activity activity, int list, int first, int id, int second, String... expected) throws Exception {
        // Polls until the whole list matches in both order and length, so an extra or a reordered
        // row keeps the wait going.
        await(() -> rows(activity, list, first, id, second).equals(Arrays.asList(expected)));
    }

    /** The student names of the payment grid, below the counts. */
    private static void grid(Activity payment, String... names) throws Exception {
        // Starts at position 1 because row 0 of this grid is the count header that the first test
        // reads.
        awaitRows(payment, R.id.apm_recyclerView, 1, R.id.item_student_name, 0, names);
    }

    /** The parent's list rows, title and state. */
    private static void payRows(Activity list, String... rows) throws Exception {
        // Starts at 0 because on the parent's screens the header row, the child's paid-until line,
        // is compared like any other row.
        awaitRows(list, R.id.view_recyclerview, 0, R.id.item_row_title, R.id.item_row_right, rows);
    }

    private static void tapRow(Activity activity, int list, int position) {
        row(activity.findViewById(list), position).performClick();
    }

    /** Another user signed in on this device, as after a logout and login. */
    private static Store.User switchTo(Store.User user) {
        // Clears ApiManager.behavior before the new sign-in, so the second user's requests don't
        // run under the first user's setting. Callers may change the returned user, as one test
        // sets its type.
        ApiManager.behavior = null;
        return signIn(user);
    }

    private static String organization(Store.User principal) {
        // String.valueOf turns the id into text whatever type the map holds, and the helpers
        // compare organization ids as strings.
        return String.valueOf(backend.store.organizationOf(principal).get("id"));
    }

    /** A student; paidDays: the days from today it is paid until, null when never paid. */
    private static Store.Student student(String organization, String name, String grade, String guardianId, Integer paidDays) {
        Store.Student student = new Store.Student();
        student.record_id = backend.store.newId();
        student.organization_id = organization;
        student.name = name;
        student.grade = grade;
        student.guardian_id = guardianId;
        // Students are keyed by record_id, and newId gives each one a fresh key, so adding
        // students never replaces an earlier one.
        backend.store.students.put(student.record_id, student);
        if (paidDays != null) {
            // A null paidDays leaves no paidUntil entry. The overview then counts that student as
            // expired and labels it unpaid, as the first test shows with the counts "已过期2" and
            // "未缴费".
            backend.store.paidUntil.put(student.record_id, day(paidDays));
        }
        return student;
    }

    private static Store.Course course(String organization, String name, String price) {
        Store.Course course = new Store.Course();
        course.course_id = backend.store.newId();
        course.organization_id = organization;
        course.course_name = name;
        course.course_price = price;
        // Courses go into a list in the order they are created, which is the order the parent's
        // list shows them.
        backend.store.courses.add(course);
        return course;
    }

    /** A payment as a parent's report leaves it; sureDays: the paid time the school confirmed, null: waiting. */
    private static Store.Payment payment(Store.Student student, Store.Course course, Integer sureDays) {
        Store.Payment payment = new Store.Payment();
        payment.pay_id = backend.store.newId();
        payment.organization_id = student.organization_id;
        payment.stu_id = student.record_id;
        payment.course_id = course.course_id;
        payment.course_name = course.course_name;
        payment.course_price = course.course_price;
        // Type "2" is what a parent's submission from the api_wechat option stores, as the voucher
        // test asserts, so seeded payments read as that method.
        payment.pay_type = "2";
        if (sureDays != null) {
            // With sure_time and trust_out_time set, the payment counts as confirmed. The record
            // list then shows "已确认 · 到期" with the trust_out_time day. The student's paidUntil is
            // not touched here.
            payment.sure_time = "2026-01-02 10:00";
            payment.trust_out_time = day(sureDays);
        }
        backend.store.payments.add(payment);
        return payment;
    }

    /** The student's payments in the store, which the tests share. */
    private static List<Store.Payment> payments(Store.Student student) {
        List<Store.Payment> payments = new ArrayList<Store.Payment>();
        for (Store.Payment payment : backend.store.payments) {
            // Keeps the store's insertion order, so get(0) and get(1) in the tests are the first
            // and second submission.
            if (payment.stu_id.equals(student.record_id)) {
                payments.add(payment);
            }
        }
        return payments;
    }

    private static String day(int fromToday) {
        // LocalDate.toString gives ISO yyyy-MM-dd, the same form the screens print. For example,
        // day(-2) is the date two days before today.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** Taps the view, picks the gallery, and hands a picture file back as the gallery does. */
    private static void pickPicture(Activity activity, int id) throws Exception {
        // Counts the uploaded files first, so the final wait ends only when this pick has produced
        // a new upload.
        int files = backend.store.files.size();
        activity.findViewById(id).performClick();
        // Item 1 of the chooser dialog is the gallery entry, and the next started activity must be
        // an ACTION_PICK intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap written as JPEG gives the screen a real, decodable image file to
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the picked file's URI as the gallery's OK result, which the activity receives
        // through its activity-result handling.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> backend.store.files.size() > files);
    }

    private static void submit(Activity activity) {
        // Every form screen here submits from the title bar's tv_right view.
        activity.findViewById(R.id.tv_right).performClick();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on XRecyclerView itself, so a field named
        // here must belong to that class. Otherwise NoSuchFieldException is thrown.
        Field field = XRecyclerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void overviewCountsTheStudentsByPaymentStateMarksTheNewAndOpensRecordsAndAccounts() throws Exception {
        Store.User principal = signIn("13900131001", "secret1", 3);
        String organization = organization(principal);
        // Paid until 30 days out counts as normal, 3 days as soon, and -2 or never paid as
        // expired, giving the "正常1 即将到期1 已过期2" line below.
        student(organization, "小明", "0", "0", 30).add_time = 1000;
        student(organization, "小红", "0", "0", 3).add_time = 1000;
        student(organization, "大军", "3", "0", -2).add_time = 1000;
        student(organization, "小新", "3", "0", null).add_time = 3000;
        // With the last-seen time at 2000, only the student added at 3000 is newer and counts as
        // new. This gives "新增1", and only grid row 4 shows the new mark.
        SharedPreferencesTools.getInstance().put("child_list_last_time", "2000");
        PaymentActivity payment = open(screen(PaymentActivity.class));
        assertEquals("缴费", text(payment, R.id.tv_title));
        // The grid lists students in the order they were seeded.
        grid(payment, "小明", "小红", "大军", "小新");
        RecyclerView grid = payment.findViewById(R.id.apm_recyclerView);
        await(() -> text(row(grid, 0), R.id.item_row_title).equals("共4人  新增1"));
        assertEquals("正常1  即将到期1  已过期2", text(row(grid, 0), R.id.item_row_right));
        assertEquals(Arrays.asList("到期 " + day(30), "即将到期 " + day(3), "已过期 " + day(-2), "未缴费"),
                rows(payment, R.id.apm_recyclerView, 1, R.id.item_student_teacher, 0));
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.item_student_new).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 4).findViewById(R.id.item_student_new).getVisibility());

        // The title bar's right view opens the records screen, and the QR icon opens the
        // receiving-account screen.
        payment.findViewById(R.id.tv_right).performClick();
        assertOpens(PaymentRecordActivity.class, shadowOf(payment).getNextStartedActivity());
        payment.findViewById(R.id.iv_orcode).performClick();
        assertOpens(PaymentInfoActivity.class, shadowOf(payment).getNextStartedActivity());

        // A type-2 user becomes a teacher of this organization only through the Teacher entry
        // keyed by its user_id. That entry lets the same grid appear for it.
        Store.User teacher = backend.store.addUser("13900131011", "secret1");
        teacher.type = 2;
        Store.Teacher bound = new Store.Teacher();
        bound.user_id = teacher.user_id;
        bound.organization_id = organization;
        backend.store.teachers.put(teacher.user_id, bound);
        switchTo(teacher);
        PaymentActivity teachers = open(screen(PaymentActivity.class).putExtra("is_teacher", true));
        // With is_teacher set, the QR icon to the account screen is hidden, while the student grid
        // stays the same.
        assertEquals(View.GONE, teachers.findViewById(R.id.iv_orcode).getVisibility());
        grid(teachers, "小明", "小红", "大军", "小新");
    }

    @Test
    public void soonAndOverdueExcludeEachOtherAndResetOnASecondTapClassNarrowsAndASearchClearsTheStatus() throws Exception {
        String organization = organization(signIn("13900131002", "secret1", 3));
        // Paid-until offsets of 8, 7, 0 and -1 days bracket the thresholds. The soon filter keeps
        // 7 and 0, and overdue keeps only -1, so soon covers 0 through 7 days inclusive.
        student(organization, "小明", "0", "0", 8);
        student(organization, "小红", "0", "0", 7);
        student(organization, "大军", "3", "0", 0);
        student(organization, "小新", "3", "0", -1);
        PaymentActivity payment = open(screen(PaymentActivity.class));
        grid(payment, "小明", "小红", "大军", "小新");
        View soon = payment.findViewById(R.id.apm_type_soon_tv);
        View overdue = payment.findViewById(R.id.apm_type_outtime_tv);
        soon.performClick();
        grid(payment, "小红", "大军");
        // Choosing overdue deselects soon instead of combining the two filters. Tapping overdue
        // again clears it and shows everyone.
        overdue.performClick();
        grid(payment, "小新");
        assertFalse(soon.isSelected());
        overdue.performClick();
        grid(payment, "小明", "小红", "大军", "小新");
        assertFalse(overdue.isSelected());

        payment.findViewById(R.id.apm_type_class).performClick();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.apm_type_select).getVisibility());
        // The class picker lists an all-classes entry first, then one entry for each grade present
        // ("0" and "3"), in that order.
        awaitRows(payment, R.id.apm_select_recyclerView, 0, R.id.item_row_title, 0, "全部班级", "一年级", "四年级");
        tapRow(payment, R.id.apm_select_recyclerView, 2);
        // Picking position 2, grade "3", narrows the grid to those two students, writes the label
        // into the bar and closes the picker.
        grid(payment, "大军", "小新");
        assertEquals("四年级", text(payment, R.id.apm_type_class_tv));
        assertEquals(View.GONE, payment.findViewById(R.id.apm_type_select).getVisibility());
        // The status filter applies within the chosen class, so soon leaves only the one paid
        // until today.
        soon.performClick();
        grid(payment, "大军");

        ((SearchView) payment.findViewById(R.id.sign_edit)).setQuery("小", false);
        grid(payment, "小新");
        assertFalse(soon.isSelected());
        payment.findViewById(R.id.apm_type_class).performClick();
        // Choosing all classes also empties the search query, bringing back all four students.
        tapRow(payment, R.id.apm_select_recyclerView, 0);
        grid(payment, "小明", "小红", "大军", "小新");
        assertEquals("", ((SearchView) payment.findViewById(R.id.sign_edit)).getQuery().toString());
    }

    /** The principal enters the school's WeChat account: its QR picture and account. */
    private PaymentInfoActivity enterWechat(String account) throws Exception {
        PaymentInfoActivity info = open(screen(PaymentInfoActivity.class));
        info.findViewById(R.id.api_wechat).performClick();
        // The account screen opens its editor through an intent, and the test opens that same
        // intent, so the extras passed are the real ones.
        PaymentInfoAddActivity wechat = open(shadowOf(info).getNextStartedActivity());
        assertEquals("微信收款信息", text(wechat, R.id.tv_title));
        pickPicture(wechat, R.id.apia_qrcode_iv);
        type(wechat, R.id.apia_account_edt, account);
        submit(wechat);
        // A successful save finishes the editor, so waiting on isFinishing waits for the upload
        // and the save.
        await(wechat::isFinishing);
        return info;
    }

    @Test
    public void theSchoolEntersItsWechatAlipayAndBankAccountsEachCheckedAndShownAgain() throws Exception {
        String organization = organization(signIn("13900131003", "secret1", 3));
        PaymentInfoActivity info = enterWechat("wx-school");
        Map<String, String> accounts = backend.store.receivingAccounts.get(organization);
        assertEquals("wx-school", accounts.get("wx_account"));
        // The QR value stored is the uploaded file's path under /files/, not the local picture.
        assertTrue(accounts.get("wx_qrcode").contains("/files/"));
        info.findViewById(R.id.api_wechat).performClick();
        PaymentInfoAddActivity again = open(shadowOf(info).getNextStartedActivity());
        // Reopening the editor loads the saved account back into the field.
        await(() -> text(again, R.id.apia_account_edt).equals("wx-school"));

        info.findViewById(R.id.api_ali).performClick();
        Intent ali = shadowOf(info).getNextStartedActivity();
        // The api_ali entry passes type 0 to the editor, and the bank entry passes 2.
        assertEquals(0, ali.getIntExtra("type", -1));
        PaymentInfoAddActivity alipay = open(ali);
        assertEquals("支付宝收款信息", text(alipay, R.id.tv_title));
        type(alipay, R.id.apia_account_edt, "ali-school");
        submit(alipay);
        awaitToast("请上传收款二维码");
        // Without a QR picture, the save is refused with a toast and nothing is stored for the ali
        // account.
        assertEquals(null, accounts.get("ali_account"));

        info.findViewById(R.id.api_bank).performClick();
        Intent bankIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(2, bankIntent.getIntExtra("type", -1));
        PaymentInfoAddActivity bank = open(bankIntent);
        // The bank type hides the QR section and shows the bank fields.
        assertEquals(View.GONE, bank.findViewById(R.id.apia_qrcode_ll).getVisibility());
        assertEquals(View.VISIBLE, bank.findViewById(R.id.apia_bank_ll).getVisibility());
        type(bank, R.id.apia_bank_num_edt, "6222 0201");
        type(bank, R.id.apia_bank_name_edt, "工商银行");
        type(bank, R.id.apia_bank_own_edt, "王园长");
        submit(bank);
        // An 8-digit number is rejected. The 16-digit one below is accepted and stored with its
        // spaces removed.
        awaitToast("请输入正确的银行卡号");
        type(bank, R.id.apia_bank_num_edt, "6222 0202 0000 1234");
        submit(bank);
        await(bank::isFinishing);
        assertEquals("6222020200001234", accounts.get("bank_num"));
        assertEquals("王园长", accounts.get("bank_own"));
        // Saving the bank details keeps the earlier wechat account, so each save merges into the
        // organization's map rather than replacing it.
        assertEquals("wx-school", accounts.get("wx_account"));
    }

    @Test
    public void recordsPageByTenLoadMoreEndsTheListRefreshStartsAgainAndConfirmingSetsThePaidTime() throws Exception {
        String organization = organization(signIn("13900131004", "secret1", 3));
        Store.Student student = student(organization, "小明", "0", "0", null);
        Store.Course course = course(organization, "钢琴课", "300");
        for (int i = 0; i < 12; i++) {
            // Twelve confirmed payments are numbered 0 to 11, so paging order shows in their
            // remarks.
            payment(student, course, 5).remarks = "第" + i + "次";
        }
        PaymentRecordActivity records = open(screen(PaymentRecordActivity.class));
        assertEquals("缴费记录", text(records, R.id.tv_title));
        XRecyclerView list = records.findViewById(R.id.view_recyclerview);
        await(() -> rows(records, R.id.view_recyclerview, 0, R.id.item_pr_remark, 0).size() == 10);
        // Records come newest first, and the first page holds ten, so "第11次" leads it.
        assertEquals("第11次", rows(records, R.id.view_recyclerview, 0, R.id.item_pr_remark, 0).get(0));
        assertEquals("小明 · 钢琴课", text(row(list, 0), R.id.item_pr_title));
        // The info line begins with the method and price, and a type-"2" payment reads as the
        // wechat method.
        assertTrue(text(row(list, 0), R.id.item_pr_info).startsWith("微信 ￥300"));
        // The loading listener is private to XRecyclerView, so the test calls load more and
        // refresh through it directly.
        XRecyclerView.LoadingListener listener = (XRecyclerView.LoadingListener) field(list, "listener");
        listener.onLoadMore();
        await(() -> rows(records, R.id.view_recyclerview, 0, R.id.item_pr_remark, 0).size() == 12);
        assertEquals("第0次", rows(records, R.id.view_recyclerview, 0, R.id.item_pr_remark, 0).get(11));
        // The second page brings only the two remaining records, fewer than ten, so loading more
        // is switched off.
        assertEquals(false, field(list, "loadingMoreEnabled"));

        Store.Payment waiting = payment(student, course, null);
        waiting.remarks = "新的";
        listener.onRefresh();
        // Refresh reloads just the first page of ten and turns loading more back on. The new
        // waiting payment now leads the list.
        await(() -> rows(records, R.id.view_recyclerview, 0, R.id.item_pr_remark, 0).size() == 10);
        assertEquals(true, field(list, "loadingMoreEnabled"));
        assertEquals("确认收款", text(row(list, 0), R.id.item_pr_state));
        assertEquals("已确认 · 到期" + day(5), text(row(list, 1), R.id.item_pr_state));

        row(list, 0).findViewById(R.id.item_pr_state).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        LocalDate end = LocalDate.now().plusDays(40);
        // DatePickerDialog counts months from 0, so the month value is lowered by one.
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("确认成功");
        // Confirming with the picked date moves the student's paidUntil to it, and the row then
        // shows that date.
        assertEquals(end.toString(), backend.store.paidUntil.get(student.record_id));
        await(() -> text(row(list, 0), R.id.item_pr_state).equals("已确认 · 到期" + end));
    }

    @Test
    public void theParentSeesThePaidTimeTheCoursesToPayAndThePaidOnesEachOpeningItsRecord() throws Exception {
        String organization = organization(signIn("13900131005", "secret1", 3));
        Store.User parent = signIn("13900131015", "secret1", 1);
        Store.Student child = student(organization, "小明", "0", parent.user_id, 10);
        Store.Course piano = course(organization, "钢琴课", "300");
        Store.Course art = course(organization, "美术课", "200");
        Store.Payment paid = payment(child, art, 10);
        payment(child, piano, null);
        ParentPayListActivity list = open(screen(ParentPayListActivity.class));
        assertEquals("缴费", text(list, R.id.tv_title));
        // The header shows the child's paid-until day and the days left. Courses not yet paid come
        // next, in course order: piano, already submitted and waiting, reads "已提交", and art reads
        // "去缴费". The payment records follow.
        payRows(list, "小明 · 到期 " + day(10) + "|剩余10天", "钢琴课 ￥300|已提交", "美术课 ￥200|去缴费",
                "钢琴课 ￥300|待确认", "美术课 ￥200|已确认");
        tapRow(list, R.id.view_recyclerview, 1);
        // A course already submitted is not payable again, so tapping it starts nothing.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        tapRow(list, R.id.view_recyclerview, 2);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertOpens(ParentPaySelectActivity.class, pay);
        // The extra named pay_id carries the course id here, not a payment id.
        assertEquals(Integer.parseInt(art.course_id), pay.getIntExtra("pay_id", 0));

        ParentPayRecordActivity records = open(screen(ParentPayRecordActivity.class));
        assertEquals("缴费记录", text(records, R.id.tv_title));
        payRows(records, "钢琴课 ￥300|待确认", "美术课 ￥200|已确认");
        tapRow(records, R.id.view_recyclerview, 1);
        Intent detail = shadowOf(records).getNextStartedActivity();
        // On the records screen, pay_id is the payment's own id, which the detail screen uses to
        // load the course name.
        assertEquals(Integer.parseInt(paid.pay_id), detail.getIntExtra("pay_id", 0));
        ParentPayRecordDetailActivity record = open(detail);
        await(() -> text(record, R.id.activity_pprd_class).equals("美术课"));

        // A new parent with no child in any organization gets a toast on the list screen.
        switchTo(backend.store.addUser("13900131025", "secret1")).type = 1;
        open(screen(ParentPayListActivity.class));
        awaitToast("您的孩子还未绑定机构");
    }

    @Test
    public void aNewHeadmasterEntersWechatAParentPaysWithAVoucherAndTheHeadmasterConfirmsIt() throws Exception {
        Store.User principal = signIn("13900131006", "secret1", 3);
        String organization = organization(principal);
        enterWechat("wx-new");
        Store.User parent = backend.store.addUser("13900131016", "secret1");
        parent.type = 1;
        Store.Student child = student(organization, "小明", "0", parent.user_id, null);
        course(organization, "钢琴课", "300");

        switchTo(parent);
        ParentPayListActivity list = open(screen(ParentPayListActivity.class));
        // A child never paid shows "未缴费" in the header with an empty state, and the course is
        // payable.
        payRows(list, "小明 · 到期 未缴费|", "钢琴课 ￥300|去缴费");
        tapRow(list, R.id.view_recyclerview, 1);
        ParentPaySelectActivity select = open(shadowOf(list).getNextStartedActivity());
        assertEquals("选择支付方式", text(select, R.id.tv_title));
        select.findViewById(R.id.api_wechat).performClick();
        Intent wechat = shadowOf(select).getNextStartedActivity();
        // In the pay flow, the api_wechat option passes type 0, which is stored as pay_type "2".
        assertEquals(0, wechat.getIntExtra("type", -1));
        ParentPaySelectDetailActivity detail = open(wechat);
        submit(detail);
        awaitToast("请上传支付凭证");
        // Submitting without a voucher picture is refused, and no payment is stored.
        assertTrue(payments(child).isEmpty());

        detail.findViewById(R.id.apprd_Img_iv).performClick();
        // Tapping the school's QR image saves it to the media store's external images.
        awaitToast("已保存到相册");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getUri());
        detail.findViewById(R.id.apprd_Img_iv).performLongClick();
        // A long press offers the image through a share chooser with a JPEG inner intent.
        Intent share = awaitNext(detail);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("image/jpeg", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        pickPicture(detail, R.id.apprd_addImg_iv);
        type(detail, R.id.apprd_remark_edt, "一月学费");
        submit(detail);
        awaitToast("提交成功");
        Store.Payment payment = payments(child).get(0);
        assertEquals("2", payment.pay_type);
        assertEquals("一月学费", payment.remarks);
        assertTrue(payment.img.contains("/files/"));
        // After a successful submission, the screen returns to the list with CLEAR_TOP, so the
        // list is reopened rather than stacked again.
        Intent back = awaitNext(detail);
        assertOpens(ParentPayListActivity.class, back);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The course now shows as submitted, and the new payment appears as waiting.
        payRows(open(back), "小明 · 到期 未缴费|", "钢琴课 ￥300|已提交", "钢琴课 ￥300|待确认");

        switchTo(principal);
        PaymentRecordActivity records = open(screen(PaymentRecordActivity.class));
        // The headmaster sees the parent's payment with the confirm action and the parent's
        // remark.
        awaitRows(records, R.id.view_recyclerview, 0, R.id.item_pr_title, R.id.item_pr_state, "小明 · 钢琴课|确认收款");
        assertEquals("一月学费", text(row(records.findViewById(R.id.view_recyclerview), 0), R.id.item_pr_remark));
    }

    @Test
    public void alipayAndBankPassTheirOwnPayTypesAndTheBankShowsTheSchoolsAccountInsteadOfAPicture() throws Exception {
        String organization = organization(signIn("13900131007", "secret1", 3));
        Map<String, String> accounts = new HashMap<String, String>();
        accounts.put("bank_num", "6222020200001234");
        accounts.put("bank_name", "工商银行");
        accounts.put("bank_own", "王园长");
        backend.store.receivingAccounts.put(organization, accounts);
        Store.User parent = signIn("13900131017", "secret1", 1);
        Store.Student child = student(organization, "小明", "0", parent.user_id, null);
        Store.Course piano = course(organization, "钢琴课", "300");
        Store.Course art = course(organization, "美术课", "200");

        ParentPaySelectActivity select = open(screen(ParentPaySelectActivity.class).putExtra("pay_id", Integer.parseInt(piano.course_id)));
        select.findViewById(R.id.api_ali).performClick();
        Intent ali = shadowOf(select).getNextStartedActivity();
        // The ali option passes type 1 and forwards the course id it was opened with.
        assertEquals(1, ali.getIntExtra("type", -1));
        assertEquals(Integer.parseInt(piano.course_id), ali.getIntExtra("pay_id", 0));
        ParentPaySelectDetailActivity alipay = open(ali);
        assertEquals("支付宝支付二维码", text(alipay, R.id.tv_title));
        pickPicture(alipay, R.id.apprd_addImg_iv);
        submit(alipay);
        await(() -> payments(child).size() == 1);
        // Type 1 is stored as pay_type "1".
        assertEquals("1", payments(child).get(0).pay_type);

        select.findViewById(R.id.api_bank).performClick();
        Intent bankIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(2, bankIntent.getIntExtra("type", -1));
        // The bank detail is opened for the art course by replacing the forwarded pay_id.
        ParentPaySelectDetailActivity bank = open(bankIntent.putExtra("pay_id", Integer.parseInt(art.course_id)));
        assertEquals("银行卡支付", text(bank, R.id.tv_title));
        assertEquals(View.GONE, bank.findViewById(R.id.upload_img_ll).getVisibility());
        assertEquals(View.VISIBLE, bank.findViewById(R.id.upload_info_ll).getVisibility());
        // The bank type hides the school's QR section and shows the school's saved bank number and
        // holder, prefixed with their labels.
        await(() -> text(bank, R.id.bank_num).equals("填写银行卡号:6222020200001234"));
        assertEquals("填写开户人姓名:王园长", text(bank, R.id.bank_username));
        pickPicture(bank, R.id.apprd_addImg_iv);
        submit(bank);
        // The test waits for pending work to finish before counting, since no toast signals
        // success here.
        settle();
        assertEquals(2, payments(child).size());
        // Type 2 is stored as pay_type "3", and the payment is tied to the art course.
        assertEquals("3", payments(child).get(1).pay_type);
        assertEquals(art.course_id, payments(child).get(1).course_id);

        submit(bank);
        // A second submission for a course already waiting for confirmation is refused, and the
        // payment count stays at two.
        awaitToast("该课程的缴费正在等待确认");
        assertEquals(2, payments(child).size());
    }
}
