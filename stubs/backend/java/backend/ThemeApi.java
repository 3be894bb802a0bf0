// Part of the stand-in for the app's server: the products that go with a theme tour, a forest man or an advertisement.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The products linked (seed kind connectProducts: kind theme/artisan/ad, ownerId, productId) to the
 * theme tour, the artisan or the advertisement that the request names.
 */
final class ThemeApi {

    private final Store store;

    ThemeApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        link(b, "/spots/getThemetourConnentProduct", "theme", "themetourId");
        link(b, "/spots/getArtisanConnentProduct", "artisan", "artisanId");
        link(b, "/advertisement/getAdvertisementConnectProduct", "ad", "advertisementId");
    }

    private void link(Backend b, String path, final String kind, final String idParam) {
        b.route(Backend.API + path, new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject c : store.all("connectProducts")) {
                    if (!kind.equals(c.getString("kind")) || !r.p(idParam).equals(c.getString("ownerId"))) continue;
                    JSONObject pr = store.find("products", "productId", c.getString("productId"));
                    if (pr != null) {
                        out.add(Store.pick(pr, "productId", "name", "productname=name", "reportimage", "favorablePrice"));
                    }
                }
                return Backend.Answer.ok(out);
            }
        });
    }
}
