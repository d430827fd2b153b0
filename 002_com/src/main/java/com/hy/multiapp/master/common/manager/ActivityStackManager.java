/*
 * Tracks this app's activities by hooking the Application activity lifecycle. It keeps weak
 * references in creation order, keyed by identity hash, and counts started activities to report
 * when the app goes to the foreground or background. getInstance hands out one shared instance and
 * swaps in the given context on each call. registerActivityLifecycleCallbacks must run before
 * anything is tracked, and registerApplicationLifecycleCallbacks should come before the first
 * start or stop event, because those handlers call the stored listener directly. The query methods
 * read the map, the counter, or ActivityManager's running-process list.
 */
package com.hy.multiapp.master.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ActivityStackManager {
    
    /**
     * Levels 1 to 6 are fixed combinations of the create/destroy, resume/pause and start/stop
     * event groups, and 7 means all of them; traceLifecycle compares against these exact values,
     * so a value outside 0..7 would trace nothing, which is why setLogLevel clamps.
     */
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_CREATE_DESTROY = 1;
    public static final int LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE = 2;
    public static final int LOG_LEVEL_ONLY_RESUME_PAUSE = 3;
    public static final int LOG_LEVEL_CREATE_DESTROY_START_STOP = 4;
    public static final int LOG_LEVEL_ONLY_START_STOP = 5;
    public static final int LOG_LEVEL_RESUME_PAUSE_START_STOP = 6;
    public static final int LOG_LEVEL_ALL = 7;
    /**
     * Static, so the level is shared by every instance, including ones built with the public
     * constructor.
     */
    private static int mLogLevel = LOG_LEVEL_NONE;
    private static ActivityStackManager mInstance = null;
    
    private Context mContext;
    /**
     * Keys come from getHashCode; LinkedHashMap keeps insertion order, so the last key is the most
     * recently created activity still tracked. Values are weak, so a collected activity leaves an
     * entry whose get() returns null until its destroy callback removes it.
     */
    private LinkedHashMap<String, WeakReference<Activity>> mapCreatedHashCodeAndWeakActivity;
    
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; a value above zero means at
     * least one activity of this process is started.
     */
    private int frontActivityCount = 0;
    
    private ApplicationLifecycleCallbacks applicationLifecycleCallbacks;
    
    /**
     * Uses the identity hash rather than hashCode(), so an activity class that overrides hashCode
     * still gets its own key; for example, identity hash 305419896 becomes "12345678".
     */
    private String getHashCode(Activity activity) {
        return Integer.toHexString(System.identityHashCode(activity));
    }
    
    /**
     * Creates the instance lazily on first call; later calls keep the existing map and counter and
     * only replace the context used for process queries.
     */
    public static ActivityStackManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ActivityStackManager(context);
        } else {
            mInstance.setContext(context);
        }
        return mInstance;
    }
    
    /**
     * Asks ActivityManager for the entry whose pid matches this process, falling back to the first
     * line of /proc/self/cmdline. Returns null when that file cannot be opened or read, or when
     * ActivityManager returns no list at all.
     */
    public static String getProcessName(Application application){
        ActivityManager am = (ActivityManager)application.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo > list = null;
        if (am == null) {
            BufferedReader cmdlineReader = null;
            try {
                cmdlineReader = new BufferedReader(new FileReader(new File("/proc/self/cmdline")));
            } catch (FileNotFoundException e) {
                return null;
            }
            try {
                // trim() drops the trailing NUL bytes that end cmdline entries, since it strips
                // every leading and trailing char up to U+0020; an empty file makes readLine
                // return null, and the resulting exception is caught and yields null.
                String processName = cmdlineReader.readLine().trim();
                cmdlineReader.close();
                return processName;
            } catch (Exception e) {
                try {
                    cmdlineReader.close();
                } catch (IOException e1) {
                }
                return null;
            }
        } else {
            // Only reached when the system service exists; a null list returns null here without
            // trying the file.
            list = am.getRunningAppProcesses();
            int myPid = android.os.Process.myPid();
            if(list == null) return null;
            for(ActivityManager.RunningAppProcessInfo appProcess:list){
                if(appProcess.pid == myPid){
                    return appProcess.processName;
                }
            }
            
            // Reached when no listed process has this pid, so the file is read as in the branch
            // above.
            String processName= null;
            BufferedReader cmdlineReader = null;
            try {
                cmdlineReader = new BufferedReader(new FileReader(new File("/proc/self/cmdline")));
            } catch (FileNotFoundException e) {
                return processName;
            }
            try {
                processName= cmdlineReader.readLine().trim();
                cmdlineReader.close();
                return processName;
            } catch (Exception e) {
                try {
                    cmdlineReader.close();
                } catch (IOException e1) {
                }
                return null;
            }
        }
    }
    
    /**
     * Event kinds passed to traceLifecycle to decide whether a callback is traced.
     */
    public static enum ActLifecycle {
        ON_CREATE, ON_SAVE_INSTANCE_STATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    private void printLifecycle (String functionName, Activity activity, Bundle bundle) {
        String acticityLocation = functionName + "()==>activity=" + activity.getClass().getName();
        String processName = acticityLocation + ", process=" + getProcessName((Application) mContext.getApplicationContext());
    }

    private void  setContext(Context context) {
        mContext = context;
    }

    /**
     * Public, so callers can build separate instances besides the shared one; clear() creates the
     * map, which every other method relies on.
     */
    public ActivityStackManager(Context context) {
        setContext(context);
        clear();
    }

    /**
     * Each case traces only if the current level includes that event's group. Save-instance-state
     * is grouped with create/destroy, so level 2 traces create, save-state, destroy, resume and
     * pause but not start or stop.
     */
    private void traceLifecycle(ActLifecycle actLifecycle, Activity activity, Bundle bundle) {
        switch (actLifecycle) {
            case ON_CREATE: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY 
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE 
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_START_STOP) {
                        printLifecycle("onActivityCreated", activity, bundle);
                    }
                }
                break;
            case ON_SAVE_INSTANCE_STATE: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY 
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_START_STOP) {
                        printLifecycle("onActivitySaveInstanceState", activity, bundle);
                    }
                }
                break;
            case ON_START: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY_START_STOP
                        || mLogLevel == LOG_LEVEL_RESUME_PAUSE_START_STOP 
                        || mLogLevel == LOG_LEVEL_ONLY_START_STOP) {
                        printLifecycle("onActivityStarted", activity, bundle);
                    }
                }
                break;
            case ON_RESUME: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_RESUME_PAUSE_START_STOP
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE
                        || mLogLevel == LOG_LEVEL_ONLY_RESUME_PAUSE) {
                        printLifecycle("onActivityResumed", activity, bundle);
                    }
                }
                break;
            case ON_PAUSE: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE
                        || mLogLevel == LOG_LEVEL_ONLY_RESUME_PAUSE
                        || mLogLevel == LOG_LEVEL_RESUME_PAUSE_START_STOP) {
                        printLifecycle("onActivityPaused", activity, bundle);
                    }
                }
                break;
            case ON_STOP: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY_START_STOP
                        || mLogLevel == LOG_LEVEL_ONLY_START_STOP
                        || mLogLevel == LOG_LEVEL_RESUME_PAUSE_START_STOP) {
                        printLifecycle("onActivityStopped", activity, bundle);
                    }
                }
                break;
            case ON_DESTROY: {
                    if (mLogLevel == LOG_LEVEL_ALL || mLogLevel == LOG_LEVEL_CREATE_DESTROY
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_RESUME_PAUSE
                        || mLogLevel == LOG_LEVEL_CREATE_DESTROY_START_STOP) {
                        printLifecycle("onActivityDestroyed", activity, bundle);
                    }
                }
                break;
        }
    }
    
    /**
     * Resets the counter and empties the map, reusing the existing map object so references
     * already held to it stay valid.
     */
    public void clear() {
        frontActivityCount = 0;
        if (mapCreatedHashCodeAndWeakActivity != null) {
            mapCreatedHashCodeAndWeakActivity.clear();
        } else {
            mapCreatedHashCodeAndWeakActivity = new LinkedHashMap<>();
        }
    }
    
    /**
     * Counts every entry, including those whose activity has already been collected but not yet
     * destroyed.
     */
    public int getRunningActivityCount() {
        if (mapCreatedHashCodeAndWeakActivity == null) {
            return 0;
        } else {
            return mapCreatedHashCodeAndWeakActivity.size();
        }
    }
    
    /**
     * Calls finish() on each live activity without touching the map; entries leave it only when
     * onActivityDestroyed later fires for each activity.
     */
    public void finishAll() {
        if (this.mapCreatedHashCodeAndWeakActivity == null) {
            return;
        }
    
        if (this.mapCreatedHashCodeAndWeakActivity.size() > 0) {
            Iterator<String> it = this.mapCreatedHashCodeAndWeakActivity.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                WeakReference<Activity> value = this.mapCreatedHashCodeAndWeakActivity.get(key);
                if (value != null && value.get() != null) {
                    value.get().finish();
                }
            }
        }
    }
    
    /**
     * True only when the map is empty, so right after finishAll() this stays false until the
     * destroy callbacks have removed every entry.
     */
    public boolean isFinishAllActivity() {
        
        if (this.mapCreatedHashCodeAndWeakActivity == null) {
            return true;
        }
        
        return  (this.mapCreatedHashCodeAndWeakActivity.size() > 0) ? false : true;
    }
    
    /**
     * Fired by the registered lifecycle wrapper when the started-activity count goes from 0 to 1
     * and from 1 to 0.
     */
    public interface ApplicationLifecycleCallbacks {
        void onApplicationForeground(Activity activity);
        void onApplicationBackground(Activity activity);
    }
    
    public void registerApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks applicationLifecycleCallbacks) {
        this.applicationLifecycleCallbacks = applicationLifecycleCallbacks;
    }
    
    /**
     * Looks only at the process whose name equals the package name, the main process, and stops at
     * the first match. Returns false when that process is not in the list.
     */
    public boolean isMainProcessForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            
            if (!appProcess.processName.equals(mContext.getPackageName())) {
                continue;
            }
            
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * 任一游戏进程(包名:p开头)处于前台
     */
    public boolean isGameProcessForeground() {
        // Unlike the main-process check, this keeps scanning past non-foreground matches; any
        // process named like "com.example.app:p1" or "com.example.app:play" counts, because only
        // the prefix is compared.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            String p = mContext.getPackageName()+":p";
            if (!appProcess.processName.startsWith(p)) {
                continue;
            }
            
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The mirror of isMainProcessForeground for a listed main process; when the main process is
     * not listed, both methods return false.
     */
    public boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(mContext.getPackageName())){

                if(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Based on the callback counter rather than ActivityManager, so it reflects only activities
     * started in the process that registered the callbacks.
     */
    public boolean isMainProcessFrontRunning() {
        return (frontActivityCount > 0 ? true : false);
    }
    
    /**
     * Walks the keys to the last one inserted, the most recently created activity still in the
     * map. The result can be null if that activity has been collected.
     */
    public Activity getTopActivity() {
        if (this.mapCreatedHashCodeAndWeakActivity == null) {
            return null;
        }
        
        if (this.mapCreatedHashCodeAndWeakActivity.size() > 0) {
            String key = "";
            Iterator<String> it = this.mapCreatedHashCodeAndWeakActivity.keySet().iterator();
            while (it.hasNext()) {
                key = it.next();
            }
        
            WeakReference<Activity> value = this.mapCreatedHashCodeAndWeakActivity.get(key);
            return value.get();
        } else {
            return null;
        }
    }
    
    /**
     * Compares class names, so only activities of exactly that class match, not subclasses;
     * collected entries are skipped.
     */
    public boolean isActivityExist( @NonNull final Class cls) {
        Iterator<String> it = mapCreatedHashCodeAndWeakActivity.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            WeakReference<Activity> value = mapCreatedHashCodeAndWeakActivity.get(key);
            Activity activity = value.get();
            if (activity != null && activity.getClass().getName().equals(cls.getName())) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Installs a wrapper that first does this class's tracing and bookkeeping, then forwards each
     * event to the caller's callbacks.
     */
    public void registerActivityLifecycleCallbacks(
            Application application,
            @NonNull final Application.ActivityLifecycleCallbacks  activityLifecycleCallbacks
            ) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                traceLifecycle(ActLifecycle.ON_CREATE, activity, null);

                String sActHashCode = getHashCode(activity);

                // Recreated activities are new objects, so they get new keys and are added at the
                // end of the order.
                mapCreatedHashCodeAndWeakActivity.put(sActHashCode,
                        new WeakReference<Activity>(activity));
                
                activityLifecycleCallbacks.onActivityCreated(activity, savedInstanceState);
            }
    
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                traceLifecycle(ActLifecycle.ON_DESTROY, activity, null);
                String sActHashCode = getHashCode(activity);
                
                // The check covers activities created before registration or dropped by clear(),
                // which have no entry.
                if (mapCreatedHashCodeAndWeakActivity.containsKey(sActHashCode)) {
                    mapCreatedHashCodeAndWeakActivity.remove(sActHashCode);
                }
                activityLifecycleCallbacks.onActivityDestroyed(activity);
            }
    
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                traceLifecycle(ActLifecycle.ON_PAUSE, activity, null);
                activityLifecycleCallbacks.onActivityPaused(activity);
            }
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                traceLifecycle(ActLifecycle.ON_RESUME, activity, null);
                activityLifecycleCallbacks.onActivityResumed(activity);
            }
            
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                traceLifecycle(ActLifecycle.ON_SAVE_INSTANCE_STATE, activity, outState);

                activityLifecycleCallbacks.onActivitySaveInstanceState(activity, outState);
            }
    
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                traceLifecycle(ActLifecycle.ON_START, activity, null);
                // A zero count here means no activity was started, so this start brings the app to
                // the foreground; the listener runs before the increment.
                if (frontActivityCount == 0) {
                    applicationLifecycleCallbacks.onApplicationForeground(activity);
                }
                frontActivityCount++;
                activityLifecycleCallbacks.onActivityStarted(activity);
            }
    
            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                traceLifecycle(ActLifecycle.ON_STOP, activity, null);
                
                // Decremented before the caller's onActivityStopped, while the background
                // notification comes after it, once the count reaches zero.
                frontActivityCount--;
                activityLifecycleCallbacks.onActivityStopped(activity);
                
                if (frontActivityCount == 0) {
                    applicationLifecycleCallbacks.onApplicationBackground(activity);
                }
            }
        });
    }

    /**
     * Clamps into the defined range; for example, 9 becomes LOG_LEVEL_ALL (7) and -1 becomes
     * LOG_LEVEL_NONE (0).
     */
    public void setLogLevel(int logLevel) {
        if (logLevel <= LOG_LEVEL_NONE) {
            mLogLevel = LOG_LEVEL_NONE;
        } else if (logLevel > LOG_LEVEL_ALL) {
            mLogLevel = LOG_LEVEL_ALL;
        } else {
            mLogLevel = logLevel;
        }
    }

}
