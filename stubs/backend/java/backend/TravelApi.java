// Part of the stand-in for the app's server: the travel notes (游记) tab and a note's detail.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Published notes newest first, with their authors and a page of users' heads (EmpList); a note's
 * detail with its days and entries; deleting an entry; publishing ("1") or deleting ("0") a note;
 * adding or changing an entry of a day (the note's author only).
 */
final class TravelApi {

    private final Store store;

    TravelApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/travelsall/getNote", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return notes(r);
            }
        });
        b.route(Backend.API + "/travelsall/getNoteDetails", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("travels", "travelsId", r.p("travelsId"));
                if (t == null) return Backend.Answer.fail("游记不存在");
                List<JSONObject> out = new ArrayList<JSONObject>();
                out.add(withAuthor(t, Store.pick(t, "travelsId", "employeeId", "title", "context", "dis=context", "price", "timg", "view",
                        "likecount", "comment", "startplace", "endplace", "starttime", "endtime", "inputdate", "status",
                        "dayList")));
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/travelsall/updateDelTravelSchedule", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                synchronized (store) {
                    for (JSONObject t : store.all("travels")) {
                        for (JSONObject day : days(t)) {
                            JSONArray entries = day.getJSONArray("scheduleList");
                            for (int i = 0; entries != null && i < entries.size(); i++) {
                                if (r.p("ID").equals(entries.getJSONObject(i).getString("scheduleId"))) {
                                    entries.remove(i);
                                    return Backend.Answer.ok("删除成功", 1);
                                }
                            }
                        }
                    }
                }
                return Backend.Answer.fail("内容不存在");
            }
        });
        b.route(Backend.API + "/travelsall/updateTravels", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject t = store.find("travels", "travelsId", r.p("ID"));
                if (t == null) return Backend.Answer.fail("游记不存在");
                if ("0".equals(r.p("status"))) {
                    store.remove("travels", t);
                    return Backend.Answer.ok("删除成功", 1);
                }
                synchronized (store) {
                    t.put("status", r.p("status"));
                }
                return Backend.Answer.ok("发布成功", 1);
            }
        });
        b.route(Backend.API + "/travelsall/updateNoteSchedule", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return saveEntry(r);
            }
        });
    }

    /** pageTravelsNo/pageTravlesSize page the published notes; empTravelsNo/empTravlesSize the heads. */
    private Backend.Answer notes(Backend.Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : store.all("travels")) {
            if ("1".equals(t.getString("status"))) rows.add(t);
        }
        Store.sort(rows, "inputdate", "desc");
        List<JSONObject> heads = new ArrayList<JSONObject>();
        for (JSONObject u : Store.page(store.all("users"), r.i("empTravelsNo", 1), r.i("empTravlesSize", 9))) {
            heads.add(Store.pick(u, "creator=userId", "portrait"));
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : Store.page(rows, r.i("pageTravelsNo", 1), r.i("pageTravlesSize", 10))) {
            JSONObject o = withAuthor(t, Store.pick(t, "travelsId", "employeeId", "title", "img", "endplace",
                    "likecount", "inputdate"));
            o.put("EmpList", heads);
            out.add(o);
        }
        return Backend.Answer.ok(out);
    }

    private JSONObject withAuthor(JSONObject t, JSONObject o) {
        JSONObject u = store.find("users", "userId", t.getString("employeeId"));
        o.put("nickname", u == null ? null : u.getString("nickname"));
        o.put("portrait", u == null ? null : u.getString("portrait"));
        o.put("level", u == null ? null : u.getString("level"));
        return o;
    }

    private static List<JSONObject> days(JSONObject t) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = t.getJSONArray("dayList");
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** ID = the entry ("" adds one), travelsId = the day; spotsName, context, imgs, type, sortno. */
    private Backend.Answer saveEntry(Backend.Req r) {
        JSONObject user = store.user(r.token());
        if (user == null) return Backend.Answer.fail("请先登录");
        synchronized (store) {
            for (JSONObject t : store.all("travels")) {
                for (JSONObject day : days(t)) {
                    if (!r.p("travelsId").equals(day.getString("dayId"))) continue;
                    if (!user.getString("userId").equals(t.getString("employeeId"))) {
                        return Backend.Answer.fail("只能修改自己的游记");
                    }
                    JSONArray entries = day.getJSONArray("scheduleList");
                    if (entries == null) {
                        entries = new JSONArray();
                        day.put("scheduleList", entries);
                    }
                    JSONObject e = null;
                    for (int i = 0; i < entries.size(); i++) {
                        if (r.p("ID").equals(entries.getJSONObject(i).getString("scheduleId"))) e = entries.getJSONObject(i);
                    }
                    if (e == null) {
                        if (!r.p("ID").isEmpty()) return Backend.Answer.fail("内容不存在");
                        e = JSON.parseObject("{\"scheduleLikecount\":\"0\",\"scheduleComment\":\"0\"}");
                        e.put("scheduleId", store.nextId());
                        e.put("sortno", String.valueOf(entries.size() + 1));
                        entries.add(e);
                    }
                    e.put("spotsname", r.p("spotsName"));
                    e.put("scheduleContext", r.p("context"));
                    e.put("scheduleImg", r.p("imgs"));
                    e.put("type", r.p("type"));
                    return Backend.Answer.ok("保存成功", e.getString("scheduleId"));
                }
            }
        }
        return Backend.Answer.fail("行程不存在");
    }
}
