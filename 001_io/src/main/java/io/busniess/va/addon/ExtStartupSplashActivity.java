/*
 * Splash screen with white, dark-icon status and navigation bars that shows the app name and a
 * fixed version label.
 */
package io.busniess.va.addon;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import com.hy.multiapp.master.wxfs.addon.R;

public class ExtStartupSplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder calls only record settings, and init() applies them to the window, so it
        // must come last.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true);
        bar.statusBarColor(android.R.color.white);
        bar.transparentStatusBar();
        bar.navigationBarDarkIcon(true);
        bar.navigationBarColor(android.R.color.white);
        bar.init();
        setContentView(R.layout.activity_ext_startup_splash);
        TextView tvAppName = findViewById(R.id.tvAppName);
        TextView tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAppName.setText(getResources().getString(R.string.app_name));
        // The label is a hard-coded string, always "V2.0.12", and is not read from package info.
        tvAppVersion.setText("V" + "2.0.12");

    }

}
