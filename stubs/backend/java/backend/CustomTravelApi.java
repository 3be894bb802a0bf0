// Part of the stand-in for the app's server: the home page's custom trips (定制游) and recommended trips (精彩旅游).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's custom trips (newest first, the token's user only), a trip's head and days, saving a
 * trip (a new one without ID, else the user's own one by ID); the recommended trips and one of
 * them with its days.
 */
final class CustomTravelApi {

    private final Store store;

    CustomTravelApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/usertravels/getList", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject user = store.user(r.token());
                if (user == null) return Backend.Answer.fail("请先登录");
                List<JSONObject> rows = store.where("userTravels", "account", user.getString("account"));
                Store.sort(rows, "inputdate", "desc");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
                    out.add(Store.pick(t, "ID", "title", "img=timg", "endplace", "follow", "inputdate"));
                }
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/usertravels/getDetails", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject user = store.user(r.token());
                JSONObject t = store.find("userTravels", "ID", r.p("id"));
                // Another user's trip shows only once it is open (type 3).
                if (t == null || !"3".equals(t.getString("type"))
                        && (user == null || !user.getString("account").equals(t.getString("account")))) {
                    return Backend.Answer.fail("行程不存在");
                }
                JSONObject o = Store.pick(t, "ID", "title", "timg", "price", "dis", "startplace", "endplace",
                        "starttime", "endtime", "type", "dayList");
                JSONObject u = store.find("users", "account", t.getString("account"));
                o.put("nickname", u == null ? null : u.getString("nickname"));
                o.put("portrait", u == null ? null : u.getString("portrait"));
                List<JSONObject> out = new ArrayList<JSONObject>();
                out.add(o);
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/usertravels/addUserTravels", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return save(r);
            }
        });
        b.route(Backend.API + "/systravel/getRecommendList", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> rows = store.all("sysTravels");
                Store.sort(rows, "follow", "desc");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject t : Store.page(rows, r.i("pageNo", 1), r.i("pageSize", 10))) {
                    out.add(Store.pick(t, "ID", "title", "img", "endplace", "follow"));
                }
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/systravel/getParticulars", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("sysTravels", "ID", r.p("travelId"));
                if (t == null) return Backend.Answer.fail("行程不存在");
                JSONObject o = Store.pick(t, "ID", "title", "img", "price", "dis", "endplace", "inputdate", "dayList");
                JSONObject u = store.find("users", "userId", t.getString("userId"));
                o.put("username", u == null ? null : u.getString("nickname"));
                o.put("userportrait", u == null ? null : u.getString("portrait"));
                List<JSONObject> out = new ArrayList<JSONObject>();
                out.add(o);
                return Backend.Answer.ok(out);
            }
        });
    }

    /** TravelsDataItem = {"travelsData": the trip}: head fields, type (1 self, 3 open), dayList. */
    private Backend.Answer save(Backend.Req r) {
        JSONObject user = store.user(r.token());
        if (user == null) return Backend.Answer.fail("请先登录");
        JSONObject item = JSON.parseObject(r.p("TravelsDataItem"));
        JSONObject data = item == null ? null : item.getJSONObject("travelsData");
        if (data == null) return Backend.Answer.fail("行程内容不能为空");
        if (data.getString("title") == null || data.getString("title").trim().isEmpty()) {
            return Backend.Answer.fail("请填写标题");
        }
        synchronized (store) {
            JSONObject t = null;
            String id = data.getString("iD"); // fastjson writes TravelDetailBean.getID() as "iD"
            if (id != null && !id.isEmpty()) {
                t = store.find("userTravels", "ID", id);
                if (t == null) return Backend.Answer.fail("行程不存在");
                if (!user.getString("account").equals(t.getString("account"))) return Backend.Answer.fail("只能修改自己的行程");
            }
            if (t == null) {
                t = new JSONObject(true);
                t.put("ID", store.nextId());
                t.put("account", user.getString("account"));
                t.put("follow", "0");
                store.add("userTravels", t);
            }
            for (String f : new String[]{"title", "timg", "price", "dis", "startplace", "endplace", "starttime", "endtime", "type"}) {
                t.put(f, data.getString(f));
            }
            JSONArray days = new JSONArray();
            JSONArray in = data.getJSONArray("dayList");
            for (int i = 0; in != null && i < in.size(); i++) {
                JSONObject d = in.getJSONObject(i);
                JSONObject day = new JSONObject(true);
                day.put("daytravelname", d.getString("daytravelname"));
                JSONArray entries = new JSONArray();
                JSONArray s = d.getJSONArray("scheduleList");
                for (int j = 0; s != null && j < s.size(); j++) {
                    JSONObject e = Store.pick(s.getJSONObject(j), "spotsname", "scheduleContext", "contentType", "pictureimg");
                    if (e.getString("pictureimg") == null) e.put("pictureimg", "");
                    entries.add(e);
                }
                day.put("scheduleList", entries);
                days.add(day);
            }
            t.put("dayList", days);
            t.put("inputdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            return Backend.Answer.ok("保存成功", t.getString("ID"));
        }
    }
}
