/*
 * Guards the opening of one app behind a drawn gesture: the package to open comes from the
 * launching intent, and its visible label is looked up to serve as the gesture name to expect.
 * init loads saved gestures from a file in the app's private files directory, then registers this
 * activity as the overlay's listener. onGesturePerformed matches each drawn gesture against that
 * library. On a match it writes a record through DataBaseManager and opens the package. Otherwise
 * it shows a not-matched toast and reveals the openapp button, which opens a fixed package through
 * Utilities.openApp.
 */
package com.Welnonex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.VelteBex.DataBaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utilities.Constants;
import com.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

public class CustomGesturesActivity extends AppCompatActivity implements GestureOverlayView.OnGesturePerformedListener {
    private Intent intent;
    private GestureLibrary gLibrary;
    private DataBaseManager baseManager,manager;
    private String path,appName,packagename;
    private Button openapp;
    private AdView mAdView;
    private AdRequest adRequest;
    private ActionBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gestures);
        init();
        openapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.openApp(CustomGesturesActivity.this, "com.gesturesignature");
            }
        });
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // recognize returns predictions ordered best first, so only the first entry is checked; an
        // empty list means the library had nothing to compare against.
        ArrayList<Prediction> predictions = gLibrary.recognize(gesture);
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            // The score must strictly exceed 2.0: a best prediction scoring 2.5 goes on to the
            // name check, while 1.8 or exactly 2.0 falls through to the not-matched branch.
            if (prediction.score > 2.0) {
                String action = predictions.get(0).name;
                // Gestures are stored under app labels, so the best match must be named exactly
                // like the label looked up in init, case included.
                if (action.equals(appName)) {
                    // The match is recorded in the database before the target app is opened.
                    baseManager.InsertOpenapporNot("1", Constants.Lockmatched);
                    Utilities.openApp(this, packagename);
                } else {
                    // All three failure branches do the same thing: reveal the openapp button and
                    // show a long not-matched toast.
                    openapp.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), R.string.notmatch,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                openapp.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), R.string.notmatch,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            openapp.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.notmatch,
                    Toast.LENGTH_LONG).show();
        }
    }


    private void init() {
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bar = getSupportActionBar();
        intent = getIntent();
        baseManager = new DataBaseManager(this);
        packagename = intent.getStringExtra(Constants.PACKAGE_NAME);
        openapp = findViewById(R.id.openapp);
        final PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
             // If this lookup throws, for example for an unknown or null package, appName stays
             // null. The title then shows the text null, and no prediction name can equal it.
             appName= (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packagename, PackageManager.GET_META_DATA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bar.setTitle(getString(R.string.drwa) + " " + appName + " " + getString(R.string.getsture));
        bar.show();
        intent = getIntent();
        path = new File(getFilesDir(), getString(R.string.getst)).getAbsolutePath();
        manager = new DataBaseManager(this);

        // Gestures are read from the file named by a string resource inside getFilesDir(), so they
        // survive between launches but are private to this app.
        gLibrary = GestureLibraries.fromFile(path);
        // finish() only schedules closing, so the overlay listener below is still registered when
        // loading fails.
        if (!gLibrary.load()) {
            finish();
        }

        GestureOverlayView gOverlay = findViewById(R.id.gOverlay);
        gOverlay.addOnGesturePerformedListener(this);
    }
}
