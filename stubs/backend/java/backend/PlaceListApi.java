// Part of the stand-in for the app's server: the lists of inns, restaurants and leisure (health) spots.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Inns and restaurants (places of type hotelroom/cate) whose name holds the search word and, when
 * nearest is sent, that lie within nearest km of log/lat, with the lowest room or dish price, their
 * comment count, their comments' average score and the distance from log/lat; sorted by
 * userchoice (1 most comments, 2/3 price as the screen's labels say) or toppopularity=1 (most
 * comments), else nearest first; paged by pageTravelsNo/pageTravlesSize. Leisure spots are the
 * spots that leisureSpots names, paged by pageNo/pageSize, toppopularity=1 most comments first.
 */
final class PlaceListApi {

    private final Store store;

    PlaceListApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/hotelroom/getRoomList", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, "hotelroom", "hotelRooms", "price", "minprice", "evanum", "avgcompscore", "asc");
            }
        });
        b.route(Backend.API + "/cate/getCateList", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r, "cate", "dishes", "preprice", "price", "evacount", "compscore", "desc");
            }
        });
        b.route(Backend.API + "/spots/getSpotLeisure", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject l : store.all("leisureSpots")) {
                    JSONObject p = store.find("places", "ID", l.getString("spotId"));
                    if (p == null) continue;
                    JSONObject o = Store.pick(p, "spotId=ID", "shopid=shopId", "name", "img", "price", "preprice=price",
                            "depict", "entityaddress=address", "longitudes", "latitudes");
                    o.put("comments", String.valueOf(comments(p.getString("ID"))));
                    out.add(o);
                }
                if (r.i("toppopularity", 0) == 1) Store.sort(out, "comments", "desc");
                return Backend.Answer.ok(Store.page(out, r.i("pageNo", 1), r.i("pageSize", 10)));
            }
        });
    }

    /** priceBy: the order that userchoice 2 gives (3 the other way). */
    private Backend.Answer list(Backend.Req r, String type, String items, String itemPrice, String priceField,
                                String countField, String scoreField, String priceBy) {
        double log = HomeApi.parse(r.p("log")), lat = HomeApi.parse(r.p("lat"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : store.all("places")) {
            if (!type.equals(p.getString("type")) || !p.getString("name").contains(r.p("search"))) continue;
            JSONObject o = Store.pick(p, "shopId=ID", "name", "img", "entityaddress=address", "longitudes", "latitudes");
            String min = PlaceApi.minPrice(store.where(items, "shopId", p.getString("ID")), itemPrice);
            o.put(priceField, min.isEmpty() ? p.getString("price") : min);
            o.put(countField, String.valueOf(comments(p.getString("ID"))));
            o.put(scoreField, score(p.getString("ID")));
            // A place without coordinates answers them empty (the screens put no marker for it).
            if (o.getString("longitudes") == null || o.getString("latitudes") == null) {
                o.put("longitudes", "");
                o.put("latitudes", "");
            } else {
                double km = HomeApi.distance(log, lat, HomeApi.parse(p.getString("longitudes")), HomeApi.parse(p.getString("latitudes")));
                if (!r.p("nearest").isEmpty() && km > HomeApi.parse(r.p("nearest"))) continue;
                o.put("dis", String.format(Locale.US, "%.1f", km));
            }
            out.add(o);
        }
        int choice = r.i("userchoice", 0);
        if (choice == 1 || r.i("toppopularity", 0) == 1) {
            Store.sort(out, countField, "desc");
        } else if (choice == 2 || choice == 3) {
            Store.sort(out, priceField, choice == 2 ? priceBy : ("asc".equals(priceBy) ? "desc" : "asc"));
        } else {
            Store.sort(out, "dis", "asc");
        }
        return Backend.Answer.ok(Store.page(out, r.i("pageTravelsNo", 1), r.i("pageTravlesSize", 10)));
    }

    private int comments(String placeId) {
        return store.where("placeComments", "shopId", placeId).size();
    }

    /** The average compscore of the place's comments that carry one, one decimal ("0.0" with none). */
    private String score(String placeId) {
        double sum = 0;
        int n = 0;
        for (JSONObject c : store.where("placeComments", "shopId", placeId)) {
            if (c.getString("compscore") != null) {
                sum += HomeApi.parse(c.getString("compscore"));
                n++;
            }
        }
        return String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n);
    }
}
