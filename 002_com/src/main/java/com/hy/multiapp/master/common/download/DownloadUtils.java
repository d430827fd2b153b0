/*
 * Starts a file download with LibNetwork.downloadFile and forwards only its error and success
 * results to a simpler callback. When the activity is a LifecycleOwner, the returned Disposable is
 * disposed on ON_DESTROY; other activities get no automatic cancellation.
 */
package com.hy.multiapp.master.common.download;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 断点续传下载；页面销毁时取消
 */
public class DownloadUtils {

    public interface DownloadCallback {
        void onError(ErrorInfo error);

        void onSuccess();
    }

    public static void download(Activity activity, String url, String path, DownloadCallback callback) {
        Disposable disposable = LibNetwork.downloadFile(url, path, new LibNetwork.OnDownloadCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            // Progress reports are dropped, so callers of this helper cannot show a percentage.
            @Override
            public void onProgress(int progress, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                // Disposing the Disposable that downloadFile returned is the only cancellation
                // path in this class.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                }
            });
        }
    }
}
