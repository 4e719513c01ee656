/*
 * Checks whether a file with the given name sits at the top level of the app's assets, and logs
 * the outcome.
 */
package com.mitanix.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.mitanix.tools.log.XlcwLog;

import java.io.IOException;

public class CheckChannelUtil {
    public static boolean isFileExists(Context context, String fileName) {
        AssetManager am = context.getAssets();
        try {
            // Lists only the asset root, so a file in a subfolder is never found. The name is
            // trimmed before an exact, case-sensitive compare, and an IOException gives false.
            String[] names = am.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(fileName.trim())) {
                    XlcwLog.protectedI("isFileExists >> names[i] = " +fileName+ "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            XlcwLog.protectedE("isFileExists >> 不存在");
            return false;
        }
        XlcwLog.protectedD("isFileExists >> " + fileName + "不存在");
        return false;
    }
}
