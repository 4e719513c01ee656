/*
 * Logs, as debug tips, whether the device can use Google Play billing, reaching the optional
 * Google libraries only through reflection so that missing libraries surface as caught exceptions.
 * checkGooglePlayServicesAvailable first asks GoogleApiAvailability. Only when that does not
 * report success does it build a BillingClient and start a connection, whose outcome arrives later
 * through a dynamic proxy of BillingClientStateListener. That proxy maps BillingResponseCode
 * constants to a GooglePlayServicesAvailableState value, passes it to a Callback that writes the
 * message, then ends the connection. Nothing is returned, and the billing result can be logged
 * after the public method has already returned.
 */
package com.mitanix.tools.runtime;

import android.content.Context;

import com.mitanix.tools.log.XlcwLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class FrameUtils {
    private final static String TAG = "FrameUtils";

    /**
     * The initial -1 is always replaced: either by the first probe's result or, if that probe
     * throws for any reason, by NOT_SUPPORT.
     */
    public static void checkGooglePlayServicesAvailable(Context context){
        int state = -1;
        try {
            state = checkByPlayServicesBaseLibsReflex(context);
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "GoogleApiAvailability >> e:" + e);
            state = GooglePlayServicesAvailableState.NOT_SUPPORT;
        }

        if(state != GooglePlayServicesAvailableState.SUPPORT){

            try {
                checkByBilling6LibsReflex(context, new Callback() {
                    @Override
                    public void call(int state) {
                        // The parameter shadows the outer state and carries the billing result.
                        // NETWORK_ERROR, OTHER and UN_KNOWN share the undetermined message, and
                        // the appended number tells them apart.
                        String message;
                        if(state == GooglePlayServicesAvailableState.SUPPORT){
                            message = "当前设备支持谷歌支付框架";
                        } else if(state == GooglePlayServicesAvailableState.NOT_SUPPORT){
                            message = "当前设备不支持谷歌支付框架";
                        } else {
                            message = "当前谷歌接口未知状态，谷歌支付框架无法判定";
                        }

                        message += " STATE:" + state;
                        XlcwLog.markDebugTips(TAG, message);
                    }
                });
            } catch (Exception e) {
                // Reached when the billing probe throws synchronously, e.g. when its classes are
                // absent. The STATE shown is the first probe's value, typically 0, not a billing
                // result.
                XlcwLog.protectedW(TAG, "BillingClient6 >> e:" + e);
                String message = "当前应用缺少谷歌代码库，谷歌支付框架无法判定";
                message += " STATE:" + state;
                XlcwLog.markDebugTips(TAG, message);
            }

        }  else {
            String message = "当前设备支持谷歌支付框架";
            XlcwLog.markDebugTips(TAG, message + " STATE:" + state);
        }

    }

    // 通过 GoogleApiAvailability 判断谷歌服务是否可用
    private static int checkByPlayServicesBaseLibsReflex(Context context) throws Exception{
        XlcwLog.protectedI(TAG, "checkByPlayServicesBaseLibsReflex >>");

        int state;

        // The availability object and the success code are both taken from static members of
        // GoogleApiAvailability and ConnectionResult.
        Object obj = ReflexUtils.callMethod(Class.forName("com.google.android.gms.common.GoogleApiAvailability"),
                "getInstance", null);

        // ConnectionResult 中表示成功的结果码
        Integer success = (Integer) ReflexUtils.getField(Class.forName("com.google.android.gms.common.ConnectionResult"),
                "SUCCESS", null);

        int resultCode = (Integer) ReflexUtils.callMethod(obj.getClass(), "isGooglePlayServicesAvailable",
                new Class[]{Context.class}, obj, new Object[]{context});
        XlcwLog.protectedI(TAG, "checkByPlayServicesBaseLibsReflex GoogleApiAvailability.isGooglePlayServicesAvailable >> resultCode:" + resultCode);

        // Comparing an int with an Integer unboxes success. A null value would throw here, and the
        // caller's catch turns that into NOT_SUPPORT.
        if (resultCode != success) {
            state = GooglePlayServicesAvailableState.NOT_SUPPORT;
        } else {
            state = GooglePlayServicesAvailableState.SUPPORT;
        }

        return state;
    }



    // 通过 BillingClient 连接结果的异步回调判断谷歌支付是否可用
    private static void checkByBilling6LibsReflex(final Context context, final Callback callback) throws Exception{
        XlcwLog.protectedI(TAG, "checkByBilling6LibsReflex >>");

        Object builder = ReflexUtils.callMethod(Class.forName("com.android.billingclient.api.BillingClient"),
                "newBuilder", new Class[]{Context.class}, null, new Object[]{context});

        // Builder configuration must happen before build(), which produces the client used for
        // both startConnection and endConnection.
        ReflexUtils.callMethod(builder.getClass(), "enablePendingPurchases", builder);

        Class<?>[] inters1 = new Class[]{Class.forName("com.android.billingclient.api.PurchasesUpdatedListener")};
        // This listener does nothing and returns null for every call, because the probe only
        // connects and never purchases.
        final Object purchasesUpdatedListener = ReflexUtils.newProxyInstance(inters1, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });

        // Passing inters1 as the parameter types lets reflection find the setListener overload
        // that takes the listener interface.
        ReflexUtils.callMethod(builder.getClass(), "setListener", inters1, builder, new Object[]{purchasesUpdatedListener});
        // startConnection and endConnection both go through the built client.
        final Object billingClient = ReflexUtils.callMethod(builder.getClass(), "build", builder);


        Class<?>[] inters2 = new Class[]{Class.forName("com.android.billingclient.api.BillingClientStateListener")};
        Object billingSetupFinishedReq = ReflexUtils.newProxyInstance(inters2, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String methodName = method.getName();
                // The proxy receives every interface call, so methods are told apart by name and
                // argument count. Any other call just returns null.
                if("onBillingSetupFinished".equals(methodName) && args != null && args.length == 1){
                    Object billingResult = args[0];
                    XlcwLog.protectedI(TAG, "checkByBilling6Libs >> startConnection.onBillingSetupFinished billingResult:" + billingResult);

                    // This is -1 when getResponseCode cannot be called reflectively.
                    int responseCode = getResponseCodeWithBillingResult(billingResult);

                    XlcwLog.protectedI(TAG, "checkByBilling6Libs >> responseCode:" + responseCode + " OK:" + getBillingClientBillingResponseCode("OK"));
                    // Each constant is resolved reflectively on every comparison, and one that
                    // cannot be resolved becomes -9. Thus a result equal to the library's OK value
                    // gives SUPPORT (1).
                    if(responseCode == getBillingClientBillingResponseCode("OK")){
                        //ok
                        callback.call(GooglePlayServicesAvailableState.SUPPORT);

                    } else if(responseCode == getBillingClientBillingResponseCode("SERVICE_UNAVAILABLE")
                            || responseCode == getBillingClientBillingResponseCode("BILLING_UNAVAILABLE")
                            || responseCode == getBillingClientBillingResponseCode("FEATURE_NOT_SUPPORTED")){
                        //不支持
                        callback.call(GooglePlayServicesAvailableState.NOT_SUPPORT);

                    } else if(responseCode == getBillingClientBillingResponseCode("NETWORK_ERROR")
                            || responseCode == getBillingClientBillingResponseCode("SERVICE_TIMEOUT")){
                        //网络异常
                        callback.call(GooglePlayServicesAvailableState.NETWORK_ERROR);

                    } else if(responseCode == getBillingClientBillingResponseCode("DEVELOPER_ERROR")
                            || responseCode == getBillingClientBillingResponseCode("ITEM_UNAVAILABLE")
                            || responseCode == getBillingClientBillingResponseCode("ITEM_ALREADY_OWNED")
                            || responseCode == getBillingClientBillingResponseCode("ITEM_NOT_OWNED")
                            || responseCode == getBillingClientBillingResponseCode("USER_CANCELED")){
                        // Developer, item and user-cancel codes are grouped as OTHER (8).
                        callback.call(GooglePlayServicesAvailableState.OTHER);
                    } else if(responseCode == getBillingClientBillingResponseCode("ERROR")){
                        // ERROR and any unmatched code, including -1 from a failed
                        // getResponseCode, both give UN_KNOWN (9).
                        callback.call(GooglePlayServicesAvailableState.UN_KNOWN);
                    } else {
                        callback.call(GooglePlayServicesAvailableState.UN_KNOWN);
                    }


                    // The connection is closed only after the callback returns, so an exception
                    // from the callback would skip it.
                    endConnection(billingClient);

                } else if("onBillingServiceDisconnected".equals(methodName)
                        && args != null
                        && args.length == 0){
                    XlcwLog.protectedI(TAG, "checkByBilling6Libs >> startConnection.onBillingServiceDisconnected");

                    // A disconnection before setup finishes is reported as NETWORK_ERROR, and the
                    // client is closed as well.
                    callback.call(GooglePlayServicesAvailableState.NETWORK_ERROR);
                    endConnection(billingClient);
                }
                return null;
            }

            // Exceptions are swallowed so the listener can still report a state, falling back to
            // -1.
            private int getResponseCodeWithBillingResult(Object billingResult){
                int responseCode = -1;

                try {
                    responseCode = (int) ReflexUtils.callMethod(billingResult.getClass(), "getResponseCode", billingResult);
                } catch (Exception e){
                }

                return responseCode;
            }

            // Falls back to -9 when the nested class or field is missing or the cast fails.
            private int getBillingClientBillingResponseCode(String code){
                try {
                    // BillingResponseCode is looked up by simple name among BillingClient's nested
                    // classes.
                    Class<?> cls = ReflexUtils.getDeclaredClasses(Class.forName("com.android.billingclient.api.BillingClient"), "BillingResponseCode");
                    if(cls != null){
                        return (Integer) ReflexUtils.getField(cls, code, null);
                    }
                } catch (Exception e) {
                }

                return -9;
            }

            // Failures are ignored because the state has already been passed to the callback by
            // this point.
            private void endConnection(Object billingClient){
                try {
                    ReflexUtils.callMethod(billingClient.getClass(), "endConnection", billingClient);
                } catch (Exception e) {
                }
            }

        });

        // Started last, once the client and listener exist. The method returns right away, and the
        // outcome reaches the callback later through the proxy.
        ReflexUtils.callMethod(billingClient.getClass(), "startConnection", inters2, billingClient, new Object[]{billingSetupFinishedReq});



    }

    /**
     * Receives exactly one GooglePlayServicesAvailableState value for each listener event that the
     * proxy handles.
     */
    private interface Callback{
        public void call(int state);
    }

    /**
     * The possible values are 0, 1, 2, 8 and 9; -1 appears only as the placeholder before the
     * first probe runs.
     */
    private interface GooglePlayServicesAvailableState{
        int NOT_SUPPORT = 0;
        int SUPPORT = 1;
        int NETWORK_ERROR = 2;
        int OTHER = 8;
        int UN_KNOWN = 9;
    }
}
