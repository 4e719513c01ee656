/*
 * Produces and keeps one device identifier per install. A value already saved in shared
 * preferences is reused. Otherwise the OAID from the oaid library is adopted, and when that is
 * empty or the library is absent, an identifier is built from the Android ID and build fields.
 * init prepares the library, initUUID starts the lookup from an Activity, and referenceOaidAsUUID
 * finishes it, possibly after a delayed retry. The result is held in the static uuid field,
 * mirrored into Constant.data_UUID and saved, so getDeviceUUID returns null until this has
 * finished.
 */
package com.mitanix.analytics.uuid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.oaidversion.OaidCallback;
import com.mitanix.oaidversion.OaidHelper;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.util.Random;
import java.util.UUID;

/**
 * Device helper class, build DEVICE_UUID
 */
public class DeviceHelper {

    private static final String TAG = "DeviceHelper";
    private static String uuid;
    /**
     * Set only when an identifier was created during this process, not when one was loaded from
     * preferences.
     */
    private static boolean newDevice;
    /**
     * Ensures initUUID requests the OAID at most once per process; nothing resets it.
     */
    private static boolean isInit;
    /**
     * Allows exactly one delayed retry when the OAID arrives empty. It is cleared on that retry,
     * or when the library call throws, after which the fallback identifier is built at once.
     */
    private static boolean isEmptyFirstOAID = true;

    public static void init(Context context) {
        XlcwLog.protectedD(TAG, "init >>");
        try {
            OaidHelper.init(context);
        } catch (Exception | Error e) {
            XlcwLog.protectedW(TAG, "The oaid library does not exist");
        }
    }

    /**
     * init UUID
     */
    public static void initUUID(Activity act) {
        XlcwLog.protectedD(TAG, "initUUID >>");
        uuid = loadDeviceUUID(act);
        // local load successfully is used first
        if (!TextUtils.isEmpty(uuid)) {
            return;
        }

        //Prevent repeated calls when not getting oaid
        if (isInit) return;
        isInit = true;

        try {
            OaidHelper.getOaid(act, new OaidCallback() {
                @Override
                public void callOaid(OaidCallback.OaidBean bean) {
                    XlcwLog.protectedD(TAG, "getOaid: " + bean);
                    String oaid = bean.getOAID();
                    referenceOaidAsUUID(act, oaid);
                }
            });
        } catch (Exception | Error e) {
            XlcwLog.protectedW(TAG, "The oaid library does not exist");
            // No callback will arrive here, so the delayed retry is skipped and the fallback
            // identifier is built immediately.
            isEmptyFirstOAID = false;
            referenceOaidAsUUID(act, null);
        }
    }

    private static void referenceOaidAsUUID(Activity act, String oaid) {
        XlcwLog.privateV(TAG, "referenceOaidAsUUID >> oaid:" + oaid);
        // local load successfully is used first
        if (!TextUtils.isEmpty(uuid)) {
            return;
        }

        // Preferences are read again because a value may have been saved since initUUID checked,
        // for example before the delayed retry runs.
        uuid = loadDeviceUUID(act);

        // local load successfully is used first
        if (!TextUtils.isEmpty(uuid)) {
            return;
        }

        if (TextUtils.isEmpty(oaid)) {
            XlcwLog.privateV(TAG, "referenceOaidAsUUID >> isEmptyFirstOAID:" + isEmptyFirstOAID);
            if (isEmptyFirstOAID) {
                isEmptyFirstOAID = false;
                XlcwLog.privateV(TAG, "referenceOaidAsUUID >> isEmptyFirstOAID called");
                // The retry passes the same empty oaid, so the second pass either finds a stored
                // identifier or, with the flag now false, builds one; in effect this is a 2000 ms
                // grace period.
                act.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        referenceOaidAsUUID(act, oaid);
                    }
                }, 2000L);
                return;
            } else {
                XlcwLog.privateV(TAG, "referenceOaidAsUUID >> buildDeviceUUID");
                uuid = buildDeviceUUID(act);
            }
        } else {
            uuid = oaid;

            //Write oaid to sp
            SharedPreUtils.putString(act, "device_oaid", oaid);
            Constant.data_oaid[1] = oaid;
        }

        Constant.data_UUID[1] = uuid;
        saveDeviceUUID(act, uuid);
        newDevice = true;
        XlcwLog.privateV(TAG, "saveDeviceUUID >> uuid:" + uuid);
    }

    /**
     * get UUID
     */
    public static String getDeviceUUID() {
        // Refreshes the shared Constant slot on every read.
        Constant.data_UUID[1] = uuid;
        return uuid;
    }

    /**
     * whether a new device
     */
    public static boolean isNewDevice() {
        return newDevice;
    }

    /**
     * build new uuid
     */
    private static String buildDeviceUUID(Context context) {
        String androidId = BaseDataTools.getAndroidId(context);
        // A null Android ID, or this one fixed value, is replaced by three random ints in hex, so
        // such devices get an identifier that is not reproducible.
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            Random r = new Random();
            androidId = Integer.toHexString(r.nextInt())
                    + Integer.toHexString(r.nextInt())
                    + Integer.toHexString(r.nextInt());
        }

        // Each int hash is sign-extended into a 64-bit half: hashes 1 and 2 give
        // 00000000-0000-0001-0000-000000000002, and a negative hash puts ffffffff in that half's
        // high digits. The same inputs always give the same string.
        return new UUID(androidId.hashCode(), getBuildInfo().hashCode()).toString();
    }

    /**
     * save uuid
     */
    private static void saveDeviceUUID(Context context, String uuid) {
        SharedPreferences sp = BaseDataTools.initSpDeviceUUID(context);
        // apply writes in the background; loadDeviceUUID reads the same "uuid" key.
        sp.edit().putString("uuid", uuid).apply();
    }

    /**
     * local load uuid
     */
    private static String loadDeviceUUID(Context context) {
        SharedPreferences sp = BaseDataTools.initSpDeviceUUID(context);
        return sp.getString("uuid", null);
    }

    public static String getBuildInfo() {
        // Keeps a trailing slash, as in brand/product/device/id/; buildDeviceUUID uses only its
        // hashCode.
        return android.os.Build.BRAND + "/" + android.os.Build.PRODUCT + "/" + android.os.Build.DEVICE + "/"
                + android.os.Build.ID + "/";
    }
}
