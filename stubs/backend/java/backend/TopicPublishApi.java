// Part of the stand-in for the app's server: publishing a topic in a tribe.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A new topic (needs the token) in the tribe groupId, with title and context, by the token's user. */
final class TopicPublishApi {

    private final Store store;

    TopicPublishApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/grouptopic/addGrouptopic", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject user = store.user(r.token());
                if (user == null) return Backend.Answer.fail("请先登录");
                if (store.find("tribes", "ID", r.p("groupId")) == null) return Backend.Answer.fail("部落不存在");
                if (r.p("context").isEmpty()) return Backend.Answer.fail("请输入内容");
                JSONObject p = new JSONObject(true);
                p.put("ID", store.nextId());
                p.put("groupId", r.p("groupId"));
                p.put("titile", r.p("title"));
                p.put("context", r.p("context"));
                p.put("releasetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                p.put("view", "0");
                p.put("comment", "0");
                p.put("admired", "0");
                p.put("creator", user.getString("userId"));
                p.put("nickname", user.getString("nickname"));
                p.put("portrait", user.getString("portrait"));
                p.put("areaTotal", "");
                p.put("titletype", "1");
                p.put("url", "");
                store.add("topics", p);
                return Backend.Answer.ok("发布成功", p.getString("ID"));
            }
        });
    }
}
