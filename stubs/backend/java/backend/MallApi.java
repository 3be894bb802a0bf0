// Part of the stand-in for the app's server: mall (products, types, detail, comments, follows, search).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Product lists with filters/sorts/paging, categories, detail, comments, follows and search. */
final class MallApi {

    private final Store store;

    MallApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        String p = Backend.API;
        b.route(p + "/product/getProducts", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return products(r);
            }
        });
        b.route(p + "/productType/getProductType", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return types(r.p("categoryId"));
            }
        });
        b.prefix(p + "/product/getProductDetail/", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return detail(r.rest);
            }
        });
        b.route(p + "/producteva/getProductEva", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = comments(r.p("productId"), "1".equals(r.p("whetherHaveImg")));
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
        b.route(p + "/product/getPreSaleOrder", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return preSale(r, false);
            }
        });
        b.route(p + "/product/getRemommentPreSaleOrder", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return preSale(r, true);
            }
        });
        b.route(p + "/product/getProductByViewOrSales", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return bestSale(r);
            }
        });
        b.route(p + "/user/userSearch", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return search(r);
            }
        });
        b.route(p + "/userfollow/updateAddFollow", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return follow(r);
            }
        });
        b.route(p + "/message/getMessage", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return messages(r);
            }
        });
        b.route(p + "/userfollow/checkFollowStatus", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                return Backend.Answer.ok(findFollow(u, r.p("type"), r.p("tableid")) != null ? 1 : 0);
            }
        });
    }

    // ---- product lists

    /** MALL_SEARCH: productType, isspecialty, name/keyword filters; order price|sales|comment|date, by asc|desc. */
    private Backend.Answer products(Backend.Req r) {
        String type = r.p("productType", "categoryId");
        String special = r.p("isspecialty");
        String word = r.p("name", "keyword", "productName");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject pr : store.all("products")) {
            if (!type.isEmpty() && !inCategory(pr, type)) continue;
            if (!special.isEmpty() && !special.equals(pr.getString("isspecialty"))) continue;
            if (!word.isEmpty() && !matches(pr, word)) continue;
            list.add(listItem(pr));
        }
        sortProducts(list, r.p("order"), r.p("by"));
        return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    private JSONObject listItem(JSONObject pr) {
        JSONObject o = Store.pick(pr, "productId", "name", "reportimage", "sales", "price", "favorablePrice",
                "locationProvince", "categoryId", "shopId", "isspecialty", "createdate", "views");
        o.put("focus", String.valueOf(followCount("0", pr.getString("productId"))));
        o.put("score", String.valueOf(avgScore(pr.getString("productId"))));
        return o;
    }

    static void sortProducts(List<JSONObject> list, String order, String by) {
        if ("price".equals(order)) Store.sort(list, "favorablePrice", by);
        else if ("sales".equals(order)) Store.sort(list, "sales", by);
        else if ("comment".equals(order)) Store.sort(list, "score", by);
        else if ("date".equals(order)) Store.sort(list, "createdate", by);
    }

    private boolean inCategory(JSONObject pr, String type) {
        String c = pr.getString("categoryId");
        if (type.equals(c)) return true;
        JSONObject cat = store.find("categories", "categoryId", c);
        return cat != null && type.equals(cat.getString("parentId"));
    }

    static boolean matches(JSONObject pr, String word) {
        for (String f : new String[]{"name", "summary", "typical"}) {
            String v = pr.getString(f);
            if (v != null && v.contains(word)) return true;
        }
        return false;
    }

    /** Empty categoryId: the top categories, each with its children {id, name}; else the children. */
    private Backend.Answer types(String categoryId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : store.all("categories")) {
            String parent = c.getString("parentId") == null ? "" : c.getString("parentId");
            if (!parent.equals(categoryId)) continue;
            JSONObject o = Store.pick(c, "categoryId", "categoryName");
            JSONArray children = new JSONArray();
            for (JSONObject s : store.all("categories")) {
                if (c.getString("categoryId").equals(s.getString("parentId"))) {
                    children.add(Store.pick(s, "id=categoryId", "name=categoryName"));
                }
            }
            o.put("children", children.isEmpty() ? null : children);
            out.add(o);
        }
        return Backend.Answer.ok(out);
    }

    // ---- detail

    private Backend.Answer detail(String id) {
        JSONObject pr = store.find("products", "productId", id);
        if (pr == null) return Backend.Answer.fail("商品不存在");
        synchronized (store) {
            pr.put("views", String.valueOf(pr.getIntValue("views") + 1));
        }
        JSONObject v = new JSONObject(true);
        v.put("productDetail", Store.pick(pr, "productId", "name", "categoryId", "shopId", "summary", "content",
                "typical", "price", "favorablePrice", "presale", "presaleprice", "presaledeposit", "sales",
                "stock", "views", "locationProvince", "reportimage"));
        v.put("productImg", pr.get("images"));
        v.put("shop", shop(pr.getString("shopId")));
        v.put("productSale", pr.get("sale"));
        v.put("productSalePrice", pr.get("salePrice"));
        List<JSONObject> comments = comments(id, false);
        v.put("productComment", Store.page(comments, 1, 2));
        v.put("allsee", allSee(pr));
        v.put("productBasicParameter", pr.get("params"));
        return Backend.Answer.ok(v);
    }

    private JSONObject shop(String shopId) {
        JSONObject s = store.find("shops", "shopId", shopId);
        if (s == null) return null;
        JSONObject o = Store.pick(s, "shopId", "name", "logo", "entityphone", "entitydetail", "registtype");
        int n = 0, sales = 0, follows = 0;
        for (JSONObject pr : store.all("products")) {
            if (shopId.equals(pr.getString("shopId"))) {
                n++;
                sales += pr.getIntValue("sales");
                follows += followCount("0", pr.getString("productId"));
            }
        }
        o.put("productnum", String.valueOf(n));
        o.put("salescount", String.valueOf(sales));
        o.put("userfollownum", String.valueOf(follows));
        return o;
    }

    /** Other products of the same top category, most viewed first. */
    private List<JSONObject> allSee(JSONObject pr) {
        JSONObject cat = store.find("categories", "categoryId", pr.getString("categoryId"));
        String top = cat == null ? "" : cat.getString("parentId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : store.all("products")) {
            if (o == pr || (top != null && !top.isEmpty() && !inCategory(o, top))) continue;
            list.add(Store.pick(o, "productid=productId", "product_id=productId", "name",
                    "productname=name", "reportimage", "favorablePrice", "views"));
        }
        Store.sort(list, "views", "desc");
        return Store.page(list, 1, 6);
    }

    /**
     * Comments of a product, or of the plant whose ID it is (the plant detail's comments, which
     * the plant's comment row lists here), newest first, each carrying the totals evanum/havaImgEvaNum.
     */
    private List<JSONObject> comments(String productId, boolean withImgOnly) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        int withImg = 0;
        for (JSONObject c : store.all("comments")) {
            if (!productId.equals(c.getString("productId"))) continue;
            all.add(c);
            if (hasImg(c)) withImg++;
        }
        if (store.find("products", "productId", productId) == null) {
            for (JSONObject c : store.where("breedComments", "breedId", productId)) {
                JSONObject o = new JSONObject(true);
                o.put("commentId", c.getString("ID"));
                o.put("productId", productId);
                o.put("commentUserName", c.getString("nickname"));
                o.put("info", c.getString("context"));
                o.put("createdate", c.getString("createtime"));
                all.add(o);
            }
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : all) {
            if (withImgOnly && !hasImg(c)) continue;
            JSONObject o = Store.pick(c, "commentId", "productId", "commentUserName", "portrait", "info",
                    "buyinfoName", "createdate", "score", "imgs");
            o.put("evanum", String.valueOf(all.size()));
            o.put("havaImgEvaNum", String.valueOf(withImg));
            out.add(o);
        }
        Store.sort(out, "createdate", "desc");
        return out;
    }

    private static boolean hasImg(JSONObject c) {
        JSONArray a = c.getJSONArray("imgs");
        return a != null && !a.isEmpty();
    }

    private double avgScore(String productId) {
        double sum = 0;
        int n = 0;
        for (JSONObject c : store.all("comments")) {
            if (productId.equals(c.getString("productId"))) {
                sum += c.getDoubleValue("score");
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    // ---- pre-sale and best sellers

    /** order price|sales|date, by asc|desc; recommended = only records with recommend "1", by sales. */
    private Backend.Answer preSale(Backend.Req r, boolean recommended) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject pr : store.all("products")) {
            if (!"1".equals(pr.getString("presale"))) continue;
            if (recommended && !"1".equals(pr.getString("recommend"))) continue;
            list.add(Store.pick(pr, "productId", "name", "reportimage", "stock", "sales", "presaleprice",
                    "presaledeposit", "price", "favorablePrice", "createdate", "summary"));
        }
        String order = recommended ? "sales" : r.p("order");
        String by = recommended ? "desc" : r.p("by");
        if ("price".equals(order)) Store.sort(list, "presaleprice", by);
        else if ("sales".equals(order)) Store.sort(list, "sales", by);
        else if ("date".equals(order)) Store.sort(list, "createdate", by);
        return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    /** sort 1: best sellers (sales desc); sort 2: most viewed (views desc). */
    private Backend.Answer bestSale(Backend.Req r) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject pr : store.all("products")) {
            list.add(Store.pick(pr, "product_id=productId", "productId", "productname=name", "name",
                    "reportimage", "favorablePrice", "price", "sales", "views"));
        }
        Store.sort(list, "2".equals(r.p("sort")) ? "views" : "sales", "desc");
        return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    // ---- search

    /** name keyword over products (type "product") and places (spots/hotelroom/cate); type filter; price sort. */
    private Backend.Answer search(Backend.Req r) {
        String word = r.p("name", "keyword");
        String type = r.p("type");
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (type.isEmpty() || "product".equals(type)) {
            for (JSONObject pr : store.all("products")) {
                if (!word.isEmpty() && !matches(pr, word)) continue;
                JSONObject o = new JSONObject(true);
                o.put("type", "product");
                o.put("ID", pr.getString("productId"));
                o.put("shopId", pr.getString("shopId"));
                o.put("name", pr.getString("name"));
                o.put("price", pr.getString("favorablePrice"));
                o.put("address", pr.getString("locationProvince"));
                o.put("introduction", pr.getString("summary"));
                o.put("img", pr.getString("reportimage"));
                list.add(o);
            }
        }
        for (JSONObject pl : store.all("places")) {
            if (!type.isEmpty() && !type.equals(pl.getString("type"))) continue;
            if (!word.isEmpty() && !(pl.getString("name") + pl.getString("introduction")).contains(word)) continue;
            list.add(Store.pick(pl, "type", "ID", "shopId", "name", "price", "address", "introduction", "img"));
        }
        if ("price".equals(r.p("order"))) Store.sort(list, "price", r.p("by"));
        JSONObject v = new JSONObject(true);
        v.put("total", list.size());
        v.put("data", Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
        return Backend.Answer.ok(v);
    }

    // ---- messages

    /** USER_MESSAGE: the user's messages in groups {name, unread, data: [{content, sendTime}]}, newest first. */
    private Backend.Answer messages(Backend.Req r) {
        JSONObject u = store.user(r.token());
        if (u == null) return Backend.Answer.fail("请先登录");
        java.util.Map<String, JSONObject> groups = new java.util.LinkedHashMap<String, JSONObject>();
        List<JSONObject> mine = store.where("messages", "account", u.getString("account"));
        Store.sort(mine, "sendTime", "desc");
        for (JSONObject m : mine) {
            JSONObject g = groups.get(m.getString("group"));
            if (g == null) {
                g = new JSONObject(true);
                g.put("name", m.getString("group"));
                g.put("unread", "0");
                g.put("data", new JSONArray());
                groups.put(m.getString("group"), g);
            }
            if (!"1".equals(m.getString("read"))) g.put("unread", String.valueOf(g.getIntValue("unread") + 1));
            g.getJSONArray("data").add(Store.pick(m, "content", "sendTime"));
        }
        return Backend.Answer.ok(new ArrayList<JSONObject>(groups.values()));
    }

    // ---- follows

    /** type (0 product), tableid, status 1 follow / 0 unfollow (absent: toggle). returnValue 1 done, 0 not. */
    private Backend.Answer follow(Backend.Req r) {
        JSONObject u = store.user(r.token());
        if (u == null) return Backend.Answer.fail("请先登录");
        String type = r.p("type"), id = r.p("tableid");
        if ("0".equals(type) && store.find("products", "productId", id) == null) {
            return Backend.Answer.fail("商品不存在");
        }
        synchronized (store) {
            JSONObject f = findFollow(u, type, id);
            boolean want = r.p("status").isEmpty() ? f == null : "1".equals(r.p("status"));
            if (want == (f != null)) return Backend.Answer.ok(want ? "已关注" : "未关注", 0);
            if (want) {
                JSONObject n = new JSONObject(true);
                n.put("account", u.getString("account"));
                n.put("type", type);
                n.put("tableid", id);
                n.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.add("follows", n);
            } else {
                store.remove("follows", f);
            }
            return Backend.Answer.ok(want ? "关注成功" : "取消关注成功", 1);
        }
    }

    private JSONObject findFollow(JSONObject u, String type, String id) {
        for (JSONObject f : store.all("follows")) {
            if (u.getString("account").equals(f.getString("account")) && type.equals(f.getString("type"))
                    && id.equals(f.getString("tableid"))) return f;
        }
        return null;
    }

    private int followCount(String type, String id) {
        int n = 0;
        for (JSONObject f : store.all("follows")) {
            if (type.equals(f.getString("type")) && id.equals(f.getString("tableid"))) n++;
        }
        return n;
    }
}
