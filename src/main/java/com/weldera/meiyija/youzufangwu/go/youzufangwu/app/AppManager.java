package com.weldera.meiyija.youzufangwu.go.youzufangwu.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the open activities. BaseActivity adds each activity in onCreate; screens close
 * themselves through finishActivity so the stack keeps only the activities still open.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * The single instance.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Adds an activity to the stack.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it. It may already be finishing (for
     * example after super.onBackPressed), then it is only removed.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity in the stack and empties it.
     */
    public void finishAllActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Number of activities in the stack.
     */
    public int getActivityStackSize() {
        return activityStack.size();
    }

    /**
     * Leaves the app by finishing all activities. The process is left running (no
     * System.exit or killProcess), so it can also run inside a test JVM.
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
