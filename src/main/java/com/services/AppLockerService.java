/*
 * Runs a background loop that, about once a second, finds the foreground package. When that
 * package is among DataSaved's appname_db values and the latest OpenApporNotDB lockmatch differs
 * from Constants.Lockmatched, it starts CustomGesturesActivity with the package name. On Lollipop
 * and later, the foreground package is the usage-stats entry with the newest last-used time in the
 * past ten seconds; older releases use the top task from ActivityManager. When the foreground
 * package is not listed, OpenApporNotDB rows with IDSS "1" are deleted. onStartCommand starts or
 * stops the loop from a screen-state flag in shared preferences, and onCreate registers a
 * ScreenOnOffReceiver for screen on and off broadcasts.
 */
package com.services;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.Welnonex.CustomGesturesActivity;
import com.Welnonex.R;
import com.BroadcastReceivers.ScreenOnOffReceiver;
import com.VelteBex.DataBaseManager;
import com.utilities.Constants;
import com.utilities.Utilities;
import com.utilities.Utils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLockerService extends Service {
    /**
     * Static and kept between ticks, so a tick that finds no stats returns the previous package.
     */
    public static String topPackageName;
    /**
     * Static so that a new start command can shut down the executor created by an earlier one.
     */
    public static ExecutorService executorService;
    public LockerThread thread;
    private Intent i;
    private UsageStatsManager mUsageStatsManager;
    private Handler handler;
    private List<String> lockedPackageNames;
    private DataBaseManager baseManager;
    private SharedPreferences.Editor editor;
    private boolean screenOn;
    private IntentFilter filter;
    private ScreenOnOffReceiver mReceiver;
    private List<UsageStats> stats;
    private SharedPreferences screenprefernces;
    private SortedMap<Long, UsageStats> mySortedMap;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenOnOffReceiver();
        registerReceiver(mReceiver, filter);
        Log.e("Service", "Started");
        screenprefernces = getSharedPreferences(Constants.SCREENONOFF, Context.MODE_PRIVATE);
        // A Service must add FLAG_ACTIVITY_NEW_TASK to open the usage-access settings screen. The
        // toast is posted through a Handler made in onCreate, which runs on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Utils.AppHasPermissionChecked(this)) {
                Intent in = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppLockerService.this, R.string.plsonursettong, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        baseManager = new DataBaseManager(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to false, so the loop stays stopped until the flag has been written as true.
        screenOn = screenprefernces.getBoolean(Constants.screen_state, false);
        Log.e("Screen onStartCommand", "" + screenOn);
        if (screenOn) {
            if (executorService != null) {
                // shutdownNow interrupts the running loop, whose sleep then throws and returns, so
                // repeated start commands replace the loop instead of adding another.
                executorService.shutdownNow();
            }
            executorService = Executors.newSingleThreadExecutor();
            thread = new LockerThread();
            executorService.submit(thread);
            Utilities.LogValues("Applocker_Service==", "RESTART");
        } else {
            if (executorService != null) {
                executorService.shutdownNow();
                Utilities.LogValues("Applocker_Service==", "SHUTDOWN");
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is not read here.
        return START_STICKY;
    }

    public String getTopActivtyFromLolipopOnwards() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            // Only apps with usage in the last ten seconds are seen; if none are, topPackageName
            // keeps its previous value.
            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, System.currentTimeMillis() - (10000), System.currentTimeMillis());
            if (stats != null) {
                // The TreeMap sorts by last-used time, so lastKey is the newest, e.g. times 100
                // and 250 pick the 250 entry. Equal times overwrite each other, and the later
                // entry in stats wins.
                mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    lockedPackageNames = baseManager.getPackageNameFromDbchecked();
                    if (lockedPackageNames.contains(topPackageName)) {
                        // A lockmatch equal to Constants.Lockmatched skips the lock screen.
                        // Anything else, including "null" for an empty table, starts it, and this
                        // repeats every tick while the condition holds.
                        String passed = baseManager.getappLock();
                        Log.e("passed From Db", passed);
                        if (passed.equals(Constants.Lockmatched)) {
                            Log.e("Cmpared==", "nothing todo");
                        } else {
                            Log.e("not compared =", "open app");
                            i = new Intent(AppLockerService.this, CustomGesturesActivity.class);
                            i.putExtra(Constants.PACKAGE_NAME, topPackageName);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else {
                        // Runs whenever the foreground package is not in the list, removing the
                        // OpenApporNotDB rows stored with IDSS "1".
                        baseManager.deleteOpenapporNot("1");
                        Utilities.LogValues("check", "NO APP NOW CLEAR OLD DATA FEOM DB");
                    }
                }
            }
        }
        return topPackageName;
    }

    /**
     * Pre-Lollipop path: it makes the same check against the top task and adds
     * FLAG_ACTIVITY_CLEAR_TASK to the launch flags.
     */
    private String getProcessOld() throws Exception {


        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // Asks for at most one task, the one at the top.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);

        if (taskInfos != null) {
            ActivityManager.RunningTaskInfo taskInfo = taskInfos.get(0);
            ComponentName componentName = taskInfo.topActivity;
            topPackageName = componentName.getPackageName();
            lockedPackageNames = baseManager.getPackageNameFromDbchecked();
            if (lockedPackageNames.contains(topPackageName)) {
                String passed = baseManager.getappLock();
                if (passed.equals(Constants.Lockmatched)) {
                    Log.e("Lockmatched COmpared==", "nothing todo 2");
                } else {
                    i = new Intent(AppLockerService.this, CustomGesturesActivity.class);
                    i.putExtra(Constants.PACKAGE_NAME, topPackageName);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            } else {
                baseManager.deleteOpenapporNot("1");
                Utilities.LogValues("check", "NO APP NOW CLEAR OLD DATA FEOM DB 2");
            }
        }
        return topPackageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }

    }

    /**
     * Each pass checks once, then sleeps one second. Exceptions from a check are printed and the
     * loop continues, and only an interrupt during the sleep ends it.
     */
    class LockerThread implements Runnable {

        public LockerThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getTopActivtyFromLolipopOnwards();
                    } else {

                        getProcessOld();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
