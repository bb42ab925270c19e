package com.fenmemex.jiaxiaoshu.principal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.BackendTest;
import com.fenmemex.jiaxiaoshu.activity.FlowActivity;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.model.OrganizationInfoModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.Store;

/** Helpers of the principal's and teacher's tests: users in an organization, dialogs, contacts. */
abstract class SchoolTest extends BackendTest {

    /**
     * A signed-in principal whose organization has this name ("": not set up) and these functions
     * on, kept by UserManager as the principal's home leaves it.
     */
    static Map<String, Object> principal(String phone, String name, String... functions) {
        // User type 3 is the one this helper signs in.
        Store.User user = signIn(phone, "secret1", 3);
        // The last two digits of the phone keep the names apart: "13900008101" gives "校长01".
        user.realname = "校长" + phone.substring(phone.length() - 2);
        Map<String, Object> organization = backend.store.organizationOf(user);
        organization.put("name", name);
        for (String function : functions) {
            // Each function is stored as enable_<function> = "1".
            organization.put("enable_" + function, "1");
        }
        // The model is made by a JSON round trip of the map. It is made after the puts, so it
        // carries the name and the functions.
        UserManager.setmprinicpalModel(JSON.parseObject(JSON.toJSONString(organization), OrganizationInfoModel.class));
        return organization;
    }

    /** A registered user of the type (1 parent, 2 teacher). */
    static Store.User user(String phone, int type) {
        Store.User user = backend.store.addUser(phone, "secret1");
        user.type = type;
        // The name is "老师" plus the last two digits of the phone, as for principals.
        user.realname = "老师" + phone.substring(phone.length() - 2);
        return user;
    }

    /** A teacher in the organization with these authorizations. */
    static Store.User teacher(String phone, Map<String, Object> organization, String... authorized) {
        Store.User user = user(phone, 2);
        Store.Teacher teacher = new Store.Teacher();
        teacher.user_id = user.user_id;
        // The organization id is stored as text, whatever type the map holds.
        teacher.organization_id = String.valueOf(organization.get("id"));
        for (String function : authorized) {
            teacher.auth.put(function, 1);
        }
        // Keyed by user id, so a second call for the same user replaces the first teacher.
        backend.store.teachers.put(user.user_id, teacher);
        return user;
    }

    /** A teacher's waiting request to join the organization, or the organization's invitation. */
    static Store.Verification verification(Store.User user, Map<String, Object> organization, boolean invitation) {
        Store.Verification verification = new Store.Verification();
        verification.verify_id = backend.store.newId();
        verification.organization_id = String.valueOf(organization.get("id"));
        verification.user_id = user.user_id;
        verification.type = "2";
        verification.invitation = invitation;
        backend.store.verifications.add(verification);
        return verification;
    }

    /** A student of the organization, as the principal's form adds one. */
    static Store.Student student(Map<String, Object> organization, String name, String grade, String guardianId) {
        Store.Student student = new Store.Student();
        student.record_id = backend.store.newId();
        student.organization_id = String.valueOf(organization.get("id"));
        student.name = name;
        student.grade = grade;
        // Gender "2" and relation "妈妈" are fixed for every student made here.
        student.gender = "2";
        student.guardian_id = guardianId;
        student.relation = "妈妈";
        // The first character of the name plus "妈妈": "王小明" gives "王妈妈". An empty name throws here.
        student.guardian_name = name.substring(0, 1) + "妈妈";
        // The phone is built from the record id: "1380000" followed by the id.
        student.guardian_phone = "1380000" + student.record_id;
        backend.store.students.put(student.record_id, student);
        return student;
    }

    /** The user signed in after the last one logged out: the app's requests go as this user. */
    protected static Store.User signIn(Store.User user) {
        // Clears the previous user's behavior and principal model so that none of the earlier
        // session goes out with the new user's requests.
        ApiManager.behavior = null;
        UserManager.setmprinicpalModel(null);
        return BackendTest.signIn(user);
    }

    protected static Store.User signIn(String phone, String password, int type) {
        return signIn(BackendTest.signIn(phone, password, type));
    }

    /** A fragment screen as FlowActivity.startThis(context, title, binding, name) opens it. */
    static FlowActivity flow(String title, int binding, Class<?> fragment) throws Exception {
        // These extra names must match the ones FlowActivity reads.
        return open(new Intent(RuntimeEnvironment.getApplication(), FlowActivity.class).putExtra("title", title)
                .putExtra("binding", binding).putExtra("fragmentClassName", fragment.getName()));
    }

    static String fragmentOf(Intent intent) {
        return intent.getStringExtra("fragmentClassName");
    }

    /** The latest message dialog shown and still showing. */
    static MainDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MainDialog && shown.get(i).isShowing()) {
                return (MainDialog) shown.get(i);
            }
        }
        // Returns null when no message dialog is showing.
        return null;
    }

    /** The message dialog, once it shows this message. */
    static MainDialog awaitDialog(String message) throws Exception {
        // Waits until the text matches, not just until a dialog is showing.
        return await(() -> dialog() != null && dialog().message.getText().toString().equals(message) ? dialog() : null);
    }

    /** The phone's contacts: names and numbers, in pairs. */
    static void contacts(String... namesAndNumbers) {
        contacts((uri, projection, args) -> {
            MatrixCursor cursor = new MatrixCursor(projection);
            // An odd number of arguments throws on the last name. Each row is name, number, 0 and
            // the pair's offset, so the projection must have four columns.
            for (int i = 0; i < namesAndNumbers.length; i += 2) {
                cursor.addRow(new Object[] {namesAndNumbers[i], namesAndNumbers[i + 1], 0L, (long) i});
            }
            return cursor;
        });
    }
}
