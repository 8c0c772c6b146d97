package com.valvalio.easybuy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part of a start, as Android would: the backend replacement on 127.0.0.1, the app's own
 * settings pointed at it, the launcher activity started, the user's taps and grants, and each activity
 * that the app starts brought up in turn. Time runs on the main looper until a given screen is resumed.
 */
public class AppHost {

    public final MallServer server;
    public Activity current;
    /** The started screens, bottom first. */
    private final List<Screen> stack = new ArrayList<>();

    private static class Screen {
        final ActivityController<? extends Activity> ctl;
        final Activity caller;
        final Intent intent;
        boolean stopped;

        Screen(ActivityController<? extends Activity> ctl, Activity caller, Intent intent) {
            this.ctl = ctl;
            this.caller = caller;
            this.intent = intent;
        }

        void stop() {
            if (!stopped) {
                ctl.pause().stop();
                stopped = true;
            }
        }

        void end() {
            stop();
            ctl.destroy();
        }

        void resume() {
            if (stopped) {
                ctl.restart().resume();
                stopped = false;
            }
        }
    }

    public AppHost() throws Exception {
        newProcess();
        server = new MallServer();
        server.start(0);
        // the app's own server setting (the developer settings write these two prefs)
        PrefUtility.put("url_option", "DEV");
        PrefUtility.put("dev_url", server.getJsonUrl());
        RequestURL.initUrl();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the manifest's launcher activity as the home screen does after the app's process ended. */
    public Activity launch() {
        while (!stack.isEmpty()) {
            Screen s = stack.remove(stack.size() - 1);
            s.ctl.get().finish();
            s.end();
        }
        current = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** The first start: the launcher, the privacy dialog agreed to, on to the main screen as a guest. */
    public com.valvalio.easybuy.activity.MainActivity mainAsGuest() {
        launch();
        tap(dialog().getWindow().getDecorView(), "同意");
        com.valvalio.easybuy.activity.MainActivity main = runUntil(com.valvalio.easybuy.activity.MainActivity.class, 60);
        if (main == null) {
            throw new IllegalStateException("main screen not reached, at " + current);
        }
        return main;
    }

    /** The main screen with the seed user logged in the user's way: the my tab's login button, name and password. */
    public com.valvalio.easybuy.activity.MainActivity mainLoggedIn() {
        return mainLoggedIn("test01", "Passw0rd!");
    }

    public com.valvalio.easybuy.activity.MainActivity mainLoggedIn(String user, String password) {
        com.valvalio.easybuy.activity.MainActivity main = mainAsGuest();
        tap(main.findViewById(R.id.indicator), "我的沃易购");
        main.findViewById(R.id.to_login_btn).performClick();
        Activity login = runUntil(com.valvalio.easybuy.activity.LoginActivity.class, 10);
        ((android.widget.EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.passwd_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        run(30, () -> com.valvalio.easybuy.utils.AppUtility.getInstance().isLogin() && current == main);
        if (current != main || !com.valvalio.easybuy.utils.AppUtility.getInstance().isLogin()) {
            throw new IllegalStateException("not logged in back on the main screen, at " + current);
        }
        return main;
    }

    /** Hands a link (asiainfowoego://host/path?query) to the running main screen, as a tapped deep link does. */
    public void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), com.valvalio.easybuy.activity.MainActivity.class);
        start(intent);
    }

    /** Brings up the activity that an intent names, as the system would. */
    public Activity start(Intent intent) {
        return start(intent, null);
    }

    /**
     * Brings up the activity that an intent names: the one below is paused and stopped; a singleTask activity or
     * FLAG_ACTIVITY_CLEAR_TOP on one in the stack finishes those above it and hands it the intent instead.
     * caller: the activity that asked for a result (it gets it when the new one finishes), or null.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, Activity caller) {
        try {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.ctl.get().getClass() == c && !s.ctl.get().isFinishing()
                        && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(name))) {
                    while (stack.size() > i + 1) {
                        Screen top = stack.remove(stack.size() - 1);
                        top.ctl.get().finish();
                        top.end();
                    }
                    s.stop();
                    s.ctl.newIntent(intent);
                    s.resume();
                    current = s.ctl.get();
                    return current;
                }
            }
            if (!stack.isEmpty()) {
                top().stop();
            }
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
            stack.add(new Screen(ctl, caller, intent));
            current = ctl.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean singleTask(String activity) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(
                    new android.content.ComponentName(app, activity), 0);
            return info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** Presses the back key on the current screen. */
    public void back() {
        current.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        followStartedActivity();
    }

    /** Lets time pass on the main looper (and real time for the network) for at most the given seconds. */
    public void run(double seconds, java.util.function.BooleanSupplier until) {
        run(seconds, until, Duration.ofMillis(100));
    }

    /** As run, but the app's clock stands still: only what is due now (and the network) goes on. */
    public void settle(double seconds, java.util.function.BooleanSupplier until) {
        run(seconds, until, Duration.ZERO);
    }

    private void run(double seconds, java.util.function.BooleanSupplier until, Duration step) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // however slow the machine, the app's clock runs as long as the wall clock (timers, animations, delays)
        long appEnd = android.os.SystemClock.uptimeMillis() + (step.isZero() ? 0 : (long) (seconds * 1000));
        while ((System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < appEnd) && !until.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            followStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Runs until the server has answered every request and none came for a while (the app's answers handled on
     * the main looper), for at most the given seconds.
     */
    public void quiet(double seconds) {
        int[] last = {-1};
        int[] still = {0};
        run(seconds, () -> {
            int n = server.getCallLog().size();
            if (server.openRequests() > 0 || n != last[0] || appRequests() > 0) {
                last[0] = n;
                still[0] = 0;
                return false;
            }
            // ten turns of the looper (a second of the app's time) with nothing asked or open
            return ++still[0] > 10;
        });
    }

    /**
     * The requests that the app has handed to its HTTP library (AQuery's pool) and not yet had the answer of:
     * a request is answered by the server before the app's thread has read it and posted it to the main looper.
     */
    private static int appRequests() {
        try {
            java.lang.reflect.Field f = com.androidquery.callback.AbstractAjaxCallback.class.getDeclaredField("fetchExe");
            f.setAccessible(true);
            Object pool = f.get(null);
            if (!(pool instanceof java.util.concurrent.ThreadPoolExecutor)) {
                return 0;
            }
            java.util.concurrent.ThreadPoolExecutor p = (java.util.concurrent.ThreadPoolExecutor) pool;
            return p.getActiveCount() + p.getQueue().size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs until an activity of the given class is current; returns it, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> c, double seconds) {
        run(seconds, () -> c.isInstance(current));
        return c.isInstance(current) ? (T) current : null;
    }

    private void followStartedActivity() {
        // screens that finished under the top one go; a top one that finished gives way to the one below,
        // which gets its result first
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).ctl.get().isFinishing()) {
                stack.remove(i).end();
            }
        }
        while (current != null && current.isFinishing() && stack.size() > 1 && top().ctl.get() == current) {
            Screen done = stack.remove(stack.size() - 1);
            Screen below = top();
            if (done.caller != null && done.caller == below.ctl.get()) {
                org.robolectric.shadows.ShadowActivity r = shadowOf(done.ctl.get());
                shadowOf(below.ctl.get()).receiveResult(done.intent, r.getResultCode(), r.getResultIntent());
            }
            done.end();
            below.resume();
            current = below.ctl.get();
        }
        // an intent for another app (no component: dial, installer, chooser) stays for the test to read;
        // each start is logged twice, with and without its request code: both are taken
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity caller = null;
        if (current != null) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(current).getNextStartedActivityForResult();
            caller = r != null && r.intent == next && r.requestCode >= 0 ? current : null;
        }
        start(next, caller);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the first shown view whose text is the given one; false when there is none. */
    public static boolean tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            return false;
        }
        // a touch lands on the innermost view that takes clicks
        while (!v.isClickable() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The texts under a view that are not hidden, in order (pages beside the shown one included). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, false);
        return out;
    }

    /** The texts under a view that are on the screen now, in order. */
    public static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, true);
        return out;
    }

    private static void collect(View v, List<String> out, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, onScreen);
            }
        }
    }

    public void stop() {
        server.stop();
    }

    /** Each start is a new process: the app's static state that an earlier test of this JVM left is dropped. */
    private static void newProcess() throws ReflectiveOperationException {
        String[][] statics = {{"com.valvalio.easybuy.h5.bridge.UpdateH5Utilts", "appH5Dir"},
            {"com.valvalio.easybuy.h5.bridge.ConfigHelper", "config"}, {"com.valvalio.easybuy.utils.ConnectivityUtil", "sReceiver"},
            {"com.valvalio.easybuy.utils.CityManger", "cities"}, {"com.valvalio.easybuy.utils.ProgressDialogUtil", "mDialog"},
            {"com.valvalio.easybuy.utils.ShopCastPopUtil", "popup"}, {"com.valvalio.easybuy.utils.AppUtility", "app"},
            {"com.valvalio.easybuy.utils.CacheUtility", "loginInfoJson"}, {"com.valvalio.easybuy.utils.DialogUtil", "mDialog"},
            {"com.valvalio.easybuy.utils.DialogAnotherUtil", "mDialog"}, {"com.valvalio.easybuy.utils.ToastUtil", "mToast"},
            {"com.valvalio.easybuy.utils.ChooseShopCartPopUtil", "popup"}, {"com.valvalio.easybuy.utils.WebViewPopUtil", "popup"},
            {"com.valvalio.easybuy.utils.ShowCasePopUtil", "popup"}, {"com.valvalio.easybuy.database.AdsDBProvider", "instance"},
            {"com.valvalio.easybuy.database.RecentsDBProvider", "instance"}, {"com.valvalio.easybuy.share.QQUtil", "mTencent"},
            {"com.valvalio.easybuy.share.WeiXinUtil", "api"}};
        for (String[] s : statics) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // the list animations' (nineoldandroids) running animators: one left by an earlier test, whose next frame
        // went with that test's looper, would keep every later animation at its first frame
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** Fills in the login screen that is showing and taps its login button. */
    public static void logIn(Activity login, String user, String password) {
        ((android.widget.EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.passwd_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The pop-up window (PopupWindow) shown last over the activity's window, or null when none is showing. */
    public static View popup(Activity over) {
        try {
            java.lang.reflect.Field f = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = (List<View>) f.get(android.view.WindowManagerGlobal.getInstance());
            for (int i = views.size() - 1; i >= 0; i--) {
                View v = views.get(i);
                if (v.getClass().getName().endsWith("PopupDecorView") && v.isAttachedToWindow()
                        && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token
                        == over.getWindow().getDecorView().getWindowToken()) {
                    return v;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
