// Part of the stand-in for the app's server: the Info tab (ads, info types, info items).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Ads by position type, info types, and the paged info list (newest first). */
final class InfoApi {

    private final Store store;

    InfoApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/announcement/getAdvertisement", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return ads(r);
            }
        });
        b.route(Backend.API + "/info/getInfoType", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : store.all("infoTypes")) out.add(Store.pick(t, "DictID", "DictCName"));
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/info/getInfo", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return infos(r);
            }
        });
    }

    /** type = the ad position (1 home, 2 barrage, 3 campaign, 5 info, ...). */
    private Backend.Answer ads(Backend.Req r) {
        String type = r.p("type");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : store.all("ads")) {
            if (type.isEmpty() || type.equals(a.getString("position"))) {
                out.add(Store.pick(a, "ID", "type", "pic", "address", "iscustom"));
            }
        }
        return Backend.Answer.ok(out);
    }

    /** pageTravelsNo/pageTravlesSize (or pageNo/pageSize); optional infotype filter. */
    private Backend.Answer infos(Backend.Req r) {
        int pageNo = r.params.containsKey("pageTravelsNo") ? r.i("pageTravelsNo", 1) : r.i("pageNo", 1);
        int pageSize = r.params.containsKey("pageTravlesSize") ? r.i("pageTravlesSize", 10) : r.i("pageSize", 10);
        String type = r.p("infotype", "type");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject i : store.all("infos")) {
            if (type.isEmpty() || type.equals(i.getString("infotype"))) list.add(i);
        }
        Store.sort(list, "createdate", "desc");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject i : Store.page(list, pageNo, pageSize)) {
            out.add(Store.pick(i, "infoid", "title", "summary", "picture", "author", "createTime=createdate", "createdate",
                    "readnum", "infotype"));
        }
        return Backend.Answer.ok(out);
    }
}
