// Part of the stand-in for the app's server: the home page (version, announcements, themes, forest men, recommended tribes and spots).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest version of an app type, the announcements (newest first), the theme tours and the
 * forest men (by type), the recommended tribes, and the spots nearest to a point (by the log/lat
 * sent, distance in km; searched, within a radius, or sorted as the travel list asks).
 */
final class HomeApi {

    private final Store store;

    HomeApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/user/getBestNewVersion", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject v : store.all("versions")) {
                    if (r.p("type").isEmpty() || r.p("type").equals(v.getString("type"))) list.add(v);
                }
                if (list.isEmpty()) return Backend.Answer.fail("没有版本信息");
                Store.sort(list, "inputdate", "desc");
                return Backend.Answer.ok(Store.pick(list.get(0), "editionCode", "comment", "url", "isUpdate"));
            }
        });
        b.route(Backend.API + "/announcement/getAnnouncement", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject a : store.all("announcements")) list.add(Store.pick(a, "ID", "content", "createdate"));
                Store.sort(list, "createdate", "desc");
                return Backend.Answer.ok(list);
            }
        });
        b.route(Backend.API + "/spots/getThemetour", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("themes")) out.add(Store.pick(t, "id", "img", "address", "iscustom"));
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/spots/getArtisan", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                // No type asks for the forest men (type 0); type 1 asks for the local people.
                String type = r.p("type").isEmpty() ? "0" : r.p("type");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("artisans")) {
                    if (type.equals(t.getString("type"))) out.add(Store.pick(t, "id", "img", "address", "iscustom"));
                }
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/group/getRemommentGroup", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("tribes")) {
                    if ("1".equals(t.getString("recommend"))) out.add(tribe(t));
                }
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/travelsall/getRecommendList", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return spots(r);
            }
        });
    }

    /** A tribe as the lists show it; topicNum and member are counted from the data. */
    JSONObject tribe(JSONObject t) {
        JSONObject o = Store.pick(t, "ID", "name", "img", "logo", "info", "view");
        o.put("topicNum", String.valueOf(store.where("topics", "groupId", t.getString("ID")).size()));
        o.put("member", String.valueOf(store.where("tribeMembers", "groupId", t.getString("ID")).size()));
        return o;
    }

    /**
     * Spots whose name holds the search word, within nearest km of log/lat when sent; nearest first,
     * or by userchoice (1 most comments, 2 lowest price, 3 highest) or toppopularity=1 (most
     * comments); paged by pageTravelsNo/pageTravlesSize.
     */
    private Backend.Answer spots(Backend.Req r) {
        double log = parse(r.p("log")), lat = parse(r.p("lat"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : store.all("places")) {
            if (!"spots".equals(p.getString("type")) || !p.getString("name").contains(r.p("search"))) continue;
            JSONObject o = Store.pick(p, "spotId=ID", "shopid=shopId", "name", "img", "price", "depict",
                    "entityaddress=address", "longitudes", "latitudes");
            String pre = p.getString("price");
            for (JSONObject t : store.all("spotTickets")) {
                if (p.getString("shopId").equals(t.getString("shopId"))
                        && parse(t.getString("price")) < parse(pre)) pre = t.getString("price");
            }
            o.put("preprice", pre);
            double km = distance(log, lat, parse(p.getString("longitudes")), parse(p.getString("latitudes")));
            if (!r.p("nearest").isEmpty() && km > parse(r.p("nearest"))) continue;
            o.put("dis", String.format(java.util.Locale.US, "%.1f", km));
            o.put("comments", String.valueOf(store.where("placeComments", "shopId", p.getString("ID")).size()));
            list.add(o);
        }
        Store.sort(list, "dis", "asc");
        int choice = r.i("userchoice", 0);
        if (choice == 1 || r.i("toppopularity", 0) == 1) {
            Store.sort(list, "comments", "desc");
        } else if (choice == 2 || choice == 3) {
            Store.sort(list, "preprice", choice == 2 ? "asc" : "desc");
        }
        return Backend.Answer.ok(Store.page(list, r.i("pageTravelsNo", 1), r.i("pageTravlesSize", 10)));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double distance(double log1, double lat1, double log2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(log2 - log1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
