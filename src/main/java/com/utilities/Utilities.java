/*
 * Static helpers: one writes a log line at error level, the other launches an app by its package
 * name.
 */
package com.utilities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Utilities {

    public static void LogValues(String tag, String value) {
        Log.e(tag, value);
    }

    /** Opens the app of that package through its launch intent. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity, such as a service, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
