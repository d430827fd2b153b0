/*
 * Persists app-wide settings as key-value pairs in MMKV stores opened in multi-process mode, so
 * every process of the app reads and writes the same values. All accessors except the two for the
 * ad lock JSON go through getDefaultStore, keyed by strings from KeyConstants or by keys built
 * from a prefix or passed in by the caller. Most objects and lists are turned into JSON with
 * GsonUtil before storing and parsed back on read, and an empty string or "[]" stands for nothing
 * saved. Each getter supplies its own default for a missing key, so a fresh install reads false,
 * 0, empty, null or an explicitly chosen default. MMKV must be initialized before any of these
 * methods runs.
 */
package com.hy.multiapp.master.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.master.common.adconfig.AdConfigInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.api.bean.VersionInfo;
import com.hy.multiapp.master.common.event.UserInfoChangedEvent;
import com.hy.multiapp.master.common.sensor.ShakeDetector;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_keepalive.AliveRunningTimerTickInfo;
import com.hy.multiapp.master.m_shortcut.ShortcutLaunchParam;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

public class AppSettings {

    /**
     * Each value is the literal key under which data is stored, so renaming a constant is
     * harmless, but changing its string leaves earlier saved data unreachable. Keys ending in
     * _PREFIX get a caller-supplied suffix appended to form one key per item.
     */
    public static class KeyConstants {
        //接口地址的存储key
        public static final String API_BASE_URL = "INTERNAL_ApiBaseUrl";

        //是否同意隐私政策
        public static final String PRIVACY_AGREED = "INTERNAL_IsAgreePrivacy";

        //是否阅读过使用介绍
        public static final String INTRODUCTION_READ = "INTERNAL_IsReadIntroduction";
        // 用户信息存储 key
        public static final String USER_INFO_JSON = "INTERNAL_KEY_USER_INFO_JSON";

        //设备id
        public static final String INTERNAL_DEVICE_ID = "INTERNAL_KEY_DEVICE_ID";
        // 上次选择的安全密码
        public static final String SECURITY_PASSWORD = "SECURITY_PASSWORD";

        public static final String HIDE_MODE = "INTERNAL_HIDE_MODE";
        public static final String EXCLUDE_FROM_RECENT = "EXCLUDE_FROM_RECENT";

        //检查更新信息
        public static final String CHECK_VERSION_INFO = "INTERNAL_CHECK_VERSION_INFO";
        public static final String STORAGE_PERM_REQUESTED = "INTERNAL_HAS_BEEN_REQUEST_STORAGE_PERM";

        //多开状态改变
        public static final String NEED_CHANGE_MULTI_STATE = "NEED_CHANGE_MULTI_STATE";

        //云控相关数据
        public static final String CLOUD_CFG_CRYPT_STRING = "CLOUD_CFG_CRYPT_STRING";

        //退后台的时间
        public static final String TO_BACKGROUND_TIME = "TO_BACKGROUND_TIME";

        //vapp内部广告配置信息
        public static final String VAPP_AD_LOCK_JSON = "VAPP_AD_LOCK_JSON";

        //外部扩展apk是否已安装
        public static final String EXT_INSTALLED = "IS_EXT_INSTALLED";

        public static final String USER_LOGIN_PATTERN = "USER_LOGIN_PATTERN";

        //是否读取过重要功能的使用介绍
        public static final String READ_IMPORTANT_FUNC_USAGE = "IS_READ_IMPORTANT_FUNC_USAGE";

        //是否启用摇一摇功能
        public static final String ENABLE_SHAKE = "IS_ENABLE_SHAKE";
        //主界面特惠的截止时间
        public static final String MAIN_DISCOUNT_EXPIRATION_TIME = "MAIN_DISCOUNT_EXPIRATION_TIME";
        //主界面打开的次数
        public static final String MAIN_ACTIVITY_LAUNCH_COUNT = "MAIN_ACTIVITY_LAUNCH_COUNT";

        public static final String SHORT_CUT_LAUNCH_PARAM = "SHORT_CUT_LAUNCH_PARAM";
        // 安全密码是否验证通过
        public static final String VERIFIED_PSW = "IS_VERIFIED_PSW";
        public static final String AUTO_LOCK_TIME = "AUTO_LOCK_TIME";
        public static final String SHOW_PSW_TIPS = "SHOW_PSW_TIPS";//是否显示双开密码提示
        //是否显示切换图标介绍
        public static final String SHOW_SWITCH_ICON_INTRODUCTION = "SHOW_SWITCH_ICON_INTRODUCTION";
        //是否获得广告奖励的免费时长
        public static final String REWARD_FREE_TIME = "IS_REWARD_FREE_TIME";
        //广告奖励的免费时长的结束时间
        public static final String VIP_EXPIRE_FREE_TIME = "VIP_EXPIRE_FREE_TIME";
        public static final String LAST_ALIVE_TIMER_TICK_INFO = "LAST_ALIVE_TIMER_TICK_INFO";
        public static final String NEED_RE_QUERY_ORDER_LIST = "NEED_RE_QUERY_ORDER_LIST";
        public static final String EVENT_LOG_DEVICE_ID_TYPE = "EVENT_LOG_DEVICE_ID_TYPE";
        public static final String EVENT_LOG_DEVICE_ID = "EVENT_LOG_DEVICE_ID";
        public static final String USER_LOGIN_DEVICE_ID_TYPE = "USER_LOGIN_DEVICE_ID_TYPE";
        public static final String USER_LOGIN_DEVICE_ID = "USER_LOGIN_DEVICE_ID";
        public static final String FIRST_SET_HIDE_MODE_PWD = "IS_FIRST_SET_HIDE_MODE_PWD";
        public static final String AD_CFG_STORAGE = "AD_CFG_STORAGE";
        public static final String PACKAGE_DELETE_STATUS = "PackageDeleteStatus";
        public static final String BAIDU_CONTENT_OUTER_ID = "BAIDU_CONTENT_OUTER_ID";
        public static final String HANDLE_PERMISSION_WHEN_LAUNCH = "IS_HANDLE_PERMISSION_WHEN_LAUNCH";
        public static final String SOURCE_CHANNEL = "SOURCE_CHANNEL";
        public static final String FIRST_INSTALL_APP = "IS_FIRST_INSTALL_APP";
        /**
         * For example, fromName "vip" gives the key "IS_READ_INTRODUCTION_POPUP_PREFIX_vip", so
         * each popup has its own flag, read by isReadIntroductionPopup and written by
         * setReadIntroductionPopup.
         */
        public static final String READ_INTRODUCTION_POPUP_PREFIX = "IS_READ_INTRODUCTION_POPUP_PREFIX_";
        public static final String CLICK_USER_AGREEMENT = "IS_CLICK_USER_AGREEMENT";
        public static final String CLICK_USER_PRIVACY = "IS_CLICK_USER_PRIVACY";
        public static final String WATCH_REWARD_AD_AND_REWARD = "IS_WATCH_REWARD_AD_AND_REWARD";
        public static final String FIRST_LAUNCH_TIME = "FIRST_LAUNCH_TIME";
        public static final String ENABLE_POPLIB_ONCE = "IS_ENABLE_POPLIB_ONEC";
        public static final String LAST_ISTW_TYPE_PREFIX = "LAST_ISTW_TYPE_PREFIX_";
    }

    /**
     * Reads the current count, which is 0 if never stored, adds one and writes it back; the first
     * call stores 1 and the third stores 3.
     */
    public static void increaseMainActivityLaunchCount() {
        int count = getMainActivityLaunchCount();
        count++;
        getDefaultStore().encode(KeyConstants.MAIN_ACTIVITY_LAUNCH_COUNT, count);
    }

    /**
     * Goes through saveString; getSourceChannel returns null until a channel has been saved.
     */
    public static void setSourceChannel(String channel) {
        saveString(KeyConstants.SOURCE_CHANNEL, channel);
    }

    public static String getSourceChannel(){
        return getString(KeyConstants.SOURCE_CHANNEL);
    }

    public static int getMainActivityLaunchCount() {
        return getDefaultStore().decodeInt(KeyConstants.MAIN_ACTIVITY_LAUNCH_COUNT, 0);
    }

    public static void setMainDiscountExpirationTime(long endTime) {
        getDefaultStore().encode(KeyConstants.MAIN_DISCOUNT_EXPIRATION_TIME, endTime);
    }

    public static void setVipExpireFreeTime(long expireTime) {
        getDefaultStore().encode(KeyConstants.VIP_EXPIRE_FREE_TIME, expireTime);
    }

    /**
     * A getter of a stored time returns 0 when nothing was saved, so 0 stands for no stored
     * expiry.
     */
    public static long getVipExpireFreeTime() {
        return getDefaultStore().decodeLong(KeyConstants.VIP_EXPIRE_FREE_TIME, 0);
    }

    public static long getMainDiscountExpirationTime() {
        return getDefaultStore().decodeLong(KeyConstants.MAIN_DISCOUNT_EXPIRATION_TIME, 0);
    }

    /**
     * Returns the boolean result of MMKV's encode, which reports whether the write succeeded; the
     * other setters that return boolean pass on the same result.
     */
    public static boolean setExcludeFromRecent(boolean isExclude) {
        return getDefaultStore().encode(KeyConstants.EXCLUDE_FROM_RECENT, isExclude);
    }

    public static boolean isExcludeFromRecent() {
        return getDefaultStore().decodeBool(KeyConstants.EXCLUDE_FROM_RECENT, false);
    }

    public static void setEventLogDeviceId(String deviceId) {
        saveString(KeyConstants.EVENT_LOG_DEVICE_ID, deviceId);
    }

    public static String getEventLogDeviceId() {
        return getString(KeyConstants.EVENT_LOG_DEVICE_ID);
    }

    public static void setEventLogDeviceIdType(String deviceIdType) {
        saveString(KeyConstants.EVENT_LOG_DEVICE_ID_TYPE, deviceIdType);
    }

    public static String getEventLogDeviceIdType() {
        return getString(KeyConstants.EVENT_LOG_DEVICE_ID_TYPE);
    }

    public static void setUserLoginDeviceId(String userLoginDeviceId) {
        saveString(KeyConstants.USER_LOGIN_DEVICE_ID, userLoginDeviceId);
    }

    public static void setUserLoginDeviceIdType(String userLoginDeviceIdType) {
        saveString(KeyConstants.USER_LOGIN_DEVICE_ID_TYPE, userLoginDeviceIdType);
    }

    public static void setFirstLaunchTime(long firstLaunchTime) {
        saveLong(KeyConstants.FIRST_LAUNCH_TIME, firstLaunchTime);
    }

    /**
     * Goes through getLong, so a launch time that was never saved reads as 0.
     */
    public static long getFirstLaunchTime() {
        return AppSettings.getLong(KeyConstants.FIRST_LAUNCH_TIME);
    }

    public static void setUserLoginPattern(int loginPattern) {
        getDefaultStore().encode(KeyConstants.USER_LOGIN_PATTERN, loginPattern);
    }

    /**
     * 0 is returned when no login pattern has been stored.
     */
    public static int getUserLoginPattern() {
        return getDefaultStore().decodeInt(KeyConstants.USER_LOGIN_PATTERN, 0);
    }

    /**
     * 设置当前安全密码
     */
    public static boolean setSecurityPassword(String password) {
        return getDefaultStore().encode(KeyConstants.SECURITY_PASSWORD, password);
    }

    /**
     * 获取当前安全密码
     */
    public static String getSecurityPassword() {
        // An unset password reads as an empty string rather than null.
        return getDefaultStore().decodeString(KeyConstants.SECURITY_PASSWORD, "");
    }

    /**
     * 获取当前登录设备id
     */
    public static String getUserLoginDeviceId() {
        // getString passes no default, so an unset id comes back as null.
        return getString(KeyConstants.USER_LOGIN_DEVICE_ID);
    }

    /**
     * 获取当前登录设备id类型
     */
    public static String getUserLoginDeviceIdType() {
        return getString(KeyConstants.USER_LOGIN_DEVICE_ID_TYPE);
    }


    /**
     * 安全设备名密码是否显示使用提示
     *
     * @return true: 显示 false: 不显示
     */
    public static boolean isShowPswTips() {
        // Defaults to false, so the tips stay hidden until setShowPswTips(true) is saved.
        return getDefaultStore().decodeBool(KeyConstants.SHOW_PSW_TIPS, false);
    }

    /**
     * A null param is stored as an empty string instead of being skipped, which overwrites any
     * param saved earlier.
     */
    public static void setShortCutLaunchParam(ShortcutLaunchParam param) {
        String paramString = "";
        if (param != null) {
            paramString = param.toParamString();
        }

        getDefaultStore().encode(KeyConstants.SHORT_CUT_LAUNCH_PARAM, paramString);
    }

    public static ShortcutLaunchParam getShortCutLaunchParam() {
        // A missing key reaches ShortcutLaunchParam.parse as "".
        ShortcutLaunchParam param = ShortcutLaunchParam.parse(getDefaultStore().decodeString(KeyConstants.SHORT_CUT_LAUNCH_PARAM, ""));
        if (param == null) {
            //若解析失败，则清除原来的
            setShortCutLaunchParam(null);
        }
        // When parsing failed, null is returned after the stored text was reset to "", so the same
        // unparseable value is not parsed again on the next call.
        return param;
    }

    /**
     * 是否显示切换图标介绍
     *
     * @return true: 显示 false: 不显示
     */
    public static boolean isShowSwitchIconIntroduction() {
        // Defaults to true, so the introduction shows until setShowSwitchIconIntroduction(false)
        // is saved.
        return getDefaultStore().decodeBool(KeyConstants.SHOW_SWITCH_ICON_INTRODUCTION, true);
    }


    /**
     * 安全设备名密码是否使用了提示，使用了提示就不显示了
     *
     * @param isShow true: 显示 false: 不显示
     */
    public static void setShowPswTips(boolean isShow) {
        getDefaultStore().encode(KeyConstants.SHOW_PSW_TIPS, isShow);
    }

    public static void setShowSwitchIconIntroduction(boolean isShow) {
        getDefaultStore().encode(KeyConstants.SHOW_SWITCH_ICON_INTRODUCTION, isShow);
    }

    /**
     * 保存安全密码是否验证通过
     */
    public static void setVerifiedPsw(boolean verified) {
        getDefaultStore().encode(KeyConstants.VERIFIED_PSW, verified);
    }

    /**
     * 安全密码是否验证通过
     */
    public static boolean isVerifiedPsw() {
        return getDefaultStore().decodeBool(KeyConstants.VERIFIED_PSW, false);
    }

    /**
     * 设置是否需要改变多开状态
     */
    public static boolean setNeedChangeMultiState(boolean needChangeMultiState) {
        return getDefaultStore().encode(KeyConstants.NEED_CHANGE_MULTI_STATE, needChangeMultiState);
    }

    /**
     * 是否需要改变多开状态
     */
    public static boolean isNeedChangeMultiState() {
        return getDefaultStore().decodeBool(KeyConstants.NEED_CHANGE_MULTI_STATE, false);
    }

    /**
     * 是否启用摇一摇功能
     */
    public static boolean isShakeEnabled() {
        return getDefaultStore().decodeBool(KeyConstants.ENABLE_SHAKE, false);
    }

    /**
     * 是否启用摇一摇功能
     *
     * @param enableShake 是否启用
     */
    public static void setShakeEnabled(boolean enableShake) {
        // The value is persisted first and then handed to ShakeDetector, so one call updates both
        // the stored flag and the detector.
        getDefaultStore().encode(KeyConstants.ENABLE_SHAKE, enableShake);
        // 实时设置是否启用摇一摇功能
        ShakeDetector.setEnableShake(enableShake);
    }

    /**
     * 是否读取过重要功能的使用介绍
     *
     * @return true：读取过介绍，false：未读介绍
     */
    public static boolean isReadImportantFuncUsage() {
        return getDefaultStore().decodeBool(KeyConstants.READ_IMPORTANT_FUNC_USAGE, false);
    }

    public static void setReadImportantFuncUsage(boolean isRead) {
        getDefaultStore().encode(KeyConstants.READ_IMPORTANT_FUNC_USAGE, isRead);
    }

    /**
     * 外部扩展apk是否已安装
     */
    public static boolean isExtInstalled() {
        return getDefaultStore().decodeBool(KeyConstants.EXT_INSTALLED, false);
    }

    public static boolean setExtInstalled(boolean isInstalled) {
        return getDefaultStore().encode(KeyConstants.EXT_INSTALLED, isInstalled);
    }

    /**
     * 设置是否已申请过存储权限
     */
    public static boolean setStoragePermRequested(boolean requested) {
        return getDefaultStore().encode(KeyConstants.STORAGE_PERM_REQUESTED, requested);
    }

    /**
     * 是否已申请过存储权限
     */
    public static boolean isStoragePermRequested() {
        return getDefaultStore().decodeBool(KeyConstants.STORAGE_PERM_REQUESTED, false);
    }


    /**
     * 保存最近退入后台时间
     */
    public static void setToBackgroundTime(long dateTimeMill) {
        getDefaultStore().encode(KeyConstants.TO_BACKGROUND_TIME, dateTimeMill);
    }

    /**
     * 用于获取最近退入后台时间
     */
    public static long getToBackgroundTime() {
        return getDefaultStore().decodeLong(KeyConstants.TO_BACKGROUND_TIME, 0);
    }

    /**
     * 保存收到的云控数据
     */
    public static void setCloudCfgCryptString(String cloudCfgCryptString) {
        getDefaultStore().encode(KeyConstants.CLOUD_CFG_CRYPT_STRING, cloudCfgCryptString);
    }

    /**
     * 获取收到的云控数据
     */
    public static String getCloudCfgCryptString() {
        return getDefaultStore().decodeString(KeyConstants.CLOUD_CFG_CRYPT_STRING, "");
    }

    /**
     * 保存服务器广告解锁数据
     */
    public static void setVappAdLockJson(String jsonString) {
        // Written to the separate ad lock store, so this key exists only there and not in the
        // default store.
        getAdLockStore().encode(KeyConstants.VAPP_AD_LOCK_JSON, jsonString);
    }

    /**
     * 获取服务器广告解锁数据
     */
    public static String getVappAdLockJson() {
        return getAdLockStore().decodeString(KeyConstants.VAPP_AD_LOCK_JSON, "");
    }

    /**
     * 保存需要重查的订单
     */
    public static void setNeedReQueryOrderList(List<String> needRequeryOrderList) {
        // The list is stored as one JSON array string, for example ["a1","b2"].
        String needRequeryOrderListJson = GsonUtil.toJson(needRequeryOrderList);
        getDefaultStore().encode(KeyConstants.NEED_RE_QUERY_ORDER_LIST, needRequeryOrderListJson);
    }

    /**
     * 获取需要重查的订单列表
     */
    public static List<String> getNeedReQueryOrderList() {
        // A missing key decodes as "[]", so before anything is saved callers get an empty list.
        String needReQueryOrderListJson = getDefaultStore().decodeString(KeyConstants.NEED_RE_QUERY_ORDER_LIST, "[]");
        return GsonUtil.getObject(needReQueryOrderListJson, (new TypeToken<List<String>>() {
        }).getType());
    }

    /**
     * Opened under its own ID, so its data stays apart from the default store; multi-process mode
     * lets every process of the app see the same values.
     */
    private static MMKV getAdLockStore() {
        return MMKV.mmkvWithID("VAPP_AD_LOCK", MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Each call asks MMKV for the store by ID; this store holds every key in this class except the
     * ad lock JSON.
     */
    private static MMKV getDefaultStore() {
        return MMKV.mmkvWithID("MULTI_APP_DEFAULT", MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * 设置首次安装应用标识
     *
     * @param isFirst 是/否 首次安装应用
     */
    public static void setFirstInstallApp(boolean isFirst) {
        saveBoolean(KeyConstants.FIRST_INSTALL_APP, isFirst);
    }

    /**
     * 设置首次进入密码设置界面
     */
    public static void setFirstSetHideModePwd(boolean isFirst) {
        getDefaultStore().encode(KeyConstants.FIRST_SET_HIDE_MODE_PWD, isFirst);
    }

    /**
     * 首次进入密码设置界面
     */
    public static boolean isFirstSetHideModePwd() {
        // Defaults to true, so before setFirstSetHideModePwd is called the hide-mode password
        // screen counts as a first visit.
        return getDefaultStore().decodeBool(KeyConstants.FIRST_SET_HIDE_MODE_PWD, true);
    }

    /**
     * 是否首次安装，默认首次安装 true，安装之后的非首次安装 false
     *
     * @return 是/否 首次安装应用
     */
    public static boolean isFirstInstallApp() {
        // Defaults to true: a store without this key, as on a new install, reports a first install
        // until setFirstInstallApp(false) runs.
        return getBooleanWithDefault(KeyConstants.FIRST_INSTALL_APP, true);
    }

    /**
     * 设置是否隐私模式
     */
    public static void setHideMode(boolean isHideMode) {
        getDefaultStore().encode(KeyConstants.HIDE_MODE, isHideMode);
    }

    /**
     * 是否隐私模式
     *
     * @return 是/否 隐私模式
     */
    public static boolean isHideMode() {
        return getDefaultStore().decodeBool(KeyConstants.HIDE_MODE, false);
    }

    /**
     * 是否阅读过引导页
     */
    public static boolean isIntroductionRead(String userLoginPattern) {
        return getDefaultStore().decodeBool(KeyConstants.INTRODUCTION_READ, false);
    }

    /**
     * 设置是否阅读过引导页
     */
    public static void setIntroductionRead(boolean isRead) {
        getDefaultStore().encode(KeyConstants.INTRODUCTION_READ, isRead);
    }


    /**
     * 指定弹框是否阅读过
     */
    public static boolean isReadIntroductionPopup(String fromName) {
        // Builds the same prefix plus fromName key as setReadIntroductionPopup; a name that was
        // never saved reads false.
        return getBooleanWithDefault(KeyConstants.READ_INTRODUCTION_POPUP_PREFIX + fromName, false);
    }


    /**
     * 获取保存的recommendAppList
     */
    public static List<RecommendAppData> getRecommendAppList(@NonNull String key) {
        // The key is used as it is, with no prefix, so it must not equal any
        // KeyConstants value. A missing key decodes as "[]", giving an empty list.
        String appJson = getDefaultStore().decodeString(key, "[]");
        return GsonUtil.getObject(appJson, (new TypeToken<List<RecommendAppData>>() {
        }).getType());
    }

    /**
     * 保存recommendAppList
     */
    public static void putRecommendAppList(@NonNull String key, List<RecommendAppData> recommendAppList) {
        // A null list is stored as "[]", so getRecommendAppList still yields an empty list for
        // this key.
        if (recommendAppList != null) {
            String recommendAppListJson = GsonUtil.toJson(recommendAppList);
            getDefaultStore().encode(key, recommendAppListJson);
        } else {
            getDefaultStore().encode(key, "[]");
        }
    }

    /**
     * 设置是否同意隐私政策
     */
    public static void setPrivacyAgreed(boolean isAgree) {
        getDefaultStore().encode(KeyConstants.PRIVACY_AGREED, isAgree);
    }

    /**
     * 是否同意隐私政策
     */
    public static boolean isPrivacyAgreed() {
        return getDefaultStore().decodeBool(KeyConstants.PRIVACY_AGREED, false);
    }

    /**
     * 设置操作引导已阅读
     *
     * @param fromName 引导标识
     * @param isRead   是否已阅读
     */
    public static void setReadIntroductionPopup(String fromName, boolean isRead) {
        // Both sides must pass the identical fromName string, or the flag is written under one key
        // and read under another.
        saveBoolean(KeyConstants.READ_INTRODUCTION_POPUP_PREFIX + fromName, isRead);
    }

    /**
     * 保存启动时是否需要处理权限的标识
     */
    public static void setHandlePermissionWhenLaunch(boolean isHandle) {
        getDefaultStore().encode(KeyConstants.HANDLE_PERMISSION_WHEN_LAUNCH, isHandle);
    }

    public static boolean isHandlePermissionWhenLaunch() {
        return getDefaultStore().decodeBool(KeyConstants.HANDLE_PERMISSION_WHEN_LAUNCH, false);
    }

    /**
     * 保存广告配置信息
     *
     * @param adConfigInfo 广告配置信息
     */
    public static void setAdConfig(AdConfigInfo adConfigInfo) {
        saveString(KeyConstants.AD_CFG_STORAGE, GsonUtil.toJson(adConfigInfo));
    }

    /**
     * 获取存储的广告配置信息
     *
     * @return 广告配置信息
     */
    public static AdConfigInfo getAdConfig() {
        // An empty or missing config returns null, so callers have to handle null before use.
        String adCfg = getDefaultStore().decodeString(KeyConstants.AD_CFG_STORAGE, "");
        if (!TextUtils.isEmpty(adCfg)) {
            return GsonUtil.getObject(adCfg, AdConfigInfo.class);
        }
        return null;
    }

    /**
     * 设置包删除标识
     *
     * @param packageNames 包名列表
     */
    public static void setPackageDeleteStatus(List<String> packageNames) {
        String packageNamesJson = GsonUtil.toJson(packageNames);
        getDefaultStore().encode(KeyConstants.PACKAGE_DELETE_STATUS, packageNamesJson);
    }

    /**
     * 获取包删除标识
     *
     * @return 包名列表
     */
    public static List<String> getPackageDeleteStatus() {
        // A missing key decodes as "[]", giving an empty list of package names.
        String packageDeleteStatusJson = getDefaultStore().decodeString(KeyConstants.PACKAGE_DELETE_STATUS, "[]");
        return GsonUtil.getObject(packageDeleteStatusJson, (new TypeToken<List<String>>() {
        }).getType());
    }

    /**
     * 保存上次应用示例保活的定时计算相关信息
     * @param tickInfo 定时计算相关信息
     */
    public static void setLastAliveTimerTickInfo(AliveRunningTimerTickInfo tickInfo){
        // A null tickInfo is stored as "{}" rather than as an empty string.
        String tickInfoJson = "{}";
        if(tickInfo != null){
            tickInfoJson = GsonUtil.toJson(tickInfo);
        }
        getDefaultStore().encode(KeyConstants.LAST_ALIVE_TIMER_TICK_INFO, tickInfoJson);
    }

    /**
     * 获取上次应用示例保活的定时计算相关信息
     */
    public static AliveRunningTimerTickInfo getLastAliveTimerTickInfo(){
        // Because the default is "{}", a missing key is still non-empty and goes to the parser;
        // null is returned only when an empty string is stored under the key.
        String tickInfoJson = getDefaultStore().decodeString(KeyConstants.LAST_ALIVE_TIMER_TICK_INFO, "{}");
        if(!TextUtils.isEmpty(tickInfoJson)){
            return GsonUtil.getObject(tickInfoJson, AliveRunningTimerTickInfo.class);
        }
        return null;
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        // Missing or empty user info returns null.
        String jsonStr = getDefaultStore().decodeString(KeyConstants.USER_INFO_JSON, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            return GsonUtil.getObject(jsonStr, UserInfo.class);
        }
        return null;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    public static void setUserInfo(UserInfo userInfo) {
        // The data is saved before the event is posted, so a subscriber that calls getUserInfo on
        // UserInfoChangedEvent sees the new value.
        saveString(KeyConstants.USER_INFO_JSON, GsonUtil.toJson(userInfo));
        // 通过 EventBus 通知用户信息已更新
        EventBus.getDefault().post(new UserInfoChangedEvent());
    }

    public static void setCheckVersionInfo(VersionInfo versionInfo) {
        saveString(KeyConstants.CHECK_VERSION_INFO, GsonUtil.toJson(versionInfo));
    }

    public static VersionInfo getCheckVersionInfo() {
        // getString gives null for a missing key; TextUtils.isEmpty catches both null and "", and
        // both lead to a null result.
        String checkVersionJson = getString(KeyConstants.CHECK_VERSION_INFO);
        if (!TextUtils.isEmpty(checkVersionJson)) {
            return GsonUtil.getObject(checkVersionJson, VersionInfo.class);
        }
        return null;
    }

    public static void setInternalDeviceId(String deviceId) {
        getDefaultStore().encode(KeyConstants.INTERNAL_DEVICE_ID, deviceId);
    }

    public static String getInternalDeviceId() {
        // No default is passed, so an id that was never set reads as null.
        return getDefaultStore().decodeString(KeyConstants.INTERNAL_DEVICE_ID);
    }

    public static void setAutoLockTime(long autoLockTime) {
        getDefaultStore().encode(KeyConstants.AUTO_LOCK_TIME, autoLockTime);
    }

    public static long getAutoLockTime() {
        // The default is 15 * 60 * 1000 = 900000, which is 15 minutes when read as milliseconds,
        // used when no auto lock time was saved.
        return getDefaultStore().decodeLong(KeyConstants.AUTO_LOCK_TIME, 15 * 60 * 1000L);
    }

    /**
     * Generic reader for any key in the default store, with no default passed.
     */
    public static String getString(String key) {
        return getDefaultStore().decodeString(key);
    }


    /**
     * The typed savers here write string, long and boolean values, so each key has to be read back
     * with the getter of the matching type.
     */
    public static void saveString(String key, String value) {
        getDefaultStore().encode(key, value);
    }

    public static void saveLong(String key, long value) {
        getDefaultStore().encode(key, value);
    }

    /**
     * Missing keys read as 0.
     */
    public static long getLong(String key) {
        return getDefaultStore().decodeLong(key, 0);
    }


    /**
     * decodeBool without a default returns false for a missing key; getBooleanWithDefault is for
     * keys whose absence should mean true.
     */
    public static boolean getBoolean(String key) {
        return getDefaultStore().decodeBool(key);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getDefaultStore().decodeBool(key, defaultValue);
    }

    public static void setRewardFreeTime(boolean rewardFreeTime) {
        getDefaultStore().encode(KeyConstants.REWARD_FREE_TIME, rewardFreeTime);
    }

    public static boolean isRewardFreeTime() {
        return getDefaultStore().decodeBool(KeyConstants.REWARD_FREE_TIME, false);
    }

    /**
     * Shared writer for flags whose key is built at run time, such as the per-popup introduction
     * keys.
     */
    public static void saveBoolean(String key, boolean value) {
        getDefaultStore().encode(key, value);
    }
}
