/*
 * Acts as a routing entry point. It sends the user to the disguised calculator when hide mode is
 * on, otherwise to the main list, and then closes itself. startFuncActivity is also callable from
 * other activities for the same choice.
 */
package com.hy.multiapp.master.m_hide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.m_main.MainActivity;

/**
 * The app's home: the disguised calculator in hide mode, else the main list.
 */
public class FakeHomeActivity extends Activity {

    public static void startFuncActivity(Activity activity) {
        if (AppSettings.isHideMode()) {
            activity.startActivity(new Intent(activity, FakeCalculatorActivity.class));
        } else {
            MainActivity.open(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFuncActivity(this);
        // Finished at once, so pressing back from the opened screen does not return to this empty
        // activity.
        finish();
    }
}
