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
}
