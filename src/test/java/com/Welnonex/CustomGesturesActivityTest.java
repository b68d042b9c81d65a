/*
 * Tests the screen that guards a locked app. It is opened with the app's package in
 * Constants.PACKAGE_NAME and compares each drawing with the gesture saved for that app.
 */
package com.Welnonex;

import android.content.Intent;
import android.view.View;

import com.VelteBex.DataBaseManager;
import com.utilities.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomGesturesActivityTest {
    private final Intent guarding = new Intent().putExtra(Constants.PACKAGE_NAME, "com.example.notes");

    @Test
    public void rightGestureOpensTheAppAndAWrongOneOffersThisApp() {
        TestSupport.installApp("com.example.notes", "Notes");
        // Saves the zigzag for Notes through the real builder, so the guard reads the same gesture
        // file.
        TestSupport.drawAndSave(new Intent(RuntimeEnvironment.getApplication(), GestureBuilderActivity.class)
                .putExtra("jai", true).putExtra("AppName", "Notes").putExtra("AppPackageName", "com.example.notes"));
        CustomGesturesActivity guard = Robolectric.buildActivity(CustomGesturesActivity.class, guarding).setup().get();
        assertEquals("Draw Notes gesture", guard.getSupportActionBar().getTitle());
        View overlay = guard.findViewById(R.id.gOverlay);
        View openApp = guard.findViewById(R.id.openapp);
        // The button that opens this app stays hidden until a drawing fails to match.
        assertEquals(View.GONE, openApp.getVisibility());

        // A straight line does not match the zigzag: a toast appears and the open-app button
        // shows; pressing it leads to the lock screen.
        TestSupport.touch(overlay, TestSupport.LINE);
        assertEquals(guard.getString(R.string.notmatch), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, openApp.getVisibility());
        openApp.performClick();
        assertEquals(Lock_Apps.class.getName(), shadowOf(guard).getNextStartedActivity().getComponent().getClassName());

        // The matching zigzag stores Lockmatched in the database, which the service checks before
        // covering the app again, and it launches Notes.
        TestSupport.touch(overlay, TestSupport.ZIGZAG);
        assertEquals(Constants.Lockmatched, new DataBaseManager(guard).getappLock());
        assertEquals("com.example.notes", shadowOf(guard).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void closesWithNoGesturesFile() {
        // Without a saved gestures file, the guard finishes at once.
        assertTrue(Robolectric.buildActivity(CustomGesturesActivity.class, guarding).setup().get().isFinishing());
    }
}
