package com.hy.multiapp.master;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** The default EventBus outlives each test's App in one JVM (a device has one App per process): drop the old ones. */
public final class StaleApps {
    public static void unregister() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof App && subscriber != RuntimeEnvironment.getApplication()) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }
}
