/*
 * Logs a test user in by sending a form request straight to the login URL over HttpURLConnection,
 * then writes the returned token and account into the app's static state. call() is the shared
 * request helper that other tests in the package also use to read data back from the backend.
 */
package com.syrator.forest2.shopcar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Logs in through the stand-in as LoginActivity does. */
public final class CartSupport {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private CartSupport() {
    }

    public static void login(String account, String password) throws Exception {
        // The login answer is JSON whose returnValue holds the token; a failed request throws out
        // of the test's setUp.
        JSONObject answer = JSON.parseObject(call(Config.USER_LOGIN, "username=" + account + "&userpass=" + password, null));
        Config.TOKEN = answer.getString("returnValue");
        Config.userAccount = account;
        // Setting isLogin last means the flag is up only once the token and account are in place.
        AppApplication.isLogin = true;
    }

    /** Plain request through the proxy the stand-in set; the token header as HeaderCustomRequest sends it. */
    static String call(String url, String form, String token) throws Exception {
        // The connection goes through whatever proxy the test environment has configured for URL
        // connections.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A null token sends the request without the header.
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST with the urlencoded body; with no
            // form the request stays a plain GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = c.getOutputStream();
            os.write(form.getBytes(StandardCharsets.UTF_8));
            os.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns −1 at end of stream; the 4096-byte buffer keeps each read above
        // zero until then.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        // Response bytes are decoded as UTF-8, which the Chinese field values need.
        return out.toString("UTF-8");
    }
}
