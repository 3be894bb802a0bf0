// Part of the stand-in for the app's server: uploads, stored files and the h5 pages.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * /ecology.file/upload.do keeps each file part in memory and answers the JSON array of the stored
 * paths (relative to /ecology.file, the callers prefix the file host); /ecology.file/PATH serves a
 * stored file; /ecology.web/h5/PAGE/ID shows the record the URL names, /ecology.web/h5/PAGE/ the
 * fixed text of a page without an id.
 */
final class FilesApi {

    private final Store store;
    /** h5 page name -> {kind, id field, title field, text field}. */
    private final Map<String, String[]> pages = new HashMap<String, String[]>();
    /** h5 page name without an id -> {title, text}. */
    private final Map<String, String[]> texts = new HashMap<String, String[]>();

    FilesApi(Store store) {
        this.store = store;
        pages.put("getInfoDetail", new String[]{"infos", "infoid", "title", "content"});
        pages.put("getThemetour", new String[]{"themes", "id", "title", "title"});
        pages.put("getArtisan", new String[]{"artisans", "id", "name", "name"});
        pages.put("getProductDetail", new String[]{"products", "productId", "name", "content"});
        pages.put("getAdvertisementDetail", new String[]{"ads", "ID", "type", "content"});
        pages.put("findSpotsInfo", new String[]{"places", "ID", "name", "introduction"});
        pages.put("findHotelroomInfo", new String[]{"places", "ID", "name", "introduction"});
        pages.put("findCate", new String[]{"places", "ID", "name", "introduction"});
        pages.put("findHotelroomDetail", new String[]{"hotelRooms", "roomId", "name", "info"});
        pages.put("findCateDetail", new String[]{"dishes", "cateId", "cateName", "info"});
        pages.put("findTrain", new String[]{"campaigns", "trainID", "title", "content"});
        pages.put("findBreedDetail", new String[]{"breeds", "ID", "name", "info"});
        texts.put("findAboutMe", new String[]{"关于我们", "森林：林间的资讯、商城、旅行与认养，都在这里。"});
        texts.put("findHeepFeedBack", new String[]{"帮助与反馈", "使用中遇到问题，可在 设置 → 意见反馈 告诉我们。"});
    }

    void register(Backend b) {
        b.route("/ecology.file/upload.do", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return upload(r);
            }
        });
        b.prefix("/ecology.file/", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return file("/" + r.rest);
            }
        });
        b.prefix("/ecology.web/h5/", new Backend.Route() {
            public Backend.Answer handle(Backend.Req r) {
                return page(r.rest);
            }
        });
    }

    private Backend.Answer upload(Backend.Req r) {
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < r.files.size(); i++) {
            String[] nf = r.fileNames.get(i).split(":", 2);
            if (!"androidup".equals(nf[0])) continue;
            paths.add(store.storeFile(nf[1], r.files.get(i)));
        }
        return Backend.Answer.raw(JSON.toJSONString(paths));
    }

    private Backend.Answer file(String path) {
        byte[] data;
        synchronized (store) {
            data = store.files.get(path);
        }
        if (data == null) return Backend.Answer.notFound();
        String p = path.toLowerCase();
        String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        return Backend.Answer.bytes(type, data);
    }

    private Backend.Answer page(String rest) {
        String[] parts = rest.split("/");
        String[] fixed = texts.get(parts[0]);
        if (parts.length == 1 && fixed != null) return html(fixed[0], fixed[1]);
        if (parts.length < 2) return Backend.Answer.notFound();
        String[] spec = pages.get(parts[0]);
        if (spec == null) return Backend.Answer.notFound();
        JSONObject rec = store.find(spec[0], spec[1], parts[1]);
        if (rec == null) return Backend.Answer.notFound();
        String text = rec.getString(spec[3]);
        if (text == null) text = rec.getString("summary");
        return html(rec.getString(spec[2]), text);
    }

    private static Backend.Answer html(String title, String text) {
        title = esc(title);
        return Backend.Answer.html(200, "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><div>"
                + esc(text) + "</div></body></html>");
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
