// Backend stand-in, the school side: the headmaster/, teacher/, guardian/ and user/ endpoints of the
// principal's and the teacher's screens. Each principal has one organization (its details, logo
// and four functions); it keeps its students' records, the teachers bound to it with their
// authorizations and students, and the binding requests between it and teachers or parents.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class School {
    /** The app's download address, which its own invitations name too. */
    private static final String DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenmemex.jiaxiaoshu";
    /** The principal's endpoints, under headmaster/. */
    private static final List<String> HEADMASTER = Arrays.asList("setOrganizationInfo", "setOganizationLogo",
            "getFunctionList", "setFunction", "setAuthorization", "setStudentListOfTeacher", "addStudentRecord",
            "editStudentRecord", "delStudentRecord", "getShareInfo", "getVerificationList", "getVerificationInfo",
            "setVerificationInfo", "inviteUserToOrganization", "unbindOrganization");
    /** Endpoints of an organization's principal and teachers. */
    private static final List<String> MEMBER = Arrays.asList("teacher/getStudentListOfOrganization",
            "teacher/getStudentRecord", "teacher/getTeacherOfOrganization", "teacher/getStudentListOfTeacher",
            "teacher/getAuthorizationListOfTeacher");

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        Store store = backend.store;
        Store.User user = call.user;
        if (path.startsWith("headmaster/") && HEADMASTER.contains(path.substring("headmaster/".length()))) {
            if (user.type != 3) {
                call.fail("仅校长可以操作");
            } else {
                headmaster(store, path.substring("headmaster/".length()), call, store.organizationOf(user));
            }
            return true;
        }
        if (MEMBER.contains(path)) {
            Map<String, Object> organization = store.organizationOf(user);
            if (organization == null) {
                call.fail("您还未绑定机构");
            } else {
                member(store, path, call, organization);
            }
            return true;
        }
        switch (path) {
            case "user/getOrganizationInfo":
                call.data = organizationInfo(store, user);
                return true;
            case "user/getOrganizationListBySearch":
                call.data = search(store, text(call.in("search_str")));
                return true;
            case "user/getUserInfoById":
                Store.User other = store.user(call.in("user_id"));
                if (other == null) {
                    call.fail("用户不存在");
                } else {
                    call.data = profile(store, other);
                }
                return true;
            case "user/getUserInfoByPhoneId":
                call.data = byPhone(store, text(call.in("phone_id")));
                return true;
            case "user/checkPhoneInvite":
                Store.User invited = store.usersByPhone.get(call.in("phone"));
                call.data = new JSONObject().fluentPut("user_id", invited == null ? "0" : invited.user_id);
                return true;
            case "user/unbindOrganization":
                leave(store, user);
                return true;
            case "user/getAllUserOfOrganization":
                call.data = members(store, user);
                return true;
            case "teacher/bindTeacherToOrganization":
            case "guardian/bindStudentToOrganization":
                ask(store, call, path.startsWith("teacher/") ? "2" : "1");
                return true;
            case "teacher/getVerificationListOfTeacher":
            case "guardian/getVerificationListOfGuardianId":
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (Store.Verification verification : store.verifications) {
                    if (verification.invitation && verification.user_id.equals(user.user_id)) {
                        list.add(0, row(store, verification, store.principalOf(verification.organization_id), "3"));
                    }
                }
                call.data = list;
                return true;
            case "teacher/setVerificationStatus":
            case "guardian/setVerificationStatus":
                Store.Verification verification = verification(store, call.in("verify_id"), null, user.user_id, call);
                if (verification != null) {
                    decide(store, verification, "3".equals(call.in("status")), call);
                }
                return true;
            default:
                return false;
        }
    }

    private static void headmaster(Store store, String name, Backend.Call call, Map<String, Object> organization) {
        String id = String.valueOf(organization.get("id"));
        switch (name) {
            case "setOrganizationInfo":
                if (text(call.in("name")).isEmpty()) {
                    call.fail("请输入机构名称");
                    return;
                }
                for (String key : new String[] {"name", "contact", "contact_phone", "recommend_code", "province", "city", "district"}) {
                    organization.put(key, text(call.in(key)));
                }
                return;
            case "setOganizationLogo":
                organization.put("logo", text(call.in("img_url")));
                return;
            case "getFunctionList":
                JSONObject functions = new JSONObject();
                for (String function : Store.FUNCTIONS) {
                    functions.put("enable_" + function, Integer.parseInt(String.valueOf(organization.get("enable_" + function))));
                }
                call.data = functions;
                return;
            case "setFunction":
                String function = function(call);
                if (text((String) organization.get("name")).isEmpty()) {
                    call.fail("机构还未入驻，请先完善机构信息");
                } else if (function != null) {
                    organization.put("enable_" + function, "1".equals(call.in("is_open")) ? "1" : "0");
                }
                return;
            case "setAuthorization":
                Store.Teacher teacher = teacher(store, id, call);
                String authorized = teacher == null ? null : function(call);
                if (authorized != null) {
                    teacher.auth.put(authorized, "1".equals(call.in("is_auth")) ? 1 : 0);
                }
                return;
            case "setStudentListOfTeacher":
                Store.Teacher given = teacher(store, id, call);
                if (given != null) {
                    given.students.clear();
                    for (String recordId : text(call.in("student_list")).replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                        Store.Student student = store.students.get(recordId);
                        if (student != null && student.organization_id.equals(id) && !given.students.contains(recordId)) {
                            given.students.add(recordId);
                        }
                    }
                }
                return;
            case "addStudentRecord":
                Store.Student added = new Store.Student();
                added.record_id = store.newId();
                added.organization_id = id;
                fill(added, call);
                store.students.put(added.record_id, added);
                call.data = new JSONObject().fluentPut("record_id", added.record_id);
                return;
            case "editStudentRecord":
                Store.Student edited = record(store, id, call);
                if (edited != null) {
                    fill(edited, call);
                    call.data = new JSONObject().fluentPut("record_id", edited.record_id);
                }
                return;
            case "delStudentRecord":
                Store.Student deleted = record(store, id, call);
                if (deleted != null) {
                    store.students.remove(deleted.record_id);
                    for (Store.Teacher each : store.teachers.values()) {
                        each.students.remove(deleted.record_id);
                    }
                }
                return;
            case "getShareInfo":
                call.data = share(store, organization, store.students.get(text(call.in("record_id"))));
                return;
            case "getVerificationList":
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (Store.Verification verification : store.verifications) {
                    if (!verification.invitation && verification.organization_id.equals(id)) {
                        list.add(0, row(store, verification, store.user(verification.user_id), verification.type));
                    }
                }
                call.data = list;
                return;
            case "getVerificationInfo":
                Store.Verification shown = verification(store, call.in("id"), id, null, call);
                if (shown != null) {
                    call.data = profile(store, store.user(shown.user_id));
                }
                return;
            case "setVerificationInfo":
                Store.Verification decided = verification(store, call.in("id"), id, null, call);
                if (decided != null) {
                    decide(store, decided, "1".equals(call.in("is_verify")), call);
                }
                return;
            case "inviteUserToOrganization":
                // DetaileInfromationActivity sends the user as user_id, PrinicpalAdd3Frame as organization_id
                Store.User user = store.user(call.in("user_id") != null ? call.in("user_id") : call.in("organization_id"));
                if (user == null || (user.type != 1 && user.type != 2)) {
                    call.fail("该用户不能邀请");
                } else if (store.organizationOf(user) == organization) {
                    call.fail("该用户已在本机构");
                } else {
                    request(store, user, id, String.valueOf(user.type), true);
                }
                return;
            default: // unbindOrganization
                Store.User member = store.user(call.in("user_id"));
                if (member == null || member.type == 3 || store.organizationOf(member) != organization) {
                    call.fail("该用户不在本机构");
                } else {
                    leave(store, member);
                }
        }
    }

    private static void member(Store store, String path, Backend.Call call, Map<String, Object> organization) {
        String id = String.valueOf(organization.get("id"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        switch (path) {
            case "teacher/getStudentListOfOrganization":
                for (Store.Student student : store.students.values()) {
                    if (student.organization_id.equals(id)) {
                        list.add(new JSONObject().fluentPut("id", student.guardian_id).fluentPut("student_id", student.record_id)
                                .fluentPut("record_id", student.record_id).fluentPut("student_name", student.name)
                                .fluentPut("student_avatar", student.avatar).fluentPut("grade", student.grade)
                                .fluentPut("relation", student.relation).fluentPut("realname", student.guardian_name));
                    }
                }
                call.data = list;
                return;
            case "teacher/getStudentRecord":
                call.data = record(store, id, call);
                return;
            case "teacher/getTeacherOfOrganization":
                for (Store.Teacher teacher : store.teachers.values()) {
                    if (teacher.organization_id.equals(id)) {
                        Store.User user = store.user(teacher.user_id);
                        list.add(new JSONObject().fluentPut("user_id", user.user_id).fluentPut("avatar", user.avatar)
                                .fluentPut("realname", user.realname).fluentPut("num", String.valueOf(teacher.students.size())));
                    }
                }
                call.data = list;
                return;
            case "teacher/getStudentListOfTeacher":
                Store.Teacher teacher = teacher(store, id, call);
                if (teacher != null) {
                    for (String recordId : teacher.students) {
                        Store.Student student = store.students.get(recordId);
                        list.add(new JSONObject().fluentPut("student_id", recordId).fluentPut("student_name", student.name)
                                .fluentPut("student_avatar", student.avatar));
                    }
                    call.data = list;
                }
                return;
            default: // getAuthorizationListOfTeacher
                Store.Teacher authorized = teacher(store, id, call);
                if (authorized != null) {
                    JSONObject auth = new JSONObject();
                    for (String function : Store.FUNCTIONS) {
                        auth.put("auth_" + function, authorized.auth.getOrDefault(function, 0));
                    }
                    call.data = auth;
                }
        }
    }

    /**
     * The user's organization. A teacher sees each function as the organization's flag times 10
     * when the principal authorized it ("10" open to them, "1" open but not authorized, "0" off).
     */
    private static Map<String, Object> organizationInfo(Store store, Store.User user) {
        Map<String, Object> organization = store.organizationOf(user);
        Store.Teacher teacher = store.teachers.get(user.user_id);
        if (organization == null || user.type != 2 || teacher == null) {
            return organization;
        }
        Map<String, Object> seen = new LinkedHashMap<String, Object>(organization);
        for (String function : Store.FUNCTIONS) {
            int open = Integer.parseInt(String.valueOf(organization.get("enable_" + function)));
            seen.put("enable_" + function, String.valueOf(open * (teacher.auth.getOrDefault(function, 0) == 1 ? 10 : 1)));
        }
        return seen;
    }

    /** The first settled organization whose id is the text or whose name holds it. */
    private static JSONObject search(Store store, String text) {
        for (Map<String, Object> organization : store.organizations.values()) {
            String name = String.valueOf(organization.get("name"));
            if (!text.isEmpty() && !name.isEmpty() && (name.contains(text) || text.equals(organization.get("id")))) {
                Store.User principal = store.principalOf(String.valueOf(organization.get("id")));
                return new JSONObject().fluentPut("organization_id", organization.get("id")).fluentPut("name", name)
                        .fluentPut("avatar", organization.get("logo")).fluentPut("realname", principal.realname);
            }
        }
        return null;
    }

    /** A user's profile: the keys of TeacherInfoaModel, and GuardianInfoModel's for a parent. */
    private static JSONObject profile(Store store, Store.User user) {
        JSONObject profile = new JSONObject().fluentPut("type", user.type).fluentPut("id", user.user_id)
                .fluentPut("avatar", user.avatar).fluentPut("realname", user.realname).fluentPut("phone", user.phone)
                .fluentPut("gender", user.gender).fluentPut("region", user.region);
        Map<String, Object> organization = store.organizationOf(user);
        if (organization != null) {
            profile.fluentPut("organization_id", organization.get("id")).fluentPut("organization_name", organization.get("name"));
            if (user.type == 3) {
                StringBuilder region = new StringBuilder();
                for (String key : new String[] {"province", "city", "district"}) {
                    region.append(text((String) organization.get(key))).append(" ");
                }
                profile.put("region", region.toString().trim().replaceAll(" +", " "));
            }
        }
        if (user.type == 1) {
            profile.fluentPut("guardian_id", user.user_id).fluentPut("guardian_avatar", user.avatar)
                    .fluentPut("guardian_name", user.realname).fluentPut("guardian_gender", user.gender)
                    .fluentPut("guardian_birthday", user.birthday);
            Store.Student child = store.childOf(user.user_id);
            if (child != null) {
                profile.fluentPut("student_name", child.name).fluentPut("relation", child.relation)
                        .fluentPut("grade", child.grade).fluentPut("student_gender", child.gender)
                        .fluentPut("school", child.school).fluentPut("student_birthday", child.birthday);
            }
        }
        return profile;
    }

    /** The user with that phone (or id), as a principal's search lists it. */
    private static JSONObject byPhone(Store store, String phone) {
        Store.User user = store.usersByPhone.containsKey(phone) ? store.usersByPhone.get(phone) : store.user(phone);
        if (user == null) {
            return null;
        }
        Store.Student child = user.type == 1 ? store.childOf(user.user_id) : null;
        return new JSONObject().fluentPut("id", user.user_id).fluentPut("realname", user.realname)
                .fluentPut("user_avatar", user.avatar).fluentPut("relation", child == null ? "未设置" : child.relation)
                .fluentPut("student_name", child == null ? "" : child.name).fluentPut("avatar", child == null ? "" : child.avatar);
    }

    /** The other members of the user's organization, as chat contacts. */
    private static List<JSONObject> members(Store store, Store.User user) {
        List<JSONObject> members = new ArrayList<JSONObject>();
        Map<String, Object> organization = store.organizationOf(user);
        if (organization == null) {
            return members;
        }
        String id = String.valueOf(organization.get("id"));
        List<String> ids = new ArrayList<String>();
        ids.add(user.type == 3 ? user.user_id : store.principalOf(id).user_id);
        for (Store.Teacher teacher : store.teachers.values()) {
            if (teacher.organization_id.equals(id)) {
                ids.add(teacher.user_id);
            }
        }
        for (Store.Student student : store.students.values()) {
            if (student.organization_id.equals(id) && !"0".equals(student.guardian_id)) {
                ids.add(student.guardian_id);
            }
        }
        for (String memberId : ids) {
            Store.User member = store.user(memberId);
            if (!memberId.equals(user.user_id)) {
                JSONObject row = new JSONObject().fluentPut("id", memberId).fluentPut("avatar", member.avatar)
                        .fluentPut("realname", member.realname);
                Store.Student child = member.type == 1 ? store.childOf(memberId) : null;
                members.add(child == null ? row : row.fluentPut("student_name", child.name).fluentPut("relation", child.relation));
            }
        }
        return members;
    }

    /** A teacher's or parent's request to join the organization the call names. */
    private static void ask(Store store, Backend.Call call, String type) {
        // PrinicpalAdd2Frame names the organization, DetaileInfromationActivity its principal (guardian_id)
        String key = call.in("organization_id") != null ? call.in("organization_id") : call.in("guardian_id");
        Map<String, Object> organization = store.organization(key);
        Store.User principal = store.user(key);
        if (organization == null && principal != null && principal.type == 3) {
            organization = store.organizationOf(principal);
        }
        Store.Student child = store.childOf(call.user.user_id);
        if (organization == null || text((String) organization.get("name")).isEmpty()) {
            call.fail("机构不存在");
        } else if (type.equals("1") && child == null) {
            call.fail("学生资料未设置");
        } else if (type.equals("1") ? !child.organization_id.isEmpty() : store.teachers.containsKey(call.user.user_id)) {
            call.fail("请先解除绑定");
        } else {
            Store.Verification verification = request(store, call.user, String.valueOf(organization.get("id")), type, false);
            call.data = new JSONObject().fluentPut("verify_id", verification.verify_id);
        }
    }

    /** A new waiting request; the user's earlier waiting one of the same kind is cancelled. */
    private static Store.Verification request(Store store, Store.User user, String organizationId, String type, boolean invitation) {
        for (Store.Verification earlier : store.verifications) {
            if (earlier.status == 0 && earlier.invitation == invitation && earlier.user_id.equals(user.user_id)
                    && (!invitation || earlier.organization_id.equals(organizationId))) {
                earlier.status = 1;
            }
        }
        Store.Verification verification = new Store.Verification();
        verification.verify_id = store.newId();
        verification.organization_id = organizationId;
        verification.user_id = user.user_id;
        verification.type = type;
        verification.invitation = invitation;
        store.verifications.add(verification);
        return verification;
    }

    /**
     * A request of the principal's organization (organizationId) or an invitation to the user
     * (userId), by id.
     */
    private static Store.Verification verification(Store store, String verifyId, String organizationId, String userId, Backend.Call call) {
        for (Store.Verification verification : store.verifications) {
            if (verification.verify_id.equals(verifyId) && (organizationId != null
                    ? !verification.invitation && verification.organization_id.equals(organizationId)
                    : verification.invitation && verification.user_id.equals(userId))) {
                return verification;
            }
        }
        call.fail("未找到该请求");
        return null;
    }

    /** Approves (the user joins the organization) or refuses a waiting request. */
    private static void decide(Store store, Store.Verification verification, boolean approve, Backend.Call call) {
        Store.User user = store.user(verification.user_id);
        Store.Student child = store.childOf(user.user_id);
        if (verification.status != 0) {
            call.fail("该请求已处理");
        } else if (!approve) {
            verification.status = 2;
        } else if (verification.type.equals("1") && child == null) {
            call.fail("学生资料未设置");
        } else if (verification.type.equals("1") ? !child.organization_id.isEmpty() : store.teachers.containsKey(user.user_id)) {
            call.fail("请先解除绑定");
        } else {
            if (verification.type.equals("1")) {
                child.organization_id = verification.organization_id;
            } else {
                Store.Teacher teacher = new Store.Teacher();
                teacher.user_id = user.user_id;
                teacher.organization_id = verification.organization_id;
                store.teachers.put(user.user_id, teacher);
            }
            verification.status = 3;
        }
    }

    /** The user leaves the organization: a teacher with their students, a parent with their children. */
    private static void leave(Store store, Store.User user) {
        store.teachers.remove(user.user_id);
        for (Store.Student student : store.students.values()) {
            if (student.guardian_id.equals(user.user_id)) {
                student.organization_id = "";
            }
        }
    }

    /** A request as VerificationListModel, showing the other side: the requester, or the inviting principal. */
    private static JSONObject row(Store store, Store.Verification verification, Store.User shown, String type) {
        Store.Student child = shown.type == 1 ? store.childOf(shown.user_id) : null;
        return new JSONObject().fluentPut("verify_id", verification.verify_id).fluentPut("type", type)
                .fluentPut("user_id", shown.user_id).fluentPut("avatar", shown.avatar).fluentPut("realname", shown.realname)
                .fluentPut("student_name", child == null ? "" : child.name).fluentPut("relation", child == null ? "" : child.relation)
                .fluentPut("status", verification.status);
    }

    /** What a parent is sent to join: the organization, and the student's record when there is one. */
    private static JSONObject share(Store store, Map<String, Object> organization, Store.Student student) {
        String name = String.valueOf(organization.get("name"));
        String content = student != null && student.organization_id.equals(organization.get("id"))
                ? student.name + "的家长您好！" + name + "邀请您使用家校树查看孩子的在校情况，请用手机号" + student.guardian_phone + "注册登录。"
                : name + "邀请您使用家校树进行家校沟通。";
        return new JSONObject().fluentPut("title", name).fluentPut("content", content)
                .fluentPut("img_url", organization.get("logo")).fluentPut("link", DOWNLOAD);
    }

    private static Store.Teacher teacher(Store store, String organizationId, Backend.Call call) {
        Store.Teacher teacher = store.teachers.get(call.in("teacher_id"));
        if (teacher == null || !teacher.organization_id.equals(organizationId)) {
            call.fail("该老师不在本机构");
            return null;
        }
        return teacher;
    }

    private static Store.Student record(Store store, String organizationId, Backend.Call call) {
        Store.Student student = store.students.get(text(call.in("record_id")));
        if (student == null || !student.organization_id.equals(organizationId)) {
            call.fail("学员不存在");
            return null;
        }
        return student;
    }

    /** The function a type code 1 to 4 names. */
    private static String function(Backend.Call call) {
        int type = call.input.getIntValue("type");
        if (type < 1 || type > Store.FUNCTIONS.length) {
            call.fail("未知功能");
            return null;
        }
        return Store.FUNCTIONS[type - 1];
    }

    private static void fill(Store.Student student, Backend.Call call) {
        student.avatar = text(call.in("avatar"));
        student.name = text(call.in("name"));
        student.gender = text(call.in("gender"));
        student.grade = text(call.in("grade"));
        student.guardian_name = text(call.in("guardian_name"));
        student.guardian_phone = text(call.in("guardian_phone"));
        student.relation = text(call.in("relation"));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
