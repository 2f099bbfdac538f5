// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient): no push server; it only keeps the push state.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/** 小米推送：没有推送服务器，只记下注册、开关与账号。 */
public class MiPushClient {

    private static final String TAG = "MiPushClient";

    private static boolean registered;
    private static boolean enabled;
    private static String account;

    /**
     * No registration result follows, unlike Xiaomi's client, which reports it to the app's
     * PushMessageReceiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        registered = true;
        enabled = true;
        Log.i(TAG, "registerPush appId=" + appId);
    }

    public static void unregisterPush(Context context) {
        registered = false;
        enabled = false;
        Log.i(TAG, "unregisterPush");
    }

    public static void enablePush(Context context) {
        enabled = true;
    }

    public static void disablePush(Context context) {
        enabled = false;
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        account = userAccount;
        Log.i(TAG, "setUserAccount " + account);
    }

    /** 推送是否开着（已注册且未关闭）。 */
    public static boolean isPushEnabled() {
        return registered && enabled;
    }
}
