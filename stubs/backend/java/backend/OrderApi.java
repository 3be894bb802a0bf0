// Part of the stand-in for the app's server: cart check, orders and addresses of the token's user.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Cart check against stock, order placing/listing/detail, and the address book. */
final class OrderApi {

    static final long PAY_MINUTES = 30;
    private final Store store;

    OrderApi(Store store) {
        this.store = store;
    }

    private abstract static class R implements Backend.Route {
    }

    void register(Backend b) {
        String p = Backend.API;
        b.route(p + "/product/orderCheckedProduct", new R() {
            public Backend.Answer handle(Backend.Req r) {
                return check(r);
            }
        });
        b.route(p + "/product/addProductOrder", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    return buy(u, r.p("orderParam"));
                }
            }
        });
        b.route(p + "/product/getMyOrderList", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                // The tabs send the order of /order/getOrderNum's counts: 4 is its refund (8, refunding).
                String status = "4".equals(r.p("status")) ? "8" : r.p("status");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject o : store.all("orders")) {
                    if (!u.getString("account").equals(o.getString("account"))) continue;
                    if (!status.isEmpty() && !"-1".equals(status) && !status.equals(o.getString("status"))) continue;
                    list.add(orderOut(o));
                }
                Store.sort(list, "orderid", "desc");
                return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
        b.route(p + "/product/getOrder", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                JSONObject o = store.find("orders", "orderid", r.p("orderid", "orderId"));
                if (o == null || !u.getString("account").equals(o.getString("account"))) {
                    return Backend.Answer.fail("订单不存在");
                }
                return Backend.Answer.ok(orderOut(o));
            }
        });
        b.route(p + "/useraddress/getMyAddress", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject a : addresses(u)) list.add(addressOut(a));
                Store.sort(list, "defaultAdress", "desc");
                return Backend.Answer.ok(list);
            }
        });
        b.route(p + "/useraddress/addandUpdateUserAddress", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    return saveAddress(u, r);
                }
            }
        });
        b.route(p + "/useraddress/updateDefaultAddress", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    JSONObject a = ownAddress(store, u, r.p("addressId"));
                    if (a == null) return Backend.Answer.fail("地址不存在");
                    for (JSONObject o : addresses(u)) o.put("defaultAdress", o == a ? "1" : "0");
                    return Backend.Answer.ok("设置成功", addressOut(a));
                }
            }
        });
        b.route(p + "/useraddress/deleteAddress", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                synchronized (store) {
                    JSONObject a = ownAddress(store, u, r.p("addressId"));
                    if (a == null) return Backend.Answer.fail("地址不存在");
                    store.remove("addresses", a);
                    List<JSONObject> left = addresses(u);
                    if ("1".equals(a.getString("defaultAdress")) && !left.isEmpty()) {
                        left.get(0).put("defaultAdress", "1");
                    }
                    return Backend.Answer.ok("删除成功", a.getString("addressId"));
                }
            }
        });
    }

    // ---- cart check

    /** productList = JSON [{productId, saleId}]; answers the saleIds that cannot be bought. */
    private Backend.Answer check(Backend.Req r) {
        JSONArray items = r.p("productList").isEmpty() ? new JSONArray() : JSON.parseArray(r.p("productList"));
        List<String> unusable = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject sp = salePrice(it.getString("productId"), it.getString("saleId"));
            if (sp == null || sp.getIntValue("number") <= 0) unusable.add(it.getString("saleId"));
        }
        return Backend.Answer.ok(unusable);
    }

    private JSONObject salePrice(String productId, String saleId) {
        JSONObject pr = store.find("products", "productId", productId);
        if (pr == null || saleId == null) return null;
        JSONArray a = pr.getJSONArray("salePrice");
        for (int i = 0; a != null && i < a.size(); i++) {
            if (saleId.equals(a.getJSONObject(i).getString("saleId"))) return a.getJSONObject(i);
        }
        return null;
    }

    // ---- orders

    /**
     * orderParam = {orderData: {addressId, cInfo, presaleflag, isinvoiceType, isinvoiceHeadname},
     * shopList: [{shopId, productList: [{productId, saleId, count, buyinfoName, categoryId, img}]}]}.
     * One order per shop, priced from the data (deposit for presale), stock taken; answers
     * {ordercodetotal, totalprice, orderids}.
     */
    private Backend.Answer buy(JSONObject u, String param) {
        if (param.isEmpty()) return Backend.Answer.fail("订单信息为空");
        JSONObject op = JSON.parseObject(param);
        JSONObject data = op.getJSONObject("orderData");
        if (data == null) data = new JSONObject();
        JSONObject addr = ownAddress(store, u, data.getString("addressId"));
        if (addr == null) return Backend.Answer.fail("请填写收货地址");
        JSONArray shops = op.getJSONArray("shopList");
        if (shops == null || shops.isEmpty()) return Backend.Answer.fail("请选择商品");
        boolean presale = "1".equals(data.getString("presaleflag"));
        // validate everything before taking any stock
        for (int i = 0; i < shops.size(); i++) {
            JSONArray items = shops.getJSONObject(i).getJSONArray("productList");
            if (items == null || items.isEmpty()) return Backend.Answer.fail("请选择商品");
            for (int j = 0; j < items.size(); j++) {
                JSONObject it = items.getJSONObject(j);
                JSONObject sp = salePrice(it.getString("productId"), it.getString("saleId"));
                int count = it.getIntValue("count");
                if (sp == null) return Backend.Answer.fail("商品不存在或已下架");
                if (count < 1) return Backend.Answer.fail("购买数量有误");
                if (count > sp.getIntValue("number")) return Backend.Answer.fail("库存不足");
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String total = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId();
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray ids = new JSONArray();
        for (int i = 0; i < shops.size(); i++) {
            JSONObject s = shops.getJSONObject(i);
            JSONArray items = s.getJSONArray("productList");
            JSONArray orderItems = new JSONArray();
            BigDecimal price = BigDecimal.ZERO, real = BigDecimal.ZERO;
            for (int j = 0; j < items.size(); j++) {
                JSONObject it = items.getJSONObject(j);
                JSONObject pr = store.find("products", "productId", it.getString("productId"));
                JSONObject sp = salePrice(it.getString("productId"), it.getString("saleId"));
                int count = it.getIntValue("count");
                BigDecimal unit = new BigDecimal(sp.getString("price"));
                BigDecimal pay = presale && pr.getString("presaledeposit") != null
                        ? new BigDecimal(pr.getString("presaledeposit")) : unit;
                price = price.add(unit.multiply(BigDecimal.valueOf(count)));
                real = real.add(pay.multiply(BigDecimal.valueOf(count)));
                sp.put("number", String.valueOf(sp.getIntValue("number") - count));
                pr.put("sales", String.valueOf(pr.getIntValue("sales") + count));
                pr.put("stock", String.valueOf(Math.max(0, pr.getIntValue("stock") - count)));
                JSONObject oi = new JSONObject(true);
                oi.put("orderItemID", store.nextId());
                oi.put("productid", pr.getString("productId"));
                oi.put("saleId", sp.getString("saleId"));
                oi.put("name", pr.getString("name"));
                oi.put("unitprice", unit.setScale(2).toPlainString());
                oi.put("count", String.valueOf(count));
                oi.put("buyinfoName", it.getString("buyinfoName"));
                oi.put("img", it.getString("img") != null ? it.getString("img") : pr.getString("reportimage"));
                orderItems.add(oi);
            }
            JSONObject shop = store.find("shops", "shopId", s.getString("shopId"));
            JSONObject o = new JSONObject(true);
            o.put("orderid", store.nextId());
            o.put("code", "SO" + o.getString("orderid"));
            o.put("ordercodetotal", total);
            o.put("account", u.getString("account"));
            o.put("status", "0");
            o.put("shopId", s.getString("shopId"));
            o.put("shopname", shop == null ? "" : shop.getString("name"));
            o.put("price", price.setScale(2).toPlainString());
            o.put("realprice", real.setScale(2).toPlainString());
            o.put("presaleflag", presale ? "1" : "0");
            o.put("createdate", now);
            o.put("cinfo", data.getString("cInfo"));
            o.put("isinvoiceType", data.getString("isinvoiceType"));
            o.put("isinvoiceHeadname", data.getString("isinvoiceHeadname"));
            o.put("receiver", addr.getString("name"));
            o.put("receivephone", addr.getString("mobile"));
            o.put("receiveaddress", fullAddress(addr));
            o.put("orderItem", orderItems);
            store.add("orders", o);
            ids.add(o.getString("orderid"));
            sum = sum.add(real);
        }
        JSONObject v = new JSONObject(true);
        v.put("ordercodetotal", total);
        v.put("totalprice", sum.setScale(2).toPlainString());
        v.put("orderids", ids);
        return Backend.Answer.ok("下单成功", v);
    }

    /** The stored order plus surplusTime ("HH:mm:ss" left to pay an unpaid order). */
    private JSONObject orderOut(JSONObject o) {
        JSONObject out = (JSONObject) o.clone();
        out.remove("account");
        long left = 0;
        if ("0".equals(o.getString("status"))) {
            try {
                long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.getString("createdate")).getTime();
                left = Math.max(0, (created + PAY_MINUTES * 60000 - System.currentTimeMillis()) / 1000);
            } catch (ParseException e) {
                left = 0;
            }
        }
        out.put("surplusTime", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        return out;
    }

    // ---- addresses

    private List<JSONObject> addresses(JSONObject u) {
        return store.where("addresses", "account", u.getString("account"));
    }

    /** The address with this id when it is the user's own, else null. */
    static JSONObject ownAddress(Store store, JSONObject u, String id) {
        JSONObject a = store.find("addresses", "addressId", id);
        return a != null && u.getString("account").equals(a.getString("account")) ? a : null;
    }

    /** addressId present: update that address; else add. defaultAdress "1" clears the others. */
    private Backend.Answer saveAddress(JSONObject u, Backend.Req r) {
        if (r.p("name").isEmpty()) return Backend.Answer.fail("请填写收货人");
        if (!r.p("mobile").matches(AccountApi.PHONE)) return Backend.Answer.fail("请输入正确的手机号码");
        if (r.p("town").isEmpty()) return Backend.Answer.fail("请填详细地址");
        JSONObject a;
        if (!r.p("addressId").isEmpty()) {
            a = ownAddress(store, u, r.p("addressId"));
            if (a == null) return Backend.Answer.fail("地址不存在");
        } else {
            a = new JSONObject(true);
            a.put("addressId", store.nextId());
            a.put("account", u.getString("account"));
            a.put("defaultAdress", "0");
            store.add("addresses", a);
        }
        for (String f : new String[]{"name", "mobile", "provincename", "cityname", "countyname", "town"}) {
            a.put(f, r.p(f));
        }
        boolean makeDefault = "1".equals(r.p("defaultAdress")) || addresses(u).size() == 1;
        if (makeDefault) {
            for (JSONObject o : addresses(u)) o.put("defaultAdress", o == a ? "1" : "0");
        } else if (r.params.containsKey("defaultAdress")) {
            a.put("defaultAdress", "0");
        }
        return Backend.Answer.ok("保存成功", addressOut(a));
    }

    static JSONObject addressOut(JSONObject a) {
        JSONObject o = Store.pick(a, "addressId", "name", "mobile", "provincename", "cityname", "countyname",
                "town", "defaultAdress");
        o.put("address", fullAddress(a));
        return o;
    }

    static String fullAddress(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"provincename", "cityname", "countyname", "town"}) {
            if (a.getString(f) != null) sb.append(a.getString(f));
        }
        return sb.toString();
    }
}
