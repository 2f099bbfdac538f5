package com.renrolix.ebeilun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.Router;
import butterknife.internal.DebouncingOnClickListener;
import com.renrolix.backbone.network.DataResultFunc;
import com.renrolix.backbone.network.HttpResultFunc;
import com.renrolix.backbone.utils.MapBuilder;
import com.renrolix.ebeilun.network.RetrofitManager;
import com.renrolix.ebeilun.user.LoginResult;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in behind the app's api setting, starting screens from the intents the app sends,
 * tapping as a user and reading what a screen shows.
 */
public class Screens {
    public static AppServer server;

    /** Starts the server stand-in and points the app's api setting at it, as a user's build would. */
    public static AppServer startServer() {
        // ButterKnife turns taps back on from the main looper; an earlier test may have ended before that ran
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = AppServer.start();
        App.getInstance().saveApi(server.getApiUrl());
        return server;
    }

    /** Starts the screen the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one opened last (with or without a result). */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return start(intent);
    }

    /** Answers the last permission request as a user who taps "allow". */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main thread until the condition holds, letting network answers arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown text views, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView shown : shown(view, new ArrayList<>())) {
            texts.add(shown.getText().toString());
        }
        return texts;
    }

    private static List<TextView> shown(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // of a pager, only the page in view
                if (!(group instanceof ViewPager) || group.getChildAt(i).getLeft() == group.getScrollX()) {
                    shown(group.getChildAt(i), found);
                }
            }
        }
        return found;
    }

    /** Taps the shown text where the user would: the row or button holding it. */
    public static void tap(View root, String text) {
        for (TextView shown : shown(root, new ArrayList<>())) {
            if (shown.getText().toString().equals(text)) {
                View view = shown;
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                tap(view);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** Taps the view; idling lets ButterKnife take the next tap. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last. */
    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Opens the screen that a route names, from a plain host screen. */
    public static <T extends Activity> T open(String route) {
        Activity host = Robolectric.setupActivity(Activity.class);
        Router.build(route).go(host);
        return next(host);
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /** Logs in through the app's own request and stores the login as LoginFragment does. */
    public static void login(String phone, String password) {
        Map<String, Object> params = new MapBuilder.Builder<String, Object>().map("username", phone)
                .map("password", password).map("device", "android").build().map();
        LoginResult result = RetrofitManager.builder().userLogin(params)
                .map(new HttpResultFunc<>()).map(new DataResultFunc<LoginResult>()).blockingFirst();
        App.getInstance().saveUserLogin(result);
    }
}
