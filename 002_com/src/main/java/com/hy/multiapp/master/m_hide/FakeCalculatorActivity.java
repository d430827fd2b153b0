package com.hy.multiapp.master.m_hide;

import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.m_main.MainActivity;

/**
 * Hide mode: the app shows as a calculator; the password opens the main list.
 */
public class FakeCalculatorActivity extends CalculatorActivity {

    @Override
    protected void onUnlocked() {
        if (getCallingActivity() == null) {
            MainActivity.open(this);
        }
        super.onUnlocked();
    }
}
