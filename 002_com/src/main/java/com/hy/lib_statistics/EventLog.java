/*
 * Queues analytics events in memory, then batches, deduplicates, encrypts and posts them to a
 * server. Events not yet confirmed are saved in MMKV under "tmpList" so they survive a restart.
 * init must run first, on the main thread because it builds a WebView; until it sets mIsInit,
 * every add method drops its event. init also starts the repeating post task. manualPost merges
 * new, restored and unsent events into one batch for postLogEvents, whose reply handler trims the
 * pending lists and stores risk tags, attribution state and the monitor key. Install and launch
 * replies then fetch the ad config, and callbackInitResult reports the init result to the host at
 * most once.
 */
package com.hy.lib_statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hy.lib_statistics.entity.BaseResponse;
import com.hy.lib_statistics.entity.EventResponse;
import com.hy.lib_statistics.entity.IIpInfoCallback;
import com.hy.lib_statistics.entity.IpInfo;
import com.hy.lib_statistics.entity.LogEvent;
import com.hy.lib_statistics.utils.Encryptor;
import com.hy.lib_statistics.utils.HttpCallback;
import com.hy.lib_statistics.utils.HttpHelper;
import com.hy.lib_statistics.utils.LibSetting;
import com.hy.lib_statistics.utils.SPUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * 描述：打点
 **/
public class EventLog {
    public static final String TAG = "EventLog";

    /**
     * New events waiting for the next batch, guarded by locking on the list itself. manualPost
     * holds this same lock while it builds and queues a batch.
     */
    public static List<LogEvent> mLogQueue = new ArrayList<>();
    /**
     * Events restored from "tmpList" at init; they join the next batch and are then cleared.
     */
    public static List<LogEvent> mLogCacheQueue = new ArrayList<>();
    /**
     * Host callback set by init; it gets the one-time init result, every successful reply and
     * later ad config changes.
     */
    public static IFinishPostCallback mCallback = null;
    /**
     * Set by postSMTagRequest and never cleared, so every later RM_GET_TAGS reply also reaches it.
     */
    public static OnSMTagCallback mSMTagCallback = null;
    /**
     * Set by postVolcTagRequest; it gets the volc tag value from each RM_GET_TAGS reply, alongside
     * mSMTagCallback.
     */
    public static OnSMTagCallback mVolcTagCallback = null;
    /**
     * Gate for the add methods: events added before init are discarded, not held back.
     */
    public static boolean mIsInit = false;

    /**
     * Makes callbackInitResult fire only once; getAdConfigfile reports config changes only after
     * it is set.
     */
    public static boolean isInitCallback = false;
    public static final String PARAM_AD_PLACEMENT_ID = "ad_placement_id"; //统一的广告id ;
    public static final String PARAM_AD_TOPON_PLACEMENT_ID = "ad_topon_placement_id"; //topon广告id ;
    public static final String PARAM_AD_FIRM = "ad_firm"; //对应统计的信息 ;

    //保活点用这个key
    public static final String APP_RETAIN = "pb_app_retain";
    //安装流程，保证必传
    public static final String APP_INSTALL = "pb_app_install";
    public static final String APP_LAUNCH = "pb_app_launch";
    public static final String APP_REGISTER = "pb_app_register"; //注册
    public static final String APP_PAY = "pb_app_pay"; //支付

    public static final String APP_DEVICE_TAGS = "pb_device_tags";

    //扩展打点，客户可以自定义参数扩展打点
    public static final String APP_EXT1 = "pb_ext1";
    public static final String APP_EXT2 = "pb_ext2";
    public static final String APP_EXT3 = "pb_ext3";

    public static final String APP_PLAY_TIME = "pb_play_time";//播放视频时间

    public static final String AD_SPLASH_SHOW = "pb_ad_splash_show";   //开屏广告
    public static final String AD_BANNER_SHOW = "pb_ad_banner_show";     //banner
    public static final String AD_INTERACTION_SHOW = "pb_ad_interaction_show";   //插屏
    public static final String AD_FULLVIDEO_SHOW = "pb_ad_fullvideo_show";   //全屏视频
    public static final String AD_REWARD_SHOW = "pb_ad_reward_show";   //激励视频开始播放
    public static final String AD_REWARD_FINISH = "pb_ad_reward_finish";   //激励视频结束回调
    public static final String AD_NATIVE_SHOW = "pb_ad_native_show";  //信息流广告 - 展示
    public static final String AD_NATIVE_FINISH = "pb_ad_native_finish"; //信息流广告 - 结束

    //广告点位上报
    public static final String AD_SPLASH_ECPM = "pb_ad_splash_ecpm";   //开屏广告
    public static final String AD_BANNER_ECPM = "pb_ad_banner_ecpm";     //banner
    public static final String AD_INTERACTION_ECPM = "pb_ad_interaction_ecpm";   //插屏
    public static final String AD_FULLVIDEO_ECPM = "pb_ad_fullvideo_ecpm";   //全屏视频
    public static final String AD_REWARD_ECPM = "pb_ad_reward_ecpm";   //激励视频
    public static final String AD_NATIVE_ECPM = "pb_ad_native_ecpm";  //信息流广告

    //广告上报完成（banner,横幅广告、激励视频增加、插屏广告增加、开屏广告增加、全屏视频广告增加）
    public static final String AD_BANNER_FINISH = "pb_ad_banner_finish";
    public static final String AD_INTERACTION_FINISH = "pb_ad_interaction_finish";
    public static final String AD_FULLVIDEO_FINISH = "pb_ad_fullvideo_finish";
    public static final String AD_SPLASH_FINISH = "pb_ad_splash_finish";
    public static final String AD_CONFIG = "ad_cfg";//广告开关配置

    /**
     * Each batch is appended here in full, so it can hold duplicates; only the copy saved to
     * "tmpList" is deduplicated. A successful reply cuts it down to what that batch did not
     * contain.
     */
    public static List<LogEvent> upAllList = new ArrayList<>();//过滤重复掉：保存的客户端还没有被上传的总点数
    /**
     * Replaced with the same remainder as upAllList after a successful reply; manualPost adds it
     * to every batch and does not clear it.
     */
    public static List<LogEvent> unPostList = new ArrayList<>();//过滤重复掉：与upAllList的区别，客户单次没有上传成功的（还存在缓存里的）

    //风控用的
    public static final String RM_INSTALL_APPLIST = "rm_install_applist";//已安装应用列表
    public static final String RM_GYROSCOPE = "rm_gyroscope";//陀螺仪设备状态
    public static final String RM_BLACK_IP = "rm_black_ip";//IP黑名单
    public static final String RM_BLAICK_IP = "rm_black_ip_time_section";//时段内IP黑名单
    public static final String RM_LOW_FILL_RATE = "rm_low_fill_rate";//广告低填充IP
    public static final String RM_HIGH_VALUE_AD = "rm_high_value_ad";//广告展示高价值IP
    public static final String RM_LOW_VALUE_AD = "rm_low_value_ad";//广告展示低价值IP
    public static final String RM_CHARGE_STATUS = "rm_charge_status";//是否充电
    public static final String RM_RECORDING_SCREEN = "rm_recording_screen";//录屏状态
    public static final String RM_SIMULATOR = "rm_simulator";//是否为模拟器
    public static final String RM_ASCRIBE_SUCC = "rm_ascribe_success";//归因上报成功
    public static final String RM_ASCRIBE_FAIL = "rm_ascribe_fail";//归因上报失败
    public static final String RM_BLACK_DEVICE = "rm_black_device";//黑名单设备
    public static final String RM_IS_ROOT = "rm_is_root";//root设备
    public static final String RM_VISIT_PRIVACY = "rm_visit_privacy";//用户在本次使用程序时打开过隐私协议
    public static final String RM_VISIT_FUNCTION_PAGE = "rm_visit_function_page";//用户在本次使用程序时访问过与程序功能有关的相关页面
    public static final String RM_GET_TAGS = "rm_get_tags";//获取个体对抗标签
    //风险标签的存储key，值为按位组合的Long值
    public static final String KEY_RISK_TAG = "risk_tag";
    public static final String KEY_SMRISK_TAG = "smrisk_tag";
    public static final String KEY_VOLCRISK_TAG = "volcrisk_tag";
    //风险tags定义
    //累计归因失败
    public static final long TAG_UNATTRIBUTED = 1L;
    //累计归因成功
    public static final long TAG_ATTRIBUTED = 2L;
    //ip属于黑名单
    public static final long TAG_IP_BLACKLIST = 4L;
    //设备id属于黑名单
    public static final long TAG_DEVICE_BLACKLIST = 8L;
    //是否为模拟器
    public static final long TAG_SIMULATOR = 16L;
    //是否为root设备
    public static final long TAG_ROOT = 32L;
    //已安装应用列表
    public static final long TAG_INSTALLED_APPLIST = 64L;
    //广告展示高价值值
    public static final long TAG_HIGH_VALUE_AD = 128L;
    //广告展示低价值
    public static final long TAG_LOW_VALUE_AD = 256L;
    //广告刷量
    public static final long TAG_AD_BRUSH = 512L;
    //专家级
    public static final long TAG_ECONNOISSEUR = 1024L;
    //疑似审核设备
    public static final long TAG_REVIEW_DEVICE = 2048L;
    //个体对抗系统 - 对抗风险
    public static final long TAG_HIGH_RISK = 4096L;
    //是否充电
    public static final long TAG_CHARGE_ABNORMAL = 8192L;
    //陀螺仪异常
    public static final long TAG_GYROSCOPE_ABNORMAL = 16384L;

    public static final int ASCRIBE_PLATFORM_TT = 1;
    public static final int ASCRIBE_PLATFORM_KS = 2;
    public static final int ASCRIBE_PLATFORM_TX = 3;
    public static final int ASCRIBE_PLATFORM_IQY = 4;

    public static final int POST_DELAY = 0;    //上报延迟时间
    //控制上报时间，单位秒
    public static final int POST_INTERVAL = 60;    //上报间隔时间
    /**
     * Bound to the main looper, so the periodic task and the manualPost calls it makes run on the
     * main thread.
     */
    private static final Handler mPostHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts whatever is pending, then reschedules itself POST_INTERVAL seconds later (60 * 1000 =
     * 60000 ms), forming an endless chain.
     */
    private static final Runnable mPostTask = new Runnable() {
        @Override
        public void run() {
            manualPost(LibSetting.getContext());
            mPostHandler.postDelayed(this, POST_INTERVAL * 1000L);
        }
    };

    public static final String INSTALL_POST_SUCC = "appInstallPostSuccess";//如果归因成功，存着这个KEY值代表归因成功

    //广告相关ip获取
    public static final String mIpAreaUrl1 = "https://ip.statsvc.example/ip.php";

    /**
     * Null events are ignored. No dedup happens here; manualPost removes repeats by uuid.
     */
    public static void addLogEvent(LogEvent logEvent) {
        if (!mIsInit) return;
        if (logEvent != null) {
            synchronized (mLogQueue) {
                mLogQueue.add(logEvent);
            }
        }
    }


    public static void addPostbackLogEvent(String key, long value) {
        addPostbackLogEvent(key, value, null);
    }

    /**
     * Builds the event value as a JSON object of the extra properties plus "val", with a random
     * uuid and the current time in ms. For example, RM_GET_TAGS with value 0 and {sdk=sm, fp=x}
     * gives keys sdk, fp and val (HashMap key order).
     */
    public static void addPostbackLogEvent(String key, long value, Map<String, Object> propertyMap) {
        if (!mIsInit) return;
        // A null map is replaced by a new one. A caller's map is written into, so any "val" it
        // held is overwritten.
        if (propertyMap == null) {
            propertyMap = new HashMap<>();
        }
        propertyMap.put("val", value);
        String propertyStr = new Gson().toJson(propertyMap);
        LogEvent logEvent = new LogEvent();
        logEvent.setUuid(UUID.randomUUID().toString());
        logEvent.setK(key);
        logEvent.setV(propertyStr);
        logEvent.setT(System.currentTimeMillis());
        addLogEvent(logEvent);
    }




    /**
     * Same as addPostbackLogEvent, but the string goes under "sval" and no extra properties are
     * allowed.
     */
    public static void addPostbackLogEventStr(String key, String sValue) {
        if (!mIsInit) return;
        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("sval", sValue);
        String propertyStr = new Gson().toJson(propertyMap);
        LogEvent logEvent = new LogEvent();
        //去重按uuid进行，每个点需要独立的uuid
        logEvent.setUuid(UUID.randomUUID().toString());
        logEvent.setK(key);
        logEvent.setV(propertyStr);
        logEvent.setT(System.currentTimeMillis());
        addLogEvent(logEvent);
    }

    /**
     * Key saved from the install reply; it goes into every batch and is used to build the ad
     * config URL.
     */
    public static String getMonitorKey() {
        return SPUtils.GetDataString("mkey");
    }

    /**
     * APP_INSTALL holds the val from the install reply, so non-zero means the server attributed
     * this device; getAscribePlatform returns the same stored value.
     */
    public static boolean isAscribeDevice() {
        return SPUtils.GetDataLong(APP_INSTALL) != 0;
    }

    public static long getAscribePlatform() {
        return SPUtils.GetDataLong(APP_INSTALL);
    }

    /**
     * Set to 1 only when an install reply is handled; it steers init to the launch path.
     */
    public static boolean isInstallPostSuccess() {
        return SPUtils.GetDataLong(INSTALL_POST_SUCC) != 0;
    }

    /**
     * Raw config bytes as last saved by getAdConfigfile.
     */
    public static byte[] getAdCfg() {
        return SPUtils.GetBytes(AD_CONFIG);
    }

    public static long getRiskTagValue() {
        return SPUtils.GetDataLong(KEY_RISK_TAG);
    }

    public static long getSMRiskTagValue() {
        return SPUtils.GetDataLong(KEY_SMRISK_TAG);
    }

    public static long getVolcRiskTagValue() {
        return SPUtils.GetDataLong(KEY_VOLCRISK_TAG);
    }

    /**
     * True when any bit of tagValue is also set in the stored value. With 36 stored
     * (TAG_IP_BLACKLIST 4 | TAG_ROOT 32), TAG_ROOT gives 36 & 32 = 32, so true; TAG_SIMULATOR
     * gives 36 & 16 = 0, so false.
     */
    public static boolean checkRiskTag(long tagValue) {
        return (tagValue & getRiskTagValue()) != 0;
    }

    public static boolean checkSMRiskTag(long tagValue) {
        return (tagValue & getSMRiskTagValue()) != 0;
    }

    public static boolean checkVolcRiskTag(long tagValue) {
        return (tagValue & getVolcRiskTagValue()) != 0;
    }

    /**
     * Order matters: LibSetting and SPUtils must be set up before stored flags are read, and
     * mIsInit must be true before the install or launch event is added, or that event is dropped.
     */
    public static void init(Context context, String host, String channel, String productId, String deviceId, String oaid, String androidId, String mac, String appVersion, IFinishPostCallback callback) {

        EventLog.mCallback = callback;
        //这个对象要在主线程初始化
        final WebView webView = new WebView(context);
        // The WebView is used only to read the user agent, which every batch sends as ua; it is
        // destroyed right after.
        final String ua = webView.getSettings().getUserAgentString();
        webView.destroy();
        LibSetting.init(context, host, channel, productId, deviceId, oaid, androidId, mac, appVersion, ua);
        SPUtils.Init(context);
        mIsInit = true;
        // Removing any earlier chain first means a repeated init still leaves only one periodic
        // post running.
        mPostHandler.removeCallbacks(mPostTask);
        mPostHandler.postDelayed(mPostTask, POST_INTERVAL * 1000L);
        MMKV.initialize(context);
        // Restores events left by an earlier process; a missing or empty entry is skipped, and
        // requireNonNull throws if the JSON parses to null.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("tmpList"))) {
            mLogCacheQueue.addAll(Objects.requireNonNull(new Gson().fromJson(MMKV.defaultMMKV().decodeString("tmpList"), new TypeToken<List<LogEvent>>() {
            }.getType())));
        }
        //安装流程，保证必传点
        long firstStartup = SPUtils.GetDataLong("firstStartup");
        // The launch path needs both a stored startup time and a confirmed install reply, and it
        // reports the init result at once from stored state. Otherwise the install event is sent
        // again on every start until the server confirms it, and the init result comes later from
        // the network callbacks.
        if (firstStartup != 0 && isInstallPostSuccess()) {
            addPostbackLogEvent(APP_LAUNCH, 1);
            manualPost(context);
            callbackInitResult();
        } else {
            addPostbackLogEvent(APP_INSTALL, 1);
            manualPost(context);
            // Written on every unconfirmed start, so it holds the most recent such start time.
            SPUtils.SaveDataLong("firstStartup", System.currentTimeMillis());
        }
    }

    /**
     * Sends an RM_GET_TAGS event tagged sdk "sm" with the fingerprint and posts at once; the reply
     * is handled in postLogEvents.
     */
    public static void postSMTagRequest(String fpKey, OnSMTagCallback callback) {
        EventLog.mSMTagCallback = callback;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sdk", "sm");
        map.put("fp", fpKey);
        addPostbackLogEvent(RM_GET_TAGS, 0, map);
        EventLog.manualPost(LibSetting.getContext());
    }

    /**
     * Same request with sdk "volc". Both requests share one ekey, so a tags reply calls both
     * callbacks if both are set.
     */
    public static void postVolcTagRequest(String fpKey, OnSMTagCallback callback) {
        EventLog.mVolcTagCallback = callback;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sdk", "volc");
        map.put("fp", fpKey);
        addPostbackLogEvent(RM_GET_TAGS, 0, map);
        EventLog.manualPost(LibSetting.getContext());
    }

    /**
     * Locked on the class and on mLogQueue, so batches are built one at a time. New and restored
     * events are cleared once copied. unPostList is left as is: its events are resent in each
     * batch until a successful reply replaces it.
     */
    public static synchronized void manualPost(Context context) {
        MMKV.initialize(context);
        List<LogEvent> copyList = new ArrayList<>();
        synchronized (EventLog.mLogQueue) {
            //收集待上传的点：新点、本地缓存的点、上次未上传成功的点
            copyList.addAll(mLogQueue);
            copyList.addAll(mLogCacheQueue);
            copyList.addAll(EventLog.unPostList);
            mLogQueue.clear();
            mLogCacheQueue.clear();
            synchronized (EventLog.upAllList) {
                // Saving before sending keeps the batch on disk if the process dies or the request
                // fails.
                EventLog.upAllList.addAll(copyList);
                MMKV.defaultMMKV().encode("tmpList", new Gson().toJson(removeDuplicateUser(EventLog.upAllList)));
            }


            // Dedup by uuid, so an event found in more than one source is sent once. The request
            // is only queued here, so the lock is released without waiting for the reply.
            ArrayList<LogEvent> logEvents = removeDuplicateUser(copyList);
            postLogEvents(logEvents);
        }
    }

    /**
     * A TreeSet keyed on uuid keeps the first event for each uuid and returns them sorted by uuid
     * text, not by time. String.valueOf turns a null uuid into "null", so all events without a
     * uuid collapse into one. For uuids b, a, b the result is a, b.
     */
    public static ArrayList<LogEvent> removeDuplicateUser(List<LogEvent> list) {
        Set<LogEvent> logEvents = new TreeSet<>(new Comparator<LogEvent>() {
            @Override
            public int compare(LogEvent o1, LogEvent o2) {
                return String.valueOf(o1.getUuid()).compareTo(String.valueOf(o2.getUuid()));
            }
        });
        logEvents.addAll(list);
        return new ArrayList<>(logEvents);
    }

    /**
     * Sends whether the device is attributed, plus the ad config decoded as a string; any later
     * call does nothing.
     */
    public static synchronized void callbackInitResult() {
        if (!isInitCallback && EventLog.mCallback != null) {
            isInitCallback = true;
            EventLog.mCallback.onInitResult(isAscribeDevice(), new String(getAdCfg()));
        }
    }

    /**
     * An empty batch or a missing device id sends nothing; those events stay in upAllList and the
     * saved "tmpList", so the next init restores them.
     */
    public static void postLogEvents(List<LogEvent> logEvents) {
        if (logEvents == null || logEvents.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(LibSetting.getDeviceId())) {
            return;
        }
        final PostLogData postLogData = new PostLogData();
        postLogData.setDeviceid(LibSetting.getDeviceId());
        postLogData.setOaid(LibSetting.getOaid());
        postLogData.setChannel(LibSetting.getAppChannel());
        postLogData.setHost_pkg(LibSetting.getPackageName());
        postLogData.setLog(logEvents);
        postLogData.setImei(LibSetting.getIMEI());
        postLogData.setAndroidid(LibSetting.getAndroidId());
        postLogData.setMac(LibSetting.getMAC());
        postLogData.setBrand(android.os.Build.BRAND);
        postLogData.setModel(android.os.Build.MODEL);
        postLogData.setMkey(getMonitorKey());
        postLogData.setUa(LibSetting.getUa());
        String jsonBodyStr = new Gson().toJson(postLogData);

        // The key is derived from the send time: the MD5 hex of the ms timestamp is split into a
        // 16-character key and a 16-character IV. ts is sent in the clear alongside the data.
        long ts = System.currentTimeMillis();
        String verifyCodeStr = Encryptor.md5(String.valueOf(ts));
        String key = verifyCodeStr.substring(0, 16);
        String iv = verifyCodeStr.substring(16, 32);

        String dataStr = Encryptor.encrypt(key, iv, jsonBodyStr);

        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(ts));
        params.put("app_ver", LibSetting.getAppVersion());
        params.put("edata", dataStr);
        // The signature covers ts, app_ver and edata only; it is added after signing, so it does
        // not cover itself.
        String sign = Encryptor.sign(params);

        params.put("signature", sign);

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        final okhttp3.Request request = new okhttp3.Request.Builder()
                .url(LibSetting.getEventUrl())
                .post(builder.build())
                .build();
        Call call = client.newCall(request);
        // Runs asynchronously, so the host callbacks below are called on OkHttp's worker thread,
        // not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure, events that came from mLogQueue are not in unPostList,
                // so they only come back through "tmpList" at the next init.
                callbackInitResult();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    //过滤重复掉：upAllList中去掉本次已上传的点后剩下的那些点
                    List<LogEvent> newList;
                    // The pending lists are trimmed before the reply body is parsed, so a reply
                    // with a non-zero code still counts the batch as delivered.
                    // getTwoListDifference refills logEvents in place: with upAllList A, B, C and
                    // batch A, B, both lists become C.
                    synchronized (EventLog.upAllList) {
                        newList = EventLog.getTwoListDifference(EventLog.upAllList, logEvents);
                        EventLog.upAllList.clear();
                        EventLog.upAllList.addAll(newList);
                        EventLog.unPostList.clear();
                        EventLog.unPostList.addAll(newList);
                        MMKV.defaultMMKV().encode("tmpList", new Gson().toJson(newList));
                    }
                    try {
                        EventResponse eventResponse;
                        // Two reply formats. If the raw text contains "e":false, data is an
                        // EventResponse object. Otherwise data is a string, decrypted when e is
                        // true with a key and IV taken from the MD5 of the server's time, the same
                        // way the request was encrypted.
                        if (result.indexOf("\"e\":false") >= 0) {
                            BaseResponse<EventResponse> baseResponse = new Gson().fromJson(result, new TypeToken<BaseResponse<EventResponse>>() {
                            }.getType());
                            if (baseResponse.getCode() != 0) {
                                callbackInitResult();
                                return;//这里code是打点成功的code码
                            }
                            eventResponse = baseResponse.getData();
                        } else {
                            BaseResponse<String> baseResponseStr = new Gson().fromJson(result, new TypeToken<BaseResponse<String>>() {
                            }.getType());
                            if (baseResponseStr.getCode() != 0) {
                                callbackInitResult();
                                return;
                            }
                            String jsonStrRes = baseResponseStr.getData();
                            if (baseResponseStr.isE()) {
                                String responseKey = Encryptor.md5(String.valueOf(baseResponseStr.getTime()));
                                jsonStrRes = Encryptor.decrypt(responseKey.substring(0, 16), responseKey.substring(16, 32), baseResponseStr.getData());
                            }

                            eventResponse = new Gson().fromJson(jsonStrRes, new TypeToken<EventResponse>() {
                            }.getType());
                        }
                        // ekey names the event this reply answers. For RM_GET_TAGS, all three tag
                        // values are stored before the callbacks run.
                        String ekey = eventResponse.getEkey();
                        if (TextUtils.equals(ekey, RM_GET_TAGS)) {
                            //如果返回的是风控响应 则永久存储相关标签
                            SPUtils.SaveDataLong(KEY_RISK_TAG, eventResponse.getTags());
                            long smTags = eventResponse.getSmTags();
                            SPUtils.SaveDataLong(KEY_SMRISK_TAG, smTags);
                            long volctags = eventResponse.getVolctags();
                            SPUtils.SaveDataLong(KEY_VOLCRISK_TAG, volctags);
                            //通知完成打标签请求
                            //回调由postSMTagRequest / postVolcTagRequest设置
                            if (mSMTagCallback != null) {
                                mSMTagCallback.onSMTagValue(smTags);
                            }
                            if (mVolcTagCallback != null) {
                                mVolcTagCallback.onSMTagValue(volctags);
                            }
                        }
                        // The install reply stores val (read by isAscribeDevice), marks the
                        // install as confirmed, and saves the monitor key and tags. It then
                        // fetches the ad config with that key, and that fetch later sends the init
                        // result.
                        if (TextUtils.equals(ekey, APP_INSTALL)) {
                            long val = eventResponse.getVal();
                            String mkey = eventResponse.getMkey();
                            // 记住安装信息
                            SPUtils.SaveDataLong(APP_INSTALL, val);
                            SPUtils.SaveDataLong(INSTALL_POST_SUCC, 1);
                            SPUtils.SaveDataString("mkey", mkey);
                            SPUtils.SaveDataLong(KEY_RISK_TAG, eventResponse.getTags());
                            SPUtils.SaveDataLong(KEY_SMRISK_TAG, eventResponse.getSmTags());
                            SPUtils.SaveDataLong(KEY_VOLCRISK_TAG, eventResponse.getVolctags());
                            getAdConfigfile(mkey);
                        } else if (TextUtils.equals(ekey, APP_LAUNCH)) {
                            String mkey = SPUtils.GetDataString("mkey");
                            SPUtils.SaveDataLong(KEY_RISK_TAG, eventResponse.getTags());
                            SPUtils.SaveDataLong(KEY_SMRISK_TAG, eventResponse.getSmTags());
                            SPUtils.SaveDataLong(KEY_VOLCRISK_TAG, eventResponse.getVolctags());
                            getAdConfigfile(mkey);
                        }
                        // Called for every reply with code 0, whatever its ekey, with the general
                        // risk tag value.
                        if (EventLog.mCallback != null)
                            EventLog.mCallback.onPostSuccess(ekey, EventLog.getRiskTagValue());
                    } catch (JsonSyntaxException e) {
                        callbackInitResult();
                    }
                } else {
                    if (response.body() != null) {
                        // string() reads and closes the error body.
                        response.body().string();
                    }
                    callbackInitResult();
                }
            }
        });
    }

    /**
     * Fetches the ad config for the given key and saves it only when it differs from the stored
     * bytes. onAdConfigChange fires only after the init result has gone out; before that, the new
     * config reaches the host through onInitResult. Every path except a null body then calls
     * callbackInitResult.
     */
    public static void getAdConfigfile(String mkey) {
        String configUrl = LibSetting.getAdCfgUrl(mkey);
        Call call = new OkHttpClient().newCall(
                new okhttp3.Request
                        .Builder()
                        .url(configUrl)
                        .build()
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackInitResult();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    byte[] configData = response.body().bytes();
                    if (configData == null) {
                        return;
                    }
                    // Unchanged means the same length and the same CRC32. Equal lengths with
                    // different checksums count as a change and are saved.
                    byte[] lastConfig = SPUtils.GetBytes(AD_CONFIG);
                    //配置有变化时才保存并通知
                    if (lastConfig.length != configData.length
                            || Encryptor.crc32(lastConfig) != Encryptor.crc32(configData)) {
                        SPUtils.SaveBytes(AD_CONFIG, configData);
                        if (isInitCallback && EventLog.mCallback != null) {
                            EventLog.mCallback.onAdConfigChange(new String(getAdCfg()));
                        }
                    }
                    callbackInitResult();
                } else {
                    callbackInitResult();
                }
            }
        });
    }

    /**
     * Returns the items of listOne that are not in listTwo, reusing listTwo as the result: the
     * caller's second list is cleared and refilled. Lookup uses LogEvent's equals and hashCode,
     * keeps listOne's order and keeps its repeats. For listOne A, B, C, C and listTwo B, listTwo
     * becomes A, C, C.
     */
    public static List<LogEvent> getTwoListDifference(List<LogEvent> listOne, List<LogEvent> listTwo) {

        Map<LogEvent, Boolean> twoListMap = new HashMap<>(0);
        for (int n = 0; n < listTwo.size(); n++) {
            twoListMap.put(listTwo.get(n), true);
        }
        listTwo.clear();
        for (int i = 0; i < listOne.size(); i++) {
            if (!twoListMap.containsKey(listOne.get(i))) {
                listTwo.add(listOne.get(i));
            }
        }
        return listTwo;
    }

    /**
     * 获取ip的接口
     */
    public static void getIpInfo(Context context, final IIpInfoCallback callback) {
        String pkg = context.getPackageName();
        long ver = 0;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists only from API 28 on; older devices use the int
            // versionCode.
            ver = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //获取失败时版本号为0
            ver = 0;
        }
        String url = mIpAreaUrl1 + "?" + "pkg" + "=" + pkg + "&" + "ver" + "=" + ver;

        new HttpHelper().get(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                if (!TextUtils.isEmpty(res)) {
                    String[] parts = res.split("\\|");
                    if (parts.length > 1) {
                        IpInfo ipInfo = new IpInfo();
                        ipInfo.setCip(parts[1]);
                        callback.onIpResult(ipInfo);
                        return;
                    }
                }
                callback.onIpResult(null);
            }

            @Override
            public void onFailure(int code, String msg, Throwable e) {
                callback.onIpResult(null);
            }
        });
    }
}
