package io.busniess.va.home.models;

import android.graphics.drawable.Drawable;

/**
 * An app that can be cloned: an installed package (cloneMode) or an APK file.
 */
public class AppInfo {
    public String packageName;
    public String path;
    public boolean fastOpen;
    public boolean cloneMode;
    public Drawable icon;
    public CharSequence name;
}
