/*
 * Trampoline from a clone back to the main list.
 */
package com.hy.multiapp.master.m_va;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hy.multiapp.master.m_main.MainActivity;

/**
 * Back from a clone to the main list.
 */
public class VAppBackEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CLEAR_TOP reuses an existing main screen by dropping the activities above it, and finish
        // keeps this trampoline out of the back stack.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
