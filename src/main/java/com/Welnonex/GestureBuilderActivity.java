/*
 * Lets the user draw a gesture and, on the save button, files it under an app's name in a gesture
 * file in the app's files directory, then records the app in DataBaseManager. onGesturePerformed
 * keeps only the latest stroke. save() takes the app from the intent extras when "jai" is true,
 * otherwise from the "DATAS" preferences. It only shows a toast until both a name and a gesture
 * exist.
 */
package com.Welnonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.VelteBex.DataBaseManager;

import java.io.File;

/**
 * Draws and saves the gesture that unlocks an app: the one in the extras (a box ticked in the
 * list), or without them the one last chosen in the list ("DATAS" prefs).
 */
public class GestureBuilderActivity extends AppCompatActivity implements GestureOverlayView.OnGesturePerformedListener {
    /**
     * Last gesture drawn; it stays null until the user draws, which save() treats as nothing to
     * store.
     */
    private Gesture gesture;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_builder);
        ((GestureOverlayView) findViewById(R.id.gestures_overlay)).addOnGesturePerformedListener(this);
        preferences = getSharedPreferences("DATAS", MODE_PRIVATE);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        this.gesture = gesture;
    }

    private void save() {
        Intent intent = getIntent();
        boolean chosen = intent.getBooleanExtra("jai", false);
        String packageName = chosen ? intent.getStringExtra("AppPackageName") : preferences.getString("AppPackageName", null);
        String appName = chosen ? intent.getStringExtra("AppName") : preferences.getString("AppName", null);
        if (appName == null || gesture == null) {
            Toast.makeText(this, R.string.nogesture, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(getFilesDir(), getString(R.string.getst));
        GestureLibrary store = GestureLibraries.fromFile(file);
        store.load();
        // Removing first keeps one entry per app name, so a redrawn gesture replaces the old one
        // rather than sitting beside it.
        store.removeEntry(appName);
        store.addGesture(appName, gesture);
        store.save();
        // The position always comes from "DATAS", even when the app came from the extras.
        new DataBaseManager(this).insertData(preferences.getString("Position", ""), packageName, appName, file.getAbsolutePath());
        finish();
    }
}
