/*
 * Tests the master pattern on Lock_Apps. The first pattern drawn is stored in the "PatternLock"
 * prefs as node digits, and later drawings must equal it to reach MainActivity. ChangeActivity
 * removes it so that a new one can be set.
 */
package com.Welnonex;

import android.content.Intent;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Draws on a new lock screen; returns the screen's text before and after, or the activity it opened. */
    private static String unlock(int... nodes) {
        Lock_Apps lock = Robolectric.setupActivity(Lock_Apps.class);
        TextView text = (TextView) lock.findViewById(R.id.textView);
        String asked = text.getText().toString();
        TestSupport.drawPattern((Lock9View) lock.findViewById(R.id.lock_9_view), nodes);
        Intent next = shadowOf(lock).getNextStartedActivity();
        // When no activity was started, the result shows the prompt before and after drawing, for
        // example "Draw your pattern / Incorrect pattern"; otherwise it names the class the screen
        // opened.
        return next == null ? asked + " / " + text.getText() : next.getComponent().getShortClassName();
    }

    @Test
    public void firstPatternIsSavedThenOnlyItUnlocks() {
        // With no pattern stored, 1-2-3-6 is saved as "1236" and the screen stays on the create
        // prompt.
        assertEquals("Create your pattern / Create your pattern", unlock(1, 2, 3, 6));
        assertEquals("1236", Robolectric.setupActivity(Lock_Apps.class).getSharedPreferences("PatternLock", 0).getString("Pattern", null));
        assertEquals("Draw your pattern / Incorrect pattern", unlock(1, 2, 3));
        assertEquals("com.Welnonex.MainActivity", unlock(1, 2, 3, 6));
    }

    @Test
    public void changedPatternReplacesTheOldOne() {
        // openMainActivity stores 1235 first, so after the change the old pattern must fail, and
        // only 7-8-9, the bottom row, unlocks.
        MainActivity main = TestSupport.openMainActivity().get();
        ShadowActivity shadow = shadowOf(main);
        shadow.clickMenuItem(R.id.create_new_pattern);
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals(Lock_Apps.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Create your pattern / Create your pattern", unlock(7, 8, 9));
        assertEquals("Draw your pattern / Incorrect pattern", unlock(1, 2, 3, 5));
        assertEquals("com.Welnonex.MainActivity", unlock(7, 8, 9));
    }
}
