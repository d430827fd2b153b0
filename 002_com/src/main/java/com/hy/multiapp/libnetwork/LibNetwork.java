/*
 * Static facade that configures RxHttp once through init, then sends signed, encrypted form POSTs
 * and file downloads. init stores delegates in static fields, and the request methods read them to
 * add common data, the token, the version name, ciphertext and a signature. Responses are parsed
 * into RespInfo, decrypted and dispatched to OnNetworkCallback on the Android main thread. Each
 * successful parse in request records local and server times so getServerTimeMillis can correct
 * the device clock. Download progress and completion go through OnDownloadCallback, with failures
 * routed to the two error-handler classes.
 */
package com.hy.multiapp.libnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.delegate.CommonDataDelegate;
import com.hy.multiapp.libnetwork.delegate.DeviceInfoDelegate;
import com.hy.multiapp.libnetwork.delegate.EncryptorDelegate;
import com.hy.multiapp.libnetwork.delegate.PackageInfoDelegate;
import com.hy.multiapp.libnetwork.delegate.UserInfoDelegate;
import com.hy.multiapp.libnetwork.exception.ConvertException;
import com.hy.multiapp.libnetwork.exception.DecryptException;
import com.hy.multiapp.libnetwork.exception.NoDataException;
import com.hy.multiapp.libnetwork.exception.ServerFailureException;
import com.hy.multiapp.libnetwork.exception.TokenInvalidatedException;
import com.hy.multiapp.libnetwork.exception.UserBannedException;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.libnetwork.parser.ApkStreamParser;
import com.hy.multiapp.libnetwork.rxhttp.RxHttp;
import com.hy.multiapp.libnetwork.rxhttp.RxHttpFormParam;
import com.hy.multiapp.libnetwork.rxhttp.RxHttpNoBodyParam;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.entity.KeyValuePair;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.utils.GsonUtil;

public class LibNetwork {
    private static final String TAG = "LibNetwork";

    /**
     * Padding that indents each token and body-parameter line under the request line in
     * traceRequestInfo.
     */
    private static final String REQUEST_PARAM_LOG_EMPTY_SPACE = "                 ";

    /**
     * Read once by init for RxHttp debug mode, and by traceRequestInfo on every call.
     */
    private static boolean mEnableLog = false;

    private static Context mContext;

    /**
     * Set only by init. request dereferences the common-data, user-info, version and encryptor
     * delegates without null checks, and requestStatisticsLog dereferences the version and
     * encryptor ones, so init must supply these before either method is called.
     */
    private static CommonDataDelegate mCommonDataDelegate;
    private static UserInfoDelegate mUserInfoDelegate;
    private static PackageInfoDelegate mVersionInfoDelegate;
    private static DeviceInfoDelegate mDeviceInfoDelegate;
    private static EncryptorDelegate mEncryptorDelegate;

    /**
     * Local receipt time and server time, both in milliseconds, of the latest response parsed by
     * request. Both stay 0 until then, so getServerTimeMillis returns plain device time.
     */
    private static long mLastRespLocalTimeMs = 0;
    private static long mLastRespServerTimeMs = 0;

    /**
     * Asks the server only for bytes after what savePath already holds; a missing file has length
     * 0, so the whole resource is requested. Returns nothing, so the caller cannot dispose this
     * download.
     */
    public static void downloadApk(String apiUrl, String savePath, String cacheDirPath, OnDownloadCallback callback) {
        final long copyTs = System.currentTimeMillis();
        final File copySaveFile = new File(savePath);
        final long currentSize = copySaveFile.length();
        // The range runs from currentSize to the end of the resource (-1), and progress callbacks
        // run on the main-thread scheduler passed to asParser.
        RxHttp
                .get(apiUrl)
                .setRangeHeader(currentSize, -1, true)
                .asParser(new ApkStreamParser(savePath, cacheDirPath, getEncryptorDelegate()), AndroidSchedulers.mainThread(), progress -> {
                    traceLogD("下载进度：" + progress.getProgress() + " - " + progress.getCurrentSize() + "/" + progress.getTotalSize());
                    if (null != callback) {
                        callback.onProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                    }
                })
                .doFinally(() -> traceLogD("下载结束"))
                .subscribe(b -> {
                    // Elapsed time in seconds, e.g. 2500 ms logs as 2.5.
                    traceLogD("下载成功：" + (System.currentTimeMillis() - copyTs) / 1000.0);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }, new DownloadErrorHandler(savePath, callback));
    }

    /**
     * Uses RxHttp's append download, which continues after the bytes already in savePath. The
     * returned Disposable lets the caller cancel, and a 416 answer with a non-empty file ends in
     * onSuccess via AppendDownloadErrorHandler.
     */
    public static Disposable downloadFile(String apiUrl, String savePath, OnDownloadCallback callback) {
        final long copyTs = System.currentTimeMillis();

        return RxHttp.get(apiUrl)
                .asAppendDownload(savePath, AndroidSchedulers.mainThread(), new Consumer<Progress>() {
                    @Override
                    public void accept(Progress progress) throws Throwable {
                        traceLogD("下载进度：" + progress.getProgress() + " - " + progress.getCurrentSize() + "/" + progress.getTotalSize());
                        if (null != callback) {
                            callback.onProgress(progress.getProgress(), progress.getCurrentSize(), progress.getTotalSize());
                        }
                    }
                })
                .doFinally(() -> traceLogD("下载结束"))
                .subscribe(b -> {
                    traceLogD("下载成功：耗时" + (System.currentTimeMillis() - copyTs) / 1000.0 + "秒");
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }, new AppendDownloadErrorHandler(savePath, callback));
    }

    public static CommonDataDelegate getCommonDataDelegate() {
        return mCommonDataDelegate;
    }

    public static Context getContext() {
        return mContext;
    }

    public static DeviceInfoDelegate getDeviceInfoDelegate() {
        return mDeviceInfoDelegate;
    }

    public static EncryptorDelegate getEncryptorDelegate() {
        return mEncryptorDelegate;
    }

    /**
     * Shifts device time by the offset seen at the last response. With 1,000,000 local and 990,000
     * server recorded, the offset is 10,000, so a device time of 1,005,000 returns 995,000.
     */
    public static long getServerTimeMillis() {

        return System.currentTimeMillis() - (mLastRespLocalTimeMs - mLastRespServerTimeMs);
    }

    public static UserInfoDelegate getUserInfoDelegate() {
        return mUserInfoDelegate;
    }

    public static PackageInfoDelegate getVersionInfoDelegate() {
        return mVersionInfoDelegate;
    }

    /**
     * Must run before the request and download helpers are used. Each call replaces all delegates
     * and re-initialises RxHttp with a fresh OkHttpClient using 30-second timeouts. A null context
     * is accepted, but then isNetworkConnected returns false.
     */
    public static void init(@Nullable Context context,
                            @NonNull CommonDataDelegate commonDataDelegate,
                            @Nullable UserInfoDelegate userInfoDelegate,
                            @Nullable PackageInfoDelegate versionInfoDelegate,
                            @Nullable DeviceInfoDelegate deviceInfoDelegate,
                            @Nullable EncryptorDelegate encryptorDelegate) {
        mContext = context;
        mCommonDataDelegate = commonDataDelegate;
        mUserInfoDelegate = userInfoDelegate;
        mVersionInfoDelegate = versionInfoDelegate;
        mDeviceInfoDelegate = deviceInfoDelegate;
        mEncryptorDelegate = encryptorDelegate;

        File cacheDir = context == null ? null : new File(context.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS) // 连接超时
                .readTimeout(30, TimeUnit.SECONDS) // 读超时
                .writeTimeout(30, TimeUnit.SECONDS) // 写超时
                .build();

        // Debug mode is fixed here from mEnableLog, so setEnableLog only affects RxHttp if called
        // before init; the param-assembly hook passes each param through unchanged.
        RxHttpPlugins
                .init(okHttpClient)
                .setDebug(mEnableLog)
                .setOnParamAssembly(ParamAssemblyFunction.INSTANCE);
    }

    /**
     * Returns false when init had no context or there is no active network; otherwise returns the
     * active network's isAvailable.
     */
    public static boolean isNetworkConnected() {
        if (null != getContext()) {
            NetworkInfo networkInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            if (null != networkInfo) {
                return networkInfo.isAvailable();
            }

        }

        return false;
    }

    /**
     * Sends the token whenever the user delegate has one.
     */
    public static void request(String api, ReqInfo reqInfo, OnNetworkCallback callback) {
        request(api, reqInfo, true, callback);
    }

    /**
     * Sends a lighter signed form to reqInfo's URL with only edata, ts and app_ver: no api name,
     * token or merged common data.
     */
    public static void requestStatisticsLog(ReqInfo reqInfo, OnNetworkCallback callback) {
        RxHttpFormParam postForm = RxHttp.postForm(reqInfo.getRequestUrl());

        long copyTs = System.currentTimeMillis();
        String copyMapBodyJson = GsonUtil.toJson(reqInfo.getMapBody());
        // The same copyTs feeds encryption and the clear ts field, so the server gets the value
        // that was used.
        String copyEncodedString = mEncryptorDelegate.encrypt(copyTs, copyMapBodyJson);

        postForm.add("edata", copyEncodedString);    // 请求参数的json数据的密文
        postForm.add("ts", String.valueOf(copyTs));               // 时间戳（毫秒），用于加密
        postForm.add("app_ver", mVersionInfoDelegate.getVersionName());   // 当前版本号

        // 构造签名数据
        List<KeyValuePair> keyValuePairList = postForm.getParam().getBodyParam();
        // Signs only the three fields added above; signature is added afterwards, so it is not
        // part of its own input.
        Map<String, String> mapSignatureBody = new HashMap<>();
        for (KeyValuePair keyValuePair : keyValuePairList) {
            mapSignatureBody.put(keyValuePair.getKey(), String.valueOf(keyValuePair.getValue()));
        }

        String copySignature = mEncryptorDelegate.sign(mapSignatureBody);

        postForm.add("signature", copySignature);      // 签名数据

        postForm
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strResponseBody -> {
                    traceLogD("http.strResponseBody.beforeDecrypt=" + strResponseBody);
                    if (TextUtils.isEmpty(strResponseBody)) {
                        if (null != callback) {
                            callback.onFailure(new NoDataException(), null);
                        }
                    } else {
                        try {
                            RespInfo respInfo = GsonUtil.fromJson(strResponseBody, RespInfo.class);
                            if (null != respInfo) {
                                // Unlike request, this path does not update the time offset and
                                // has no 504 or code-0 branch; any code other than -1 or 100 goes
                                // to decryption.
                                if (respInfo.getCode() == -1) {
                                    if (null != callback) {
                                        callback.onFailure(new ServerFailureException(), respInfo);
                                    }
                                } else if (respInfo.getCode() == 100) {
                                    if (null != callback) {
                                        callback.onFailure(new TokenInvalidatedException(), respInfo);
                                    }
                                } else {
                                    // 解密数据
                                    String decryptedJsonMapBodyData = "";
                                    // Unencrypted or empty data leaves the string empty, so such
                                    // responses end with DecryptException instead of onSuccess.
                                    if (!TextUtils.isEmpty(respInfo.getData()) && respInfo.isE()) {
                                        decryptedJsonMapBodyData = mEncryptorDelegate.decrypt(respInfo.getTime(), respInfo.getData());
                                    }

                                    if (TextUtils.isEmpty(decryptedJsonMapBodyData)) {
                                        if (null != callback) {
                                            callback.onFailure(new DecryptException(), respInfo);
                                        }
                                    } else {
                                        respInfo.setDecryptedData(decryptedJsonMapBodyData);

                                        traceLogD("http.strResponseBody.decrypted=" + strResponseBody);
                                        if (null != callback) {
                                            callback.onSuccess(respInfo);
                                        }
                                    }
                                }

                            } else {
                                if (null != callback) {
                                    callback.onFailure(new ConvertException(), null);
                                }
                            }

                        } catch (Throwable e) {
                            if (null != callback) {
                                callback.onFailure(e, null);
                            }
                        }
                    }

                }, throwable -> {
                    if (null != callback) {
                        callback.onFailure(throwable, null);
                    }
                });
    }

    /**
     * Later calls still affect traceRequestInfo, which checks the flag each time.
     */
    public static void setEnableLog(boolean enableLog) {
        mEnableLog = enableLog;
    }

    // Trace output is intentionally a no-op.
    private static void traceLogD(String message) {
    }

    static void traceLogE(String message) {
    }

    private static void traceLogI(String message) {
    }

    private static void traceLogW(String message) {
    }

    /**
     * Returns early when logging is off. Otherwise it logs the api and URL, then the token if
     * present, then one indented line per body entry.
     */
    private static void traceRequestInfo(String api, String requestUrl, String token, Map<String, Object> mapBody) {
        if (!mEnableLog) {
            return;
        }

        traceLogD("http.request.api=" + api + ", baseUrl=" + requestUrl);
        if (!TextUtils.isEmpty(token)) {
            traceLogD(REQUEST_PARAM_LOG_EMPTY_SPACE + "|_token=" + token);
        }

        if (null != mapBody) {
            Set<String> keySet = mapBody.keySet();
            for (String key : keySet) {
                traceLogD(REQUEST_PARAM_LOG_EMPTY_SPACE + "|_" + key + "=" + mapBody.get(key));
            }
        }
    }

    /**
     * Order of steps: merge common data into the body, encrypt it with the current timestamp, add
     * the clear fields, sign them, then add the signature and send.
     */
    public static void request(String api, ReqInfo reqInfo, boolean needToken, OnNetworkCallback callback) {
        RxHttpFormParam postForm = RxHttp.postForm(reqInfo.getRequestUrl());

        long copyTs = System.currentTimeMillis();

        // 将公共信息放进实体内一并加密
        Map<String, Object> copyMapBody = reqInfo.getMapBody();
        Map<String, Object> copyCommonParamMap = mCommonDataDelegate.getCommonData();
        // Common entries are copied only for keys the request lacks, so request values win: body
        // {uid=5} with common {uid=0, ch=x} becomes {uid=5, ch=x}. The merge writes into the map
        // returned by reqInfo.getMapBody().
        if (null != copyCommonParamMap) {
            Set<String> commonKeySet = copyCommonParamMap.keySet();
            for (String commonKey : commonKeySet) {
                if (!copyMapBody.containsKey(commonKey)) {
                    copyMapBody.put(commonKey, copyCommonParamMap.get(commonKey));
                }
            }
        }
        String copyMapBodyJson = GsonUtil.toJson(copyMapBody);
        String copyToken = mUserInfoDelegate.getToken();

        // copyTs is both the encryption input and the ts field, so the server receives the value
        // used to encrypt.
        String copyEncodedString = mEncryptorDelegate.encrypt(copyTs, copyMapBodyJson);

        postForm.add("api", api); // 当前访问的API
        // The token is added only when needToken is true and the delegate returns a non-empty
        // value.
        if (!TextUtils.isEmpty(copyToken) && needToken) {
            postForm.add("token", copyToken); // 凭证 token
        }
        postForm.add("edata", copyEncodedString);    // 请求参数的json数据的密文
        postForm.add("ts", String.valueOf(copyTs));               // 时间戳（毫秒），用于加密
        postForm.add("version", mVersionInfoDelegate.getVersionName());   // 当前版本号

        // 构造签名数据
        List<KeyValuePair> keyValuePairList = postForm.getParam().getBodyParam();
        // Collects every body param added so far (api, optional token, edata, ts, version) as
        // strings via String.valueOf. The signature must be added after this step, or it would be
        // signed into itself.
        Map<String, String> mapSignatureBody = new HashMap<>();
        for (KeyValuePair keyValuePair : keyValuePairList) {
            mapSignatureBody.put(keyValuePair.getKey(), String.valueOf(keyValuePair.getValue()));
        }

        String copySignature = mEncryptorDelegate.sign(mapSignatureBody);

        postForm.add("signature", copySignature);      // 签名数据

        // Logs the merged body, including the added common entries.
        traceRequestInfo(api, reqInfo.getRequestUrl(), copyToken, copyMapBody);

        // observeOn makes every callback below run on the Android main thread.
        postForm
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strResponseBody -> {
                    traceLogD("http.response.beforeDecrypt=" + strResponseBody);
                    if (TextUtils.isEmpty(strResponseBody)) {
                        if (null != callback) {
                            callback.onFailure(new NoDataException(), null);
                        }
                    } else {
                        try {
                            RespInfo respInfo = GsonUtil.fromJson(strResponseBody, RespInfo.class);
                            if (null != respInfo) {
                                // 更新服务器与客户端的交互时间
                                mLastRespLocalTimeMs = System.currentTimeMillis();
                                // Set before the code checks, so error responses also refresh the
                                // clock offset. getTime is treated as seconds and scaled to
                                // milliseconds.
                                mLastRespServerTimeMs = respInfo.getTime() * 1000L;

                                // Dispatch by code: -1 and any unknown code give
                                // ServerFailureException, 504 gives UserBannedException, 100
                                // signals token invalidation, and only 0 reaches decryption and
                                // onSuccess.
                                if (respInfo.getCode() == -1) {
                                    if (null != callback) {
                                        callback.onFailure(new ServerFailureException(), respInfo);
                                    }
                                } else if (respInfo.getCode() == 504) {
                                    if (null != callback) {
                                        callback.onFailure(new UserBannedException(), respInfo);
                                    }
                                } else if (respInfo.getCode() == 100) {
                                    if (null != callback) {
                                        // Callbacks that implement the token-invalidate
                                        // subinterface get onTokenInvalidate instead of onFailure.
                                        if (callback instanceof OnNetworkCallbackWithTokenInvalidate) {
                                            ((OnNetworkCallbackWithTokenInvalidate) callback).onTokenInvalidate(respInfo);
                                        } else {
                                            callback.onFailure(new TokenInvalidatedException(), respInfo);
                                        }
                                    }
                                } else if (respInfo.getCode() == 0) {
                                    // 解密数据
                                    String decryptedJsonMapBodyData;
                                    // Decrypts only when data is non-empty and flagged encrypted;
                                    // an empty result ends with DecryptException and no onSuccess.
                                    // Otherwise the raw data, possibly empty, is passed on as it
                                    // is.
                                    if (!TextUtils.isEmpty(respInfo.getData()) && respInfo.isE()) {
                                        decryptedJsonMapBodyData = mEncryptorDelegate.decrypt(respInfo.getTime(), respInfo.getData());

                                        if (TextUtils.isEmpty(decryptedJsonMapBodyData)) {
                                            if (null != callback) {
                                                callback.onFailure(new DecryptException(), respInfo);
                                            }
                                            return;
                                        }

                                    } else {
                                        decryptedJsonMapBodyData = respInfo.getData();
                                    }

                                    respInfo.setDecryptedData(decryptedJsonMapBodyData);

                                    traceLogD("http.response.decrypted=" + decryptedJsonMapBodyData);
                                    if (null != callback) {
                                        callback.onSuccess(respInfo);
                                    }

                                } else {
                                    if (null != callback) {
                                        callback.onFailure(new ServerFailureException(), respInfo);
                                    }
                                }
                            } else {
                                if (null != callback) {
                                    callback.onFailure(new ConvertException(), null);
                                }
                            }

                        } catch (Throwable e) {
                            // Catches parse errors and anything thrown by the callbacks above,
                            // including onSuccess, and reports them with a null RespInfo.
                            if (null != callback) {
                                callback.onFailure(e, null);
                            }
                        }
                    }

                }, throwable -> {
                    // Errors from the request itself arrive here, also with a null RespInfo.
                    traceLogE("http.response.throwable=" + throwable.getMessage());
                    if (null != callback) {
                        callback.onFailure(throwable, null);
                    }
                });
    }

    /**
     * Download events: onProgress carries RxHttp's progress value, bytes so far and total bytes,
     * while onSuccess or onError ends a download.
     */
    public interface OnDownloadCallback {

        void onError(ErrorInfo errorInfo);

        void onProgress(int progress, long currentSize, long totalSize);

        void onSuccess();

    }

}
