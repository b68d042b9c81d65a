package com.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.services.AppLockerService;
import com.utilities.Constants;

/**
 * Registered by AppLockerService for screen on and off: stores the screen's state and starts the
 * service, which then starts its watcher again or shuts it down.
 */
public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        context.getSharedPreferences(Constants.SCREENONOFF, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.screen_state, screenOn).commit();
        context.startService(new Intent(context, AppLockerService.class));
    }
}
