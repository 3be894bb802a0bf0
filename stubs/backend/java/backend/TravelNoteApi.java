// Part of the stand-in for the app's server: writing travel notes (a new note's head, a whole note saved or published).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * updateNoteTravel makes an unpublished ("2") note of the token's user from its head (title, img,
 * context, price, start, end, startplace, endplace) with one empty day per day of the trip, answering its
 * id. addTravels saves a whole note, TravelsDataItem = {travelsData: {travelsID, status, title,
 * timg, dis, startplace, endplace, starttime, endtime, dayList: [{dayId, daytravelname,
 * scheduleList: [{scheduleId, spotsname, scheduleContext, contentType, pictureimg}]}]}}: a new
 * one without travelsID, else the user's own note is replaced (status "1" publishes it).
 */
final class TravelNoteApi {

    private final Store store;

    TravelNoteApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/travelsall/updateNoteTravel", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                if (r.p("title").isEmpty()) return Backend.Answer.fail("请填写游记标题");
                int days;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    days = (int) ((f.parse(r.p("end")).getTime() - f.parse(r.p("start")).getTime()) / 86400000L);
                } catch (ParseException e) {
                    return Backend.Answer.fail("日期格式不正确");
                }
                if (days < 0) return Backend.Answer.fail("结束日期早于开始日期");
                JSONObject t = newNote(u);
                t.put("status", "2");
                t.put("title", r.p("title"));
                t.put("context", r.p("context"));
                t.put("price", r.p("price"));
                t.put("timg", r.p("img"));
                t.put("img", r.p("img"));
                t.put("startplace", r.p("startplace"));
                t.put("endplace", r.p("endplace"));
                t.put("starttime", r.p("start"));
                t.put("endtime", r.p("end"));
                JSONArray dayList = new JSONArray();
                for (int i = 1; i <= Math.max(days, 1); i++) {
                    JSONObject d = new JSONObject(true);
                    d.put("dayId", store.nextId());
                    d.put("daytravelname", "第" + i + "天");
                    d.put("scheduleList", new JSONArray());
                    dayList.add(d);
                }
                t.put("dayList", dayList);
                store.add("travels", t);
                return Backend.Answer.ok("保存成功", t.getString("travelsId"));
            }
        });
        b.route(Backend.API + "/travelsall/addTravels", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject u = store.user(r.token());
                if (u == null) return Backend.Answer.fail("请先登录");
                if (r.p("TravelsDataItem").isEmpty()) return Backend.Answer.fail("游记内容为空");
                JSONObject in = JSON.parseObject(r.p("TravelsDataItem")).getJSONObject("travelsData");
                if (in == null || in.getString("title") == null || in.getString("title").trim().isEmpty()) {
                    return Backend.Answer.fail("请填写游记标题");
                }
                synchronized (store) {
                    String id = in.getString("travelsID");
                    JSONObject t = id == null || id.isEmpty() ? null : store.find("travels", "travelsId", id);
                    if (t == null && id != null && !id.isEmpty()) return Backend.Answer.fail("游记不存在");
                    if (t != null && !u.getString("userId").equals(t.getString("employeeId"))) {
                        return Backend.Answer.fail("只能修改自己的游记");
                    }
                    if (t == null) {
                        t = newNote(u);
                        store.add("travels", t);
                    }
                    t.put("status", "1".equals(in.getString("status")) ? "1" : "2");
                    t.put("title", in.getString("title"));
                    t.put("context", in.getString("dis"));
                    t.put("timg", in.getString("timg"));
                    t.put("img", in.getString("timg"));
                    t.put("startplace", in.getString("startplace"));
                    t.put("endplace", in.getString("endplace"));
                    t.put("starttime", in.getString("starttime"));
                    t.put("endtime", in.getString("endtime"));
                    t.put("dayList", days(t.getJSONArray("dayList"), in.getJSONArray("dayList")));
                    return Backend.Answer.ok("保存成功", t.getString("travelsId"));
                }
            }
        });
    }

    private JSONObject newNote(JSONObject u) {
        JSONObject t = new JSONObject(true);
        t.put("travelsId", store.nextId());
        t.put("employeeId", u.getString("userId"));
        t.put("view", "0");
        t.put("likecount", "0");
        t.put("comment", "0");
        t.put("inputdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return t;
    }

    /** The sent days in the stored form; entries that were stored before keep their ids and counts. */
    private JSONArray days(JSONArray old, JSONArray sent) {
        JSONArray out = new JSONArray();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject sd = sent.getJSONObject(i);
            JSONObject d = new JSONObject(true);
            d.put("dayId", sd.getString("dayId") == null || sd.getString("dayId").isEmpty() ? store.nextId() : sd.getString("dayId"));
            d.put("daytravelname", sd.getString("daytravelname"));
            JSONArray entries = new JSONArray();
            JSONArray se = sd.getJSONArray("scheduleList");
            for (int j = 0; se != null && j < se.size(); j++) {
                JSONObject s = se.getJSONObject(j);
                JSONObject before = entry(old, s.getString("scheduleId"));
                JSONObject e = new JSONObject(true);
                e.put("scheduleId", before == null ? store.nextId() : before.getString("scheduleId"));
                e.put("spotsname", s.getString("spotsname"));
                e.put("scheduleContext", s.getString("scheduleContext"));
                e.put("scheduleImg", s.getString("pictureimg"));
                e.put("scheduleLikecount", before == null ? "0" : before.getString("scheduleLikecount"));
                e.put("scheduleComment", before == null ? "0" : before.getString("scheduleComment"));
                e.put("sortno", String.valueOf(j + 1));
                e.put("type", s.getString("contentType"));
                entries.add(e);
            }
            d.put("scheduleList", entries);
            out.add(d);
        }
        return out;
    }

    private static JSONObject entry(JSONArray days, String id) {
        for (int i = 0; id != null && days != null && i < days.size(); i++) {
            JSONArray es = days.getJSONObject(i).getJSONArray("scheduleList");
            for (int j = 0; es != null && j < es.size(); j++) {
                if (id.equals(es.getJSONObject(j).getString("scheduleId"))) return es.getJSONObject(j);
            }
        }
        return null;
    }
}
