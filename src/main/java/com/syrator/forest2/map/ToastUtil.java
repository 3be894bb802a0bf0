/*
 * Toast helpers for the map screens. showShortToast shows a custom black-background toast that
 * replaces any earlier one, show displays plain long toasts, and showerror turns a map service
 * result code into a readable message. showShortToast and the cancel runnable share the static
 * mToast and mHandler, so every call works on one toast slot. mHandler is created with the
 * no-argument constructor, which binds it to the looper of whichever thread first loads the class;
 * the class must therefore first be used on a thread that has a Looper.
 */
package com.syrator.forest2.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * classname：com.syrator.forest2.map
 * describe::地图Toast工具集
 */
public class ToastUtil {
    /**
     * The toast currently owned by showShortToast; the cancel runnable resets it to null.
     */
    private static Toast mToast;

    private static Handler mHandler = new Handler();

    /**
     * 取消toast
     */
    private static Runnable mRunnable = new Runnable() {
        // Cancels and clears whatever toast mToast points to when it fires, which may be a newer
        // toast than the one that scheduled it.
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    /**
     * 自定义toast
     *
     * @param mContext
     * @param text
     */
    public static void showShortToast(Context mContext, String text) {


        // A new TextView is built on every call and serves as the toast's whole content, with 10
        // px padding on each side.
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setBackgroundColor(Color.BLACK);
        view.setPadding(10, 10, 10, 10);
        // Any current toast is cancelled inline and replaced by one that carries the new text.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // The toast sits at the bottom of the screen, raised 150 px from the edge, with no
        // horizontal offset.
        mToast.setGravity(Gravity.BOTTOM, 0, 150);
        mToast.setView(view);
        // The runnable is posted 1000 ms after this call and cancels the toast then, whatever the
        // LENGTH_SHORT duration set above would allow.
        mHandler.postDelayed(mRunnable, 1000);
        mToast.show();
    }

    /**
     * 自定义toas的显示
     *
     * @param context
     * @param info
     */
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * This int overload passes a string resource id to makeText, which looks up the text, instead
     * of showing the number.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * 地图各种回调参数的显示
     *
     * @param context
     * @param rCode
     */
    public static void showerror(Context context, int rCode) {
        // Each listed code throws an AMapException carrying its message, and the catch below shows
        // that message, so one toast call handles every known case. For example, rCode 1002 shows
        // "用户key不正确或过期".
        try {
            switch (rCode) {
                case 1001:
                    throw new AMapException("用户签名未通过");
                case 1002:
                    throw new AMapException("用户key不正确或过期");
                case 1003:
                    throw new AMapException("请求服务不存在");
                case 1004:
                    throw new AMapException("访问已超出日访问量");
                case 1005:
                    throw new AMapException("用户访问过于频繁");
                case 1006:
                    throw new AMapException("用户IP无效");
                case 1007:
                    throw new AMapException("用户域名无效");
                case 1008:
                    throw new AMapException("用户MD5安全码未通过");
                case 1009:
                    throw new AMapException("请求key与绑定平台不符");
                case 1010:
                    throw new AMapException("IP访问超限");
                case 1011:
                    throw new AMapException("服务不支持https请求");
                case 1012:
                    throw new AMapException("权限不足，服务请求被拒绝");
                case 1013:
                    throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                case 1100:
                    throw new AMapException("请求服务响应错误");
                case 1101:
                    throw new AMapException("引擎返回数据异常");
                case 1102:
                    throw new AMapException("服务端请求链接超时");
                case 1103:
                    throw new AMapException("读取服务结果超时");
                case 1200:
                    throw new AMapException("请求参数非法");
                case 1201:
                    throw new AMapException("缺少必填参数");
                case 1202:
                    throw new AMapException("请求协议非法");
                case 1203:
                    throw new AMapException("其他未知错误");
                case 1800:
                    throw new AMapException("没有对应的错误");
                case 1801:
                    throw new AMapException("协议解析错误 - ProtocolException");
                case 1802:
                    throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case 1803:
                    throw new AMapException("url异常 - MalformedURLException");
                case 1804:
                    throw new AMapException("未知主机 - UnKnowHostException");
                case 1806:
                    throw new AMapException("http或socket连接失败 - ConnectionException");
                case 1900:
                    throw new AMapException("未知错误");
                case 1901:
                    throw new AMapException("无效的参数 - IllegalArgumentException");
                case 1902:
                    throw new AMapException("IO 操作异常 - IOException");
                case 1903:
                    throw new AMapException("空指针异常 - NullPointException");
                case 2000:
                    throw new AMapException("tableID格式不正确不存在");
                case 2001:
                    throw new AMapException("ID不存在");
                case 2002:
                    throw new AMapException("服务器维护中");
                case 2003:
                    throw new AMapException("key对应的tableID不存在");
                case 2100:
                    throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case 2101:
                    throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                case 2200:
                    throw new AMapException("已开启自动上传");
                case 2201:
                    throw new AMapException("USERID非法");
                case 2202:
                    throw new AMapException("NearbyInfo对象为空");
                case 2203:
                    throw new AMapException("两次单次上传的间隔低于7秒");
                case 2204:
                    throw new AMapException("Point为空，或与前次上传的相同");
                case 3000:
                    throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 3001:
                    throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case 3002:
                    throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case 3003:
                    throw new AMapException("起点终点距离过长");
                case 4000:
                    throw new AMapException("短串分享认证失败");
                case 4001:
                    throw new AMapException("短串请求失败");

                // Any code without a case, such as 1805 or 9999, skips the throw and shows the raw
                // code instead, for example "错误码：9999".
                default:
                    Toast.makeText(context, "错误码：" + rCode, Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            // This catches the exceptions thrown on purpose in the switch and shows getMessage as
            // a long toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
