// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core.BasePopupView): inflates getImplLayoutId() into a
// full-screen layer added over the activity's decor view; removed again on dismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    final FrameLayout contentFrame;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        contentFrame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int max = popupInfo.maxWidth;
                if (max > 0 && MeasureSpec.getSize(widthSpec) > max) {
                    widthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthSpec));
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        contentFrame.setClickable(true);
        addView(contentFrame);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && !callback().onBackPressed(this)
                    && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Places the content in the layer; centred unless a subclass says otherwise. */
    void placeContent(FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, true);
            }
            created = true;
            onCreate();
            callback().onCreated(this);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(popupInfo.popupWidth > 0
                ? popupInfo.popupWidth : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        placeContent(lp);
        contentFrame.setLayoutParams(lp);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ((ViewGroup) activityOf(getContext()).getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (popupInfo.isRequestFocus) requestFocus();
        beforeShow();
        callback().beforeShow(this);
        animateShow(popupInfo.popupAnimation);
        onShow();
        callback().onShow(this);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        callback().beforeDismiss(this);
        showing = false;
        // XPopup plays a dismiss animation before it removes the popup. This stub only cancels a
        // running show animation and removes the layer at once, so onDismiss follows without
        // delay.
        contentFrame.animate().cancel();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        callback().onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
            contentFrame.removeAllViews();
            created = false;
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void animateShow(PopupAnimation animation) {
        // When no animation is set, this stub shows the popup with no animation at all. XPopup
        // instead falls back to a default animation for the popup's type.
        if (animation == null) return;
        contentFrame.setAlpha(0f);
        if (animation == PopupAnimation.TranslateAlphaFromBottom) {
            contentFrame.setTranslationY(getResources().getDisplayMetrics().heightPixels / 4f);
        } else {
            contentFrame.setPivotX(0);
            contentFrame.setPivotY(0);
            contentFrame.setScaleX(0.5f);
            contentFrame.setScaleY(0.5f);
        }
        contentFrame.animate().alpha(1f).translationY(0).scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    private XPopupCallback callback() {
        return popupInfo.xPopupCallback != null ? popupInfo.xPopupCallback : NO_CALLBACK;
    }

    private static final XPopupCallback NO_CALLBACK = new SimpleCallback();

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
