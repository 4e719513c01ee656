/*
 * Gathers device and process facts from Android Build fields, system services, files under /proc
 * and /sys, an analytics UUID and a CPU helper class. getJSonString merges most of them into one
 * JSON string. Each reader catches its own failures and falls back to a default such as "", 0, 1
 * or null, so one failed probe does not stop the others.
 */
package com.mitanix.best.oversea.api.unity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.CpuUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInformation {
    //数据转换
    int MEMORY_CONVERT =  1000;
    private static final String TAG = "SystemInformation";

    // 获取一个 0.0000 格式化器
    DecimalFormat format = new DecimalFormat("#.0000");
    /**
     * Context used for the READ_PHONE_STATE check and for looking up the ActivityManager and
     * TelephonyManager services.
     */
    Context ctx;

    public SystemInformation(Context context) {
        ctx = context;
    }

    // 判断是否有READ_PHONE_STATE权限
    private boolean checkReadPhoneStatePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE");

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    // 获取设备的唯一标识。
    public String getDeviceId() {
        // Stays empty when READ_PHONE_STATE is not granted; otherwise it becomes the MD5 of the
        // analytics UUID as 32 uppercase hex characters.
        String deviceId = "";

        if(checkReadPhoneStatePermission()){
            deviceId = getMD5(getRawDeviceID());
        }

        return deviceId;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }


    public String getDeviceModel() {
        return Build.DEVICE;
    }

    public String getModel() {
        return Build.MODEL;
    }


    public String getCpuString() {
        String cpuString = "";

        // On x86 the cpuinfo file is not read at all and the fixed label "Intel" is returned.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }

        try (RandomAccessFile raf = new RandomAccessFile("/proc/cpuinfo", "r")) {
            byte[] bytes = new byte[1024];
            // Only the first 1024 bytes are read; if they hold no colon or no newline the result
            // is "unknow cpu", and any exception leaves the empty string.
            raf.read(bytes);
            String str = new String(bytes);

            // This takes the value of the first "key: value" line. For example, "model : X" gives
            // " X" with its leading space kept.
            int indexOfColon = str.indexOf(':');

            int indexOfCr = str.indexOf('\n');

            if ((indexOfColon != -1) && (indexOfCr != -1)) {
                cpuString = str.substring(indexOfColon + 1, indexOfCr);
            } else {
                cpuString = "unknow cpu";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cpuString;
    }


    public int getCoreNumbers() {
        try {
            class CpuFilter implements FileFilter {

                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches needs the whole name to match, so entries like cpu0 or cpu7
                    // are counted while cpufreq or cpuidle are not.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    } else {
                        return false;
                    }

                }
            }

            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            // listFiles gives null when the directory cannot be listed, and one core is then
            // assumed.
            if (files != null) {
                return files.length;
            } else {
                return 1;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
    }

    public int getMaxCoreFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        String val = "";
        final String cpu_freq = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

        try {
            fr = new FileReader(cpu_freq);// 读取频率最大值文件的FileReader
            br = new BufferedReader(fr);
            // The first line holds a single integer; whitespace is trimmed before parsing, and an
            // IOException while opening or reading yields 0.
            val = br.readLine().trim();
            return Integer.parseInt(val);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // Each close has its own try, so a failure closing one reader is logged without
                // skipping the other.
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取内存大小 只能得到当前 它自己程序所的内存情况。
    private Debug.MemoryInfo getDebugMemory() {
        Debug.MemoryInfo debugMemInfo = new Debug.MemoryInfo();
        // Get memory info for the calling-application's process.
        Debug.getMemoryInfo(debugMemInfo);
        return debugMemInfo;
    }

    // 获取当前所有正在运行的应用程序所占用的内存信息
    private Debug.MemoryInfo[] getDebugMemoryByProcesses() {

        // 获取当前所有正在运行的应用程序所占用的内存信息通过 ActivityManager
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();// 程序运行，需要权限。

        // PIDs are copied in list order, so element i of the returned array describes
        // processInfoList entry i.
        int[] myMempid = new int[processInfoList.size()];
        // 列出快照中描述符的程序
        for (int i = 0; i < processInfoList.size(); i++) {

            ActivityManager.RunningAppProcessInfo processInfo = processInfoList.get(i);

            myMempid[i] = processInfo.pid; // 获取该程序进程PID 用以标识一个唯一的程序。

        }

        return am.getProcessMemoryInfo(myMempid);

    }

    // 获取当前进程的内存信息
    private Debug.MemoryInfo[] getDebugMemoryByMyPid() {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // A single-element PID array, so the result holds one MemoryInfo for the current process.
        return am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
    }

    // 获取当前系统的可用内存大小
    private ActivityManager.MemoryInfo getActivityMemoryInfo() {
        ActivityManager mgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // 描述手机的内存的状态
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // 返回有关系统的可用内存级别的一般信息
        mgr.getMemoryInfo(outInfo);
        return outInfo;
    }

    /**
     * Get total memory size.
     * 获得内存总量
     *
     * @return total memory size divided by MEMORY_CONVERT
     */
    public long getMemoryTotal() {
        // totalMem is in bytes, so with the divisor 1000 a device reporting 4000000000 bytes gives
        // 4000000.
        return getActivityMemoryInfo().totalMem / MEMORY_CONVERT;
    }

    /**
     * Memory free.
     * 获得内存空闲大小
     *
     * @return memory free size divided by MEMORY_CONVERT
     */
    public long getMemoryFree() {
        // availMem is also in bytes; 1500000000 available bytes gives 1500000.
        return getActivityMemoryInfo().availMem / MEMORY_CONVERT;
    }

    // 返回的是 /proc/meminfo 的 MemTotal值
    @Deprecated
    public int getMemoryTotalOld() {
        String physicalMemoryCapacaty = null;

        BufferedReader localBufferedReader = null;
        try {
            // /proc 目录是一个伪文件系统，
            // 它的目的主要是提供对系统中正在运行的进程的细节的访问。
            // meminfo：有关合并内存的统计
            localBufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);

            // Only the first line is read, which is the MemTotal entry; if opening or reading
            // fails the value stays null and 0 is returned.
            physicalMemoryCapacaty = localBufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (physicalMemoryCapacaty == null) {
            return 0;
        }

        // 只取得第一行，例如 MemTotal: 1029644 kB，取冒号与 k 之间的数值
        return Integer.parseInt(physicalMemoryCapacaty.substring(physicalMemoryCapacaty.indexOf(':') + 1,
                physicalMemoryCapacaty.indexOf('k')).trim());
    }

    // 内存大小 (default Unit is KB)
    private String kB2MB(int memory) {
        // 进行单位转换，default
          double memory_MB = Double.parseDouble(format.format(memory/MEMORY_CONVERT)) ;
        // memory/MEMORY_CONVERT is integer division done before formatting, so 1536500 becomes
        // 1536, formatted as "1536.0000", parsed back to 1536.0 and returned as "1536.0MB".
        return memory_MB +"MB";
    }

    /**
     * Divides twice with integer division; 2500000 gives 2500000/1000/1000 = 2, so the result is
     * "2.0GB".
     */
    private String kB2GB(int memory) {
        // 进行单位转换，default
        double memory_GB = Double.parseDouble(format.format(memory/MEMORY_CONVERT/MEMORY_CONVERT)) ;
        return memory_GB +"GB";
    }

    // 获取当前应用所使用的内存大小
    public int getMemoryAppUsage() {
        Debug.MemoryInfo localMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(localMemoryInfo);
        // 获取 proportional set size(比例集合大小)
        int pss = localMemoryInfo.getTotalPss();
        // Swappable PSS is part of total PSS, so it is not added again. The total is multiplied by
        // (1024/1000)² = 1.048576, so 100000 gives (int)104857.6 = 104857.
        // 换算系数
        double MEMORY_CONVERT_S = 1024d/MEMORY_CONVERT;
        // 取得内存大小
        return (int) (pss*MEMORY_CONVERT_S*MEMORY_CONVERT_S);
    }

    /* 取得设备原始ID */
     String getRawDeviceID() {
        // Returns the analytics UUID, or "" when fetching it throws; the failure is also logged.
        String deviceID = "";

        try {
            deviceID = XlcwAnalytics.getInstance().getUUID();
        } catch (Exception e) {
            e.printStackTrace();
            XlcwLog.protectedE(TAG, "GetRawDeviceID failed, error message:" + e.getMessage());
        }

        return deviceID;
    }

    // MD5加密
    String getMD5(String content) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on it; a null content throws here and ends in the empty-string return.
            md.update(content.getBytes());
            byte[] bits = md.digest();

            StringBuilder sb = new StringBuilder();

            // Each digest byte becomes two characters, high nibble first: byte 0xA7 gives
            // (0xA7>>>4)&0x0f = 10 → 'A' and 0xA7&0x0f = 7 → '7'. The mask after the shift clears
            // the sign-extension bits of negative bytes.
            for (byte b : bits) {
                int bt = b & 0x0f;
                int bi = (b >>> 4) & 0x0f;
                sb.append(hexDigits[bi]).append(hexDigits[bt]);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            XlcwLog.protectedE(TAG, "getMD5 failed, error message:" + e.getMessage());
        }
        // Reached only after an exception, which is logged, so callers then get an empty string.
        return "";
    }

    // 取得SIM运营商
    public String getProvidersName() {

        // 通过大小判断android系统版本，如果是P以后版本，则不能取运营商信息
        int systemVersion = Build.VERSION.SDK_INT;
        // Above API 28 the method returns "" rather than the "4" default, so callers can receive
        // either value when no operator is known.
        if (systemVersion > Build.VERSION_CODES.P) {
            return "";
        }

        String imsi = "";
        try {
            if(checkReadPhoneStatePermission()){
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "4" is kept when the permission is missing, when getSubscriberId returns null or empty,
        // or when the IMSI starts with none of the listed prefixes; an IMSI starting with 46001,
        // for example, maps to "3".
        String providersName = "4"; // 海外运营商
        if (imsi != null && !imsi.isEmpty()) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                providersName = "1"; // 中国移动
            } else if (imsi.startsWith("46001")) {
                providersName = "3"; // 中国联通
            } else if (imsi.startsWith("46003")) {
                providersName = "2"; // 中国电信
            }
        }
        return providersName;
    }

    // 取得CPU对象
    public String getCPUModel() {
        String cpuModel = null;
        try {
            String cpuName = CpuUtil.getCpuName();
            XlcwLog.privateI(TAG, "getCPUModel >> getCpuName cpuName:" + cpuName);
            Map<String, String> cpuInfo = CpuUtil.getCPUInfo();
            String hardware = cpuInfo.get("Hardware");
            XlcwLog.privateI(TAG, "getCPUModel >> getCPUInfo cpuInfo:" + hardware);
            // Preference order is cpuName, then the Hardware entry of the CPU info map, then
            // Build.HARDWARE; the chosen value is lowercased.
            if (TextUtils.isEmpty(cpuName)) {
                if (TextUtils.isEmpty(hardware)) {
                    cpuModel = Build.HARDWARE;
                } else {
                    cpuModel = hardware;
                }
            } else {
                cpuModel = cpuName;
            }

            if(cpuModel!=null){
                // 强制转化为小写格式
                cpuModel = cpuModel.toLowerCase();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        XlcwLog.privateD(TAG, "getCPUModel >> hardware:" + cpuModel);
        return cpuModel;
    }

    // 获取设备的 json 数据
    public String getJSonString() {

        // 参数放到字典中返回
        JSONObject systemInfoJson = new JSONObject();

        try {
            // 设备ID
            systemInfoJson.put("DeviceId", XlcwAnalytics.getInstance().getUUID());
            // 操作系统版本
            systemInfoJson.put("OsVersion", getOsVersion());
            // 制造商
            systemInfoJson.put("Manufacturer", getManufacturer());
            // 设备型号
            systemInfoJson.put("DeviceModel", getDeviceModel());
            // 型号
            systemInfoJson.put("Model", getModel());
            // CPU型号
            systemInfoJson.put("CpuString", getCPUModel());

            // CPU核数
            systemInfoJson.put("CoreNumbers", getCoreNumbers());
            // CPU最大频率
            systemInfoJson.put("MaxCoreFreq", getMaxCoreFreq());
            // 空闲RAM存储
            systemInfoJson.put("MemoryFree", getMemoryFree());
            // 总共RAM容量
            systemInfoJson.put("MemoryTotal", getMemoryTotal());
            // 当前应用所使用内存
            systemInfoJson.put("MemoryUsage", getMemoryAppUsage());
            // 手机运营商
            systemInfoJson.put("ProvidersName", getProvidersName());
            // IMEI字段，取值为UUID
            systemInfoJson.put("TelephonyIMEI",
                    XlcwAnalytics.getInstance().getUUID());

            systemInfoJson.put("LocalMacAddress", XlcwAnalytics.getInstance().getLocalMacAddress());
            // 当前网络信息
            systemInfoJson.put("NetworkInfo", XlcwAnalytics.getInstance().getNetworkInfo());

        } catch (JSONException e) {
            // A JSONException stops the remaining puts, but keys already added are still
            // serialized below.
            e.printStackTrace();
        }

        String systemInfoString = systemInfoJson.toString();
        XlcwLog.privateV(TAG, "getJSonString >> systemInfoJson:" + systemInfoString);

        return systemInfoString;
    }
}
