package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Drops the master pattern; Lock_Apps then asks for a new one. */
public class ChangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("PatternLock", MODE_PRIVATE).edit().remove("Pattern").commit();
        startActivity(new Intent(this, Lock_Apps.class));
        finish();
    }
}
