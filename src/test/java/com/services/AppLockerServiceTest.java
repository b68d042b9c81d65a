/*
 * Tests AppLockerService against usage stats added to the shadow UsageStatsManager. Each test
 * locks Notes in the database and marks the screen on. It then checks when the service starts
 * CustomGesturesActivity, when it asks for usage access, and how it starts, replaces or shuts down
 * the static executorService that runs its watcher. Screen changes pass through
 * ScreenOnOffReceiver, which writes the prefs and starts the service again.
 */
package com.services;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.VelteBex.DataBaseManager;
import com.Welnonex.CustomGesturesActivity;
import com.Welnonex.R;
import com.utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataBaseManager db = new DataBaseManager(app);
    private final SharedPreferences screen = app.getSharedPreferences(Constants.SCREENONOFF, Context.MODE_PRIVATE);
    private long lastUsed;

    @Before
    public void lockNotesWithTheScreenOn() {
        // Locks Notes as row "1"; one test later stores the match under the same "1".
        db.insertData("1", "com.example.notes", "Notes", "gestures");
        screen.edit().putBoolean(Constants.screen_state, true).commit();
    }

    @After
    public void stopWatcher() {
        // The watcher is static and runs on its own threads, so each test shuts it down to keep it
        // from starting activities during the next test.
        if (AppLockerService.executorService != null) {
            AppLockerService.executorService.shutdownNow();
        }
    }

    private void onTop(String packageName) {
        // Each call gets a lastTimeUsed one higher than the call before, so the package added last
        // is the most recently used.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(++lastUsed).build());
    }

    private void assertGestureScreenOpened() {
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomGesturesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.notes", opened.getStringExtra(Constants.PACKAGE_NAME));
    }

    @Test
    public void watcherCoversALockedAppOnTop() throws Exception {
        onTop("com.example.notes");
        Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);
        // The watcher runs on another thread, so this polls for up to five seconds, 50 tries of
        // 100 ms, for the guard to start.
        for (int tries = 0; tries < 50 && shadowOf(app).peekNextStartedActivity() == null; tries++) {
            Thread.sleep(100);
        }
        assertGestureScreenOpened();
    }

    @Test
    public void guardOpensOnlyForALockedAppWithNoStoredMatch() {
        AppLockerService service = Robolectric.buildService(AppLockerService.class).create().get();
        onTop("com.example.notes");
        // Calling the check directly runs one pass of the watcher without threads.
        service.getTopActivtyFromLolipopOnwards();
        assertGestureScreenOpened();
        // A stored match for row 1 keeps Notes uncovered while it stays on top.
        db.InsertOpenapporNot("1", Constants.Lockmatched);
        service.getTopActivtyFromLolipopOnwards();
        assertNull(shadowOf(app).getNextStartedActivity());
        onTop("com.example.maps");
        service.getTopActivtyFromLolipopOnwards();
        // Another app on top resets the stored value to the string "null", so going back to Notes
        // asks for the gesture again.
        assertEquals("null", db.getappLock());
        assertNull(shadowOf(app).getNextStartedActivity());
        onTop("com.example.notes");
        service.getTopActivtyFromLolipopOnwards();
        assertGestureScreenOpened();
    }

    @Test
    public void asksForUsageAccessWhenTheAppLacksIt() {
        // MODE_IGNORED denies usage access, so create sends the user to the usage access settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Robolectric.buildService(AppLockerService.class).create();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The toast is posted to the main looper and appears only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.plsonursettong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenOffStopsTheWatcherAndScreenOnRestartsIt() throws Exception {
        ServiceController<AppLockerService> service = Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);
        ExecutorService watcher = AppLockerService.executorService;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the broadcast to ScreenOnOffReceiver, which stores false and starts the
        // service; the test then hands that start to the service itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.getBoolean(Constants.screen_state, true));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // With the screen off, the start command shuts down the running executor.
        assertTrue(watcher.awaitTermination(5, TimeUnit.SECONDS));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getBoolean(Constants.screen_state, false));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        // With the screen on, the next start builds a new executor instead of reusing the stopped
        // one.
        assertNotSame(watcher, AppLockerService.executorService);
        assertFalse(AppLockerService.executorService.isShutdown());
    }

    @Test
    public void anotherStartReplacesTheWatcherAndStoppingTheServiceEndsIt() throws Exception {
        ServiceController<AppLockerService> service = Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);
        ExecutorService first = AppLockerService.executorService;
        service.startCommand(0, 2);
        // A second start shuts down the first executor while replacing it, and destroy then shuts
        // down the current one.
        assertTrue(first.awaitTermination(5, TimeUnit.SECONDS));
        service.destroy();
        assertTrue(AppLockerService.executorService.awaitTermination(5, TimeUnit.SECONDS));
    }
}
