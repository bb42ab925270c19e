// Backend stand-in (the app's server cannot be had): the endpoints only the Kotlin accounts
// screens call. Part of Backend's routes.
package backend;

class KotlinAccounts {
    /** Answers path if it is one of these endpoints. */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!path.equals("user/checkRegistSms")) {
            return false;
        }
        // the registration code is checked and left for the registration that follows
        String code = backend.store.smsCode("register", call.in("phone"));
        if (code == null || !code.equals(call.in("verify_code"))) {
            call.fail("验证码错误");
        }
        return true;
    }
}
