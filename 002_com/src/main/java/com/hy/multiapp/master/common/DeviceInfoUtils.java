/*
 * Static probes for device identity and form factor: brand, model and OS strings from Build,
 * identifiers from system services and files, and screen class from the system Resources
 * configuration. The IMEI and MAC readers catch failures and fall back to an empty string, though
 * the wlan0 file read yields null when it reads nothing. The only value this class creates is the
 * internal device id, a random hash kept in AppSettings. getOrCreateInternalDeviceId reuses it
 * until refreshInternalDeviceId replaces it.
 */
package com.hy.multiapp.master.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceInfoUtils {
    /**
     * 获取设备 Android Id
     *
     * @return Android Id
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * 获取设备品牌
     *
     * @return 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备生产厂商
     *
     * @return 生产厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 检测是否是小米/红米手机
     *
     * @return true:是, false:不是
     */
    public static boolean isXiaomiOrRedmi() {
        String brand = getBrand();
        // Matches the lowercased brand against either of two names.
        return TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi");
    }

    /**
     * 检测是否是Vivo手机
     *
     * @return true:是, false:不是
     */
    public static boolean isVivo() {
        if (TextUtils.equals(getBrand().toLowerCase(), "vivo")) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否是Oppo手机
     *
     * @return true:是, false:不是
     */
    public static boolean isOppo() {
        if (TextUtils.equals(getBrand().toLowerCase(), "oppo")) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否是Realme手机
     *
     * @return true:是, false:不是
     */
    public static boolean isRealme() {
        if (TextUtils.equals(getBrand().toLowerCase(), "realme")) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否是华为或者荣耀
     *
     * @return true:是, false:不是
     */
    public static boolean isHuaweiOrHonor() {
        String brand = getBrand();
        return TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor");
    }

    /**
     * 检测是否是华为或者荣耀手机
     *
     * @return true:是, false:不是
     */
    public static boolean isHuawei() {
        // Checks the same two brand names as isHuaweiOrHonor.
        String brand = getBrand();
        return TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor");
    }

    /**
     * 获取 imei 码
     *
     * @return imei 码
     */
    public static String getImei(Context context) {
        // From Android 10 (Q) on, returns "" without touching TelephonyManager. On earlier
        // versions, a missing service or any exception, such as a SecurityException without
        // phone-state permission, also gives "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getEmptyValue();
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return getEmptyValue();
            }
            return tm.getDeviceId();
        } catch (Exception ignore) {
        }
        return getEmptyValue();
    }

    public static String getEmptyValue() {
        return "";
    }

    /**
     * 获取 mac 地址
     *
     * @return mac 地址
     */
    public static String getMacAddress(Context context) {
        // Picks the reader by API level: below M the WifiManager connection info, from M up to N
        // the wlan0 sysfs file, from N on the wlan0 NetworkInterface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getWlan0MacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNetworkInterfaceMacAddress();
        }
        return "";
    }

    private static String getWifiMacAddress(Context context) {
        if (context == null) return "";
        // A null WifiManager or a failing lookup is caught below and leaves info null, which gives
        // "".
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) return "";
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Uppercasing with Locale.ENGLISH keeps the result the same whatever the device
            // locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getWlan0MacAddress() {
        String macSerial = null;
        try {
            // Only the first line of output is kept, trimmed. If no line is read or an IOException
            // occurs, the method returns null.
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(streamReader);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    private static String getNetworkInterfaceMacAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Only an interface named wlan0 is considered; if none is found, the result is "".
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    // Get Mac
                    byte mac[] = networkInterface.getHardwareAddress();
                    if (mac == null) return "";
                    StringBuilder macText = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits plus a colon, negative bytes
                        // included; for example -1 gives "FF:". Six bytes give 18 characters, and
                        // removing the trailing colon leaves 17.
                        macText.append(String.format("%02X:", b));
                    }
                    if (!TextUtils.isEmpty(macText)) {
                        macText.deleteCharAt(macText.length() - 1);
                    }
                    return macText.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Combines a random UUID and a random long with '|', passes the text through EncryptUtils.encryptMD5ToString, and
     * lowercases the result.
     */
    private static String generateRandomId() {
        // 生成 UUID 随机数
        UUID uuid = UUID.randomUUID();
        // 生成额外的随机数
        Random random = new Random();
        long nextLong = random.nextLong();

        String idSource = uuid.toString() + "|" + String.valueOf(nextLong);

        String md5 = EncryptUtils.encryptMD5ToString(idSource);
        return md5.toLowerCase();
    }

    /**
     * Created once and persisted, so the id stays stable across launches until
     * refreshInternalDeviceId runs.
     */
    public static String getOrCreateInternalDeviceId() {
        String deviceId = AppSettings.getInternalDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateRandomId();
            AppSettings.setInternalDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * 强行刷新内部设备 ID
     */
    public static void refreshInternalDeviceId() {
        // Ids that CommonHelper has already stored in AppSettings keep the old value.
        String deviceId = generateRandomId();
        AppSettings.setInternalDeviceId(deviceId);
    }

    // 有铰链角度传感器的设备为折叠屏
    public static boolean isFoldDevice() {
        Context context = CommonHelper.getContext();
        // Returns false before CommonHelper.initContext has stored a context.
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isTabletDevice() {
        // Masks the size bits of the system screen layout; both the large and xlarge size classes
        // pass.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // 最小宽度不小于 600dp
    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

}
