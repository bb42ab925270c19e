// Backend stand-in, the parent's side: the guardian/ and user/ endpoints of the parent's screens. A
// parent's child is the student record whose guardian_id is the parent (Store.childOf): the parent
// sets it up, and reads what the school keeps for it (noon and night records by day, roll calls the
// parents were told of, payment reminders), replies to a day's record and likes the recipes.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Guardian {
    private static final List<String> PATHS = Arrays.asList("guardian/isStudentInfoSet", "guardian/getStudentInfo",
            "guardian/setStudentInfo", "guardian/getStudentDailyRoonInfoByDate", "guardian/getStudentDailyNightInfoByDate",
            "guardian/getStudentAttendanceListOfType", "guardian/getChargeRemindList", "guardian/likeRecipes",
            "user/submitDailyReply");

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!PATHS.contains(path)) {
            return false;
        }
        Store store = backend.store;
        Store.User user = call.user;
        Store.Student child = KotlinParent.named(store, call);
        if (user.type != 1) {
            call.fail("仅家长可以操作");
        } else if (path.equals("guardian/isStudentInfoSet")) {
            call.data = new JSONObject().fluentPut("is_set", child == null ? 0 : 1);
        } else if (path.equals("guardian/getStudentInfo")) {
            call.data = child == null ? null : new JSONObject().fluentPut("name", child.name).fluentPut("avatar", child.avatar)
                    .fluentPut("relation", child.relation).fluentPut("gender", child.gender).fluentPut("grade", child.grade)
                    .fluentPut("birthday", child.birthday);
        } else if (path.equals("guardian/setStudentInfo")) {
            if (child == null) {
                child = new Store.Student();
                child.record_id = store.newId();
                child.guardian_id = user.user_id;
                child.guardian_name = user.realname;
                child.guardian_phone = user.phone;
                store.students.put(child.record_id, child);
            }
            child.name = text(call.in("name"));
            child.avatar = text(call.in("avatar"));
            child.relation = text(call.in("relation"));
            child.gender = text(call.in("gender"));
            child.grade = text(call.in("grade"));
            // sent as yyyy-MM-dd, kept as the digits the other dates are kept in
            child.birthday = text(call.in("birthday")).replaceAll("\\D", "");
        } else if (child == null) {
            call.fail("学生资料未设置");
        } else {
            answer(store, path, call, child);
        }
        return true;
    }

    private static void answer(Store store, String path, Backend.Call call, Store.Student child) {
        switch (path) {
            case "guardian/getStudentDailyRoonInfoByDate":
            case "guardian/getStudentDailyNightInfoByDate":
                String date = text(call.in("date")).replaceAll("\\D", "");
                call.data = Records.daily(store, child, date.isEmpty() ? new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) : date,
                        path.contains("Roon"));
                return;
            case "guardian/getStudentAttendanceListOfType":
                // type 1 the pick-ups (noon 0, evening 2), 2 the deliveries and leavings (1, 3), newest first
                int type = call.input.getIntValue("type");
                List<Map<String, Object>> rolls = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> roll : store.attendance.values()) {
                    int kind = Integer.parseInt((String) roll.get("attendance_type"));
                    if (roll.get("student_id").equals(child.record_id)
                            && (type == 1 ? kind % 2 == 0 : type == 2 && kind % 2 == 1)) {
                        JSONObject row = new JSONObject();
                        row.putAll(roll);
                        rolls.add(row.fluentPut("name", child.name).fluentPut("avatar", child.avatar)
                                .fluentPut("grade", child.grade).fluentPut("relation", child.relation).fluentPut("realname", child.guardian_name));
                    }
                }
                rolls.sort((lhs, rhs) -> ((String) rhs.get("date") + rhs.get("ctime")).compareTo((String) lhs.get("date") + lhs.get("ctime")));
                int size = call.input.getIntValue("page_size") > 0 ? call.input.getIntValue("page_size") : 10;
                int from = Math.max(call.input.getIntValue("page"), 1) * size - size;
                call.data = new ArrayList<Map<String, Object>>(rolls.subList(Math.min(from, rolls.size()), Math.min(from + size, rolls.size())));
                return;
            case "guardian/getChargeRemindList":
                List<Map<String, Object>> reminds = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> remind : store.chargeReminds) {
                    if (remind.get("student_id").equals(child.record_id)) {
                        reminds.add(remind);
                    }
                }
                Collections.reverse(reminds);
                call.data = reminds;
                return;
            case "guardian/likeRecipes":
                // a like (type 1) adds the likes sent to the dish in that day's menu, type 2 takes them back
                for (Map<String, Object> menu : store.menus.values()) {
                    if (menu.get("organization_id").equals(child.organization_id) && menu.get("detail_id").equals(call.in("recipes_detail_id"))) {
                        for (String meal : new String[] {"lunch", "dinner"}) {
                            for (Object each : (List<?>) menu.get(meal)) {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> dish = (Map<String, Object>) each;
                                if (dish.get("id").equals(call.in("recipes_menu_id"))) {
                                    int likes = Math.max(call.input.getIntValue("likes"), 1) * ("2".equals(call.in("type")) ? -1 : 1);
                                    dish.put("likes", String.valueOf(Integer.parseInt((String) dish.get("likes")) + likes));
                                    return;
                                }
                            }
                        }
                    }
                }
                call.fail("菜品不存在");
                return;
            default: // user/submitDailyReply: type 1 a noon record, 2 a night record, of the parent's child
                Map<String, Map<String, Object>> records = "1".equals(call.in("type")) ? store.noonRecords : store.nightRecords;
                for (Map<String, Object> record : records.values()) {
                    if (record.get("id").equals(call.in("id")) && record.get("student_id").equals(child.record_id)) {
                        record.put("reply", text(call.in("content")));
                        record.put("star", text(call.in("star")));
                        record.put("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
                        record.put("reply_read", "0");
                        return;
                    }
                }
                call.fail("记录不存在");
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
