// Part of the stand-in for the app's server: interest tribes, their topics, likes and comments.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The tribe list (paged, order/by sort), a tribe's detail with its members, the topics (newest
 * first, optionally of one tribe), liking a topic, and a topic's comments (newest first; adding
 * one needs the token and counts on the topic).
 */
final class TribeApi {

    private final Store store;
    private final HomeApi home;

    TribeApi(Store store, HomeApi home) {
        this.store = store;
        this.home = home;
    }

    void register(Backend b) {
        b.route(Backend.API + "/group/getGroups", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("tribes")) list.add(home.tribe(t));
                // order=topic sorts by the counted topics (topicNum).
                Store.sort(list, "topic".equals(r.p("order")) ? "topicNum" : r.p("order"), r.p("by"));
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
        b.route(Backend.API + "/group/getGroupDetail", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("tribes", "ID", r.p("groupId"));
                if (t == null) return Backend.Answer.fail("部落不存在");
                List<JSONObject> members = new ArrayList<JSONObject>();
                for (JSONObject m : store.all("tribeMembers")) {
                    if (!t.getString("ID").equals(m.getString("groupId"))) continue;
                    JSONObject u = store.find("users", "account", m.getString("account"));
                    if (u != null) members.add(Store.pick(u, "ID=userId", "portrait"));
                }
                JSONObject o = new JSONObject(true);
                o.put("groupDetail", home.tribe(t));
                o.put("groupMember", members);
                return Backend.Answer.ok(o);
            }
        });
        b.route(Backend.API + "/grouptopic/getGrouptopic", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject p : store.all("topics")) {
                    if (r.p("groupId").isEmpty() || r.p("groupId").equals(p.getString("groupId"))) list.add(topic(p));
                }
                Store.sort(list, "releasetime", "desc");
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
        b.route(Backend.API + "/grouptopic/topicClickLike", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject p = store.find("topics", "ID", r.p("topicId"));
                if (p == null) return Backend.Answer.fail("话题不存在");
                synchronized (store) {
                    p.put("admired", String.valueOf(p.getIntValue("admired") + 1));
                }
                return Backend.Answer.ok("点赞成功", 1);
            }
        });
        b.route(Backend.API + "/topicComment/getGrouptopicComment", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject c : store.all("topicComments")) {
                    if (r.p("grouptopicId").equals(c.getString("topicId"))) {
                        list.add(Store.pick(c, "ID", "nickname", "portrait", "context", "createtime", "areaTotal", "url"));
                    }
                }
                Store.sort(list, "createtime", "desc");
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
        b.route(Backend.API + "/topicComment/addTpoicComment", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject user = store.user(r.token());
                if (user == null) return Backend.Answer.fail("请先登录");
                JSONObject p = store.find("topics", "ID", r.p("topicId"));
                if (p == null) return Backend.Answer.fail("话题不存在");
                if (r.p("context").isEmpty()) return Backend.Answer.fail("请输入评论内容");
                JSONObject c = new JSONObject(true);
                c.put("ID", store.nextId());
                c.put("topicId", p.getString("ID"));
                c.put("nickname", user.getString("nickname"));
                c.put("portrait", user.getString("portrait"));
                c.put("context", r.p("context"));
                c.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                store.add("topicComments", c);
                synchronized (store) {
                    p.put("comment", String.valueOf(p.getIntValue("comment") + 1));
                }
                return Backend.Answer.ok("评论成功", 1);
            }
        });
    }

    private JSONObject topic(JSONObject p) {
        JSONObject o = Store.pick(p, "ID", "groupid=groupId", "titile", "context", "releasetime", "view", "comment",
                "admired", "creator", "nickname", "portrait", "areaTotal", "titletype", "url");
        JSONObject t = store.find("tribes", "ID", p.getString("groupId"));
        o.put("groupTypeName", t == null ? "" : t.getString("name"));
        return o;
    }
}
