// Backend stand-in (the app's server cannot be had), the Kotlin daily work: a roll call's counts,
// today's feedback by student, a day's lunch or dinner with its description, growth records with
// their labels, the school circle's posts, likes and comments, and the notices by kind. It works on
// the students, roll calls, noon and night records, menus, notices and payment reminders that
// School and Records keep.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class KotlinDaily {
    private static final List<String> PATHS = Arrays.asList("teacher/getStudentAttendanceNumOfOrganization",
            "teacher/getStudentDailyListOfOrganization", "user/getEattingList", "teacher/submitEattingIntro",
            "user/getLabelList", "user/addChildRecord", "teacher/getChildRecordList", "guardian/getChildRecordList",
            "user/addCircle", "user/getCircleList", "user/clickZan", "user/getCircleCommentList",
            "user/addCircleComment", "user/getMessageInfoList");
    /** The labels a growth record may carry, by label_id from 1: the server's own list. */
    private static final String[] LABELS = {"生活", "学习", "运动", "艺术", "交往", "表扬"};
    /** The roll calls' kinds by attendance_type, as the parents' notices name them. */
    private static final String[] KINDS = {"午接", "午送/离开", "晚接", "晚上离开"};
    private static final int PAGE = 10;

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!PATHS.contains(path)) {
            return false;
        }
        Map<String, Object> organization = backend.store.organizationOf(call.user);
        if (organization == null) {
            call.fail("您还未绑定机构");
        } else if (call.user.type == 1 && path.startsWith("teacher/")) {
            call.fail("仅老师可以操作");
        } else {
            answer(backend.store, path, call, String.valueOf(organization.get("id")));
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void answer(Store store, String path, Backend.Call call, String id) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        String date = Records.date(call.in("date"));
        Store.Student student;
        Map<String, Object> circle;
        switch (path) {
            case "teacher/getStudentAttendanceNumOfOrganization":
                String kind = Records.kind(call);
                if (kind != null) {
                    int all = 0, signed = 0;
                    for (Store.Student each : store.students.values()) {
                        all += each.organization_id.equals(id) ? 1 : 0;
                        signed += each.organization_id.equals(id) && store.attendance.containsKey(each.record_id + "/" + date + "/" + kind) ? 1 : 0;
                    }
                    // the students whose leave takes in the day
                    Set<Object> away = new HashSet<Object>();
                    for (Map<String, Object> leave : store.leaves) {
                        if (leave.get("organization_id").equals(id) && date.compareTo((String) leave.get("start_date")) >= 0
                                && date.compareTo((String) leave.get("end_date")) <= 0) {
                            away.add(leave.get("student_id"));
                        }
                    }
                    call.data = new JSONObject().fluentPut("stu_num", "" + all).fluentPut("sign_num", "" + signed)
                            .fluentPut("sign_no_num", "" + (all - signed)).fluentPut("leave_num", "" + away.size());
                }
                return;
            case "teacher/getStudentDailyListOfOrganization":
                // type 1 noon, 2 night: status 1 when the student's record of the day is there
                Map<String, Map<String, Object>> records = "2".equals(call.in("type")) ? store.nightRecords : store.noonRecords;
                for (Store.Student each : store.students.values()) {
                    if (each.organization_id.equals(id)) {
                        list.add(new JSONObject().fluentPut("stu_id", each.record_id).fluentPut("name", each.name)
                                .fluentPut("head_pic", each.avatar).fluentPut("grade_id", each.grade)
                                .fluentPut("status", records.containsKey(each.record_id + "/" + date) ? 1 : 0));
                    }
                }
                call.data = list;
                return;
            case "user/getEattingList":
                eatting(store, call, id);
                return;
            case "teacher/submitEattingIntro":
                if (Records.meal(store, id, call) != null) {
                    store.menus.get(id + "/" + date).put(("1".equals(call.in("type")) ? "lunch" : "dinner") + "_intro", Records.text(call.in("intro")));
                    call.info = "保存成功";
                }
                return;
            case "user/getLabelList":
                for (int i = 0; i < LABELS.length; i++) {
                    list.add(new JSONObject().fluentPut("label_id", i + 1).fluentPut("label_type", 1).fluentPut("title", LABELS[i]));
                }
                call.data = list;
                return;
            case "user/addChildRecord":
                if ((student = Records.student(store, id, call, call.in("student_id"))) != null && post(call, "请输入成长记录内容")) {
                    List<String> labels = new ArrayList<String>();
                    for (String label : list(call, "label_id")) {
                        int n = label.matches("\\d{1,2}") ? Integer.parseInt(label) : 0;
                        if (n >= 1 && n <= LABELS.length) {
                            labels.add(LABELS[n - 1]);
                        }
                    }
                    store.childRecords.add(Records.record(store, call, "content").fluentPut("student_id", student.record_id)
                            .fluentPut("img", list(call, "img")).fluentPut("labels", labels));
                    if ("1".equals(call.in("is_circle"))) {
                        store.circles.add(circle(store, call, id));
                    }
                    call.info = "发布成功";
                }
                return;
            case "teacher/getChildRecordList":
            case "guardian/getChildRecordList":
                if ((student = Records.student(store, id, call, call.in("student_id"))) != null) {
                    for (Map<String, Object> record : store.childRecords) {
                        if (record.get("student_id").equals(student.record_id)) {
                            list.add(0, row(store, record).fluentPut("img", record.get("img"))
                                    .fluentPut("labels", String.join(" ", (List<String>) record.get("labels"))));
                        }
                    }
                    call.data = page(list, call);
                }
                return;
            case "user/addCircle":
                if (post(call, "请输入内容")) {
                    store.circles.add(circle(store, call, id));
                    call.info = "发布成功";
                }
                return;
            case "user/getCircleList":
                for (Map<String, Object> each : store.circles) {
                    if (each.get("organization_id").equals(id)) {
                        List<String> zans = (List<String>) each.get("zans");
                        list.add(0, row(store, each).fluentPut("circle_id", each.get("id")).fluentPut("img", each.get("img"))
                                .fluentPut("is_zan", zans.contains(call.user.user_id) ? "2" : "1").fluentPut("zan_count", zans.size())
                                .fluentPut("comment_count", ((List<?>) each.get("comments")).size()));
                    }
                }
                call.data = page(list, call);
                return;
            case "user/clickZan":
                // "2": the user liked it, and now takes the like back; else the user likes it
                if ((circle = circle(store, call, id, call.in("circle_id"))) != null) {
                    List<String> zans = (List<String>) circle.get("zans");
                    zans.remove(call.user.user_id);
                    if (!"2".equals(call.in("is_zan"))) {
                        zans.add(call.user.user_id);
                    }
                    call.data = new JSONObject().fluentPut("is_zan", zans.contains(call.user.user_id) ? "2" : "1");
                }
                return;
            case "user/getCircleCommentList":
                if ((circle = circle(store, call, id, call.in("circle_id"))) != null) {
                    for (Map<String, Object> comment : (List<Map<String, Object>>) circle.get("comments")) {
                        list.add(0, row(store, comment));
                    }
                    call.data = page(list, call);
                }
                return;
            case "user/addCircleComment":
                if ((circle = circle(store, call, id, call.in("circle_id"))) != null) {
                    if (Records.text(call.in("content")).trim().isEmpty()) {
                        call.fail("请输入评论内容");
                    } else {
                        ((List<Map<String, Object>>) circle.get("comments")).add(Records.record(store, call, "content"));
                        call.info = "评论成功";
                    }
                }
                return;
            default: // user/getMessageInfoList
                messages(store, call, id, list);
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject lhs, JSONObject rhs) {
                        return rhs.getString("create_date").compareTo(lhs.getString("create_date"));
                    }
                });
                call.data = list;
        }
    }

    /**
     * The lunch (type 1) or dinner (type 2) of the day, with its description: to the staff the day
     * asked (today when none), to the parents the latest day sent to them.
     */
    @SuppressWarnings("unchecked")
    private static void eatting(Store store, Backend.Call call, String id) {
        String type = Records.text(call.in("type"));
        if (!type.equals("1") && !type.equals("2")) {
            call.fail("未知的餐别");
            return;
        }
        String day = Records.date(call.in("date")), sent = "";
        boolean parent = call.user.type == 1;
        for (Map<String, Object> menu : store.menus.values()) {
            if ("1".equals(menu.get("sent")) && menu.get("organization_id").equals(id) && sent.compareTo((String) menu.get("daily")) < 0) {
                sent = (String) menu.get("daily");
            }
        }
        day = parent && !sent.isEmpty() ? sent : day;
        Map<String, Object> menu = store.menus.get(id + "/" + day);
        menu = menu == null || parent && !"1".equals(menu.get("sent")) ? new JSONObject() : menu;
        String meal = type.equals("1") ? "lunch" : "dinner";
        List<JSONObject> food = new ArrayList<JSONObject>();
        if (menu.containsKey(meal)) {
            for (Map<String, Object> dish : (List<Map<String, Object>>) menu.get(meal)) {
                food.add(new JSONObject().fluentPut("food_id", dish.get("id")).fluentPut("pic", dish.get("img_url"))
                        .fluentPut("food_name", dish.get("name")));
            }
        }
        call.data = new JSONObject().fluentPut("eat_id", menu.containsKey("detail_id") ? menu.get("detail_id") : 0)
                .fluentPut("intro", menu.containsKey(meal + "_intro") ? menu.get(meal + "_intro") : "")
                .fluentPut("eatting_date", day).fluentPut("food_data", food);
    }

    /** The notices of a kind the user may see, a parent's of their child only: MessageInfoBean's keys. */
    private static void messages(Store store, Backend.Call call, String id, List<JSONObject> list) {
        Store.Student child = call.user.type == 1 ? store.childOf(call.user.user_id) : null;
        String type = Records.text(call.in("type"));
        if (type.equals("0")) {
            // campus notices: the organization's notices and the roll calls told to the parents
            for (Map<String, Object> notice : store.news) {
                if (notice.get("organization_id").equals(id)) {
                    list.add(message(notice.get("id"), notice.get("ctime"), notice.get("title") + "\n" + notice.get("content"), null));
                }
            }
            for (Map<String, Object> roll : store.attendance.values()) {
                Store.Student student = shown(store, id, child, roll);
                if (student != null && !"0".equals(roll.get("send_time"))) {
                    list.add(message(roll.get("id"), roll.get("send_time"), student.name + " "
                            + KINDS[Integer.parseInt((String) roll.get("attendance_type"))] + "：" + roll.get("remark"), student));
                }
            }
        } else if (type.equals("2")) {
            for (Map<String, Object> remind : store.chargeReminds) {
                Store.Student student = shown(store, id, child, remind);
                if (student != null) {
                    list.add(message(remind.get("id"), remind.get("ctime"), student.name + "：" + remind.get("type") + "缴费提醒，"
                            + remind.get("charge") + "元，请于" + remind.get("end_time") + "前缴费", student));
                }
            }
        } else if (type.equals("1")) {
            for (Map<String, Object> leave : store.leaves) {
                Store.Student student = shown(store, id, child, leave);
                if (student != null) {
                    list.add(message(leave.get("id"), leave.get("ctime"), student.name + " 请假：" + leave.get("start_date") + "至"
                            + leave.get("end_date") + "，" + leave.get("reason"), student));
                }
            }
        }
        // no system (type 3) notices are kept
    }

    /** The student of a record when the user may see it: one of the organization's, a parent's own child. */
    private static Store.Student shown(Store store, String id, Store.Student child, Map<String, Object> record) {
        Store.Student student = store.students.get(record.get("student_id"));
        return student == null || !student.organization_id.equals(id) || child != null && child != student ? null : student;
    }

    private static JSONObject message(Object id, Object ctime, String content, Store.Student student) {
        return new JSONObject().fluentPut("mess_id", id).fluentPut("create_date", time(ctime)).fluentPut("content", content)
                .fluentPut("stu_id", student == null ? 0 : student.record_id);
    }

    /** A post's text and pictures: refused when it has neither. */
    private static boolean post(Backend.Call call, String empty) {
        if (Records.text(call.in("content")).trim().isEmpty() && list(call, "img").isEmpty()) {
            call.fail(empty);
            return false;
        }
        return true;
    }

    /** A new school circle post of the user's. */
    private static JSONObject circle(Store store, Backend.Call call, String id) {
        return Records.record(store, call, "content").fluentPut("organization_id", id).fluentPut("img", list(call, "img"))
                .fluentPut("zans", new ArrayList<String>()).fluentPut("comments", new ArrayList<Map<String, Object>>());
    }

    /** The organization's post of that id. */
    private static Map<String, Object> circle(Store store, Backend.Call call, String id, String circleId) {
        for (Map<String, Object> circle : store.circles) {
            if (circle.get("id").equals(circleId) && circle.get("organization_id").equals(id)) {
                return circle;
            }
        }
        call.fail("该动态不存在");
        return null;
    }

    /** What every post, record and comment shows: its author, text and time. */
    private static JSONObject row(Store store, Map<String, Object> record) {
        Store.User author = store.user((String) record.get("operator_id"));
        return new JSONObject().fluentPut("id", record.get("id")).fluentPut("user_id", record.get("operator_id"))
                .fluentPut("user_name", author.realname.isEmpty() ? author.phone : author.realname)
                .fluentPut("head_pic", author.avatar).fluentPut("content", record.get("content"))
                .fluentPut("create_time", time(record.get("ctime")));
    }

    /** The page the call asks for, from 1. */
    private static List<JSONObject> page(List<JSONObject> list, Backend.Call call) {
        int from = Math.max(call.input.getIntValue("page"), 1) * PAGE - PAGE;
        return new ArrayList<JSONObject>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
    }

    /** A list the call sends (a JSON array, or its text); empty when none. */
    private static List<String> list(Backend.Call call, String key) {
        List<String> list = JSON.parseArray(Records.text(call.in(key)), String.class);
        return list == null ? new ArrayList<String>() : list;
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong((String) seconds) * 1000));
    }
}
