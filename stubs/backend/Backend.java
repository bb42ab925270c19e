// Backend stand-in (the app's server cannot be had): a plain JDK HTTP server that answers the
// endpoints the app calls, in the protocol of common/ApiManager and base/XHttpResponseHandler.
// A request is a form POST of sig = md5(appkey + input + behavior), input (Base64 JSON of the
// fields) and behavior (Base64 JSON with user_id and token); the answer is
// {status, info, data}, data a JSON text. It works on what it is sent and makes up no data.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String LOGIN_TIME_OUT = "LoginTimeOut";

    public final Store store = new Store();
    private final String appkey;
    private final HttpServer server;
    private final Random random = new Random();

    /** Starts on 127.0.0.1 at the port (0: any free port), checking signatures with appkey. */
    public Backend(int port, String appkey) throws IOException {
        this.appkey = appkey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handle);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The root the app's UrlConfig takes (system property jiaxiaoshu.backend). */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** One request: what the app sent, who sent it, and the answer. */
    static class Call {
        final JSONObject input;
        final Store.User user;
        String status = SUCCESS, info = "操作成功";
        Object data;

        Call(JSONObject input, Store.User user) {
            this.input = input;
            this.user = user;
        }

        String in(String key) {
            return input.getString(key);
        }

        Call fail(String message) {
            status = FAIL;
            info = message;
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        Map<String, String> form = form(read(exchange.getRequestBody()));
        String input = form.getOrDefault("input", "");
        String behavior = form.getOrDefault("behavior", "");
        Call call;
        if (!md5(appkey + input + behavior).equals(form.get("sig"))) {
            call = new Call(new JSONObject(), null).fail("签名错误");
        } else {
            JSONObject who = json(behavior);
            Store.User user = store.userByToken(who.getString("user_id"), who.getString("token"));
            call = new Call(json(input), user);
            synchronized (store) {
                route(path, call);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("status", call.status);
        answer.put("info", call.info);
        answer.put("data", call.data == null ? "" : call.data instanceof String ? call.data : JSON.toJSONString(call.data));
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Endpoints open to anyone; every other one needs a signed-in user. */
    private void route(String path, Call call) {
        if (KotlinAccounts.route(this, path, call)) return;
        switch (path) {
            case "user/checkPhoneRegister":
                call.data = map("exist", store.usersByPhone.containsKey(call.in("phone")));
                return;
            case "user/sendRegistSms":
                if (store.usersByPhone.containsKey(call.in("phone"))) {
                    call.fail("该手机号已注册");
                } else {
                    sendSms("register", call.in("phone"));
                }
                return;
            case "user/register":
                register(call);
                return;
            case "user/login":
                login(call);
                return;
            case "user/sendResetPasswordSms":
                if (!store.usersByPhone.containsKey(call.in("phone"))) {
                    call.fail("该手机号未注册");
                } else {
                    sendSms("reset", call.in("phone"));
                }
                return;
            case "user/resetPassword":
                resetPassword(call);
                return;
            default:
        }
        if (call.user == null) {
            call.status = LOGIN_TIME_OUT;
            call.info = "登录已过期，请重新登录";
            return;
        }
        Store.User user = call.user;
        if (School.route(this, path, call)) return;
        if (KotlinSchool.route(this, path, call)) return;
        if (Records.route(this, path, call)) return;
        if (Guardian.route(this, path, call)) return;
        if (KotlinParent.route(this, path, call)) return;
        if (Payments.route(this, path, call)) return;
        if (KotlinDaily.route(this, path, call)) return;
        if (KotlinMain.route(this, path, call)) return;
        switch (path) {
            case "user/setUserType":
                user.type = Integer.parseInt(call.in("type"));
                return;
            case "user/getUserInfo":
                call.data = user;
                return;
            case "user/updateUserInfo":
                user.realname = call.in("realname");
                user.gender = call.in("gender");
                user.birthday = call.in("birthday");
                user.region = call.in("region");
                return;
            case "user/updateAvatar":
                user.avatar = saveFile("avatar-" + user.user_id, call.in("avatar"));
                call.data = map("avatar", user.avatar);
                return;
            case "user/uploadImg":
                call.data = map("img_url", saveFile("img-" + user.user_id, call.in("img")));
                return;
            case "user/sendChangePhoneSms":
                if (store.usersByPhone.containsKey(call.in("phone"))) {
                    call.fail("该手机号已注册");
                } else {
                    sendSms("change", call.in("phone"));
                }
                return;
            case "user/changePhone":
                if (!checkSms(call, "change", call.in("phone"))) {
                    return;
                }
                store.usersByPhone.remove(user.phone);
                user.phone = call.in("phone");
                store.usersByPhone.put(user.phone, user);
                return;
            case "user/submitFeedback":
                store.feedback.add(call.in("content"));
                return;
            case "user/getAdvertListOfOrganization":
                call.data = store.adverts;
                return;
            default:
                call.fail("未知接口 " + path);
        }
    }

    private void register(Call call) {
        String phone = call.in("phone");
        if (store.usersByPhone.containsKey(phone)) {
            call.fail("该手机号已注册");
        } else if (checkSms(call, "register", phone)) {
            Store.User user = store.addUser(phone, call.in("password"));
            signIn(call, user);
        }
    }

    private void login(Call call) {
        Store.User user = store.usersByPhone.get(call.in("phone"));
        if (user == null) {
            call.fail("该手机号未注册");
        } else if (!user.password.equals(call.in("password"))) {
            call.fail("密码错误");
        } else {
            signIn(call, user);
        }
    }

    private void resetPassword(Call call) {
        Store.User user = store.usersByPhone.get(call.in("phone"));
        if (user == null) {
            call.fail("该手机号未注册");
        } else if (checkSms(call, "reset", user.phone)) {
            user.password = call.in("password");
            user.im_password = user.password;
            user.token = null;
        }
    }

    /**
     * The user's record with its token; a user signed in elsewhere keeps the token it has (the app
     * checks a password with a login and keeps its session).
     */
    private void signIn(Call call, Store.User user) {
        if (user.token == null) {
            user.token = UUID.randomUUID().toString();
        }
        call.data = user;
    }

    private void sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
    }

    /** A code is good once: the latest sent to that phone for that purpose. */
    private boolean checkSms(Call call, String purpose, String phone) {
        String code = store.smsCodes.get(purpose + ":" + phone);
        if (code == null || !code.equals(call.in("verify_code"))) {
            call.fail("验证码错误");
            return false;
        }
        store.smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    private String saveFile(String prefix, String base64) {
        String name = prefix + "-" + store.files.size() + ".jpg";
        store.files.put(name, Base64.getMimeDecoder().decode(base64));
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] body = store.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (body == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, body);
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static JSONObject json(String base64) {
        String text = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
