/*
 * Tracks the app's activities through lifecycle callbacks registered in onCreate: a created
 * activity is appended to a shared static list, and a destroyed one is removed. The list's tail is
 * therefore the newest live activity. The static finish helpers remove an activity before
 * finishing it, so the later destroy callback finds nothing left to remove. Every static helper
 * relies on onCreate having run first, since the context and the list are set there.
 */
package com.zenvero.commonlibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context for the static helpers and keeps the created activities in the
 * order they were created, until each is finished through here or destroyed.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate and static, so helpers such as AppUtils can read display metrics without
     * being passed a context.
     */
    private static Context context;
    /**
     * Ordered by creation: index 0 is the oldest and the last index the newest.
     */
    private static List<Activity> activities;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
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
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The last activity created, or null when none is left.
     */
    public static Activity currentActivity() {
        // Example: with activity A and then B created, this returns B; once B is destroyed, it
        // returns A.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishCurrentActivity() {
        finishActivity(currentActivity());
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed here at once instead of waiting for onActivityDestroyed, so currentActivity
            // stops returning an activity that is already finishing.
            activities.remove(activity);
            activity.finish();
        }
    }

    public static void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the live list, and changing
        // that list while looping over it would throw ConcurrentModificationException. The class
        // must match exactly, so a subclass of cls is not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every kept activity.
     */
    public static void appExit() {
        // A copy again, for the same reason as above.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
