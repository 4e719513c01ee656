/*
 * Gathers device, system, network and identifier values for analytics reports as separate static
 * calls that read Android APIs directly and share no state apart from one preference file name.
 * Most lookups turn a failure or a missing value into "" or "0" instead of throwing, so a report
 * can be built field by field; getResolution, getAndroidId and initSpDeviceUUID have no such
 * catch.
 */
package com.mitanix.analytics.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.best.oversea.api.unity.SystemInformation;
import com.mitanix.tools.data.SharedPreUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 数据上报用到的设备与环境信息
 */
public class BaseDataTools {

    private static final String SP_DEVICE_UUID = "xlcw_device_uuid";

    /**
     * 客户端时间戳(秒)
     */
    public static long getClientTimestamp() {
        // Integer division drops the milliseconds, so 12,999 ms becomes 12 and is never rounded
        // up.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 客户端时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getClientTime() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and concurrent
        // callers must not share one; the text uses the default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 系统: 模拟器为 "3"，否则为 "1"
     */
    public static String getOS(Context context) {
        // Any single match marks an emulator: a generic or emulator build fingerprint, an emulator
        // model name, or the goldfish or ranchu hardware names of the standard Android emulator.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
        return emulator ? Constant.SYSTEM_ANDROID_EMULATOR : Constant.SYSTEM_ANDROID;
    }

    /**
     * 分辨率 宽x高
     */
    public static String getResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the area under the status and navigation bars, so this is the
        // full panel in the current orientation, e.g. "1080x2340" in portrait and "2340x1080" in
        // landscape.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getRAM(Context context) {
        return String.valueOf(new SystemInformation(context).getMemoryTotal());
    }

    /**
     * 内部存储总量(字节)
     */
    public static String getRom() {
        try {
            // Total size of the partition holding the data directory, not its free space; any
            // StatFs failure reports "0".
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getCpuCores() {
        return String.valueOf(new SystemInformation(null).getCoreNumbers());
    }

    public static String getCpuFreq() {
        return String.valueOf(new SystemInformation(null).getMaxCoreFreq());
    }

    public static String getCpuFrameWork() {
        // The first ABI is the device's preferred one; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * IMEI: 仅在允许使用 IMEI(Constant.isImei)且已授予 READ_PHONE_STATE 时读取，否则为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // All three gates must pass: the isImei switch, a non-null context and a granted
        // READ_PHONE_STATE, so the telephony call is never made without the permission.
        if (!Constant.isImei || context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUUid() {
        return DeviceHelper.getDeviceUUID();
    }

    /**
     * 游戏中保存的 oaid
     */
    public static String getOaid(Context context) {
        return SharedPreUtils.getString(context, "device_oaid", "");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIpv4Address() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
            // addresses are skipped, and no match or any exception gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * wlan0 的 MAC 地址，取不到时为 ""
     */
    public static String getLocalMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // %02x prints each byte as two lowercase hex digits, a negative byte as its
                // unsigned value, with a colon before every byte but the first, e.g. 0x02, 0x1A,
                // 0xFF give "02:1a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前网络: 类型:子类型，如 "WIFI:"、"MOBILE:LTE"；无网络时为 ""
     */
    public static String getNetworkInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The Wi-Fi subtype name is empty, which is why the result reads "WIFI:".
        return info == null ? "" : info.getTypeName() + ":" + info.getSubtypeName();
    }

    /**
     * 网络类型: wifi、mobile 或 none
     */
    public static String getNetworkType1(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not yet connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            // A null context throws inside the try, so the caller gets null and treats it as no
            // network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * DeviceHelper 保存 "uuid" 的 SharedPreferences
     */
    public static SharedPreferences initSpDeviceUUID(Context context) {
        return context.getSharedPreferences(SP_DEVICE_UUID, Context.MODE_PRIVATE);
    }
}
