// Backend stand-in (the app's server cannot be had), the Kotlin parent screens: the campuses to
// choose from, a parent's children, leave requests, and the child's family accounts (sub-accounts:
// other parents' accounts that see the same child). It works on the same students and records as
// School and Records; Guardian answers the child's roll calls and noon and night records.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class KotlinParent {
    private static final List<String> PATHS = Arrays.asList("guardian/getOrganizationList",
            "guardian/getStudentListOfGuardian", "guardian/submitStudentLeave", "guardian/getStudentLeaveList", "guardian/getFamilyAccountList",
            "guardian/addFamilyAccount");

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!PATHS.contains(path)) {
            return false;
        }
        Store store = backend.store;
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (call.user.type != 1) {
            call.fail("仅家长可以操作");
        } else if (path.equals("guardian/getOrganizationList")) {
            // the settled organizations, as SchoolListBean
            for (Map.Entry<String, Map<String, Object>> entry : store.organizations.entrySet()) {
                Map<String, Object> organization = entry.getValue();
                Store.User principal = store.user(entry.getKey());
                if (!text((String) organization.get("name")).isEmpty()) {
                    list.add(new JSONObject().fluentPut("school_id", organization.get("id")).fluentPut("school_name", organization.get("name"))
                            .fluentPut("url", organization.get("logo")).fluentPut("mana_name", principal.realname)
                            .fluentPut("mana_mobile", principal.phone));
                }
            }
            call.data = list;
        } else if (path.equals("guardian/getStudentListOfGuardian")) {
            // as GetAllStudentListBean
            for (Store.Student child : children(store, call.user)) {
                list.add(new JSONObject().fluentPut("stu_id", Integer.parseInt(child.record_id)).fluentPut("name", child.name)
                        .fluentPut("head_pic", child.avatar).fluentPut("grade", child.grade).fluentPut("parent_status", 1)
                        .fluentPut("add_time", child.add_time));
            }
            call.data = new JSONObject().fluentPut("student_data", list);
        } else {
            Store.Student child = child(store, call);
            if (child != null) {
                answer(store, path, call, child);
            }
        }
        return true;
    }

    private static void answer(Store store, String path, Backend.Call call, Store.Student child) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        switch (path) {
            case "guardian/submitStudentLeave":
                String start = digits(call.in("start_date")), end = digits(call.in("end_date"));
                if (text(call.in("reason")).trim().isEmpty()) {
                    call.fail("请输入请假原因");
                } else if (!isDate(start) || !isDate(end)) {
                    call.fail("请选择请假日期");
                } else if (end.compareTo(start) < 0) {
                    call.fail("结束日期不能早于开始日期");
                } else if (child.organization_id.isEmpty()) {
                    call.fail("孩子还未加入校区");
                } else {
                    store.leaves.add(new JSONObject().fluentPut("id", store.newId()).fluentPut("student_id", child.record_id)
                            .fluentPut("organization_id", child.organization_id).fluentPut("operator_id", call.user.user_id)
                            .fluentPut("start_date", start).fluentPut("end_date", end).fluentPut("reason", call.in("reason").trim())
                            .fluentPut("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
                    call.info = "请假已提交";
                }
                return;
            case "guardian/getStudentLeaveList":
                for (Map<String, Object> leave : store.leaves) {
                    if (leave.get("student_id").equals(child.record_id)) {
                        list.add(0, leave);
                    }
                }
                call.data = list;
                return;
            case "guardian/getFamilyAccountList":
                for (Map<String, Object> account : store.familyAccounts) {
                    if (account.get("student_id").equals(child.record_id)) {
                        list.add(account);
                    }
                }
                call.data = list;
                return;
            default: // addFamilyAccount
                addAccount(store, call, child);
        }
    }

    /**
     * A family account of the child by name and phone: a registered parent (or a user with no role
     * yet) as they are, an unknown phone as a new parent's account, whose password its owner sets
     * through the forgotten password.
     */
    private static void addAccount(Store store, Backend.Call call, Store.Student child) {
        String name = text(call.in("name")).trim();
        String phone = text(call.in("phone")).trim();
        Store.User user = store.usersByPhone.get(phone);
        if (name.isEmpty()) {
            call.fail("请输入姓名");
        } else if (!phone.matches("1\\d{10}")) {
            call.fail("请输入正确的手机号");
        } else if (user != null && user.user_id.equals(child.guardian_id)) {
            call.fail("该手机号已是孩子的家长");
        } else if (user != null && user.type != 0 && user.type != 1) {
            call.fail("该手机号不能添加为家庭成员");
        } else {
            for (Map<String, Object> account : store.familyAccounts) {
                if (account.get("student_id").equals(child.record_id) && account.get("phone").equals(phone)) {
                    call.fail("该手机号已添加");
                    return;
                }
            }
            if (user == null) {
                user = store.addUser(phone, UUID.randomUUID().toString());
                user.realname = name;
            }
            user.type = 1;
            store.familyAccounts.add(new JSONObject().fluentPut("id", store.newId()).fluentPut("student_id", child.record_id)
                    .fluentPut("user_id", user.user_id).fluentPut("name", name).fluentPut("phone", phone)
                    .fluentPut("operator_id", call.user.user_id).fluentPut("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
    }

    /** The child the call names (student_id; none or "0": the user's first child). */
    private static Store.Student child(Store store, Backend.Call call) {
        String id = text(call.in("student_id"));
        Store.Student child = named(store, call);
        if (child == null) {
            call.fail(id.isEmpty() || id.equals("0") ? "您还没有添加孩子" : "学员不存在");
        }
        return child;
    }

    /** The child the call names (student_id; none or "0": the user's first child), or null. */
    static Store.Student named(Store store, Backend.Call call) {
        String id = text(call.in("student_id"));
        for (Store.Student child : children(store, call.user)) {
            if (id.isEmpty() || id.equals("0") || child.record_id.equals(id)) {
                return child;
            }
        }
        return null;
    }

    /** The user's children: those they are the parent of, then those they are a family account of. */
    private static List<Store.Student> children(Store store, Store.User user) {
        List<Store.Student> children = new ArrayList<Store.Student>();
        for (Store.Student student : store.students.values()) {
            if (student.guardian_id.equals(user.user_id)) {
                children.add(student);
            }
        }
        for (Map<String, Object> account : store.familyAccounts) {
            Store.Student student = store.students.get(account.get("student_id"));
            if (account.get("user_id").equals(user.user_id) && student != null) {
                children.add(student);
            }
        }
        return children;
    }

    /** A day yyyyMMdd that is on the calendar. */
    private static boolean isDate(String digits) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            return digits.length() == 8 && format.parse(digits) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String digits(String date) {
        return text(date).replaceAll("\\D", "");
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
