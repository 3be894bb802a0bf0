// Part of the stand-in for the app's server: the campaign (train) tab.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Campaign types, and the campaign list paged, filtered by type and sorted by order/by. */
final class CampaignApi {

    private final Store store;

    CampaignApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/train/getTrainType", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("campaignTypes")) out.add(Store.pick(t, "ID", "name"));
                return Backend.Answer.ok(out);
            }
        });
        Backend.Route list = new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return list(r);
            }
        };
        b.route(Backend.API + "/train/getTrainList", list);
        b.route(Backend.API + "/train/getBy", list);
    }

    /** pageNo/pageSize; type = a type ID ("" all); order = follow/view ("" newest first); by = asc/desc. */
    private Backend.Answer list(Backend.Req r) {
        String type = r.p("type");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : store.all("campaigns")) {
            if (type.isEmpty() || type.equals(c.getString("type"))) rows.add(c);
        }
        String order = r.p("order");
        if (order.equals("follow") || order.equals("view")) {
            Store.sort(rows, order, r.p("by"));
        } else {
            Store.sort(rows, "createdate", "desc");
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
            out.add(Store.pick(c, "trainID", "title", "poster", "locationCity", "follow", "trainkeys",
                    "startTime", "endTime", "trainHall", "useRoom"));
        }
        return Backend.Answer.ok(out);
    }
}
