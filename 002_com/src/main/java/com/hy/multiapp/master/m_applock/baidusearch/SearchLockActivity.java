package com.hy.multiapp.master.m_applock.baidusearch;

import android.content.Intent;
import android.net.Uri;

import com.hy.multiapp.master.AppConstants;
import com.hy.multiapp.master.calculator.CalculatorActivity;

/**
 * App lock disguised as a search box: the password unlocks, anything else is searched.
 */
public class SearchLockActivity extends CalculatorActivity {

    @Override
    protected void onWrongInput(String input) {
        etInput.setText("");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.SEARCH_URL_PREFIX + Uri.encode(input))));
    }
}
