/*
 * Watches the accelerometer and proximity sensors for a gesture and, when it is detected, may
 * vibrate the device. Meant to be added as a lifecycle observer: onCreate registers the sensor
 * listeners when AppSettings has shake enabled and subscribes to EventBus, and onDestroy undoes
 * both. setEnableShake posts a ShakeEnableEvent that each subscribed detector handles on the main
 * thread to turn its sensors on or off. Accelerometer events only store the latest Z value, and
 * proximity events test against it, rate-limited by TRIGGER_SHAKE_INTERVAL.
 */
package com.hy.multiapp.master.common.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hy.multiapp.master.common.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * 摇晃动作检测器
 */
public class ShakeDetector implements DefaultLifecycleObserver, SensorEventListener {

    //距离传感器的检测阈值
    public static final int PROXIMITY_TRIGGER_VALUE = 1;
    //触发摇晃事件的最小时间间距
    public static final long TRIGGER_SHAKE_INTERVAL = 1000;
    //Z轴加速度阈值，低于这个值时才可能触发摇晃事件
    public static final int Z_TRIGGER_VALUE = -3;

    /**
     * False when no SensorManager or no accelerometer exists; enableSensor then registers nothing.
     */
    private boolean isSupportSensor = false;
    /**
     * Milliseconds since the epoch of the last trigger; starting at 0 lets the first qualifying
     * event pass.
     */
    private long lastTriggerShakeTime = 0;
    private ShakeListener onShakeCallback;
    private Sensor mAccelerometerSensor;
    private Sensor mProximitySensor;
    private SensorManager mSensorManager;
    private Vibrator mVibrator;
    //最近一次加速度传感器的Z轴值
    private float mLastZ = 0.0f;
    private WeakReference<Activity> weakReference;

    public ShakeDetector(Activity activity, @NonNull ShakeListener callback) {
        weakReference = new WeakReference<>(activity);
        onShakeCallback = callback;
        // Any onShakeError call below happens synchronously, before the constructor returns.
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (mAccelerometerSensor != null) {
                isSupportSensor = true;
            } else {
                isSupportSensor = false;
                callback.onShakeError("设备不支持距离传感器");
            }
        } else {
            isSupportSensor = false;
            callback.onShakeError("设备不支持传感器");
        }
        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void disableSensor() {
        if (mSensorManager != null && mAccelerometerSensor != null) {
            mSensorManager.unregisterListener(this, mAccelerometerSensor);
            mSensorManager.unregisterListener(this, mProximitySensor);
        }
    }

    private void enableSensor(Activity activity) {
        // Unregistering first means each enable starts from no registrations, so repeated enables
        // do not stack listeners.
        disableSensor();
        if (isSupportSensor) {
            mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private Activity getActivity() {
        return weakReference.get();
    }

    private Activity getActivityByOwner(@NonNull LifecycleOwner owner) {
        if (owner instanceof Activity) {
            return (Activity) owner;
        }
        return null;
    }

    /**
     * 设置是否启用摇晃功能
     */
    public static void setEnableShake(boolean enable) {
        // Does not change AppSettings; only detectors currently subscribed to EventBus react.
        EventBus.getDefault().post(new ShakeEnableEvent(enable));
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Activity activity = getActivityByOwner(owner);
        if (AppSettings.isShakeEnabled()) {
            enableSensor(activity);
        }
        // EventBus rejects registering the same subscriber twice, so onCreate must run only once
        // before each onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        disableSensor();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    /**
     * @see SensorEventListener#onSensorChanged(SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_PROXIMITY) {
            // Example: a proximity reading of 0 (below 1) with a last Z of -5 (below -3)
            // qualifies; with a last Z of -2 nothing happens.
            if (event.values[0] < PROXIMITY_TRIGGER_VALUE && mLastZ < Z_TRIGGER_VALUE) {
                // Example: after a trigger at 5000 ms, an event at 5600 ms is dropped (600 < 1000)
                // and one at 6100 ms passes.
                if (now - lastTriggerShakeTime < TRIGGER_SHAKE_INTERVAL) {
                    return;
                }
                // The time is recorded before the callback, so the interval applies whether or not
                // the device vibrates.
                lastTriggerShakeTime = now;
                //开始调用摇晃回调
                boolean shouldVibrate = false;
                if (onShakeCallback != null) {
                    shouldVibrate = onShakeCallback.shouldVibrate();
                }
                //是否需要震动
                if (mVibrator != null && shouldVibrate) {
                    // Vibrates for 100 milliseconds.
                    mVibrator.vibrate(100);
                }
            }
        }
        if (type == Sensor.TYPE_ACCELEROMETER) {
            // values[2] is the Z-axis acceleration in m/s², kept for the next proximity event.
            mLastZ = event.values[2];
        }
    }

    /**
     * 启用摇晃功能变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShakeEnableChanged(ShakeEnableEvent event) {
        if (event.enabled) {
            // enableSensor does not use its activity argument, so a cleared weak reference does
            // not stop sensors from being enabled.
            enableSensor(getActivity());
        } else {
            disableSensor();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    /**
     * @see SensorEventListener#onAccuracyChanged(Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 摇晃动作事件回调接口
     */
    public interface ShakeListener {

        /**
         * 初始化错误时调用（用于获取不到传感器等情况）
         *
         * @param errorMessage 错误描述
         */
        void onShakeError(String errorMessage);

        /**
         * 只有当返回true的时候，才会系统震动
         */
        boolean shouldVibrate();
    }
}
