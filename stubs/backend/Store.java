// Backend stand-in (the app's server cannot be had): its one in-memory store. Tests read what the
// app sent from here, and the SMS codes the server "sends".
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** A registered user; the field names are the JSON keys the app reads. */
    public static class User {
        public String user_id, phone, token, im_password;
        /** Never sent back: transient fields are left out of the JSON. */
        public transient String password;
        public int type;
        public String realname = "", gender = "", birthday = "", region = "", avatar = "";
    }

    public final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    /** The latest code sent to a phone, by purpose + ":" + phone (register, reset, change). */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final List<String> feedback = new ArrayList<String>();
    /** Organizations by the user id of their principal. */
    public final Map<String, Map<String, Object>> organizations = new LinkedHashMap<String, Map<String, Object>>();
    /** The adverts shown on the home screens; none is made up. */
    public final List<Map<String, Object>> adverts = new ArrayList<Map<String, Object>>();
    /** Uploaded pictures by file name, served under /files/. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    // school side (principal and teacher): students, teachers, binding requests
    /**
     * A student's record, added by a principal or a parent's own child; guardian_id is the parent
     * who uses it ("0": not activated), organization_id the organization it is in ("": none).
     */
    public static class Student {
        public String record_id, organization_id = "", guardian_id = "0";
        public String name = "", avatar = "", gender = "", grade = "", birthday = "", school = "";
        public String guardian_name = "", guardian_phone = "", relation = "";
        /** When the record was added (ms), by which the Kotlin student list marks new students. */
        public long add_time = System.currentTimeMillis();
    }

    /** A teacher bound to an organization: authorizations by function name (1 = on), students by record id. */
    public static class Teacher {
        public String user_id, organization_id;
        public final Map<String, Integer> auth = new LinkedHashMap<String, Integer>();
        public final List<String> students = new ArrayList<String>();
    }

    /**
     * A binding request between an organization and a teacher (type "2") or parent ("1"): asked by
     * the user, or an invitation from the organization. Status 0 waiting, 1 cancelled, 2 refused, 3
     * approved.
     */
    public static class Verification {
        public String verify_id, organization_id, user_id, type;
        public boolean invitation;
        public int status;
    }

    /** The functions an organization turns on, in the order of their type codes 1 to 4. */
    public static final String[] FUNCTIONS = {"charge_remind", "daily_recipes", "weekly_summary", "organization_news"};
    /** Students by record id. */
    public final Map<String, Student> students = new LinkedHashMap<String, Student>();
    /** Teachers bound to an organization, by user id. */
    public final Map<String, Teacher> teachers = new LinkedHashMap<String, Teacher>();
    public final List<Verification> verifications = new ArrayList<Verification>();
    // Kotlin school management: the organizations' courses
    /** A course an organization offers, at a price. */
    public static class Course {
        public String course_id, organization_id, course_name, course_price;
    }

    public final List<Course> courses = new ArrayList<Course>();
    // the school's daily work (principal and teacher 2): plain maps whose keys are the JSON keys the
    // app's models read, kept by student record id and date (yyyyMMdd) for the parents' screens too
    /**
     * Noon and night records by student record id + "/" + date: every key the feedback form sent
     * (those of StudentRoonModel / StudentNightModel), with id, student_id, daily_date, operator_id
     * and ctime (seconds). A parent's answer adds reply, star, reply_time (seconds) and reply_read
     * ("1" once the teachers' reply list has shown it).
     */
    public final Map<String, Map<String, Object>> noonRecords = new LinkedHashMap<String, Map<String, Object>>();
    public final Map<String, Map<String, Object>> nightRecords = new LinkedHashMap<String, Map<String, Object>>();
    /** Weekly summaries as sent: StudentSummaryByWeekModel's keys (week of the year in weak_of_year). */
    public final List<Map<String, Object>> weeklySummaries = new ArrayList<Map<String, Object>>();
    /** Charge reminders as sent: id, student_id, end_time (yyyyMMdd), type, charge, operator_id, ctime. */
    public final List<Map<String, Object>> chargeReminds = new ArrayList<Map<String, Object>>();
    /**
     * Roll calls by student record id + "/" + date + "/" + attendance_type (0 noon pick-up, 1 noon
     * delivered or left, 2 evening pick-up, 3 evening leaving): ctime and send_time (seconds;
     * send_time "0" while the parents are not told), remark, operator_id.
     */
    public final Map<String, Map<String, Object>> attendance = new LinkedHashMap<String, Map<String, Object>>();
    /** The organizations' dish libraries, oldest first: id, organization_id, name, img_url, description. */
    public final List<Map<String, Object>> dishes = new ArrayList<Map<String, Object>>();
    /**
     * Day menus by organization id + "/" + date: detail_id, daily, lunch and dinner (lists of the
     * library's dishes with likes), sent ("1" once sent to the parents).
     */
    public final Map<String, Map<String, Object>> menus = new LinkedHashMap<String, Map<String, Object>>();
    /** Organization notices as sent: id, organization_id, operator_id, title, content, ctime. */
    public final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    // Kotlin parent screens: leave requests and the children's family accounts
    /**
     * Leave requests as parents sent them, oldest first (the school's leave notices read them):
     * id, student_id, organization_id, operator_id (the parent), start_date and end_date
     * (yyyyMMdd), reason, ctime (seconds).
     */
    public final List<Map<String, Object>> leaves = new ArrayList<Map<String, Object>>();
    /** Family accounts (sub-accounts) of a child: id, student_id, user_id, name, phone, operator_id, ctime. */
    public final List<Map<String, Object>> familyAccounts = new ArrayList<Map<String, Object>>();
    // Kotlin payments: receiving accounts, payments with their voucher, paid time
    /** An organization's receiving accounts, by organization id, under the keys of the app's GetQrcodeBean. */
    public final Map<String, Map<String, String>> receivingAccounts = new LinkedHashMap<String, Map<String, String>>();

    /**
     * A course of the child's organization that a parent paid outside the app: the voucher picture
     * and remark sent, waiting until the principal confirms it (sure_time "") and sets the day the
     * student is paid until (trust_out_time).
     */
    public static class Payment {
        public String pay_id, organization_id, stu_id, course_id, course_name, course_price, pay_type;
        public String img = "", remarks = "", add_time = "", sure_time = "", trust_out_time = "";
    }

    public final List<Payment> payments = new ArrayList<Payment>();
    /** The day (yyyy-MM-dd) a student is paid until, by record id; none: never paid. */
    public final Map<String, String> paidUntil = new LinkedHashMap<String, String>();
    // Kotlin daily work: growth records and the school circle
    /** Growth records as sent: id, student_id, content, labels (titles), img (addresses), operator_id, ctime. */
    public final List<Map<String, Object>> childRecords = new ArrayList<Map<String, Object>>();
    /**
     * School circle posts as sent: id, organization_id, content, img (addresses), operator_id, ctime,
     * zans (the user ids that like it), comments (id, content, operator_id, ctime).
     */
    public final List<Map<String, Object>> circles = new ArrayList<Map<String, Object>>();
    private int nextId = 1000;

    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.user_id = String.valueOf(nextId++);
        user.phone = phone;
        user.password = password;
        user.im_password = password;
        usersByPhone.put(phone, user);
        return user;
    }

    public synchronized User userByToken(String userId, String token) {
        for (User user : usersByPhone.values()) {
            if (user.user_id.equals(userId) && user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    public synchronized String smsCode(String purpose, String phone) {
        return smsCodes.get(purpose + ":" + phone);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized User user(String userId) {
        for (User user : usersByPhone.values()) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> organization(String id) {
        for (Map<String, Object> organization : organizations.values()) {
            if (String.valueOf(organization.get("id")).equals(id)) {
                return organization;
            }
        }
        return null;
    }

    /**
     * The organization a user is in: a principal's own (each principal has one, made on first use),
     * a teacher's, or a parent's child's; null when none.
     */
    public synchronized Map<String, Object> organizationOf(User user) {
        if (user.type == 3) {
            Map<String, Object> organization = organizations.get(user.user_id);
            if (organization == null) {
                organization = new LinkedHashMap<String, Object>();
                organization.put("id", newId());
                organization.put("name", "");
                organization.put("logo", "");
                for (String function : FUNCTIONS) {
                    organization.put("enable_" + function, "0");
                }
                organizations.put(user.user_id, organization);
            }
            return organization;
        }
        Teacher teacher = teachers.get(user.user_id);
        if (teacher != null) {
            return organization(teacher.organization_id);
        }
        Student child = childOf(user.user_id);
        return child == null ? null : organization(child.organization_id);
    }

    /** The principal of an organization. */
    public synchronized User principalOf(String organizationId) {
        for (Map.Entry<String, Map<String, Object>> entry : organizations.entrySet()) {
            if (String.valueOf(entry.getValue().get("id")).equals(organizationId)) {
                return user(entry.getKey());
            }
        }
        return null;
    }

    /** A parent's child: the first student record the parent uses. */
    public synchronized Student childOf(String guardianId) {
        for (Student student : students.values()) {
            if (student.guardian_id.equals(guardianId)) {
                return student;
            }
        }
        return null;
    }
}
