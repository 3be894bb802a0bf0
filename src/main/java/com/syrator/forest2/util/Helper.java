package com.syrator.forest2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syrator.forest2.AppApplication;
import com.syrator.forest2.Login.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {
    private static final String TAG = "Helper";

    /**
     * Equal-width cell for a horizontal LinearLayout row: zero width, full height, weight 1.
     */
    public static final LinearLayout.LayoutParams defaultTabLayoutParams =
            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

    /**
     * Kept across calls and built from the application context, so each request reuses one client
     * and holds no screen.
     */
    private static AMapLocationClient mLocationClient;

    /**
     * Scales by screen density and rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5, cut to 28.
     */
    public static int dp2px(float dp) {
        float density = AppApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getDisplayWidth() {
        return AppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives a list that sits inside a scroll view the height of all its rows, so it shows them
     * all without scrolling itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED lets each row take its natural height; every row is inflated afresh
            // because no convertView is passed.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list not yet added to a parent has no layout params; it then gets full width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Dividers only sit between rows: five 40 px rows with 1 px dividers and no padding give
        // 200 + 4 = 204. With no rows, max keeps the divider term at 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * True when someone is logged in; otherwise opens the login screen and returns false.
     */
    public static boolean checkLogin(Context context) {
        if (AppApplication.isLogin) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Formats a date as yyyy-MM-dd.
     */
    public static String getTime(Date date) {
        // A new formatter on each call, because SimpleDateFormat keeps state and is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Whole days from start to end; both begin with a yyyy-MM-dd date (a time after it is
     * ignored). Unreadable dates give 0.
     */
    public static int daysBetween(String start, String end) {
        if (start == null || end == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            // Rounding rather than cutting off absorbs a 23 or 25 hour day at a daylight-saving
            // change, so 2.96 days counts as 3.
            return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            Log.e(TAG, "daysBetween: " + start + " " + end);
            return 0;
        }
    }

    /**
     * Pads the number with leading zeros to len digits: addZero(5, 2) is "05".
     */
    public static String addZero(int value, int len) {
        // A value that already has len or more characters comes back unchanged.
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        while (sb.length() < len) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The empty string stands for a version that could not be read.
            return "";
        }
    }

    /**
     * Asks AMap for one location fix; the listener gets it.
     */
    public static void getLocation(AMapLocationListener listener) {
        try {
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(AppApplication.getInstance());
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // Options are set again on every call, and the shared client stops after the first
            // fix.
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(listener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.e(TAG, "getLocation: " + e);
        }
    }

    /**
     * Checks a resident ID card number: 15 digits, or 17 digits and a check character (digit or
     * X) that matches the weighted checksum.
     */
    public static boolean validate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lowercase x check character pass.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex above makes the first 17 characters digits, so char minus '0' is their
            // value.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The remainder mod 11 picks the expected check character: remainder 0 needs '1',
        // remainder 2 needs 'X'.
        return checks.charAt(sum % 11) == id.charAt(17);
    }

    /**
     * A price text such as "￥12.50" with the currency sign and the decimals drawn smaller than
     * the whole part.
     */
    public static SpannableString generateCenterSpannableText(String text) {
        SpannableString s = new SpannableString(text);
        if (text.length() > 0) {
            // The first character, the currency sign, is drawn at 70 %. Empty text gets no span.
            s.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = text.indexOf('.');
        // The span covers the dot and the decimals: in "￥12.50" it covers ".50", indexes 3 to 6. A
        // dot at index 0 is skipped.
        if (dot > 0) {
            s.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
