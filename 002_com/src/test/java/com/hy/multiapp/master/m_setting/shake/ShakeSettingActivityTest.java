/*
 * Registers fake accelerometer and proximity sensors before the activity is set up, then sends one
 * face-down reading followed by one near reading as a flip. The same flip is sent with the switch
 * off and then on, so the switch is the only difference between the two checks.
 */
package com.hy.multiapp.master.m_setting.shake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Switch;

import com.hy.multiapp.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** 摇一摇退出: a flip (screen down, then something near) does nothing with the setting off, and closes the app's screens once it is on. */
@RunWith(RobolectricTestRunner.class)
public class ShakeSettingActivityTest {
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

    private void flip(ShadowSensorManager sensors) {
        // A z value of -9.8 means gravity points out through the screen, so the screen faces down;
        // a proximity value of 0 is near.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, -9.8f}).build(), accelerometer);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build(), proximity);
    }

    @Test
    public void flipClosesTheAppOnlyWithTheSettingOn() {
        ActivityController<ShakeSettingActivity> controller = Robolectric.buildActivity(ShakeSettingActivity.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        // Added before setup so the sensors exist when the activity registers its listeners.
        sensors.addSensor(accelerometer);
        sensors.addSensor(proximity);
        ShakeSettingActivity shake = controller.setup().get();

        flip(sensors);
        assertFalse(shake.isFinishing());

        ((Switch) shake.findViewById(R.id.swSetting)).setChecked(true);
        // With the switch checked in code, the same flip now finishes the activity.
        flip(sensors);
        assertTrue(shake.isFinishing());
    }
}
