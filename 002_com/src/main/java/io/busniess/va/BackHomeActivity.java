package io.busniess.va;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A clone asked for the launcher: the device's home screen is shown.
 */
public class BackHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
