/*
 * Mixes app-wide constants (server URLs, paging defaults, sort-menu labels and run-mode values)
 * with a process-wide singleton over a private SharedPreferences file. Callers get the singleton
 * through getInstance and then use the typed get/put pairs. Each put is applied at once. The
 * static session fields live only in memory, unlike the preferences.
 */
package com.syrator.forest2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.Set;

public class Config {

    // 运行模式
    public static final String LOCK = "lock";
    /**
     * Key under which one of the RUN_MODE_* values (1, 2 or 3) is stored.
     */
    public static final String RUN_MODE = "runmode";
    public static final int RUN_MODE_FIRST = 0x001;
    public static final int RUN_MODE_NOMAL = 0x002;
    public static final int RUN_MODE_AUTO = 0x003;
    public static final String HAS_RUN = "hasrun";
    public static final String test_url = "https://www.baidu.com/";
    public static final String USER_LOGIN = "http://www.backend-service.example/ecology.api/login";
    public static final String USER_LOGOUT = "http://www.backend-service.example/ecology.api/logout";
    public static final String IMAGE_PRE = "http://www.backend-service.example/ecology.file";
    public static final String IMAGE_WAI = "http://www.backend-service.example/ecology.file/upload.do";
    public static final String H5PPRE = "http://www.backend-service.example/ecology.web/h5";
    /**
     * Paging starts at page 1 with 10 items per page.
     */
    public static final int pageNo = 1;
    public static final int pageSize = 10;
    public static final String BASE_URL1 = "http://www.backend-service.example/ecology.api/api/iv1.0";
    public static final String BASE_URL2 = "http://www.backend-service.example/ecology.api/api/iv1.0";
    public static final String MODIFY = "http://192.168.2.18:8080/ecology.api/changeMobile";
    public static final String UPIMAGE = "http://www.backend-service.example/ecology.file/upload.do";
    public static final String IDENTIFYING_CODE = "http://www.backend-service.example/ecology.api/getMobileVerifyCode";
    // 排序
    public static final LinkedList<String> listPrice = new LinkedList<String>() {
        {
            add("价格");
            add("价格高到低");
            add("价格低到高");

        }
    };
    public static final LinkedList<String> listSale = new LinkedList<String>() {
        {
            add("销量");
            add("销量高到低");
            add("销量低到高");

        }
    };
    public static final LinkedList<String> listTime = new LinkedList<String>() {
        {
            add("时间");
            add("最新");
            add("最早");

        }
    };
    public static final LinkedList<String> listComment = new LinkedList<String>() {
        {
            add("评论");
            add("好评优先");
            add("差评优先");

        }
    };
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static Config instance;
    private final String CONFIG_NAME = "config";
    /**
     * These static values are lost when the process restarts and start out null, unlike values
     * saved through the put methods.
     */
    public static String TOKEN = null;
    public static String userName = null;
    public static String headUrl = null;
    public static String userAccount = null;
    public static String USER_INFO = "USER_INFO";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context mContext;

    /**
     * Mode 0 is MODE_PRIVATE. One editor is created here and shared by every put method.
     */
    private Config(Context context) {
        this.mContext = context;
        sharedPreferences = mContext.getSharedPreferences(CONFIG_NAME, 0);
        editor = sharedPreferences.edit();
    }

    /**
     * Only the first caller's context is kept. Context arguments passed on later calls are
     * ignored.
     */
    public static Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config(context);
        }
        return instance;
    }

    /**
     * Each getter returns the supplied default when the key is absent. If the key holds a value of
     * another type, SharedPreferences throws a ClassCastException.
     */
    public boolean getBoolean(String key, boolean b) {
        return sharedPreferences.getBoolean(key, b);
    }

    public int getInt(String key, int i) {
        return sharedPreferences.getInt(key, i);
    }

    public long getLong(String key, long l) {
        return sharedPreferences.getLong(key, l);
    }

    public float getFloat(String key, float f) {
        return this.sharedPreferences.getFloat(key, f);
    }

    public String getString(String key, String value) {
        return this.sharedPreferences.getString(key, value);
    }

    public Set<String> getStringSet(String key,
                                    @Nullable Set<String> values) {
        return this.sharedPreferences.getStringSet(key, values);
    }

    /**
     * apply() updates the in-memory map immediately and writes to disk in the background, so a get
     * right after a put already sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Passing null makes SharedPreferences remove the key, so the next getString returns the
     * caller's default.
     */
    public void putString(String key, @Nullable String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putStringSet(String key, @Nullable Set<String> values) {
        editor.putStringSet(key, values);
        editor.apply();
    }

    /**
     * Stored under the key "versionCode". getVersionCode returns 0 until this has been called
     * once.
     */
    public void setVersionCode(int value) {
        putInt("versionCode", value);
    }

    public int getVersionCode() {
        return getInt("versionCode", 0);
    }

    public void setUserId(String value) {
        putString("uid", value);
    }

    /**
     * Returns null until setUserId has stored a value. getUserName behaves the same for the
     * "username" key.
     */
    public String getUserId() {
        return getString("uid", null);
    }

    public void setUserName(String value){
        putString("username", value);
    }

    public String getUserName(){
        return getString("username", null);
    }

}
