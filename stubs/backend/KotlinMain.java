// Backend stand-in (the app's server cannot be had): the home of the Kotlin role main screens,
// over what School, Records, KotlinDaily and KotlinParent keep. Part of Backend's routes.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class KotlinMain {
    /**
     * user/getHomePageInfo: HomePageBean's keys. The user's role and school (a parent's through the
     * child, whose id and name come too), the latest notice, and today's counts: feedback records,
     * arrivals (noon and evening pick-ups; a parent's those told to them), notices and circle posts.
     * No banner picture is kept.
     */
    static boolean route(Backend backend, String path, Backend.Call call) {
        if (!path.equals("user/getHomePageInfo")) {
            return false;
        }
        Store store = backend.store;
        Store.Student child = call.user.type == 1 ? KotlinParent.named(store, call) : null;
        Map<String, Object> organization = call.user.type != 1 ? store.organizationOf(call.user)
                : child == null ? null : store.organization(child.organization_id);
        JSONObject home = new JSONObject().fluentPut("user_role", call.user.type)
                .fluentPut("is_join_school", organization == null ? 0 : 1).fluentPut("banner_pic", new ArrayList<Object>());
        if (child != null) {
            home.fluentPut("stu_id", child.record_id).fluentPut("stu_name", child.name);
        }
        call.data = home;
        if (organization == null) {
            return true;
        }
        String id = String.valueOf(organization.get("id")), today = day(System.currentTimeMillis() / 1000);
        int feedback = 0, arrived = 0, notices = 0, posts = 0;
        for (Store.Student student : store.students.values()) {
            if (student.organization_id.equals(id) && (child == null || child == student)) {
                String key = student.record_id + "/" + today;
                feedback += (store.noonRecords.containsKey(key) ? 1 : 0) + (store.nightRecords.containsKey(key) ? 1 : 0);
                for (String type : new String[] {"/0", "/2"}) {
                    Map<String, Object> roll = store.attendance.get(key + type);
                    arrived += roll != null && (child == null || !"0".equals(roll.get("send_time"))) ? 1 : 0;
                }
            }
        }
        for (Map<String, Object> notice : store.news) {
            if (notice.get("organization_id").equals(id)) {
                long ctime = Long.parseLong(String.valueOf(notice.get("ctime")));
                notices += day(ctime).equals(today) ? 1 : 0;
                home.fluentPut("notice", notice.get("title")).fluentPut("notice_create",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ctime * 1000)));
            }
        }
        for (Map<String, Object> circle : store.circles) {
            posts += circle.get("organization_id").equals(id) && day(Long.parseLong(String.valueOf(circle.get("ctime")))).equals(today) ? 1 : 0;
        }
        home.fluentPut("school_id", id).fluentPut("school_name", organization.get("name")).fluentPut("feedback_count", feedback)
                .fluentPut("goschool_count", arrived).fluentPut("bell_count", notices).fluentPut("groupby_count", posts);
        return true;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
