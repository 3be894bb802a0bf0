// Part of the stand-in for the app's server: adoptable plants (认养) and their orders.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The plant list (paged, order/by sort) and the recommended ones, a plant's detail (breed,
 * comments, profit and service choices), and ordering one (needs the token): the amount is the
 * chosen profit's price plus the chosen services' prices, times the quantity, within the stock; the
 * order keeps the user's address named by profitaddress and the invoice type (cInfo) and title (bInfo).
 */
final class BreedApi {

    private final Store store;

    BreedApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/breed/getBreeds", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, false);
            }
        });
        b.route(Backend.API + "/breed/getRecommendBreeds", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, true);
            }
        });
        b.route(Backend.API + "/breed/getBreedDetail", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject p = store.find("breeds", "ID", r.p("ID"));
                if (p == null) return Backend.Answer.fail("认养项目不存在");
                JSONObject o = new JSONObject(true);
                synchronized (store) {
                    o.put("breed", Store.pick(p, "ID", "title", "name", "img", "logo", "price", "stock", "cycle", "dis",
                            "info", "tips", "buytips", "registtype"));
                    List<JSONObject> comments = new ArrayList<JSONObject>();
                    for (JSONObject c : store.all("breedComments")) {
                        if (p.getString("ID").equals(c.getString("breedId"))) {
                            comments.add(Store.pick(c, "ID", "nickname", "context", "createtime", "level"));
                        }
                    }
                    Store.sort(comments, "createtime", "desc");
                    o.put("comment", comments);
                    o.put("profit", p.get("profit"));
                    o.put("service", p.get("service"));
                }
                return Backend.Answer.ok(o);
            }
        });
        b.route(Backend.API + "/breedorder/addBreedOrder", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return order(r);
            }
        });
    }

    private Backend.Answer list(Backend.Req r, boolean recommendOnly) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : store.all("breeds")) {
            if (!recommendOnly || "1".equals(p.getString("recommend"))) {
                list.add(Store.pick(p, "ID", "title", "img", "price", "sales", "stock", "follow", "inputdate"));
            }
        }
        // order=date sorts by the listing date (inputdate).
        Store.sort(list, "date".equals(r.p("order")) ? "inputdate" : r.p("order"), r.p("by"));
        return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    private Backend.Answer order(Backend.Req r) {
        JSONObject user = store.user(r.token());
        if (user == null) return Backend.Answer.fail("请先登录");
        synchronized (store) {
            JSONObject p = store.find("breeds", "ID", r.p("ID"));
            if (p == null) return Backend.Answer.fail("认养项目不存在");
            JSONObject profit = byId(p.getJSONArray("profit"), r.p("profitid"));
            if (profit == null) return Backend.Answer.fail("请选择收益");
            int quantity = r.i("quantity", 0);
            if (quantity < 1) return Backend.Answer.fail("数量不正确");
            if (quantity > p.getIntValue("stock")) return Backend.Answer.fail("库存不足");
            if (r.p("profituser").isEmpty() || r.p("profitlink").isEmpty()) return Backend.Answer.fail("请填写联系人");
            JSONObject addr = OrderApi.ownAddress(store, user, r.p("profitaddress"));
            if (addr == null) return Backend.Answer.fail("请填写收货地址");
            BigDecimal each = new BigDecimal(profit.getString("price"));
            for (String sid : r.p("serviceid").split(",")) {
                if (sid.trim().isEmpty()) continue;
                JSONObject s = byId(p.getJSONArray("service"), sid.trim());
                if (s == null) return Backend.Answer.fail("服务不存在");
                each = each.add(new BigDecimal(s.getString("price")));
            }
            BigDecimal amount = each.multiply(new BigDecimal(quantity));
            p.put("stock", String.valueOf(p.getIntValue("stock") - quantity));
            p.put("sales", String.valueOf(p.getIntValue("sales") + quantity));
            JSONObject o = new JSONObject(true);
            o.put("ID", store.nextId());
            o.put("code", "BO" + o.getString("ID"));
            o.put("account", user.getString("account"));
            o.put("breedId", p.getString("ID"));
            o.put("profitid", profit.getString("ID"));
            o.put("serviceid", r.p("serviceid"));
            o.put("quantity", String.valueOf(quantity));
            o.put("profituser", r.p("profituser"));
            o.put("profitlink", r.p("profitlink"));
            o.put("profitaddress", addr.getString("addressId"));
            o.put("receiveaddress", OrderApi.fullAddress(addr));
            o.put("isinvoiceType", r.p("cInfo"));
            o.put("isinvoiceHeadname", r.p("bInfo"));
            o.put("amount", amount.toPlainString());
            o.put("status", "0");
            store.add("breedOrders", o);
            return Backend.Answer.ok(Store.pick(o, "code", "amount"));
        }
    }

    private static JSONObject byId(JSONArray a, String id) {
        if (a == null) return null;
        for (int i = 0; i < a.size(); i++) {
            if (id.equals(a.getJSONObject(i).getString("ID"))) return a.getJSONObject(i);
        }
        return null;
    }
}
