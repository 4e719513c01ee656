/*
 * Plain holder for the order response, exposing only getters.
 */
package com.mitanix.util;

/**
 * 下单接口的响应: {"status":0,"message":"...","data":{"order_id":"...","sign":"..."}}
 */
public class OrderBean {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Field names mirror the response keys shown above, underscore included, so keep them
         * equal to those keys.
         */
        private String order_id;
        private String sign;

        public String getOrder_id() {
            return order_id;
        }

        public String getSign() {
            return sign;
        }
    }
}
