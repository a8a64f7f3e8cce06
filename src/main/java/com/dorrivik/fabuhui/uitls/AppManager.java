package com.dorrivik.fabuhui.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers every activity BaseActivity creates, so that all of them can be closed at once.
 */
public class AppManager {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
