/*
 * Shared jdeferred manager whose background tasks report done, fail and progress on the main
 * thread. defer, newTask, getInstance and getDeferredManager all return that one manager.
 */
package io.busniess.va.util;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.DeferredFutureTask;
import org.jdeferred.DeferredManager;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

/**
 * Runs tasks off the main thread; their done/fail/progress callbacks are delivered on the main thread.
 */
public class AsyncTaskRunner {

    private static final DeferredManager MANAGER = new DefaultDeferredManager() {
        @Override
        public <D, P> Promise<D, Throwable, P> when(DeferredFutureTask<D, P> task) {
            // The library's promise settles on the worker thread. Each outcome is re-posted to the
            // main looper and replayed into a second deferred, whose promise is the one handed
            // out, so callbacks added to it run on the main thread. Posts keep their order, so
            // progress sent before completion arrives first.
            DeferredObject<D, Throwable, P> ui = new DeferredObject<>();
            super.when(task)
                    .done(result -> post(() -> ui.resolve(result)))
                    .fail(error -> post(() -> ui.reject(error)))
                    .progress(progress -> post(() -> ui.notify(progress)));
            return ui.promise();
        }
    };

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static DeferredManager defer() {
        return MANAGER;
    }

    public static DeferredManager newTask() {
        return MANAGER;
    }

    public static DeferredManager getInstance() {
        return MANAGER;
    }

    public static DeferredManager getDeferredManager() {
        return MANAGER;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
