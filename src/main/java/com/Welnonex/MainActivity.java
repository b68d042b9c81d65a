/*
 * Main screen: colors the action bar, hosts the ListviewApps fragment, and shows the interstitial
 * if it is already loaded. It starts AppLockerService unless a running instance is found. Before
 * starting the service, it records a screen-on flag in the SCREENONOFF preferences. The options
 * menu opens the gesture builder or the pattern-change screen.
 */
package com.Welnonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.services.AppLockerService;
import com.utilities.Constants;
import com.utilities.Utils;

public class MainActivity extends AppCompatActivity {
      private FragmentManager manager;
     private FragmentTransaction transaction;
    private ListviewApps appsfrag;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean screenOn;
    private ActionBar bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff7f66")));
        manager= getSupportFragmentManager();
        transaction=manager.beginTransaction();
        appsfrag=new ListviewApps();
        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores it, and adding it again would stack a second copy. The transaction is committed
        // either way, empty when nothing was added.
        if (savedInstanceState == null) {
            transaction.add(R.id.container, appsfrag);
        }
        if (Utils.mInterstitialAd.isLoaded()) {
            Utils.mInterstitialAd.show();
        }
        transaction.commit();
        preferences = getSharedPreferences(Constants.SCREENONOFF, MODE_PRIVATE);
        editor = preferences.edit();
        // Utils.isUpdateServiceRunning checks for a running AppLockerService, so reopening this
        // screen does not start the service again.
        if (Utils.isUpdateServiceRunning(this,AppLockerService.class)) {
            Log.e("Already reunning", "running");
        } else {
            screenOn = true;
            Intent i = new Intent(this,AppLockerService.class);
            // The screen-state flag is committed as true before startService, so the preference is
            // already written when the service is started.
            editor.putBoolean(Constants.screen_state, screenOn).commit();
            startService(i);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        int id = item.getItemId();
        switch (id) {
            case R.id.drawing_pattern:
                Intent i = new Intent(MainActivity.this,GestureBuilderActivity.class);
                startActivity(i);
                consumed = true;
                break;

            case R.id.create_new_pattern:
                Intent intent = new Intent(MainActivity.this, ChangeActivity.class);
                startActivity(intent);
                // Unlike the gesture builder entry, this item closes the main screen after opening
                // ChangeActivity.
                finish();
                consumed = true;
                break;



        }

        // Items this switch does not handle are passed to the superclass, which decides whether
        // they are consumed.
        return consumed || super.onOptionsItemSelected(item);
    }

}
