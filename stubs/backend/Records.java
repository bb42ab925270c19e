// Backend stand-in, the school's daily work: the teacher/, user/ and guardian/ endpoints of the noon
// and night records and the parents' replies to them, weekly summaries, charge reminders, roll calls,
// recipes and organization notices. What the screens send is kept in the store as plain maps, by
// student record id and date (yyyyMMdd), for the teachers' and the parents' screens alike.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Records {
    private static final List<String> PATHS = Arrays.asList("teacher/getStudentDailyInfoByDate",
            "teacher/setStudentDailyRoonInfo", "teacher/setStudentDailyNightInfo", "teacher/getStudentDailyRoonIsSet",
            "teacher/getStudentDailyNightIsSet", "teacher/getStudentDailyRoonInfoById", "teacher/getStudentDailyNightInfoById",
            "teacher/getUnreadReplyOfTeacher", "teacher/getUnReadReplyList", "teacher/setStudentWeeklySummaryInfo",
            "guardian/getStudentSummaryByWeek", "teacher/submitChargeRemindInfo",
            "teacher/getStudentAttendanceListOfOrganization", "teacher/setStudentAttendanceInfo",
            "teacher/sendStudentAttendanceInfo", "user/getRecipesDetailInfo", "teacher/getRecipesDetailListOfOrganization",
            "teacher/submitRecipesMenu", "teacher/delRecipesMenu", "teacher/submitRecipesDetailList",
            "teacher/delRecipesDetail", "teacher/sendTodayRecipes", "teacher/sendOrganizationNews",
            "user/getOrganizationNewsList", "user/getOrganizationNewsInfoById");
    /** A page of replies. */
    private static final int PAGE = 10;
    private static final long DAY = 24 * 3600;

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!PATHS.contains(path)) {
            return false;
        }
        Store store = backend.store;
        Store.User user = call.user;
        Map<String, Object> organization = store.organizationOf(user);
        if (organization == null) {
            call.fail("您还未绑定机构");
        } else if (user.type == 1 && path.startsWith("teacher/") && !path.endsWith("InfoById")) {
            call.fail("仅老师可以操作");
        } else {
            answer(store, path, call, String.valueOf(organization.get("id")));
        }
        return true;
    }

    private static void answer(Store store, String path, Backend.Call call, String id) {
        Store.User user = call.user;
        boolean noon = path.contains("Roon");
        Map<String, Map<String, Object>> records = noon ? store.noonRecords : store.nightRecords;
        Store.Student student;
        switch (path) {
            case "teacher/getStudentDailyInfoByDate":
                if ((student = student(store, id, call, call.in("student_id"))) != null) {
                    String date = date(call.in("date"));
                    call.data = new JSONObject().fluentPut("roon", json(daily(store, student, date, true)))
                            .fluentPut("night", json(daily(store, student, date, false)));
                }
                return;
            case "teacher/setStudentDailyRoonInfo":
            case "teacher/setStudentDailyNightInfo":
                if ((student = student(store, id, call, call.in("student_id"))) != null) {
                    String key = student.record_id + "/" + date(call.in("daily_date"));
                    if (records.containsKey(key)) {
                        call.fail("该学生已经反馈过信息了");
                        return;
                    }
                    JSONObject record = new JSONObject();
                    record.putAll(call.input);
                    records.put(key, record.fluentPut("id", store.newId()).fluentPut("daily_date", date(call.in("daily_date")))
                            .fluentPut("operator_id", user.user_id).fluentPut("ctime", now()).fluentPut("is_send", "1"));
                }
                return;
            case "teacher/getStudentDailyRoonIsSet":
            case "teacher/getStudentDailyNightIsSet":
                if ((student = student(store, id, call, call.in("student_id"))) != null) {
                    call.data = new JSONObject().fluentPut("is_set", records.containsKey(student.record_id + "/" + date(null)) ? 1 : 0);
                }
                return;
            case "teacher/getStudentDailyRoonInfoById":
            case "teacher/getStudentDailyNightInfoById":
                for (Map<String, Object> record : records.values()) {
                    if (record.get("id").equals(call.in("id"))) {
                        if ((student = student(store, id, call, (String) record.get("student_id"))) != null) {
                            call.data = daily(store, student, (String) record.get("daily_date"), noon);
                        }
                        return;
                    }
                }
                call.fail("记录不存在");
                return;
            case "teacher/getUnreadReplyOfTeacher":
                int count = 0;
                String avatar = "";
                for (Map<String, Object> record : replies(store, id, call)) {
                    if (!"1".equals(record.get("reply_read"))) {
                        // the replies come newest first: the avatar is the latest replier's
                        avatar = count++ == 0 ? guardianAvatar(store, store.students.get(record.get("student_id"))) : avatar;
                    }
                }
                call.data = new JSONObject().fluentPut("count", count).fluentPut("end_avatar", avatar);
                return;
            case "teacher/getUnReadReplyList":
                List<Map<String, Object>> replies = replies(store, id, call);
                int from = Math.max(call.input.getIntValue("page"), 1) * PAGE - PAGE;
                List<JSONObject> page = new ArrayList<JSONObject>();
                for (Map<String, Object> record : replies.subList(Math.min(from, replies.size()), Math.min(from + PAGE, replies.size()))) {
                    record.put("reply_read", "1");
                    Store.Student replied = store.students.get(record.get("student_id"));
                    page.add(new JSONObject().fluentPut("daily_id", record.get("id")).fluentPut("avatar", guardianAvatar(store, replied))
                            .fluentPut("student_name", replied.name).fluentPut("relation", replied.relation)
                            .fluentPut("guardian_name", replied.guardian_name).fluentPut("content", record.get("reply"))
                            .fluentPut("time", record.get("reply_time")).fluentPut("star", record.containsKey("star") ? record.get("star") : "0"));
                }
                call.data = page;
                return;
            case "teacher/setStudentWeeklySummaryInfo":
                if ((student = student(store, id, call, call.in("student_id"))) != null) {
                    Calendar today = Calendar.getInstance(Locale.CHINA);
                    String year = String.valueOf(today.getWeekYear()), week = String.valueOf(today.get(Calendar.WEEK_OF_YEAR));
                    for (Map<String, Object> summary : store.weeklySummaries) {
                        if (summary.get("student_id").equals(student.record_id) && summary.get("year").equals(year)
                                && summary.get("weak_of_year").equals(week)) {
                            call.fail("该学生本周已反馈过");
                            return;
                        }
                    }
                    store.weeklySummaries.add(record(store, call, "school_summary", "homework_summary", "suggest")
                            .fluentPut("student_id", student.record_id).fluentPut("year", year).fluentPut("weak_of_year", week));
                }
                return;
            case "guardian/getStudentSummaryByWeek":
                // the summary of that week of the student the call names, else of a parent's child; to a
                // teacher naming none, the latest one they sent then
                String named = call.in("student_id");
                Store.Student child = named != null ? student(store, id, call, named) : user.type == 1 ? store.childOf(user.user_id) : null;
                if (named != null && child == null) {
                    return;
                }
                for (int i = store.weeklySummaries.size() - 1; i >= 0; i--) {
                    Map<String, Object> summary = store.weeklySummaries.get(i);
                    if (summary.get("weak_of_year").equals(call.in("week")) && (child != null
                            ? summary.get("student_id").equals(child.record_id) : summary.get("operator_id").equals(user.user_id))) {
                        call.data = summary;
                        return;
                    }
                }
                return;
            case "teacher/submitChargeRemindInfo":
                if ((student = student(store, id, call, call.in("student_id"))) != null) {
                    // as the screen tells: at most once in 5 days and twice a month for a student
                    int thisMonth = 0;
                    for (Map<String, Object> remind : store.chargeReminds) {
                        long ctime = Long.parseLong((String) remind.get("ctime"));
                        if (remind.get("student_id").equals(student.record_id) && Long.parseLong(now()) - ctime < 5 * DAY) {
                            call.fail("缴费提醒5天内仅可使用1次");
                            return;
                        }
                        thisMonth += remind.get("student_id").equals(student.record_id) && month(ctime).equals(month(Long.parseLong(now()))) ? 1 : 0;
                    }
                    if (thisMonth >= 2) {
                        call.fail("缴费提醒每月仅可使用2次");
                    } else {
                        store.chargeReminds.add(record(store, call, "end_time", "type", "charge").fluentPut("student_id", student.record_id));
                    }
                }
                return;
            case "teacher/getStudentAttendanceListOfOrganization":
                String kind = kind(call);
                if (kind != null) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (Store.Student each : store.students.values()) {
                        if (each.organization_id.equals(id)) {
                            Map<String, Object> roll = store.attendance.get(each.record_id + "/" + date(call.in("date")) + "/" + kind);
                            list.add(new JSONObject().fluentPut("student_id", each.record_id).fluentPut("name", each.name)
                                    .fluentPut("avatar", each.avatar).fluentPut("grade", each.grade).fluentPut("relation", each.relation)
                                    .fluentPut("realname", each.guardian_name).fluentPut("ctime", roll == null ? "" : roll.get("ctime"))
                                    .fluentPut("send_time", roll == null ? "0" : roll.get("send_time"))
                                    .fluentPut("remark", roll == null ? "" : roll.get("remark")));
                        }
                    }
                    call.data = list;
                }
                return;
            case "teacher/setStudentAttendanceInfo":
            case "teacher/sendStudentAttendanceInfo":
                String type = kind(call);
                if (type != null && (student = student(store, id, call, call.in("student_id"))) != null) {
                    // telling the parents records the roll call too, when it is not yet
                    boolean send = path.startsWith("teacher/send");
                    String key = student.record_id + "/" + date(call.in("date")) + "/" + type;
                    Map<String, Object> roll = store.attendance.get(key);
                    if (roll == null) {
                        store.attendance.put(key, roll = record(store, call, "remark").fluentPut("student_id", student.record_id)
                                .fluentPut("date", date(call.in("date"))).fluentPut("attendance_type", type).fluentPut("send_time", "0"));
                    } else if (!send) {
                        call.fail("该学生已点过名");
                        return;
                    }
                    if (send && !"0".equals(roll.get("send_time"))) {
                        call.fail("已告诉过家长");
                    } else if (send) {
                        roll.put("send_time", now());
                    }
                }
                return;
            case "user/getRecipesDetailInfo":
                String day = text(call.in("date")).isEmpty() ? "" : date(call.in("date"));
                if (day.isEmpty()) {
                    // the parents see the latest day sent to them, or today
                    for (Map<String, Object> menu : store.menus.values()) {
                        if ("1".equals(menu.get("sent")) && menu.get("organization_id").equals(id) && day.compareTo((String) menu.get("daily")) < 0) {
                            day = (String) menu.get("daily");
                        }
                    }
                    day = day.isEmpty() ? date(null) : day;
                }
                Map<String, Object> menu = store.menus.get(id + "/" + day);
                call.data = new JSONObject().fluentPut("detail_id", menu == null ? "" : menu.get("detail_id")).fluentPut("daily", day)
                        .fluentPut("lunch", menu == null ? "" : json(menu.get("lunch")))
                        .fluentPut("dinner", menu == null ? "" : json(menu.get("dinner")));
                return;
            case "teacher/getRecipesDetailListOfOrganization":
                List<Map<String, Object>> library = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> dish : store.dishes) {
                    if (dish.get("organization_id").equals(id)) {
                        library.add(0, dish);
                    }
                }
                int size = call.input.getIntValue("page_size") > 0 ? call.input.getIntValue("page_size") : PAGE;
                int first = Math.max(call.input.getIntValue("page"), 1) * size - size;
                call.data = new ArrayList<Map<String, Object>>(library.subList(Math.min(first, library.size()), Math.min(first + size, library.size())));
                return;
            case "teacher/submitRecipesMenu":
                if (text(call.in("name")).trim().isEmpty()) {
                    call.fail("请输入菜名");
                } else {
                    store.dishes.add(new JSONObject().fluentPut("id", store.newId()).fluentPut("organization_id", id)
                            .fluentPut("name", call.in("name")).fluentPut("img_url", text(call.in("img_url")))
                            .fluentPut("description", text(call.in("description"))));
                }
                return;
            case "teacher/delRecipesMenu":
                if (!remove(store.dishes, call.in("id"), id)) {
                    call.fail("菜品不存在");
                }
                return;
            case "teacher/submitRecipesDetailList":
                List<Map<String, Object>> meal = meal(store, id, call);
                int added = 0;
                for (String dishId : text(call.in("id_list")).replaceAll("[\\[\\]\"]", "").split("[,|｜\\s]+")) {
                    for (Map<String, Object> dish : store.dishes) {
                        if (meal != null && dish.get("id").equals(dishId) && dish.get("organization_id").equals(id) && !has(meal, dishId)) {
                            JSONObject copy = new JSONObject();
                            copy.putAll(dish);
                            meal.add(copy.fluentPut("likes", "0"));
                            added++;
                        }
                    }
                }
                if (meal != null && added == 0) {
                    call.fail("请选择要添加的菜品");
                }
                return;
            case "teacher/delRecipesDetail":
                List<Map<String, Object>> dishes = meal(store, id, call);
                if (dishes != null && !remove(dishes, call.in("id"), null)) {
                    call.fail("菜品不存在");
                }
                return;
            case "teacher/sendTodayRecipes":
                Map<String, Object> today = store.menus.get(id + "/" + date(null));
                if (today == null || ((List<?>) today.get("lunch")).isEmpty() && ((List<?>) today.get("dinner")).isEmpty()) {
                    call.fail("今日还没有食谱");
                } else {
                    today.put("sent", "1");
                }
                return;
            case "teacher/sendOrganizationNews":
                // as the screen tells: at most 4 notices a month
                int sent = 0;
                for (Map<String, Object> notice : store.news) {
                    sent += notice.get("organization_id").equals(id)
                            && month(Long.parseLong((String) notice.get("ctime"))).equals(month(Long.parseLong(now()))) ? 1 : 0;
                }
                if (sent >= 4) {
                    call.fail("机构通知每月仅可使用4次");
                } else {
                    store.news.add(record(store, call, "title", "content").fluentPut("organization_id", id));
                }
                return;
            case "user/getOrganizationNewsList":
                List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> notice : store.news) {
                    if (notice.get("organization_id").equals(id)) {
                        notices.add(0, notice);
                    }
                }
                call.data = notices;
                return;
            default: // user/getOrganizationNewsInfoById
                for (Map<String, Object> notice : store.news) {
                    if (notice.get("organization_id").equals(id) && notice.get("id").equals(call.in("news_id"))) {
                        call.data = notice;
                        return;
                    }
                }
                call.fail("通知不存在");
        }
    }

    /**
     * A day's noon or night record as the daily page and the parents read it, with the roll call's
     * times of that day and the student's guardian; null when the day has neither.
     */
    static JSONObject daily(Store store, Store.Student student, String date, boolean noon) {
        Map<String, Object> record = (noon ? store.noonRecords : store.nightRecords).get(student.record_id + "/" + date);
        String arrival = time(store.attendance.get(student.record_id + "/" + date + "/" + (noon ? 0 : 2)));
        String leave = time(store.attendance.get(student.record_id + "/" + date + "/" + (noon ? 1 : 3)));
        if (record == null && arrival.isEmpty() && leave.isEmpty()) {
            return null;
        }
        JSONObject daily = new JSONObject().fluentPut("student_id", student.record_id).fluentPut("daily_date", date);
        if (record != null) {
            daily.putAll(record);
        }
        return daily.fluentPut("arrival_time", arrival).fluentPut("leave_time", leave).fluentPut("student_name", student.name)
                .fluentPut("relation", student.relation).fluentPut("guardian_name", student.guardian_name);
    }

    /** The noon (type 1) or night records of the organization's students that have a reply, newest reply first. */
    private static List<Map<String, Object>> replies(Store store, String organizationId, Backend.Call call) {
        List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : (call.input.getIntValue("type") == 1 ? store.noonRecords : store.nightRecords).values()) {
            Store.Student student = store.students.get(record.get("student_id"));
            if (student != null && student.organization_id.equals(organizationId) && !text((String) record.get("reply")).isEmpty()) {
                replies.add(record);
            }
        }
        Collections.sort(replies, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                return Long.compare(Long.parseLong((String) rhs.get("reply_time")), Long.parseLong((String) lhs.get("reply_time")));
            }
        });
        return replies;
    }

    /** The student the call names: one of the organization's, and a parent's own child. */
    static Store.Student student(Store store, String organizationId, Backend.Call call, String studentId) {
        Store.Student student = store.students.get(text(studentId));
        if (student == null || !student.organization_id.equals(organizationId)
                || call.user.type == 1 && !student.guardian_id.equals(call.user.user_id)) {
            call.fail("学员不存在");
            return null;
        }
        return student;
    }

    /** A new record of the user's: id, operator_id, ctime and these keys as sent. */
    static JSONObject record(Store store, Backend.Call call, String... keys) {
        JSONObject record = new JSONObject().fluentPut("id", store.newId());
        for (String key : keys) {
            record.put(key, text(call.in(key)));
        }
        return record.fluentPut("operator_id", call.user.user_id).fluentPut("ctime", now());
    }

    /** The attendance_type the call names, 0 to 3. */
    static String kind(Backend.Call call) {
        String kind = text(call.in("attendance_type"));
        if (!kind.matches("[0-3]")) {
            call.fail("未知的考勤类型");
            return null;
        }
        return kind;
    }

    /** The lunch (type 1) or dinner (type 2) of the day the call names, made when first used. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> meal(Store store, String organizationId, Backend.Call call) {
        String type = text(call.in("type"));
        if (!type.equals("1") && !type.equals("2")) {
            call.fail("未知的餐别");
            return null;
        }
        String date = date(call.in("date"));
        Map<String, Object> menu = store.menus.get(organizationId + "/" + date);
        if (menu == null) {
            store.menus.put(organizationId + "/" + date, menu = new JSONObject().fluentPut("detail_id", store.newId())
                    .fluentPut("organization_id", organizationId).fluentPut("daily", date).fluentPut("sent", "0")
                    .fluentPut("lunch", new ArrayList<Map<String, Object>>()).fluentPut("dinner", new ArrayList<Map<String, Object>>()));
        }
        return (List<Map<String, Object>>) menu.get(type.equals("1") ? "lunch" : "dinner");
    }

    private static boolean has(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> each : list) {
            if (each.get("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the item with that id (and of that organization, when given). */
    private static boolean remove(List<Map<String, Object>> list, String id, String organizationId) {
        for (Iterator<Map<String, Object>> each = list.iterator(); each.hasNext(); ) {
            Map<String, Object> item = each.next();
            if (item.get("id").equals(id) && (organizationId == null || item.get("organization_id").equals(organizationId))) {
                each.remove();
                return true;
            }
        }
        return false;
    }

    private static String guardianAvatar(Store store, Store.Student student) {
        Store.User guardian = store.user(student.guardian_id);
        return guardian == null ? "" : guardian.avatar;
    }

    /** A date as sent (yyyyMMdd, or with separators); today when none is sent. */
    static String date(String date) {
        String digits = text(date).replaceAll("\\D", "");
        return digits.isEmpty() ? new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) : digits;
    }

    /** A roll call's time of day, HH:mm; empty when there is none. */
    private static String time(Map<String, Object> roll) {
        return roll == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong((String) roll.get("ctime")) * 1000));
    }

    private static String month(long seconds) {
        return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A record or a meal as the JSON text the app parses again; empty for none. */
    private static String json(Object value) {
        return value == null || value instanceof List && ((List<?>) value).isEmpty() ? "" : JSON.toJSONString(value);
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
