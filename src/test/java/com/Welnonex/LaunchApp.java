/*
 * Runs the app's launcher activity under Robolectric and prints its title and view tree, giving a
 * look at the first screen rather than an assertion.
 */
package com.Welnonex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the home screen does and prints what its first screen shows (README). */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The launch intent names the manifest's launcher activity; its class is then loaded by
        // name, so the test hard-codes no screen.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Screen " + launcher.getSimpleName() + ", title: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Walks the tree depth-first, adding two spaces of indent per level; any TextView subclass,
     * such as a Button, prints its text after a colon.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
