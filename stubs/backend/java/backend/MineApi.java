// Part of the stand-in for the app's server: the "mine" tab: order counts and actions, comments, member powers, gifts, tribes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The token's user's order counts by status, the order actions (cancel unpaid, confirm receipt,
 * refund, delete, comment), the powers of the user's member level, the gifts the user bought and
 * the tribes the user belongs to (tribeMembers), the user's follows and travel notes, the user's
 * opinions (feedback). Order status codes are the app's (GoodsActivity.states): 0 to
 * pay, 1 to send, 2 to receive, 3 done, 4 timed out, 5 cancelled by the user, 8 refunding,
 * 9 commented.
 */
final class MineApi {

    private final Store store;

    MineApi(Store store) {
        this.store = store;
    }

    private abstract static class R implements Backend.Route {
    }

    /** An order action: the user's order named by "orderid", checked and changed under the store's lock. */
    private abstract class OrderAction extends R {
        public Backend.Answer handle(Backend.Req r) {
            JSONObject u = store.user(r.token());
            if (u == null) return Backend.Answer.fail("请先登录");
            synchronized (store) {
                JSONObject o = ownOrder(u, r.p("orderid", "orderId"));
                if (o == null) return Backend.Answer.fail("订单不存在");
                return act(o, r);
            }
        }

        abstract Backend.Answer act(JSONObject order, Backend.Req r);
    }

    void register(Backend b) {
        String p = Backend.API;
        b.route(p + "/order/getOrderNum", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                String[] keys = {"waitpay", "waitsend", "waitaffirm", "finish", "refund"};
                String[] codes = {"0", "1", "2", "3", "8"};
                JSONObject v = new JSONObject(true);
                for (int i = 0; i < keys.length; i++) {
                    int n = 0;
                    for (JSONObject o : orders(u)) {
                        if (codes[i].equals(o.getString("status"))) n++;
                    }
                    v.put(keys[i], String.valueOf(n));
                }
                return Backend.Answer.ok(v);
            }
        });
        b.route(p + "/order/cancelOrderNopay", new OrderAction() {
            Backend.Answer act(JSONObject o, Backend.Req r) {
                if (!"0".equals(o.getString("status"))) return Backend.Answer.fail("订单已支付或已关闭，不能取消");
                restock(o);
                o.put("status", "5");
                return Backend.Answer.ok("取消成功", o.getString("orderid"));
            }
        });
        b.route(p + "/order/confirmReciverGood", new OrderAction() {
            Backend.Answer act(JSONObject o, Backend.Req r) {
                if (!"2".equals(o.getString("status"))) return Backend.Answer.fail("订单未发货，不能确认收货");
                o.put("status", "3");
                return Backend.Answer.ok("确认收货成功", o.getString("orderid"));
            }
        });
        b.route(p + "/order/cancelOrderOnPay", new OrderAction() {
            Backend.Answer act(JSONObject o, Backend.Req r) {
                if (!Arrays.asList("1", "3", "9", "11").contains(o.getString("status"))) {
                    return Backend.Answer.fail("该订单不能申请退款");
                }
                o.put("status", "8");
                o.put("refundresult", r.p("refundresult"));
                return Backend.Answer.ok("申请成功", o.getString("orderid"));
            }
        });
        b.route(p + "/order/DelOrder", new OrderAction() {
            Backend.Answer act(JSONObject o, Backend.Req r) {
                if (Arrays.asList("0", "1", "2").contains(o.getString("status"))) {
                    return Backend.Answer.fail("订单未完成，不能删除");
                }
                store.remove("orders", o);
                return Backend.Answer.ok("删除成功", o.getString("orderid"));
            }
        });
        b.route(p + "/order/commentGood", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    return comment(u, r.p("commentDataItem"));
                }
            }
        });
        b.route(p + "/user/getUserLevelpower", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject w : store.all("levelPowers")) {
                    if (u.getString("level") != null && u.getString("level").equals(w.getString("level"))) {
                        list.add(Store.pick(w, "name", "img", "info"));
                    }
                }
                return Backend.Answer.ok(list);
            }
        });
        b.route(p + "/usergift/findGift", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                return Backend.Answer.ok(gifts(u));
            }
        });
        // My attention: the user's follows of one type (0 product, 1 plant, 2 crowdfunding, 3 campaign),
        // newest first, as the records they name.
        followList(b, p + "/userfollow/getMyfollowProduct", "0", "products", "productId");
        followList(b, p + "/userfollow/getBreedTrain", "1", "breeds", "ID");
        followList(b, p + "/userfollow/getFllowCrowfunding", "2", "crowdfundings", "ID");
        followList(b, p + "/userfollow/getFollowTrain", "3", "campaigns", "trainID");
        b.route(p + "/travelsall/getNoteMe", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("travels")) {
                    if (u.getString("userId").equals(t.getString("employeeId")) && r.p("status").equals(t.getString("status"))) {
                        rows.add(t);
                    }
                }
                Store.sort(rows, "inputdate", "desc");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
                    JSONObject o = Store.pick(t, "travelsId", "employeeId", "title", "img", "endplace", "likecount", "inputdate");
                    o.put("nickname", u.getString("nickname"));
                    o.put("portrait", u.getString("portrait"));
                    o.put("level", u.getString("level"));
                    out.add(o);
                }
                return Backend.Answer.ok(out);
            }
        });
        b.route(p + "/useropinions/updateJoin", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                if (r.p("opinion").isEmpty()) return Backend.Answer.fail("请填写建议内容");
                JSONObject o = new JSONObject(true);
                o.put("opinionId", store.nextId());
                o.put("account", u.getString("account"));
                o.put("opinion", r.params.get("opinion"));
                o.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.add("opinions", o);
                return Backend.Answer.ok("提交成功", o.getString("opinionId"));
            }
        });
        b.route(p + "/group/getGroupsOnPersonal", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("tribes")) {
                    int members = 0;
                    boolean joined = false;
                    for (JSONObject m : store.all("tribeMembers")) {
                        if (!t.getString("ID").equals(m.getString("groupId"))) continue;
                        members++;
                        if (u.getString("account").equals(m.getString("account"))) joined = true;
                    }
                    if (!joined) continue;
                    JSONObject o = Store.pick(t, "ID", "name", "logo", "info");
                    o.put("member", String.valueOf(members));
                    o.put("topicNum", String.valueOf(store.where("topics", "groupId", t.getString("ID")).size()));
                    list.add(o);
                }
                return Backend.Answer.ok(list);
            }
        });
    }

    private void followList(Backend b, String path, final String type, final String kind, final String idField) {
        b.route(path, new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> follows = new ArrayList<JSONObject>();
                for (JSONObject f : store.all("follows")) {
                    if (u.getString("account").equals(f.getString("account")) && type.equals(f.getString("type"))) follows.add(f);
                }
                Store.sort(follows, "createdate", "desc");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject f : follows) {
                    JSONObject rec = store.find(kind, idField, f.getString("tableid"));
                    if (rec != null) list.add(rec);
                }
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
    }

    private List<JSONObject> orders(JSONObject u) {
        return store.where("orders", "account", u.getString("account"));
    }

    private JSONObject ownOrder(JSONObject u, String id) {
        JSONObject o = store.find("orders", "orderid", id);
        return o != null && u.getString("account").equals(o.getString("account")) ? o : null;
    }

    /** An unpaid order's items go back to stock when it is cancelled. */
    private void restock(JSONObject o) {
        JSONArray items = o.getJSONArray("orderItem");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject pr = store.find("products", "productId", it.getString("productid"));
            JSONArray sale = pr == null ? null : pr.getJSONArray("salePrice");
            for (int j = 0; sale != null && j < sale.size(); j++) {
                JSONObject sp = sale.getJSONObject(j);
                if (sp.getString("saleId").equals(it.getString("saleId"))) {
                    sp.put("number", String.valueOf(sp.getIntValue("number") + it.getIntValue("count")));
                }
            }
        }
    }

    /**
     * commentDataItem = {commentData: [{orderid, orderItemid, productid, productscore, score,
     * servicescore, logisticsscore, info, imgurlArr}]}: each becomes a product comment (the
     * "000000" add cell is not a picture); the orders become "commented" (9). Only finished (3)
     * orders of the user can be commented, and every item needs a score.
     */
    private Backend.Answer comment(JSONObject u, String param) {
        if (param.isEmpty()) return Backend.Answer.fail("评价内容为空");
        JSONArray data = JSON.parseObject(param).getJSONArray("commentData");
        if (data == null || data.isEmpty()) return Backend.Answer.fail("评价内容为空");
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject c = data.getJSONObject(i);
            JSONObject o = ownOrder(u, c.getString("orderid"));
            if (o == null) return Backend.Answer.fail("订单不存在");
            if (!"3".equals(o.getString("status"))) return Backend.Answer.fail("该订单不能评价");
            if (score(c) < 1) return Backend.Answer.fail("请评分");
            if (!orders.contains(o)) orders.add(o);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < data.size(); i++) {
            JSONObject c = data.getJSONObject(i);
            JSONObject o = ownOrder(u, c.getString("orderid"));
            JSONObject item = null;
            JSONArray items = o.getJSONArray("orderItem");
            for (int j = 0; j < items.size(); j++) {
                if (items.getJSONObject(j).getString("productid").equals(c.getString("productid"))) {
                    item = items.getJSONObject(j);
                }
            }
            JSONArray imgs = new JSONArray();
            JSONArray arr = c.getJSONArray("imgurlArr");
            for (int j = 0; arr != null && j < arr.size(); j++) {
                if (!"000000".equals(arr.getString(j))) imgs.add(arr.getString(j));
            }
            JSONObject cm = new JSONObject(true);
            cm.put("commentId", store.nextId());
            cm.put("productId", c.getString("productid"));
            cm.put("orderid", o.getString("orderid"));
            cm.put("commentUserName", u.getString("nickname"));
            cm.put("portrait", u.getString("portrait"));
            cm.put("info", c.getString("info") == null ? "" : c.getString("info"));
            cm.put("buyinfoName", item == null ? "" : item.getString("buyinfoName"));
            cm.put("createdate", now);
            cm.put("score", String.valueOf(score(c)));
            cm.put("servicescore", c.getString("servicescore"));
            cm.put("logisticsscore", c.getString("logisticsscore"));
            cm.put("imgs", imgs);
            store.add("comments", cm);
        }
        for (JSONObject o : orders) o.put("status", "9");
        return Backend.Answer.ok("评价成功", null);
    }

    /** The item's own score, else the order's overall score. */
    private static int score(JSONObject c) {
        String s = c.getString("productscore");
        if (s == null || s.isEmpty()) s = c.getString("score");
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The gift products (isspecialty "0") in the user's paid orders, each once. */
    private List<JSONObject> gifts(JSONObject u) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<String> seen = new ArrayList<String>();
        for (JSONObject o : orders(u)) {
            if (Arrays.asList("0", "4", "5", "6", "7", "10").contains(o.getString("status"))) continue;
            JSONArray items = o.getJSONArray("orderItem");
            for (int i = 0; items != null && i < items.size(); i++) {
                String id = items.getJSONObject(i).getString("productid");
                JSONObject pr = store.find("products", "productId", id);
                if (pr == null || !"0".equals(pr.getString("isspecialty")) || seen.contains(id)) continue;
                seen.add(id);
                out.add(Store.pick(pr, "productId", "name", "reportimage", "sales", "price", "favorablePrice",
                        "locationProvince"));
            }
        }
        return out;
    }
}
