package com.hy.multiapp.master.m_va;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hy.multiapp.master.m_splash.StartupSplashActivity;

/**
 * Entry from the ext package into the main app: starts it from its splash.
 */
public class ExtToMainEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, StartupSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
