/*
 * Holds process-wide state: the application Context, set once in onCreate, and a list of every
 * Activity created and not yet destroyed. Lifecycle callbacks registered in onCreate keep that
 * list current. finishAllActivities walks the list to close every open screen. isProcessInRunning
 * checks whether the current process is the package's main process.
 */
package com.renrolix.backbone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类: 全局Context与打开中的Activity栈
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so context() returns null if called earlier.
     */
    private static Context sContext;
    /**
     * In creation order. It is filled and emptied only by the lifecycle callbacks below, which run
     * on the main thread.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    public static Context context() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /**
     * 关闭所有打开中的Activity
     */
    public static void finishAllActivities() {
        // Iterates a snapshot, so the loop is unaffected if sActivities changes while it runs.
        // Entries are removed later by onActivityDestroyed, not here.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    /**
     * 当前进程是否为应用主进程
     */
    public boolean isProcessInRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager or a process list the check cannot decide, so it answers true
        // and treats the process as the main one.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The main process carries the package name. A process declared with
                // android:process gets a name like package:suffix, so this returns false for it.
                return getPackageName().equals(info.processName);
            }
        }
        // Reached when the current pid is absent from the list, which is again treated as the main
        // process.
        return true;
    }
}
