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

    public AppHost() throws Exception {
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

    /** Starts the manifest's launcher activity as the home screen does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Brings up the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
            current = ctl.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
        while (System.currentTimeMillis() < end && !until.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            followStartedActivity();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs until an activity of the given class is current; returns it, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> c, double seconds) {
        run(seconds, () -> c.isInstance(current));
        return c.isInstance(current) ? (T) current : null;
    }

    private void followStartedActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            start(next);
        }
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
}
