/*
 * Starts activities behind a login gate. When no user is logged in and LoginConfig says the target
 * needs login, LoginActivity is started with the converted target intent as the extra "target";
 * otherwise the converted target starts directly. The class-based overloads build an intent from
 * the class, bundle and flags and delegate to launch(Intent). The launchForResult variants skip
 * the gate. The slide-in transition is applied only when the context is an Activity.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;

public class LaunchHelper {
    /**
     * Any Context; transitions need an Activity.
     */
    private Context context;

    public LaunchHelper(Context context) {
        this.context = context;
    }

    public void launch(Intent intent) {
        // needLogin is checked on the intent before convertTargetIntent changes it.
        if (!AppUtility.getInstance().isLogin() && LoginConfig.needLogin(intent)) {
            intent = LoginConfig.convertTargetIntent(context, intent);

            Intent newIntent = new Intent(context, LoginActivity.class);
            // 把原始的intent封装到目标的Intent中
            newIntent.putExtra("target", intent);
            context.startActivity(newIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, android.R.anim.fade_out);
            }
        } else {
            intent = LoginConfig.convertTargetIntent(context, intent);
            if (context instanceof Activity) {
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, android.R.anim.fade_out);
            } else {
                // Starting from a non-Activity context generally needs FLAG_ACTIVITY_NEW_TASK,
                // which callers can set through the flags overload.
                context.startActivity(intent);
            }

        }
    }

    public void launch(Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        launch(intent);
    }

    public void launch(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        launch(intent);
    }

    public void launch(Class<? extends Activity> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(context, clazz);
        // setFlags replaces any flags already on the intent.
        intent.setFlags(flags);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        launch(intent);
    }

    public void launch_slideright2left(Intent intent) {
        // Called right after launch, so this transition pair replaces the fade-out that launch
        // set.
        launch(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    public void launchForResult(Class<? extends Activity> clazz, int requestCode, Bundle bundle) {

        // Does nothing when the context is not an Activity, and bypasses both the login gate and
        // convertTargetIntent.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, clazz);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, android.R.anim.fade_out);
        }
    }

    public void launchForResult(Fragment fragment, Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The result goes to the fragment's onActivityResult; the login gate is skipped here too.
        fragment.startActivityForResult(intent, requestCode);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, android.R.anim.fade_out);
        }
    }
}
