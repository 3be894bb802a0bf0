// Part of the stand-in for the app's server: the in-memory data, seeded from data.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records of each kind (users, ads, infos, categories, shops, products, comments, places,
 * addresses, orders, follows) as fastjson objects, plus sessions, verification codes and files.
 * All access goes through the store's monitor.
 */
final class Store {

    static final String HOST = "http://www.backend-service.example";
    static final String FILE_PREFIX = "/ecology.file";

    private final JSONObject data;
    final Map<String, String> tokens = new HashMap<String, String>();   // token -> account
    final Map<String, String> codes = new HashMap<String, String>();    // phone -> code
    final Map<String, byte[]> files = new HashMap<String, byte[]>();    // path under /ecology.file -> bytes
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    private Store(JSONObject data) {
        this.data = data;
    }

    static Store load(String path) throws IOException {
        File f = new File(path);
        if (!f.isFile()) throw new IOException("backend data file not found: " + f.getAbsolutePath());
        Store s = new Store(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        s.makeSeedImages();
        return s;
    }

    /** The records of one kind (a live list; an empty one is created for a new kind). */
    synchronized List<JSONObject> all(String kind) {
        JSONArray a = data.getJSONArray(kind);
        if (a == null) {
            a = new JSONArray();
            data.put(kind, a);
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    synchronized void add(String kind, JSONObject rec) {
        all(kind);
        data.getJSONArray(kind).add(rec);
    }

    synchronized void remove(String kind, JSONObject rec) {
        all(kind);
        data.getJSONArray(kind).remove(rec);
    }

    /** First record of the kind whose field equals value (compared as strings), or null. */
    synchronized JSONObject find(String kind, String field, String value) {
        if (value == null) return null;
        for (JSONObject o : all(kind)) {
            if (value.equals(o.getString(field))) return o;
        }
        return null;
    }

    /** The records of the kind whose field equals value (compared as strings). */
    synchronized List<JSONObject> where(String kind, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : all(kind)) {
            if (value.equals(o.getString(field))) out.add(o);
        }
        return out;
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    // ---- sessions and codes

    synchronized String login(String account) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, account);
        return t;
    }

    /** The user of the token, or null. */
    synchronized JSONObject user(String token) {
        if (token == null) return null;
        String account = tokens.get(token);
        return account == null ? null : find("users", "account", account);
    }

    synchronized String makeCode(String phone) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        return c;
    }

    synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    // ---- lists

    /** 1-based page of the list; pageNo/pageSize below 1 fall back to 1 and 10. */
    static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize < 1) pageSize = 10;
        int from = (pageNo - 1) * pageSize;
        if (from >= list.size()) return new ArrayList<T>();
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** Sorts by a field, numerically when both values are numbers; "desc" reverses. */
    static void sort(List<JSONObject> list, final String field, String by) {
        if (field == null || field.isEmpty()) return;
        Comparator<JSONObject> c = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.getString(field), y = b.getString(field);
                if (x == null) x = "";
                if (y == null) y = "";
                try {
                    return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    return x.compareTo(y);
                }
            }
        };
        Collections.sort(list, "desc".equalsIgnoreCase(by) ? Collections.reverseOrder(c) : c);
    }

    /** A copy holding only the named fields ("out=in" renames). */
    static JSONObject pick(JSONObject src, String... fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields) {
            int eq = f.indexOf('=');
            String out = eq < 0 ? f : f.substring(0, eq);
            String in = eq < 0 ? f : f.substring(eq + 1);
            o.put(out, src.get(in));
        }
        return o;
    }

    static String url(String path) {
        return path == null || path.startsWith("http") ? path : HOST + FILE_PREFIX + path;
    }

    // ---- files

    synchronized String storeFile(String originalName, byte[] bytes) {
        String ext = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0) ext = originalName.substring(dot).toLowerCase();
        String path = "/upload/" + UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(path, bytes);
        return path;
    }

    /**
     * Seed records name their pictures as URLs under /ecology.file/seed/: each gets a
     * small PNG in a colour taken from its name, so image loaders have something to show.
     */
    private void makeSeedImages() throws IOException {
        for (String path : seedImagePaths()) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x40000 | (path.hashCode() & 0xffffff)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(path, out.toByteArray());
        }
    }

    private List<String> seedImagePaths() {
        List<String> out = new ArrayList<String>();
        collect(data, out);
        return out;
    }

    private static void collect(Object o, List<String> out) {
        if (o instanceof JSONObject) {
            for (Object v : ((JSONObject) o).values()) collect(v, out);
        } else if (o instanceof JSONArray) {
            for (Object v : (JSONArray) o) collect(v, out);
        } else if (o instanceof String && ((String) o).startsWith(HOST + FILE_PREFIX + "/seed/")) {
            out.add(((String) o).substring((HOST + FILE_PREFIX).length()));
        }
    }
}
