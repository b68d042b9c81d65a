/*
 * Static helpers for the app list and the lock service: drawing an icon at the system launcher
 * size, checking whether a given service class is running, and checking usage access.
 */
package com.utilities;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.google.android.gms.ads.InterstitialAd;

public class Utils {
    public static InterstitialAd mInterstitialAd;

    /** The icon drawn at the launcher's icon size. */
    public static Drawable createIconThumbnail(Drawable icon, Context context) {
        int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // This changes the bounds of the drawable passed in, then paints it onto a square bitmap
        // that is app_icon_size pixels on each side.
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean isUpdateServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the fully qualified class name of each running service entry; the first match
        // ends the loop.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether this app has usage access, which the service needs to see the app on top. */
    public static boolean AppHasPermissionChecked(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, counts as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
