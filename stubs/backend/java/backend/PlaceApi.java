// Part of the stand-in for the app's server: spots, hotels and restaurants (detail, comments, reservations).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The places of data.json (type spots/hotelroom/cate, keyed by ID) with their tickets, rooms and
 * dishes (kinds spotTickets, hotelRooms, dishes) and their comments (placeComments); a reservation
 * becomes an unpaid order of the token's user, priced from the data.
 */
final class PlaceApi {

    private final Store store;

    PlaceApi(Store store) {
        this.store = store;
    }

    private abstract static class R implements Backend.Route {
    }

    void register(Backend b) {
        String p = Backend.API;
        b.route(p + "/travelsall/getSpotsDetails", new R() {
            public Backend.Answer handle(Backend.Req r) {
                return spot(r.p("spotid"));
            }
        });
        b.route(p + "/travelsall/getTicketDetails", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("spotTickets", "ticketId", r.p("ticketId"));
                if (t == null) return Backend.Answer.fail("门票不存在");
                return Backend.Answer.ok(one(Store.pick(t, "ticketId", "name", "price", "startdate", "enddate", "info")));
            }
        });
        b.route(p + "/hotelroom/getRoonDetail", new R() {
            public Backend.Answer handle(Backend.Req r) {
                return hotel(r.p("shopid"));
            }
        });
        b.route(p + "/hotelroom/getRoomType", new R() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject room : of("hotelRooms", r.p("ID", "shopid"))) {
                    list.add(Store.pick(room, "roomId", "name", "price", "info", "pcount"));
                }
                return Backend.Answer.ok(list);
            }
        });
        b.route(p + "/cate/getCateDetails", new R() {
            public Backend.Answer handle(Backend.Req r) {
                return restaurant(r.p("shopid"));
            }
        });
        for (String path : new String[]{"/travelsall/getSpotsComment", "/hotelroom/getComment", "/cate/getComment"}) {
            b.route(p + path, new R() {
                public Backend.Answer handle(Backend.Req r) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (JSONObject c : of("placeComments", r.p("shopid"))) {
                        list.add(Store.pick(c, "nickname", "portrait", "level", "createtime", "commentContext"));
                    }
                    Store.sort(list, "createtime", "desc");
                    return Backend.Answer.ok(Store.page(list, r.i("pageNo", 1), r.i("pageSize", 10)));
                }
            });
        }
        b.route(p + "/travelsall/reserveTicket", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("spotTickets", "ticketId", r.p("ticketId"));
                if (t == null) return Backend.Answer.fail("门票不存在");
                return reserve(r, "ticket", t.getString("shopId"), t.getString("ticketId"), t.getString("name"),
                        new BigDecimal(t.getString("price")), 1);
            }
        });
        b.route(p + "/hotelroom/hotelroomOrder", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject room = store.find("hotelRooms", "roomId", r.p("roomid"));
                if (room == null) return Backend.Answer.fail("请选择房间");
                int nights = nights(r.p("beginTime"), r.p("endTime"));
                if (nights < 1) return Backend.Answer.fail("请选择入住离开日期");
                return reserve(r, "hotelroom", room.getString("shopId"), room.getString("roomId"), room.getString("name"),
                        new BigDecimal(room.getString("price")), nights);
            }
        });
        b.route(p + "/cate/addOrderItem", new R() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject d = store.find("dishes", "cateId", r.p("cateid"));
                if (d == null) return Backend.Answer.fail("菜品不存在");
                return reserve(r, "cate", d.getString("shopId"), d.getString("cateId"), d.getString("cateName"),
                        new BigDecimal(d.getString("preprice")), 1);
            }
        });
    }

    // ---- details (each answered as a list of one, as the screens read it)

    private Backend.Answer spot(String id) {
        JSONObject pl = place(id, "spots");
        if (pl == null) return Backend.Answer.fail("景区不存在");
        JSONObject o = Store.pick(pl, "name", "img", "depict", "addressDetail=address", "startdate", "enddate", "reminder");
        List<JSONObject> tickets = new ArrayList<JSONObject>();
        for (JSONObject t : of("spotTickets", id)) {
            tickets.add(Store.pick(t, "ticketId", "name", "price", "info"));
        }
        o.put("ticketList", tickets);
        return Backend.Answer.ok(one(o));
    }

    private Backend.Answer hotel(String id) {
        JSONObject pl = place(id, "hotelroom");
        if (pl == null) return Backend.Answer.fail("客栈不存在");
        JSONObject o = Store.pick(pl, "name", "img", "logo", "entitydetail=address", "entityphone", "info=introduction",
                "serviceList=services");
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        for (JSONObject room : of("hotelRooms", id)) {
            rooms.add(Store.pick(room, "roomId", "name", "info", "price", "poster"));
        }
        o.put("num", of("placeComments", id).size() + "条评论");
        o.put("minPrice", minPrice(rooms, "price"));
        o.put("roomtype", rooms);
        return Backend.Answer.ok(one(o));
    }

    private Backend.Answer restaurant(String id) {
        JSONObject pl = place(id, "cate");
        if (pl == null) return Backend.Answer.fail("餐厅不存在");
        JSONObject o = Store.pick(pl, "name", "img", "entitydetail=address", "entityphone", "foodtype", "opentime");
        List<JSONObject> dishes = new ArrayList<JSONObject>();
        for (JSONObject d : of("dishes", id)) {
            dishes.add(Store.pick(d, "cateId", "cateName", "cateImg", "preprice", "payinfo", "info"));
        }
        o.put("commentNum", of("placeComments", id).size() + "条评论");
        o.put("minprice", minPrice(dishes, "preprice"));
        o.put("cateList", dishes);
        return Backend.Answer.ok(one(o));
    }

    private JSONObject place(String id, String type) {
        JSONObject pl = store.find("places", "ID", id);
        return pl != null && type.equals(pl.getString("type")) ? pl : null;
    }

    /** Records of the kind that belong to the place (their shopId is the place's ID). */
    private List<JSONObject> of(String kind, String placeId) {
        return store.where(kind, "shopId", placeId);
    }

    static String minPrice(List<JSONObject> list, String field) {
        BigDecimal min = null;
        for (JSONObject o : list) {
            BigDecimal v = new BigDecimal(o.getString(field));
            if (min == null || v.compareTo(min) < 0) min = v;
        }
        return min == null ? "" : min.toPlainString();
    }

    private static List<JSONObject> one(JSONObject o) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        l.add(o);
        return l;
    }

    /** Nights between two yyyy-MM-dd dates, or 0 when either is missing or malformed. */
    static int nights(String in, String out) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            long ms = f.parse(out).getTime() - f.parse(in).getTime();
            return (int) Math.round(ms / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---- reservations

    /** Checks count, contact and phone; stores an unpaid order of unit × count × units; answers {code, price}. */
    private Backend.Answer reserve(Backend.Req r, String type, String shopId, String itemId, String name,
                                   BigDecimal unit, int units) {
        JSONObject u = store.user(r.token());
        if (u == null) return Backend.Answer.fail("请先登录");
        int count = r.i("productcount", 0);
        if (count < 1) return Backend.Answer.fail("购买数量有误");
        if (r.p("receiver").isEmpty()) return Backend.Answer.fail("请填写联系人");
        if (!r.p("phone").matches(AccountApi.PHONE)) return Backend.Answer.fail("请输入正确的手机号码");
        String price = unit.multiply(BigDecimal.valueOf((long) count * units)).setScale(2).toPlainString();
        JSONObject pl = store.find("places", "ID", shopId);
        JSONObject item = new JSONObject(true);
        item.put("productid", itemId);
        item.put("name", name);
        item.put("unitprice", unit.setScale(2).toPlainString());
        item.put("count", String.valueOf(count));
        item.put("img", r.p("img").isEmpty() ? (pl == null ? null : pl.getString("img")) : r.p("img"));
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject o = new JSONObject(true);
        synchronized (store) {
            o.put("orderid", store.nextId());
            o.put("code", "SO" + o.getString("orderid"));
            o.put("ordertype", type);
            o.put("account", u.getString("account"));
            o.put("status", "0");
            o.put("shopId", shopId);
            o.put("shopname", pl == null ? "" : pl.getString("name"));
            o.put("price", price);
            o.put("realprice", price);
            o.put("presaleflag", "0");
            o.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("receiver", r.p("receiver"));
            o.put("receivephone", r.p("phone"));
            o.put("beginTime", r.p("beginTime"));
            o.put("endTime", r.p("endTime"));
            o.put("orderItem", items);
            store.add("orders", o);
        }
        JSONObject v = new JSONObject(true);
        v.put("code", o.getString("code"));
        v.put("price", price);
        return Backend.Answer.ok("预订成功", v);
    }
}
