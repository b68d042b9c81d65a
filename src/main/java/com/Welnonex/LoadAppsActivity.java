/*
 * AsyncTaskLoader that builds an AppModel for every installed app with a launch intent. It keeps
 * the last delivered list, so a restarted loader hands that list back at once instead of asking
 * the package manager again.
 */
package com.Welnonex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;

import com.utilities.AppModel;

import java.util.ArrayList;

/** Loads the installed apps that can be launched, off the main thread, for ListviewApps. */
public class LoadAppsActivity extends AsyncTaskLoader<ArrayList<AppModel>> {
    private ArrayList<AppModel> apps;

    public LoadAppsActivity(Context context) {
        super(context);
    }

    @Override
    public ArrayList<AppModel> loadInBackground() {
        PackageManager packageManager = getContext().getPackageManager();
        ArrayList<AppModel> list = new ArrayList<AppModel>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Only apps with a launch intent are kept; packages without a launcher entry drop out
            // of the list.
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                list.add(new AppModel(info.loadLabel(packageManager).toString(), info.packageName,
                        info.loadIcon(packageManager)));
            }
        }
        return list;
    }

    @Override
    public void deliverResult(ArrayList<AppModel> data) {
        apps = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // The first start queries in the background; later starts reuse the cached list.
        if (apps != null) {
            deliverResult(apps);
        } else {
            forceLoad();
        }
    }
}
