// Part of the stand-in for the app's server: crowdfunding (众筹), reached from the Plant tab.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Crowdfunding types, the recommended and the searched list (paged, typeId filter, order/by
 * sort), a project's detail, supporting it, and its comments (newest first; adding one needs the
 * token; an ID that names a place adds to that place's comments).
 */
final class PlantApi {

    private final Store store;

    PlantApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/crowfunding/getCrowfundingType", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("crowdTypes")) out.add(Store.pick(t, "ID", "name", "img"));
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/crowfunding/getRecommendCrowfundings", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, true);
            }
        });
        b.route(Backend.API + "/crowfunding/getCrowfundings", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, false);
            }
        });
        b.route(Backend.API + "/crowfunding/getCrowfundingDetail", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject c = store.find("crowdfundings", "ID", r.p("crowfundingId"));
                if (c == null) return Backend.Answer.fail("众筹不存在");
                JSONObject o = new JSONObject(true);
                synchronized (store) {
                    o.put("crowfundingDetail", Store.pick(c, "ID", "title", "img", "characteristic", "target", "dic",
                            "startdate", "enddate", "targetmoey", "yetmoney", "finish", "support", "location", "lanchtype"));
                    o.put("crowfundingLauchDetail", c.get("launch"));
                    o.put("crowfundingInandout", c.get("inandout"));
                    o.put("crowfundingDynamic", c.get("dynamic"));
                }
                return Backend.Answer.ok(o);
            }
        });
        b.route(Backend.API + "/crowfunding/crowfundingClickLike", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject c = store.find("crowdfundings", "ID", r.p("crowfundingId"));
                if (c == null) return Backend.Answer.fail("众筹不存在");
                synchronized (store) {
                    c.put("support", String.valueOf(c.getIntValue("support") + 1));
                }
                return Backend.Answer.ok("支持成功", 1);
            }
        });
        b.route(Backend.API + "/crowfundingcomment/getCrowfundingcomment", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return comments(r);
            }
        });
        b.route(Backend.API + "/crowfundingcomment/addCrowfundingcomment", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject user = store.user(r.token());
                if (user == null) return Backend.Answer.fail("请先登录");
                JSONObject crowd = store.find("crowdfundings", "ID", r.p("crowfundingId"));
                // The hotel and restaurant comment screens send their place's ID under the same key.
                JSONObject place = store.find("places", "ID", r.p("crowfundingId"));
                if (crowd == null && place == null) return Backend.Answer.fail("众筹不存在");
                if (r.p("context").isEmpty()) return Backend.Answer.fail("请输入评论内容");
                if (crowd == null) {
                    JSONObject c = Store.pick(user, "nickname", "portrait", "level");
                    c.put("shopId", place.getString("ID"));
                    c.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    c.put("commentContext", r.p("context"));
                    store.add("placeComments", c);
                    return Backend.Answer.ok("评论成功", null);
                }
                JSONObject c = new JSONObject(true);
                c.put("ID", store.nextId());
                c.put("crowfundingId", r.p("crowfundingId"));
                c.put("userId", user.getString("userId"));
                c.put("context", r.p("context"));
                c.put("url", null);
                c.put("commentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                store.add("crowdComments", c);
                return Backend.Answer.ok("评论成功", c.getString("ID"));
            }
        });
    }

    /** pageNo/pageSize; typeId ("" or "null", as CollectActivity sends no type: all); order = support/startdate/finish; by = asc/desc. */
    private Backend.Answer list(Backend.Req r, boolean recommended) {
        String type = r.p("typeId");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : store.all("crowdfundings")) {
            if (recommended && !"1".equals(c.getString("recommend"))) continue;
            if (type.isEmpty() || type.equals("null") || type.equals(c.getString("typeId"))) rows.add(c);
        }
        String order = r.p("order");
        if (order.equals("support") || order.equals("startdate") || order.equals("finish")) {
            Store.sort(rows, order, r.p("by"));
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
            out.add(Store.pick(c, "ID", "title", "img", "location", "support", "targetmoey", "yetmoney", "finish"));
        }
        return Backend.Answer.ok(out);
    }

    private Backend.Answer comments(Backend.Req r) {
        List<JSONObject> rows = store.where("crowdComments", "crowfundingId", r.p("crowfundingId"));
        Store.sort(rows, "commentDate", "desc");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
            JSONObject o = Store.pick(c, "ID", "context", "url", "commentDate");
            JSONObject u = store.find("users", "userId", c.getString("userId"));
            o.put("nickname", u == null ? null : u.getString("nickname"));
            o.put("portrait", u == null ? null : u.getString("portrait"));
            o.put("level", u == null ? null : u.getString("level"));
            out.add(o);
        }
        return Backend.Answer.ok(out);
    }
}
