/*
 * Holds process-wide static state and helper checks for membership, a timed cache, click
 * throttling, install hand-off and device identity. Membership checks read the stored UserInfo
 * from AppSettings, parse its time strings with TimeUtils and compare them with LibNetwork's
 * server time. Several feature switches return constants or delegate to CloudConfigManager. Device
 * and channel identifiers are resolved through DeviceInfoUtils, OaidManager and the channel
 * helpers, then stored in AppSettings so later calls reuse them. initContext must run before any
 * helper that calls getContext; until then those helpers receive a null context.
 */
package com.hy.multiapp.master.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.utils.ChannelUtils;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import io.busniess.va.util.AsyncTaskRunner;
import io.busniess.va.home.models.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.DoneCallback;

import timber.log.Timber;

public class CommonHelper {
    public static boolean isXiaomiBrand() {
        // Reads the list that initContext fills; before that call the list is empty and this
        // returns false.
        return supportedBrands.contains("xiaomi");
    }

    public static boolean isXiaomiUnassociated() {
        return isXiaomiBrand() && !EventLog.isAscribeDevice();
    }

    public static boolean isNotXiaomiUnassociated() {
        return !isXiaomiUnassociated();
    }

    public static boolean isSupportedDevice() {
        return isAllowedOnDevice();
    }

    public static boolean isVip() {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo != null) {
            return userInfo.isVipUser();
        }
        return false;
    }

    /**
     * A missing user always counts as needing renewal; otherwise renewal is needed only for a
     * non-VIP user whose register and VIP expiry times differ.
     */
    public static boolean needsRenewal() {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo == null) {
            return true;
        }
        return hasRegisterAndVipExpireDiffer() && !isVip();
    }

    public static boolean hasRegisterAndVipExpireDiffer() {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // Any throwable while parsing either time yields false, as does a missing user.
        try {
            long longRegisterTime = TimeUtils.string2Millis(userInfo.getRegister_time());
            long longVipExpireTime = TimeUtils.string2Millis(userInfo.getVip_expire_time());
            String str = "longRegisterTime=" + String.valueOf(longRegisterTime) + ", longVipExpireTime=" + String.valueOf(longVipExpireTime);
            // Only this comparison decides the result: two strings that parse to the same
            // millisecond count as not differing.
            return longRegisterTime != longVipExpireTime;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * A missing user gives true; a present non-VIP user also gives true through the helper below.
     */
    public static boolean isVipExpiringOrNone() {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo == null) {
            return true;
        }

        return isVipExpiringWithin3Days(userInfo);
    }

    /**
     * True for any non-VIP user, and for a VIP whose expiry is less than 259,200,000 ms (3 × 24 ×
     * 60 × 60 × 1000) after server time. An expiry already past makes the difference negative, so
     * it also counts. Example: an expiry 2 days ahead gives 172,800,000, which is below the limit,
     * so the result is true.
     */
    private static boolean isVipExpiringWithin3Days(@NonNull UserInfo userInfo) {
        // 判断会员是否在 3 天之内过期
        if (userInfo.isVipUser()) {
            long servertime = LibNetwork.getServerTimeMillis();
            long vipExpiredTime = TimeUtils.string2Millis(userInfo.getVip_expire_time());
            long expireTime = vipExpiredTime - servertime;
            if (expireTime < 3 * 24 * 60 * 60 * 1000L) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Set by initContext and handed to every Android call made through getContext.
     */
    private static Context appContext;
    /**
     * Each initContext call appends the four entries again; contains() still works with
     * duplicates.
     */
    private static ArrayList<String> supportedBrands = new ArrayList<>();

    public static Context getContext() {
        return appContext;
    }

    public static void initContext(Context context) {
        appContext = context;
        supportedBrands.add("xiaomi");
        supportedBrands.add("huawei");
        supportedBrands.add("oppo");
        supportedBrands.add("vivo");
    }

    /**
     * Taken from elapsedRealtime, so it is monotonic and unaffected by wall-clock changes; it
     * stays 0 until recordElapsedRealtime runs.
     */
    private static long lastElapsedTime;
    /**
     * An empty value makes the getter fall back to its built-in default URL.
     */
    private static String openPageUrl = "";
    private static String eventLogUrl = "";
    /**
     * The pending app and the wall-clock time it was recorded; getPendingAppInfo drops the app
     * once that time is more than 30 s away.
     */
    private static AppInfo cachedAppInfo;
    private static long cachedAppInfoTime;
    private static InstallInfo installInfo;
    private static int installFlag;
    /**
     * Both maps are created lazily and share keys. An entry is valid only while both maps hold the
     * key and its expiry is still ahead of elapsedRealtime.
     */
    private static Map<String, Object> cacheMap;
    private static Map<String, Long> cacheExpireMap;
    private static Map<String, Object> extras = new HashMap<>();
    /**
     * Per key, the time of the last call that was let through; 1,000 ms is the window in which
     * repeats are rejected.
     */
    private static Map<String, Long> lastCallTimeMap;
    private static final long rapidRepeatWindowMillis = 1000L;
    private static boolean coldStart;
    private static boolean readyFlag = false;

    public static void setColdStart(boolean coldStart) {
        CommonHelper.coldStart = coldStart;
    }

    public static boolean isColdStart() {
        return coldStart;
    }

    /**
     * This and the following switches return constants, independent of device, user or config.
     */
    public static boolean isDirectToHome() {
        return false;
    }

    public static boolean isDeviceMode() {
        return true;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isAutoAgreePrivacy() {
        return false;
    }

    public static boolean isDisabledOnBrand() {
        return false;
    }

    public static boolean isRequestPermissionEnabled() {
        return true;
    }

    public static boolean isAllowedOnDevice() {
        return true;
    }

    /**
     * The user is read, but the result comes only from isWithinFreeTrial, which compares server
     * time with AppSettings' free-time value.
     */
    public static boolean isVipActive() {
        final UserInfo userInfo = AppSettings.getUserInfo();
        return isWithinFreeTrial(userInfo);
    }

    public static boolean isNeedVip() {
        return false;
    }

    /**
     * A VIP never gets ads; for everyone else the cloud config decides.
     */
    public static boolean isAdEnabled() {
        if (isVip() == true) {
            return false;
        }

        return CloudConfigManager.isAlwaysEnabled();
    }

    /**
     * The outcome depends only on whether server time is before
     * AppSettings.getVipExpireFreeTime(). Example: a free time 1,000 ms after server time gives
     * true; equal values give false.
     */
    private static boolean isWithinFreeTrial(@NonNull UserInfo userInfo) {
        long servertime = LibNetwork.getServerTimeMillis();
        String vipExpiredTimeStr = userInfo.getVip_expire_time();
        long vipExpiredTime = TimeUtils.string2Millis(vipExpiredTimeStr);
        long freeTime = AppSettings.getVipExpireFreeTime();
        boolean rewardFreeTime = AppSettings.isRewardFreeTime();
        if (servertime < freeTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The expiry is elapsedRealtime plus durationMillis. A duration of 0 or less makes the entry
     * already expired for getCache. Putting an existing key replaces both its value and its
     * expiry.
     */
    public static void putCache(String key, Object value, long durationMillis) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        if (cacheExpireMap == null) {
            cacheExpireMap = new HashMap<>();
        }

        cacheMap.put(key, value);
        cacheExpireMap.put(key, SystemClock.elapsedRealtime() + durationMillis);
    }

    /**
     * A missing, half-present or expired key is removed from both maps and gives null. Expiry is
     * inclusive: an entry put at elapsed 10,000 with duration 5,000 stops being returned at
     * 15,000. The cast is unchecked, so a wrong T fails only where the caller uses the value.
     */
    public static <T> T getCache(String key) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        if (cacheExpireMap == null) {
            cacheExpireMap = new HashMap<>();
        }

        if (!cacheMap.containsKey(key) || !cacheExpireMap.containsKey(key)
                || (cacheExpireMap.get(key) <= SystemClock.elapsedRealtime())) {
            cacheMap.remove(key);
            cacheExpireMap.remove(key);
            return null;
        }

        return cacheMap.get(key) != null ? (T) cacheMap.get(key) : null;
    }

    public static void recordElapsedRealtime() {
        lastElapsedTime = SystemClock.elapsedRealtime();
    }

    public static long getLastElapsedTime() {
        return lastElapsedTime;
    }

    /**
     * Every tag except the literal checked here is enabled; that tag is enabled only when
     * EventLog's monitor key is non-empty. The key is checked first, so a null tag throws only
     * when the key is empty.
     */
    public static boolean isPayChannelEnabled(String reportTag) {
        if (!TextUtils.isEmpty(EventLog.getMonitorKey()) || !reportTag.equals("wechat")) {
            return true;
        } else {
            return false;
        }

    }

    public static void setEventLogUrl(String url) {
        eventLogUrl = url;
    }

    /**
     * A null or empty stored URL falls back to the default; getOpenPageUrl follows the same rule.
     */
    public static String getEventLogUrl() {
        if (!TextUtils.isEmpty(eventLogUrl)) {
            return eventLogUrl;
        }
        return "https://api.service.example/eventlog.html";
    }

    public static void setOpenPageUrl(String url) {
        openPageUrl = url;
    }

    public static String getOpenPageUrl() {
        if (!TextUtils.isEmpty(openPageUrl)) {
            return openPageUrl;
        }
        return "https://api.service.example/open.html";
    }

    /**
     * Passing null clears both the app and its time, so getPendingAppInfo returns null afterwards.
     */
    public static void recordAddApp(AppInfo appInfo) {
        if (appInfo != null) {
            cachedAppInfo = appInfo;
            cachedAppInfoTime = System.currentTimeMillis();
        } else {
            cachedAppInfo = null;
            cachedAppInfoTime = 0;
        }
    }

    /**
     * The app is kept for at most 30,000 ms after recordAddApp. Using the absolute difference also
     * discards it if the wall clock moved back by more than 30 s. Once it is too old it is
     * cleared, so later calls return null too.
     */
    public static AppInfo getPendingAppInfo() {
        if (Math.abs(System.currentTimeMillis() - cachedAppInfoTime) > 30 * 1000) {
            cachedAppInfo = null;
            cachedAppInfoTime = 0;
            return null;
        }
        return cachedAppInfo;
    }

    /**
     * Info and flag are stored together; until the first call the getters return null and 0.
     */
    public static void setInstallResult(InstallInfo installInfo, int installFlag) {
        CommonHelper.installInfo = installInfo;
        CommonHelper.installFlag = installFlag;
    }

    public static InstallInfo getInstallInfo() {
        return installInfo;
    }

    public static int getInstallResult() {
        return installFlag;
    }

    public static void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * A stored null and a missing key both give defaultValue. The cast is unchecked, as in
     * getCache.
     */
    public static <T> T getExtra(String key, T defaultValue) {
        Object value = extras.get(key);
        return (value == null) ? defaultValue : (T) value;
    }

    /**
     * The first call for a key sees a last time of 0 and returns false. A call within 1,000 ms of
     * the last accepted call returns true and leaves the stored time alone, so rejected calls do
     * not extend the window. Example: accepted at t, a call at t+800 gives true, and a call at
     * t+1,200 gives false and becomes the new start.
     */
    public static boolean isFastClick(String clickKey) {
        if (lastCallTimeMap == null) {
            lastCallTimeMap = new HashMap<>();
        }
        long lastCallTime = lastCallTimeMap.containsKey(clickKey) ? lastCallTimeMap.get(clickKey) : 0L;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCallTime <= rapidRepeatWindowMillis) {
            return true;
        } else {
            lastCallTimeMap.put(clickKey, currentTimeMillis);
            return false;
        }
    }

    public static void setReadyFlag(boolean readyFlag) {
        CommonHelper.readyFlag = readyFlag;
    }

    public static boolean getReadyFlag() {
        return readyFlag;
    }

    // 在后台等待 delayMillis 后再设置 readyFlag
    public static void setReadyFlagDelayed(final boolean readyFlag, final long delayMillis) {
        // The flag changes only after the sleep task completes, so getReadyFlag keeps its old
        // value during the delay. Overlapping calls each set their own value when their sleep
        // ends.
        AsyncTaskRunner.getDeferredManager().when(new Runnable() {
            @Override
            public void run() {
                AsyncTaskRunner.sleep(delayMillis);
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                CommonHelper.setReadyFlag(readyFlag);
            }
        });
    }

    ///////////////////////////////////////

    public static String getAndroidId() {
        // These delegates pass the context stored by initContext.
        return DeviceInfoUtils.getAndroidId(getContext());
    }

    public static String getOaid() {
        // Creates the OaidManager on first use and returns whatever OAID has arrived so far, which
        // is "" before the SDK callback.
        return OaidManager.getInstance(getContext()).getOaid();
    }

    public static String getImei() {
        return DeviceInfoUtils.getImei(getContext());
    }

    public static String getMacAddress() {
        return DeviceInfoUtils.getMacAddress(getContext());
    }

    public static String getInternalDeviceId() {
        // Creates and persists a random id when none is stored, so repeated calls return the same
        // value.
        return DeviceInfoUtils.getOrCreateInternalDeviceId();
    }

    public static String getDeviceInfo() {
        return AppEnvInfo.getDeviceInfo(getContext());
    }

    public static String getDeviceSummary() {
        return AppEnvInfo.getDeviceSummary(getContext());
    }

    public static String getDeviceDetail() {
        return AppEnvInfo.getDeviceDetail(getContext());
    }

    public static String getBrandInfo() {
        return AppEnvInfo.getBrandInfo(getContext());
    }

    /**
     * A non-empty HumeSDK channel wins. The ChannelUtils channel name is read first but used only as
     * the fallback.
     */
    public static String getChannelOrDefault() {
        String channelName = ChannelUtils.getChannelName(getContext());
        String channel = HumeSDK.getChannel(getContext());
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return channelName;
    }

    //////////////////////////////////////////

    public static void saveUserLoginDeviceId(String type, String id) {
        AppSettings.setUserLoginDeviceIdType(type);
        AppSettings.setUserLoginDeviceId(id);
    }

    /**
     * The first channel found is stored and reused. An empty result is stored too, so the next
     * call looks it up again.
     */
    public static String getSourceChannelCached() {
        String sourceChannel = AppSettings.getSourceChannel();
        if (TextUtils.isEmpty(sourceChannel)) {
            sourceChannel = CommonHelper.getChannelOrDefault();
            AppSettings.setSourceChannel(sourceChannel);
        }
        return sourceChannel;
    }


    /**
     * The stored id is reused only when both id and type are non-empty and the type is not "none".
     * Otherwise a fresh result is stored, including a "none" pair, which the next call again
     * treats as a miss.
     */
    public static String getUserLoginDeviceIdCached() {
        String type = AppSettings.getUserLoginDeviceIdType();
        String id = AppSettings.getUserLoginDeviceId();
        if (TextUtils.isEmpty(id) == false && TextUtils.isEmpty(type) == false && type.equals("none") == false) {
            Timber.e("getUserLoginDeviceIdByPriority: get cache: use %s:%s", type, id);
            return id;
        }

        String[] result = resolveDeviceIdByPriority();
        String resultType = result[0];
        String resultId = result[1];
        saveUserLoginDeviceId(resultType, resultId);
        return resultId;
    }

    /**
     * Same rules as the login id, but with its own AppSettings keys, so the two ids are cached
     * separately and may come from different sources.
     */
    public static String getEventLogDeviceIdCached() {
        String type = AppSettings.getEventLogDeviceIdType();
        String id = AppSettings.getEventLogDeviceId();
        if (TextUtils.isEmpty(id) == false && TextUtils.isEmpty(type) == false && type.equals("none") == false) {
            Timber.e("getEventLogDeviceIdByPriority: get cache: use %s:%s", type, id);
            return id;
        }

        String[] result = resolveDeviceIdByPriority();
        String resultType = result[0];
        String resultId = result[1];
        AppSettings.setEventLogDeviceIdType(resultType);
        AppSettings.setEventLogDeviceId(resultId);
        return resultId;
    }

    /**
     * Every source is read before choosing, so a call starts OaidManager and may create and
     * persist an internal id even when the IMEI wins. The first usable value in the order IMEI,
     * OAID, Android ID, MAC, internal id is returned as {type, id}. Example: on API 29+ the IMEI
     * is "", so a device whose OAID has arrived gets {"oaid", oaid}. Before the OAID arrives it
     * reads as "", and the Android ID is tried next.
     */
    private static String[] resolveDeviceIdByPriority() {
        String androidId = CommonHelper.getAndroidId();
        String imei = CommonHelper.getImei();
        String macAddress = CommonHelper.getMacAddress();
        String oaid = CommonHelper.getOaid();
        String internalDeviceId = CommonHelper.getInternalDeviceId();
        Timber.e("androidid:" + androidId
                + "   imei:" + imei
                + "   mac:" + macAddress
                + "   oaid:" + oaid
                + "   devicd_id:" + internalDeviceId);

        // These type strings are what AppSettings stores and what the cached getters compare with
        // "none".
        final String TYPE_ANDROID_ID = "androidid";
        final String TYPE_IMEI = "imei";
        final String TYPE_MAC = "mac";
        final String TYPE_OAID = "oaid";
        final String TYPE_CUSTOM_DEVICE_ID = "custom_devicd_id";
        final String TYPE_NONE = "none";

        String id = "";
        String type;
        if (TextUtils.isEmpty(imei) == false) {
            type = TYPE_IMEI;
            id = imei;
            Timber.e("getEventLogDeviceIdByPriority: use %s:%s", type, id);
        } else if (TextUtils.isEmpty(oaid) == false && oaid.equals("00000000-0000-0000-0000-000000000000") == false) {
            type = TYPE_OAID;
            id = oaid;
            Timber.e("getEventLogDeviceIdByPriority: use %s:%s", type, id);
        } else if (TextUtils.isEmpty(androidId) == false) {
            type = TYPE_ANDROID_ID;
            id = androidId;
            Timber.e("getEventLogDeviceIdByPriority: use %s:%s", type, id);
        } else if (TextUtils.isEmpty(macAddress) == false) {
            type = TYPE_MAC;
            id = macAddress;
            Timber.e("getEventLogDeviceIdByPriority: use %s:%s", type, id);
        } else if (TextUtils.isEmpty(internalDeviceId) == false) {
            type = TYPE_CUSTOM_DEVICE_ID;
            id = internalDeviceId;
            Timber.e("getEventLogDeviceIdByPriority: use %s:%s", type, id);
        } else {
            Timber.e("getEventLogDeviceIdByPriority: use \"\"");
            type = TYPE_NONE;
            id = "";
        }
        return new String[]{type, id};
    }

    public static String getUmengAppKey() {
        return AppEnvInfo.getMetaData(getContext(), "UMENG_APPKEY");
    }

    // 自动锁定时间为 0 时，回到前台立即锁定
    public static boolean isLockDelayEnabled() {
        return AppSettings.getAutoLockTime() > 0;
    }

    // 首次启动后 24 小时内为新用户
    public static boolean isNewUser() {
        // A first-launch time of 0 or less means no launch was recorded and gives false;
        // 86,400,000 ms is the 24-hour window.
        long firstLaunchTime = AppSettings.getFirstLaunchTime();
        return firstLaunchTime > 0 && System.currentTimeMillis() - firstLaunchTime < 24 * 60 * 60 * 1000L;
    }

    public static boolean isNewUserAdEnabled() {
        return CloudConfigManager.isAlwaysDisabled();
    }

    public static boolean isHotSplashAdEnabled() {
        return CloudConfigManager.isAlwaysEnabled();
    }

    public static boolean shouldHideBatchAdd() {
        return CloudConfigManager.isAlwaysDisabled();
    }

    public static boolean isShowAppPwd() {
        return CloudConfigManager.isAlwaysEnabled();
    }

    public static String getProductId() {
        return getContext().getPackageName();
    }

    // 打点的用户 ID 即打点设备 ID
    public static String getUserId() {
        return getEventLogDeviceIdCached();
    }

    public static boolean isLoggedIn() {
        UserInfo userInfo = AppSettings.getUserInfo();
        // Logged in requires a stored user with a non-empty token.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    // 不在奖励免费时长内；须有用户信息
    public static boolean isTrialExpired() {
        return !isVipActive();
    }

    // 不是会员，或会员到期时间已过（读不到到期时间也算过期）；永久会员不过期
    public static boolean isVipExpired() {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo == null || !userInfo.isVipUser()) {
            return true;
        }
        if (userInfo.isForeverVipUser()) {
            return false;
        }
        String vipExpireTime = userInfo.getVip_expire_time();
        return TextUtils.isEmpty(vipExpireTime) || TimeUtils.string2Millis(vipExpireTime) < LibNetwork.getServerTimeMillis();
    }

    // 应用免费时批量添加不提供开通会员
    public static boolean isAppFree() {
        return CloudConfigManager.isAlwaysDisabled();
    }

    // 启动时确定并保存渠道和设备 ID
    public static void initOnLaunch() {
        // Each getter fills its AppSettings entry only when nothing usable is cached, so later
        // launches keep the first values.
        getSourceChannelCached();
        getUserLoginDeviceIdCached();
        getEventLogDeviceIdCached();
    }

    /**
     * notifyVipState calls exactly one of these methods per call.
     */
    public interface VipStateCallback {
        void onNoUserInfo();                    // userInfo == null
        void onNotVip(UserInfo userInfo, boolean hasRegisterAndVipExpireDiffer);   // userInfo 不是 vip，vip 可能过期了，所以返回 hasRegisterAndVipExpireDiffer
        void onVip(UserInfo userInfo,
                   boolean isVipExpiringWithin3Days,
                   long vipExpireLeftMillis,
                   boolean isFreeTrial);
    }

    /**
     * For a VIP, vipExpireLeftMillis is expiry minus server time and becomes negative once the
     * expiry has passed. The 3-day and free-trial flags come from the helpers above, which read
     * server time again.
     */
    public static void notifyVipState(@NonNull VipStateCallback callback) {
        UserInfo userInfo = AppSettings.getUserInfo();
        if (userInfo == null) {
            callback.onNoUserInfo();
        } else {
            if (userInfo.isVipUser()) {
                long servertime = LibNetwork.getServerTimeMillis();
                String vipExpiredTimeStr = userInfo.getVip_expire_time();
                long vipExpiredTime = TimeUtils.string2Millis(vipExpiredTimeStr);
                long expireTimeMillis = vipExpiredTime - servertime;
                boolean expiringWithin3Days = isVipExpiringWithin3Days(userInfo);
                boolean freeTrial = isWithinFreeTrial(userInfo);
                callback.onVip(userInfo,
                        expiringWithin3Days,
                        expireTimeMillis,
                        freeTrial);
            } else {
                callback.onNotVip(userInfo, hasRegisterAndVipExpireDiffer());
            }
        }
    }
}
