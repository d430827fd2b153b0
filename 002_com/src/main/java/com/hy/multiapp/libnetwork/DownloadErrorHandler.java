/*
 * Handles errors for downloadApk using the same rules as the append handler: print and log, report
 * success on 416 when the saved file already holds bytes, and otherwise forward to onError. If the
 * file at filePath is missing or zero-length, a 416 is forwarded as an error.
 */
package com.hy.multiapp.libnetwork;

import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.OnError;

import java.io.File;

public final class DownloadErrorHandler implements OnError {

    public final String filePath;
    public final LibNetwork.OnDownloadCallback callback;

    public DownloadErrorHandler(String filePath, LibNetwork.OnDownloadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        errorInfo.getThrowable().printStackTrace();
        LibNetwork.traceLogE("下载失败：" + errorInfo.getErrorCode());
        // 416: the requested range is already fully present locally
        if (errorInfo.getErrorCode() == 416 && new File(filePath).length() > 0) {
            if (callback != null) {
                callback.onSuccess();
                return;
            }
            return;
        }
        if (callback != null) {
            callback.onError(errorInfo);
        }
    }
}
