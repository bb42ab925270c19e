// Backend stand-in (the app's server cannot be had), the Kotlin school management screens: their
// student list, courses, teachers added by name and phone, the six permissions of a teacher, and a
// user's profile. It works on the same students, teachers and organizations as School.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class KotlinSchool {
    /** The Kotlin permissions of a teacher, kept in the teacher's authorizations (1 = on); the app shows 2 = on. */
    private static final String[] PERMISSIONS = {"todayEatting", "payNotice", "schoolNotice", "stuMana", "todayFeedback", "active"};

    /** Answers the call when the path is one of this part's; false otherwise. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        Store store = backend.store;
        switch (path) {
            case "user/getBaseUserVisitor":
                Store.User shown = store.user(call.in("user_id"));
                if (shown == null) {
                    call.fail("用户不存在");
                } else {
                    call.data = new JSONObject().fluentPut("head_pic", shown.avatar).fluentPut("person_sign", "")
                            .fluentPut("true_name", shown.realname).fluentPut("birth_date", shown.birthday)
                            .fluentPut("address", shown.region);
                }
                return true;
            case "teacher/getAllStudentList":
            case "teacher/getCourseListOfOrganization":
            case "headmaster/addCourse":
            case "headmaster/addTeacher":
            case "headmaster/getTeacherAuth":
            case "headmaster/setTeacherAuth":
                String id = organizationId(store, path, call);
                if (id != null) {
                    school(store, path, call, id);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The id of the organization the user works for, or null once the call is refused: the
     * headmaster/ endpoints are the principal's, and every one needs an organization.
     */
    static String organizationId(Store store, String path, Backend.Call call) {
        Map<String, Object> organization = store.organizationOf(call.user);
        if (path.startsWith("headmaster/") && call.user.type != 3) {
            call.fail("仅校长可以操作");
        } else if (organization == null) {
            call.fail("您还未绑定机构");
        } else {
            return String.valueOf(organization.get("id"));
        }
        return null;
    }

    private static void school(Store store, String path, Backend.Call call, String id) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        switch (path) {
            case "teacher/getAllStudentList":
                for (Store.Student student : store.students.values()) {
                    if (student.organization_id.equals(id)) {
                        Store.User teacher = teacherOf(store, student.record_id);
                        list.add(new JSONObject().fluentPut("stu_id", student.record_id).fluentPut("name", student.name)
                                .fluentPut("head_pic", student.avatar).fluentPut("grade", student.grade)
                                .fluentPut("teacher_id", teacher == null ? "" : teacher.user_id)
                                .fluentPut("teacher_name", teacher == null ? "" : teacher.realname)
                                .fluentPut("parent_status", "0".equals(student.guardian_id) ? 0 : 1)
                                .fluentPut("add_time", student.add_time)
                                .fluentPut("trust_out_time", store.paidUntil.getOrDefault(student.record_id, "")));
                    }
                }
                call.data = new JSONObject().fluentPut("student_data", list);
                return;
            case "teacher/getCourseListOfOrganization":
                for (Store.Course course : store.courses) {
                    if (course.organization_id.equals(id)) {
                        list.add(course(course));
                    }
                }
                call.data = list;
                return;
            case "headmaster/addCourse":
                addCourse(store, call, id);
                return;
            case "headmaster/addTeacher":
                addTeacher(store, call, id);
                return;
            default: // getTeacherAuth, setTeacherAuth
                Store.Teacher teacher = store.teachers.get(call.in("teacher_id"));
                if (teacher == null || !teacher.organization_id.equals(id)) {
                    call.fail("该老师不在本机构");
                    return;
                }
                JSONObject auth = new JSONObject().fluentPut("user_id", teacher.user_id);
                for (String permission : PERMISSIONS) {
                    if (path.endsWith("setTeacherAuth")) {
                        teacher.auth.put(permission, call.input.getIntValue(permission) == 2 ? 1 : 0);
                    }
                    auth.put(permission, teacher.auth.getOrDefault(permission, 0) == 1 ? 2 : 1);
                }
                call.data = auth;
        }
    }

    /** The first teacher of the organization the student is given to; null when none. */
    private static Store.User teacherOf(Store store, String recordId) {
        for (Store.Teacher teacher : store.teachers.values()) {
            if (teacher.students.contains(recordId)) {
                return store.user(teacher.user_id);
            }
        }
        return null;
    }

    private static void addCourse(Store store, Backend.Call call, String id) {
        String name = text(call.in("course_name")).trim();
        String price = text(call.in("course_price")).trim();
        if (name.isEmpty()) {
            call.fail("请输入课程名称");
            return;
        }
        try {
            if (new BigDecimal(price).signum() < 0) {
                throw new NumberFormatException(price);
            }
        } catch (NumberFormatException e) {
            call.fail("请输入正确的课程价格");
            return;
        }
        Store.Course course = new Store.Course();
        course.course_id = store.newId();
        course.organization_id = id;
        course.course_name = name;
        course.course_price = price;
        store.courses.add(course);
        call.data = course(course);
    }

    /**
     * A teacher joins the organization by phone: a registered teacher (or a user with no role yet)
     * as they are, an unknown phone as a new teacher's account, whose password the teacher sets
     * through the forgotten password.
     */
    private static void addTeacher(Store store, Backend.Call call, String id) {
        String name = text(call.in("realname")).trim();
        String phone = text(call.in("phone")).trim();
        Store.User user = store.usersByPhone.get(phone);
        if (name.isEmpty()) {
            call.fail("请输入老师姓名");
        } else if (!phone.matches("1\\d{10}")) {
            call.fail("请输入正确的手机号");
        } else if (user != null && user.type != 0 && user.type != 2) {
            call.fail("该用户不能添加为老师");
        } else if (user != null && store.teachers.containsKey(user.user_id)) {
            call.fail("该老师已绑定机构");
        } else {
            if (user == null) {
                user = store.addUser(phone, UUID.randomUUID().toString());
            }
            user.type = 2;
            if (user.realname.isEmpty()) {
                user.realname = name;
            }
            Store.Teacher teacher = new Store.Teacher();
            teacher.user_id = user.user_id;
            teacher.organization_id = id;
            store.teachers.put(user.user_id, teacher);
            call.data = new JSONObject().fluentPut("user_id", user.user_id);
        }
    }

    private static JSONObject course(Store.Course course) {
        return new JSONObject().fluentPut("course_id", course.course_id).fluentPut("course_name", course.course_name)
                .fluentPut("course_price", course.course_price);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
