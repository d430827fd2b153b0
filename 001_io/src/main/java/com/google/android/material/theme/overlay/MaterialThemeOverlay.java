package com.google.android.material.theme.overlay;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class MaterialThemeOverlay {

    /**
     * Order sets the indexes read below: 0 is android:theme, 1 is theme.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {
            android.R.attr.theme, R.attr.theme
    };
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {
            R.attr.materialThemeOverlay
    };

    /**
     * Attempts to read android:theme and theme from the base context and attrs for the View, in
     * that order. Returns either the android:theme value, theme value, or 0 depending on what is
     * found first.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        // Check for a theme overlay in android:theme followed by theme. This way android:theme
        // takes priority.
        TypedArray themeAttr = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);

        // A result of 0 means the attribute is not set.
        int androidThemeId = themeAttr.getResourceId(0, 0);
        int themeId = themeAttr.getResourceId(1, 0);
        // Both ids are read before recycle, since the array can't be read after it is recycled.
        themeAttr.recycle();
        // android:theme wins when both are set; 0 when neither is.
        return androidThemeId != 0 ? androidThemeId : themeId;
    }

    /**
     * Reads the {@code materialThemeOverlay} resource id for the given attributes and default
     * style, or 0 if none is set.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passing defStyleAttr and defStyleRes lets a default style supply the overlay even when
        // attrs doesn't set it.
        TypedArray themeEnforcementAttrs =
                context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int themeResourceId =
                themeEnforcementAttrs.getResourceId(0, 0 /*defValue*/);
        themeEnforcementAttrs.recycle();
        return themeResourceId;
    }

    /**
     * Returns a themed {@link Context} which has an additionally applied theme overlay, specified
     * in {@link R.attr#materialThemeOverlay}. If {@code materialThemeOverlay} is set and has not
     * already been applied to the context, the context is wrapped with that overlay, and any
     * {@code android:theme} or {@code theme} from {@code attrs} is applied on top of it.
     *
     * @param originalContext the original {@link Context} to wrap with the set theme overlay
     * @param attrs the attribute set which could potentially contain a {@code theme} or
     *     {@code android:theme} overlay
     * @param defStyleAttr the default style attribute of the View using this
     *     {@link Context}, or {@code 0} if it is not a View.
     * @param defStyleRes the default style resource of the View using this
     *     {@link Context}, or {@code 0} if it is not a View.
     * @see R.attr#materialThemeOverlay
     */
    public static Context wrap(
            Context originalContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeResourceId = obtainMaterialThemeOverlayId(originalContext, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper already carrying this id is not wrapped again, so repeated calls don't stack the
        // same overlay.
        boolean originalContextIsThemeOverlayWrapper =
                originalContext instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) originalContext).getThemeResId() == themeResourceId;

        // An id of 0 means no overlay, and the original context is returned unchanged.
        if (themeResourceId != 0 && !originalContextIsThemeOverlayWrapper) {
            // If we have not already wrapped this context to apply the theme, we do so here.
            ContextThemeWrapper contextThemeWrapper =
                    new ContextThemeWrapper(originalContext, themeResourceId);

            // Obtains theme id from the original context
            int originalContextThemeResourceId = obtainAndroidThemeOverlayId(originalContext, attrs);

            // Reapplying with force true lets the attrs' own theme override values from the
            // overlay.
            if (originalContextThemeResourceId != 0) {
                // If there was an android:theme or theme applied, apply it again on top of the
                // overlay.
                contextThemeWrapper.getTheme().applyStyle(originalContextThemeResourceId, true);
            }

            return contextThemeWrapper;
        }
        return originalContext;
    }
}
