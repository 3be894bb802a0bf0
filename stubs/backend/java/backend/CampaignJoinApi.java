// Part of the stand-in for the app's server: a campaign's detail, what joining it asks for, and joining it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A campaign's detail (the campaign with its price, organiser and places from campaignDetails, the
 * people who joined and their count), the data the join form shows, and joining (needs the token):
 * the fee is the campaign's price times the number of people, within the places left; it makes an
 * unpaid order.
 */
final class CampaignJoinApi {

    private final Store store;

    CampaignJoinApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route(Backend.API + "/train/getTrainDetail", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject c = store.find("campaigns", "trainID", r.p("trainId", "trainID"));
                JSONObject d = c == null ? null : store.find("campaignDetails", "trainID", c.getString("trainID"));
                if (d == null) return Backend.Answer.fail("活动不存在");
                JSONObject o = Store.pick(c, "trainID", "poster", "startTime", "endTime", "train_hall=trainHall",
                        "useRom=useRoom", "detail=content");
                o.putAll(Store.pick(d, "toaPrice=price", "masterName", "masterId", "industry", "allJoinNum", "times"));
                List<JSONObject> people = new ArrayList<JSONObject>();
                for (JSONObject j : joins(c.getString("trainID"))) people.add(Store.pick(j, "activerId=ID", "activerName"));
                o.put("joinNum", String.valueOf(joined(c.getString("trainID"))));
                o.put("joinList", people);
                List<JSONObject> out = new ArrayList<JSONObject>();
                out.add(o);
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/train/getInfoForJoin", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                JSONObject c = store.find("campaigns", "trainID", r.p("trainID"));
                JSONObject d = c == null ? null : store.find("campaignDetails", "trainID", c.getString("trainID"));
                if (d == null) return Backend.Answer.fail("活动不存在");
                JSONObject o = Store.pick(c, "poster", "startTime", "endTime", "train_hall=trainHall");
                o.put("price", d.getString("price"));
                List<JSONObject> out = new ArrayList<JSONObject>();
                out.add(o);
                return Backend.Answer.ok(out);
            }
        });
        b.route(Backend.API + "/train/updateJoin", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return join(r);
            }
        });
    }

    private List<JSONObject> joins(String trainID) {
        return store.where("campaignJoins", "trainID", trainID);
    }

    private int joined(String trainID) {
        int n = 0;
        for (JSONObject j : joins(trainID)) n += j.getIntValue("quantity");
        return n;
    }

    private Backend.Answer join(Backend.Req r) {
        JSONObject user = store.user(r.token());
        if (user == null) return Backend.Answer.fail("请先登录");
        synchronized (store) {
            JSONObject c = store.find("campaigns", "trainID", r.p("trainID"));
            JSONObject d = c == null ? null : store.find("campaignDetails", "trainID", c.getString("trainID"));
            if (d == null) return Backend.Answer.fail("活动不存在");
            int quantity = r.i("quantity", 0);
            if (quantity < 1) return Backend.Answer.fail("参加人数不正确");
            if (joined(c.getString("trainID")) + quantity > d.getIntValue("allJoinNum")) return Backend.Answer.fail("名额不足");
            if (r.p("activerName").isEmpty() || r.p("activerMobile").isEmpty() || r.p("certificate").isEmpty()) {
                return Backend.Answer.fail("请填写参加人信息");
            }
            JSONObject o = new JSONObject(true);
            o.put("ID", store.nextId());
            o.put("ordercodetotal", "TO" + o.getString("ID"));
            o.put("account", user.getString("account"));
            o.put("trainID", c.getString("trainID"));
            o.put("activerName", r.p("activerName"));
            o.put("activerMobile", r.p("activerMobile"));
            o.put("certificate", r.p("certificate"));
            o.put("appTime", r.p("appTime"));
            o.put("quantity", String.valueOf(quantity));
            o.put("price", new BigDecimal(d.getString("price")).multiply(new BigDecimal(quantity)).toPlainString());
            o.put("status", "0");
            store.add("campaignJoins", o);
            return Backend.Answer.ok("报名成功", Store.pick(o, "ordercodetotal", "price"));
        }
    }
}
