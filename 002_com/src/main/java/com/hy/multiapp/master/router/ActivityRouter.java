package com.hy.multiapp.master.router;

import android.app.Activity;

import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.m_hide.FakeCalculatorActivity;

/**
 * Picks the screens whose kind depends on the settings.
 */
public class ActivityRouter {

    /** The app-lock screen: the disguised calculator in hide mode, else the calculator lock. */
    public static Class<? extends Activity> getLockActivityClass() {
        return AppSettings.isHideMode() ? FakeCalculatorActivity.class : CalculatorActivity.class;
    }
}
