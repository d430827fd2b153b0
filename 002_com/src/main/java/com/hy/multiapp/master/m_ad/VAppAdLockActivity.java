package com.hy.multiapp.master.m_ad;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlocks an ad-locked clone: a rewarded video; RESULT_OK only when the reward is granted.
 */
public class VAppAdLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.showRewardAd(this, new AddAppAdListener() {
            @Override
            public void onRewarded() {
                setResult(RESULT_OK);
            }

            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
}
