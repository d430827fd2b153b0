/*
 * XPopup center popup whose subclasses share one layout and set text or wire buttons by view id.
 * When showAd is true, the layout has an ad container and the context is an Activity, onCreate
 * asks AdManager for a native ad and puts its rendered view in the container; close and dislike
 * empty it.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_ad.AdManager;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.pksmo.lib_ads.INativeExViews;

/**
 * 居中弹窗基类：isShowAd() 为 true 时在 getAdContainer() 中展示原生广告
 */
public class BaseAdCenterPopupView extends CenterPopupView {
    private boolean showAd;

    public BaseAdCenterPopupView(Context context) {
        super(context);
    }

    /**
     * onCreate reads this flag once, so it has to be set before the popup is created to take
     * effect.
     */
    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_common;
    }

    protected boolean isShowAd() {
        return showAd;
    }

    /**
     * A layout without this id returns null, which skips the ad in onCreate.
     */
    protected FrameLayout getAdContainer() {
        return findViewById(R.id.flAdContainer);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout container = getAdContainer();
        // All three checks must pass; the Activity check is what makes the cast below valid.
        if (!isShowAd() || container == null || !(getContext() instanceof Activity)) {
            return;
        }
        AdManager.showNativeAd((Activity) getContext(), new INativeExViews() {
            @Override
            public void OnShow(String tag) {
            }

            @Override
            public void OnShowFailed(String tag) {
            }

            @Override
            public void OnClick(String tag) {
            }

            @Override
            public void OnClose(String tag, String tag2) {
                container.removeAllViews();
            }

            @Override
            public void OnViewRender(View adView, String tag) {
                // Clearing first keeps at most one ad view in the container; a null adView leaves
                // it empty.
                container.removeAllViews();
                if (adView != null) {
                    container.addView(adView);
                }
            }

            @Override
            public void OnDislike(String tag) {
                container.removeAllViews();
            }
        });
    }

    /** Sets the text of a view; an empty text hides it. */
    protected TextView text(int id, CharSequence text) {
        // The id must exist in the layout, otherwise setText is called on null.
        TextView view = findViewById(id);
        view.setText(text);
        // Null or empty text uses GONE, so the hidden view also takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return view;
    }

    protected TextView text(int id, int textRes) {
        return text(id, getContext().getString(textRes));
    }

    /** A button that dismisses the popup and then runs its action. */
    protected TextView button(int id, CharSequence text, Runnable action) {
        TextView view = text(id, text);
        view.setOnClickListener(v -> {
            // Dismissing first means an action that opens another screen or popup does so after
            // this one starts closing.
            dismiss();
            action.run();
        });
        return view;
    }

    protected TextView button(int id, int textRes, Runnable action) {
        return button(id, getContext().getString(textRes), action);
    }

    /**
     * Adapts a listener for button; a null listener yields a Runnable that does nothing.
     */
    protected static Runnable call(OnConfirmListener listener) {
        return () -> {
            if (listener != null) listener.onConfirm();
        };
    }

    /**
     * Same adapter for cancel listeners, with the same null handling.
     */
    protected static Runnable call(OnCancelListener listener) {
        return () -> {
            if (listener != null) listener.onCancel();
        };
    }
}
