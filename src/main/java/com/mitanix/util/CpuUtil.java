/*
 * Parses /proc/cpuinfo into an ordered key/value map and derives a CPU name from it, falling back
 * to the "Processor" entry and then to Build.HARDWARE.
 */
package com.mitanix.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CPU 信息，来自 /proc/cpuinfo
 */
public class CpuUtil {

    private static final String CPU_INFO = "/proc/cpuinfo";

    /**
     * /proc/cpuinfo 的 "键 : 值" 行，同名键取第一次出现的值
     */
    public static Map<String, String> getCPUInfo() throws IOException {
        Map<String, String> info = new LinkedHashMap<>();
        // Try-with-resources closes the reader; an open or read failure propagates as IOException.
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, such as the blank separators between processor blocks,
                // and lines starting with one are skipped; only the first colon splits, so values
                // may themselves contain colons.
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    // Each processor block repeats keys such as "processor", so keeping the first
                    // occurrence keeps the first block's values.
                    if (!info.containsKey(key)) {
                        info.put(key, line.substring(colon + 1).trim());
                    }
                }
            }
        }
        return info;
    }

    /**
     * CPU 名称("model name" 或 "Processor")，读不到时为 ""
     */
    public static String getCpuName() {
        try {
            Map<String, String> info = getCPUInfo();
            String name = info.get("model name");
            if (TextUtils.isEmpty(name)) {
                name = info.get("Processor");
            }
            return name == null ? "" : name;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * CPU 型号: CPU 名称，读不到时取 Build.HARDWARE
     */
    public static String getCpuModelName() {
        String name = getCpuName();
        return TextUtils.isEmpty(name) ? Build.HARDWARE : name;
    }
}
