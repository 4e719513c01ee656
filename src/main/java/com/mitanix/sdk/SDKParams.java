/*
 * Wraps a string-to-string map whose typed getters parse the stored text on each read. A missing
 * key, or one stored with null, gives null from the boxed getters and 0 from getInt. Text that
 * does not parse throws from every getter except getBoolean.
 */
package com.mitanix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据传输object
 */
public class SDKParams {

    //初始化、请求参数等用k-v
    private Map<String, String> configs = new HashMap<>();

    public SDKParams() {
    }


    /**
     * Each entry is copied into this object's own map, so later changes to the source map do not
     * show here. A null map yields empty params.
     */
    public SDKParams(Map<String, String> json) {
        this();
        if (json != null) {
            for (String key : json.keySet()) {
                put(key, json.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        // With a HashMap, a key stored with a null value passes this check and still returns null.
        // The result is therefore null either way.
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    public int getInt(String key) {
        // A value that is not a decimal int, such as "1.5", makes parseInt throw
        // NumberFormatException. There is no fallback.
        String s = getString(key);
        // A missing key, or one stored with a null value, gives 0.
        return s == null ? 0 : Integer.parseInt(s);
    }

    public Float getFloat(String key) {
        String s = getString(key);
        return s == null ? null : Float.parseFloat(s);
    }

    public Double getDouble(String key) {
        String s = getString(key);
        return s == null ? null : Double.parseDouble(s);
    }

    public Long getLong(String key) {
        String s = getString(key);
        return s == null ? null : Long.parseLong(s);
    }

    public Boolean getBoolean(String key) {
        String s = getString(key);
        // parseBoolean never throws. Any text other than "true", in any case, gives false, so
        // "yes" reads as false.
        return s == null ? null : Boolean.parseBoolean(s);
    }

    public Short getShort(String key) {
        String s = getString(key);
        // Values outside the short range throw. For example, "40000" fails with
        // NumberFormatException.
        return s == null ? null : Short.parseShort(s);
    }

    public Byte getByte(String key) {
        String s = getString(key);
        return s == null ? null : Byte.parseByte(s);
    }

    @Override
    public String toString() {
        // Each entry becomes one "key=value" line. The order follows HashMap iteration, not
        // insertion order.
        StringBuilder str = new StringBuilder();
        for (String key : configs.keySet()) {
            str.append(key);
            str.append("=");
            str.append(configs.get(key));
            str.append("\n");
        }
        return str.toString();
    }
}
