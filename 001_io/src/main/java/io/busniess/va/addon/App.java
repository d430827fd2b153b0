/*
 * Application for the add-on package. The superclass startup gets the fixed host package name
 * returned by f(). When e() is true, it also loads io.busniess.va.common.CommonApp by reflection
 * and forwards attachBaseContext and onCreate to it. Here e() returns false, so no delegate runs.
 */
package io.busniess.va.addon;

import android.app.Application;
import android.content.Context;

import com.elrozo.virtual.a_2;

import java.lang.reflect.Method;

public class App extends a_2 {
    @Override
    protected String f() {
        return "com.hy.multiapp.master.wxfs";
    }

    @Override
    protected boolean e() {
        return false;
    }

    Object appInstance = null;
    Class<?> appClass;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The delegate is created here, before onCreate, so appClass and appInstance are set by
        // the time onCreate invokes them. Failures are only printed.
        if (e()) {
            try {
                appClass = getClassLoader().loadClass("io.busniess.va.common.CommonApp");
                appInstance = appClass.newInstance();
                Method method = appClass.getMethod("attachBaseContext", Context.class);
                method.invoke(appInstance, newBase);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (e()) {
            try {
                Method method = appClass.getMethod("onCreate", Application.class);
                method.invoke(appInstance, this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
