/*
 * Pattern lock screen built on Lock9View, keeping one pattern string under the key Pattern in the
 * PatternLock preferences. The value invalid serves as the marker for "no pattern yet". The first
 * pattern drawn is saved as-is. Later drawings are compared with the saved one, and a match opens
 * MainActivity. It also creates and starts loading the shared interstitial ad that MainActivity
 * later shows.
 */
package com.Welnonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.takwolf.android.lock9.Lock9View;
import com.utilities.Utils;

public class Lock_Apps extends AppCompatActivity {
    private Lock9View lock9View;
    private SharedPreferences prefs;
    private TextView text;
    private SharedPreferences.Editor editor;
    private static String savedPattern;
    private static String MY_PREFS_NAME = "PatternLock";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        // The interstitial is stored in the static Utils.mInterstitialAd so MainActivity can show
        // it once it has loaded.
        Utils.mInterstitialAd = new InterstitialAd(this);
        Utils.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        lock9View = findViewById(R.id.lock_9_view);
        text = findViewById(R.id.textView);
        // The prompt asks the user to create a pattern when none is stored and to draw it
        // otherwise.
        if (prefs.getString("Pattern", "invalid").equals("invalid")) {
            text.setText(R.string.createpatern);
        } else {
            text.setText(R.string.drawpattern);
        }
        lock9View.setCallBack(new Lock9View.CallBack() {

            @Override
            public void onFinish(String password) {
                savedPattern = prefs.getString("Pattern", "invalid");
                if (savedPattern.equals("invalid")) { // caso não haja uma senha salva, entra na estrutura
                    editor = prefs.edit();
                    editor.putString("Pattern", password);
                    // commit writes synchronously. The screen stays open with the create prompt,
                    // so the new pattern has to be drawn again to get in.
                    editor.commit();
                } else {
                    if (password.equals(savedPattern)) {//caso a senha seja igual à pré-salva
                        Intent intent = new Intent(Lock_Apps.this,MainActivity.class);
                        startActivity(intent);
                        // finish() closes this screen after MainActivity starts, so Back does not
                        // return to the lock.
                        finish();
                        text.setText(R.string.paternmatch);
                    } else {
                        text.setText(R.string.incorectpattern);
                    }
                }
            }
        });
    }
}
