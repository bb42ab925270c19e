// Backend stand-in (the app's server cannot be had), the Kotlin payment screens: the school's
// receiving accounts, its students' payment state, and the payments a parent makes outside the app
// and reports with a voucher picture, which the principal confirms. No money moves. It works on the
// same students, courses and organizations as School and KotlinSchool.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Payments {
    /** A student whose paid time ends within this many days is due soon. */
    static final int SOON_DAYS = 7;
    /** The receiving accounts' keys, as the app's GetQrcodeBean reads them. */
    private static final String[] ACCOUNT_KEYS = {"ali_qrcode", "ali_account", "ali_qrcode_core", "wx_qrcode",
            "wx_account", "wx_qrcode_core", "bank_num", "bank_name", "bank_own"};

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        Store store = backend.store;
        switch (path) {
            case "user/getQrcode":
            case "headmaster/setQrcode":
            case "headmaster/surePayment":
            case "teacher/getStuDataNum":
            case "teacher/getPaymentRecordList":
                String id = KotlinSchool.organizationId(store, path, call);
                if (id != null) {
                    school(store, path, call, id);
                }
                return true;
            case "guardian/getStuPaymentInfo":
            case "guardian/getAlreadyPaidList":
            case "guardian/getAlreadyPaidRecord":
            case "guardian/submitPayment":
                Store.Student child = store.childOf(call.user.user_id);
                if (child == null || child.organization_id.isEmpty()) {
                    call.fail("您的孩子还未绑定机构");
                } else {
                    parent(store, path, call, child);
                }
                return true;
            default:
                return false;
        }
    }

    private static void school(Store store, String path, Backend.Call call, String id) {
        Map<String, String> accounts = store.receivingAccounts.computeIfAbsent(id, key -> new LinkedHashMap<String, String>());
        switch (path) {
            case "user/getQrcode":
                JSONObject bean = new JSONObject();
                for (String key : ACCOUNT_KEYS) {
                    bean.put(key, accounts.getOrDefault(key, ""));
                }
                call.data = bean;
                return;
            case "headmaster/setQrcode":
                setQrcode(call, accounts);
                return;
            case "teacher/getStuDataNum":
                int[] counts = new int[4];
                long lastTime = number(call.in("last_time"));
                int added = 0;
                for (Store.Student student : store.students.values()) {
                    if (student.organization_id.equals(id)) {
                        counts[state(store, student)]++;
                        added += lastTime > 0 && student.add_time > lastTime ? 1 : 0;
                    }
                }
                call.data = new JSONObject().fluentPut("stu_num", String.valueOf(counts[0] + counts[2] + counts[3]))
                        .fluentPut("normal_num", String.valueOf(counts[0])).fluentPut("expire_num", String.valueOf(counts[2]))
                        .fluentPut("lose_num", String.valueOf(counts[3])).fluentPut("add_num", String.valueOf(added));
                return;
            case "teacher/getPaymentRecordList":
                List<JSONObject> records = new ArrayList<JSONObject>();
                for (int i = store.payments.size() - 1; i >= 0; i--) {
                    if (store.payments.get(i).organization_id.equals(id)) {
                        records.add(record(store, store.payments.get(i)));
                    }
                }
                int size = Math.max(1, (int) number(call.in("page_size")));
                int from = Math.min(records.size(), (Math.max(1, (int) number(call.in("page"))) - 1) * size);
                call.data = records.subList(from, Math.min(records.size(), from + size));
                return;
            default: // surePayment
                surePayment(store, call, id);
        }
    }

    /** WeChat (type 1) or Alipay (0): the QR picture and the account; a bank (2): number, bank and holder. */
    private static void setQrcode(Backend.Call call, Map<String, String> accounts) {
        String type = call.in("type");
        String prefix = "1".equals(type) ? "wx_" : "0".equals(type) ? "ali_" : null;
        if (prefix != null) {
            if (text(call.in(prefix + "qrcode")).isEmpty()) {
                call.fail("请上传收款二维码");
            } else if (text(call.in(prefix + "account")).trim().isEmpty()) {
                call.fail("请输入收款账号");
            } else {
                accounts.put(prefix + "qrcode", call.in(prefix + "qrcode"));
                accounts.put(prefix + "account", call.in(prefix + "account").trim());
                call.info = "保存成功";
            }
        } else if (!"2".equals(type)) {
            call.fail("未知的收款方式");
        } else if (!text(call.in("bank_num")).replace(" ", "").matches("\\d{12,19}")) {
            call.fail("请输入正确的银行卡号");
        } else if (text(call.in("bank_name")).trim().isEmpty()) {
            call.fail("请输入开户银行");
        } else if (text(call.in("bank_own")).trim().isEmpty()) {
            call.fail("请输入开户人姓名");
        } else {
            accounts.put("bank_num", call.in("bank_num").replace(" ", ""));
            accounts.put("bank_name", call.in("bank_name").trim());
            accounts.put("bank_own", call.in("bank_own").trim());
            call.info = "保存成功";
        }
    }

    /** The principal has the payment and sets the day the student is now paid until. */
    private static void surePayment(Store store, Backend.Call call, String id) {
        Store.Payment payment = payment(store, call.in("pay_id"));
        if (payment == null || !payment.organization_id.equals(id)) {
            call.fail("缴费记录不存在");
        } else if (!payment.sure_time.isEmpty()) {
            call.fail("该缴费已确认");
        } else {
            try {
                LocalDate end = LocalDate.parse(text(call.in("trust_out_time")));
                payment.trust_out_time = end.toString();
                payment.sure_time = now();
                store.paidUntil.put(payment.stu_id, payment.trust_out_time);
                call.info = "确认成功";
            } catch (DateTimeParseException e) {
                call.fail("请选择到期日期");
            }
        }
    }

    private static void parent(Store store, String path, Backend.Call call, Store.Student child) {
        switch (path) {
            case "guardian/getStuPaymentInfo":
                List<JSONObject> courses = new ArrayList<JSONObject>();
                for (Store.Course course : store.courses) {
                    if (course.organization_id.equals(child.organization_id)) {
                        courses.add(new JSONObject().fluentPut("course_id", Integer.parseInt(course.course_id))
                                .fluentPut("course_name", course.course_name).fluentPut("course_price", course.course_price)
                                .fluentPut("isask", waiting(store, child, course.course_id) == null ? 0 : 1));
                    }
                }
                String end = store.paidUntil.getOrDefault(child.record_id, "");
                call.data = new JSONObject().fluentPut("stu_name", child.name).fluentPut("head_pic", child.avatar)
                        .fluentPut("trust_out_time", end)
                        .fluentPut("out_day", end.isEmpty() ? "" : String.valueOf(daysLeft(end)))
                        .fluentPut("course_list", courses);
                return;
            case "guardian/getAlreadyPaidList":
                List<JSONObject> paid = new ArrayList<JSONObject>();
                for (int i = store.payments.size() - 1; i >= 0; i--) {
                    Store.Payment payment = store.payments.get(i);
                    if (payment.stu_id.equals(child.record_id)) {
                        paid.add(new JSONObject().fluentPut("pay_id", Integer.parseInt(payment.pay_id))
                                .fluentPut("content", payment.course_name + " ￥" + payment.course_price)
                                .fluentPut("remarks", payment.remarks).fluentPut("sure_time", payment.sure_time)
                                .fluentPut("is_finsh", payment.sure_time.isEmpty() ? "0" : "1"));
                    }
                }
                call.data = paid;
                return;
            case "guardian/getAlreadyPaidRecord":
                Store.Payment payment = payment(store, call.in("pay_id"));
                if (payment == null || !payment.stu_id.equals(child.record_id)) {
                    call.fail("缴费记录不存在");
                } else {
                    call.data = record(store, payment);
                }
                return;
            default: // submitPayment
                submitPayment(store, call, child);
        }
    }

    /**
     * The parent reports a course of the child's organization paid (pay_id: the course), by
     * pay_type 1 Alipay, 2 WeChat, 3 bank, with the voucher picture's address and a remark.
     */
    private static void submitPayment(Store store, Backend.Call call, Store.Student child) {
        Store.Course course = null;
        for (Store.Course each : store.courses) {
            if (each.course_id.equals(call.in("pay_id")) && each.organization_id.equals(child.organization_id)) {
                course = each;
            }
        }
        String type = text(call.in("pay_type"));
        if (course == null) {
            call.fail("课程不存在");
        } else if (!type.matches("[123]")) {
            call.fail("请选择支付方式");
        } else if (text(call.in("img")).isEmpty()) {
            call.fail("请上传支付凭证");
        } else if (waiting(store, child, course.course_id) != null) {
            call.fail("该课程的缴费正在等待确认");
        } else {
            Store.Payment payment = new Store.Payment();
            payment.pay_id = store.newId();
            payment.organization_id = child.organization_id;
            payment.stu_id = child.record_id;
            payment.course_id = course.course_id;
            payment.course_name = course.course_name;
            payment.course_price = course.course_price;
            payment.pay_type = type;
            payment.img = call.in("img");
            payment.remarks = text(call.in("remarks")).trim();
            payment.add_time = now();
            store.payments.add(payment);
            call.info = "提交成功";
        }
    }

    /** A payment's record as the screens read it (the app's AlreadyPaidRecordBean, with its id and student). */
    private static JSONObject record(Store store, Store.Payment payment) {
        Store.Student student = store.students.get(payment.stu_id);
        return new JSONObject().fluentPut("pay_id", Integer.parseInt(payment.pay_id))
                .fluentPut("stu_name", student == null ? "" : student.name).fluentPut("course_name", payment.course_name)
                .fluentPut("pay_type", payment.pay_type).fluentPut("net_accept", payment.course_price)
                .fluentPut("remarks", payment.remarks).fluentPut("img", payment.img).fluentPut("add_time", payment.add_time)
                .fluentPut("sure_time", payment.sure_time).fluentPut("trust_out_time", payment.trust_out_time)
                .fluentPut("is_finsh", payment.sure_time.isEmpty() ? "0" : "1");
    }

    /** The child's payment of the course that waits for the principal; null when none. */
    private static Store.Payment waiting(Store store, Store.Student child, String courseId) {
        for (Store.Payment payment : store.payments) {
            if (payment.stu_id.equals(child.record_id) && payment.course_id.equals(courseId) && payment.sure_time.isEmpty()) {
                return payment;
            }
        }
        return null;
    }

    private static Store.Payment payment(Store store, String payId) {
        for (Store.Payment payment : store.payments) {
            if (payment.pay_id.equals(payId)) {
                return payment;
            }
        }
        return null;
    }

    /** 0 paid for more than SOON_DAYS days, 2 due within them, 3 overdue or never paid. */
    private static int state(Store store, Store.Student student) {
        String end = store.paidUntil.get(student.record_id);
        long days = end == null ? -1 : daysLeft(end);
        return days < 0 ? 3 : days <= SOON_DAYS ? 2 : 0;
    }

    private static long daysLeft(String end) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static long number(String value) {
        try {
            return Long.parseLong(text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
