// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush), class cn.jpush.android.api.JPushInterface.
// JPush is not served by any package registry reachable here and there is no push service to talk to,
// so these calls only keep what the app hands over (nothing observable leaves the device).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean inited;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    /** 静默时间：no notifications are shown here anyway. */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet() : new HashSet<String>(newTags);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void clearAllNotifications(Context context) {
    }
}
