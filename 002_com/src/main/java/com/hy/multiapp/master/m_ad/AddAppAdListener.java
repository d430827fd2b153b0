package com.hy.multiapp.master.m_ad;

/**
 * Ad result callbacks; each caller overrides the ones it needs.
 */
public abstract class AddAppAdListener {
    /** The ad ended normally (closed after showing). */
    public void onAdFinished() {
    }

    /** No ad could be shown. */
    public void onAdFailed() {
    }

    /** The ad was closed after showing. */
    public void onAdClosed() {
    }

    /** A rewarded ad granted its reward. */
    public void onRewarded() {
    }

    /** The ad is gone, shown or not. */
    public void onDismissed() {
    }
}
