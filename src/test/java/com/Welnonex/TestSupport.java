package com.Welnonex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a user's finger and phone do in the tests. */
final class TestSupport {
    static final float[][] ZIGZAG = {{20, 20}, {220, 20}, {20, 220}, {220, 220}};
    static final float[][] LINE = {{20, 120}, {300, 120}};

    /** One stroke through the points (ten steps a segment), then the time for it to be handed on. */
    static void touch(View view, float[]... points) {
        long start = SystemClock.uptimeMillis();
        int steps = (points.length - 1) * 10;
        for (int step = 0; step <= steps; step++) {
            float[] from = points[step / 10];
            float[] to = points[Math.min(step / 10 + 1, points.length - 1)];
            float part = (step % 10) / 10f;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + step * 10, action,
                    from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws the pattern through the nodes 1 to 9, counted row by row. */
    static void drawPattern(Lock9View pad, int... nodes) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float[][] points = new float[nodes.length][];
        for (int i = 0; i < nodes.length; i++) {
            points[i] = new float[]{((nodes[i] - 1) % 3 + 0.5f) * cell, ((nodes[i] - 1) / 3 + 0.5f) * cell};
        }
        touch(pad, points);
    }

    /** Draws the zigzag on the gesture pad that the intent opens, and saves it. */
    static GestureBuilderActivity drawAndSave(Intent intent) {
        GestureBuilderActivity builder = Robolectric.buildActivity(GestureBuilderActivity.class, intent).setup().get();
        touch(builder.findViewById(R.id.gestures_overlay), ZIGZAG);
        builder.findViewById(R.id.save).performClick();
        return builder;
    }

    /** Opens the list as the user reaches it: through the lock screen, with the master pattern. */
    static ActivityController<MainActivity> openMainActivity() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PatternLock", 0).edit().putString("Pattern", "1235").commit();
        Lock_Apps lock = Robolectric.setupActivity(Lock_Apps.class);
        drawPattern((Lock9View) lock.findViewById(R.id.lock_9_view), 1, 2, 3, 5);
        Intent intent = shadowOf(lock).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Installs an app with a launcher activity. */
    static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** The list's row of that label, once the apps are loaded in the background. */
    static ViewGroup row(ListView list, String label) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) list.getChildAt(i);
                if (((TextView) row.getChildAt(1)).getText().toString().equals(label)) {
                    return row;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + label);
    }
}
