/*
 * Routes game lifecycle and player events to the Behavior tracking SDK when its classes are
 * present, and only logs the others. init(Activity) has to run first: it probes for
 * BehaviorControl and stores the result in hasBehaviorTrack, which every forwarding method checks.
 * Calls made before init log but send nothing. The Behavior SDK is set up with report URL, access
 * id, secret, supervision id and platform type, each read from XLSDK config by key.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.trackbehavior.BehaviorControl;
import com.mitanix.trackbehavior.BehaviorTrackHelper;

/**
 * 事件上报管理器
 */
class ReportEvent {

    /**
     * Key names for Toutiao and GDT settings in the channel config.
     */
    interface PlatformConfigKey {

        String TOUTIAO_APP_ID = "TouTiao_App_Id";
        String TOUTIAO_APP_NAME = "TouTiao_App_Name";

        // 旧版Key
        String TOUTIAO_APP_ID_OLD = "Extend1";
        String TOUTIAO_APP_NAME_OLD = "Extend3";

        String GDT_USER_ACTION_SET_ID = "GDT_User_Action_Set_Id";
        String GDT_APP_SECRET_KEY = "GDT_App_Secret_Key";
    }

    static void init(Application application) {

    }

    private static final String TAG = "ReportEvent";

    /**
     * Set only by init(Activity), and false until then.
     */
    static boolean hasBehaviorTrack;
    static boolean hasTouTiao;
    static boolean hasGDT;

    static void init(Activity activity) {
        XlcwLog.protectedD(TAG, "init");

        // 初始化三方
        XLSDK.getInstance().getCCHID();


        // 初始化Behavior埋点SDK
        hasBehaviorTrack = hasBehaviorTrack();
        // When the Behavior classes are missing, this is skipped entirely, so the config lookups
        // below happen only if the SDK can be initialised.
        if (hasBehaviorTrack) {
            BehaviorTrackHelper.init(
                activity,
                XLSDK.getInstance().getValueByKey("Behavior_Report_Url"),
                XLSDK.getInstance().getValueByKey("Behavior_Access_Id"),
                XLSDK.getInstance().getValueByKey("Behavior_Access_Secret"),
                getRealSuperVisionUnique(activity),
                XLSDK.getInstance().getValueByKey("Behavior_Plat_Type")
            );
        }
    }

    /**
     * Reads the supervision id from the Behavior_SuperVision_Unique config key.
     */
    private static String getRealSuperVisionUnique(Activity activity) {
        return XLSDK.getInstance().getValueByKey("Behavior_SuperVision_Unique");
    }

    static void onResume(Activity activity) {
        XlcwLog.protectedD(TAG, "onResume");
    }

    static void onPause(Activity activity) {
        XlcwLog.protectedD(TAG, "onPause");
    }

    // 玩家注册
    static void onRegister(String userUniqueId) {
        XlcwLog.protectedD(TAG, "onRegister -> userUniqueId:" + userUniqueId);

        if (hasBehaviorTrack) {
            BehaviorTrackHelper.onRegister();
        }
    }

    // 玩家登录
    static void onLogin(String userUniqueId) {
        XlcwLog.protectedD(TAG, "onLogin -> userUniqueId:" + userUniqueId);

        if (hasBehaviorTrack) {
            BehaviorTrackHelper.onLogin();
        }
    }

    /**
     * 获取用户唯一标识
     */
    static String getUserUniqueId() {
        XlcwLog.protectedD(TAG, "getUserUniqueId -> userUniqueId:");

        String userUniqueId = "";

        return userUniqueId;
    }

    /// 玩家下单
    static void onOrder(String orderId, String price, String currency) {
        XlcwLog.protectedD(TAG, "onOrder -> orderId:" + orderId + " price:" + price + " currency:" + currency);
    }

    // 玩家充值上报
    static void onPurchase(
        String uniqueOrderId, String productType, String productId, String productName, int productNum,
        String price, String currency, String payChannel
    ) {
        XlcwLog.protectedD(TAG, "onPurchase -> uniqueOrderId:" + uniqueOrderId + " productType:" + productType
            + " productId:" + productId + " productName:" + productName
            + " productNum:" + productNum + " price:" + price
            + " currency:" + currency + " payChannel:" + payChannel);

        // Each parse only prints a stack trace on bad input, such as "6.00" failing the integer
        // parse. Neither one stops the Behavior report below.
        try {
            Double priceDouble = Double.parseDouble(price);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Integer priceInt = Integer.parseInt(price);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (hasBehaviorTrack) {
            BehaviorTrackHelper.onPurchase(uniqueOrderId);
        }
    }

    // 进入游戏
    static void onEnterGame() {
        if (hasBehaviorTrack) {
            BehaviorTrackHelper.onEnterGame();
        }
    }

    // 新手引导完成
    static void onNewbieTaskFinish() {
        XlcwLog.protectedD(TAG, "onNewbieTaskFinish");
    }

    // 创建角色上报
    static void onCreateRole(String roleId) {
        XlcwLog.protectedD(TAG, "onCreateRole -> roleId:" + roleId);
    }

    // 角色升级上报
    static void onUpdateLevel(String roleLevel) {
        XlcwLog.protectedD(TAG, "onUpdateLevel -> roleLevel:" + roleLevel);

        int roleLevelInt;
        try {
            // A level that is not an integer, such as "Lv5", throws here. The trace is printed and
            // no newbie event follows.
            roleLevelInt = Integer.parseInt(roleLevel);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Only an exact match counts, so a level jump that skips past the constant never reports
        // newbie completion.
        if (roleLevelInt == YLUnionGameSdk.NEWBIE_TASK_FINISH_ROLE_LEVEL) {
            onNewbieTaskFinish();
        }
    }

    // VIP等级提升上报
    static void onVipLevelUp(String vipLevel) {
        XlcwLog.protectedD(TAG, "onVipLevelUp -> vipLevel:" + vipLevel);
    }

    /**
     * 是否满足 剔除低价玩家
     *
     * @param priceInt                      玩家订单价格
     * @param onPurchaseRemoveLowEndPrice   剔除低价价格
     */
    private static boolean isRemoveLowEnd(int priceInt, String onPurchaseRemoveLowEndPrice) {
        XlcwLog.protectedD(TAG, "isRemoveLowEnd -> priceInt:" + priceInt + " onPurchaseRemoveLowEndPrice:" + onPurchaseRemoveLowEndPrice);

        boolean isRemove = false;
        try {
            int onPurchaseRemoveLowEndPriceInt = Integer.parseInt(onPurchaseRemoveLowEndPrice);
            // The order counts as low-end when its price is at or below the threshold. Price 6
            // with threshold "6" gives true, and price 30 gives false. A threshold such as "6.5"
            // fails to parse and leaves the result false.
            isRemove = priceInt <= onPurchaseRemoveLowEndPriceInt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isRemove;
    }

    private static boolean hasBehaviorTrack() {
        boolean has = false;
        try {
            // Referencing BehaviorControl.class can itself throw NoClassDefFoundError when the
            // library is absent. That is why both exceptions and this error are caught, and either
            // one yields false.
            has = isClassRun(BehaviorControl.class);
        } catch (Exception ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        XlcwLog.privateD(TAG, "hasBehaviorTrack -> has:" + has);
        return has;
    }

    private static boolean isClassRun(Class<?>... clazs) {
        // Having no classes to check counts as present, so a null or empty argument returns true.
        if (clazs == null || clazs.length <= 0) {
            return true;
        }

        try {
            for (Class<?> clazz : clazs) {
                final String classFullName = clazz.getName();
                if (!TextUtils.isEmpty(classFullName)) {
                    // Class.forName loads and initialises the class, and a failure for any listed
                    // class makes the whole check false. Empty names are skipped instead of
                    // failing.
                    Class.forName(classFullName);
                }
            }
            return true;

        } catch (Exception e) {
            return false;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }
}
