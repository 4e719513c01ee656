/*
 * Carries the details of one order as private strings exposed only through getters. These cover
 * account and SDK user, channel, server and role, product, quantity, unit and total price,
 * currency, payment channel, order type, game name and pass-through data. No constructor or setter
 * appears here, so every field stays null unless code outside this class fills it. toString prints
 * all twenty fields in a fixed order for logging.
 */
package com.mitanix.util;

/**
 * Callers can only read values; the class offers no method that changes a field.
 */
public class OrderInfoJsonData {


        private String accountId; // 账号id

        private String userId; // sdk用户id

        private String channelId; // 渠道

        private String serverId; // 角色所在服务器id

        private String serverName; // 角色所在服务器名称

        private String roleId; // 角色id

        private String roleName; // 角色名称

        private String roleLevel; // 角色等级

        private String produceId; // 产品id

        private String produceName; // 产品名称

        /**
         * Quantity, unit price and total are strings, so callers must parse them before doing
         * arithmetic. Nothing here checks that price equals goodsNumber times goodsPrice.
         */
        private String goodsNumber; // 产品数量

        private String goodsPrice; // 产品单价

        /**
         * cpOrderId and sdkOrderId are two separate identifiers, and neither is derived from the
         * other in this class.
         */
        private String cpOrderId; // 游戏订单id

        private String sdkOrderId; // SDK订单id

        private String price; // 订单总额

        private String currency;// 币种

        private String payChannel; // 支付渠道

        private String orderType; // 订单状态

        private String gameName; // 游戏名

        /**
         * Returned exactly as stored by getExtraData, with no parsing here.
         */
        private String extraData; // 游戏透传参数

        /**
         * Each getter returns its field directly, or null when it was never set.
         */
        public String getAccountId(){
            return this.accountId;
        }

        public String getUserId(){
            return this.userId;
        }

        public String getChannelId(){
            return this.channelId;
        }

        public String getServerId(){
            return this.serverId;
        }

        public String getServerName(){
            return this.serverName;
        }

        public String getRoleId(){
            return this.roleId;
        }

        public String getRoleName(){
            return this.roleName;
        }

        public String getRoleLevel(){
            return this.roleLevel;
        }

        public String getProduceId(){
            return this.produceId;
        }

        public String getProduceName(){
            return this.produceName;
        }

        public String getGoodsNumber(){
            return this.goodsNumber;
        }

        public String getGoodsPrice(){
            return this.goodsPrice;
        }

        public String getCpOrderId(){
            return this.cpOrderId;
        }

        public String getSdkOrderId(){
            return this.sdkOrderId;
        }

        public String getPrice(){
            return this.price;
        }

        public String getCurrency(){
            return this.currency;
        }

        public String getPayChannel(){
            return this.payChannel;
        }

        public String getOrderType(){
            return this.orderType;
        }

        public String getGameName(){
            return this.gameName;
        }

        public String getExtraData(){
            return this.extraData;
        }


    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null inside quotes, so a null
        // roleName shows as roleName='null', which looks the same as the text "null".
        return "OrderInfoJsonData{" +
                "accountId='" + accountId + '\'' +
                ", userId='" + userId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", produceId='" + produceId + '\'' +
                ", produceName='" + produceName + '\'' +
                ", goodsNumber='" + goodsNumber + '\'' +
                ", goodsPrice='" + goodsPrice + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", sdkOrderId='" + sdkOrderId + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", orderType='" + orderType + '\'' +
                ", gameName='" + gameName + '\'' +
                ", extraData='" + extraData + '\'' +
                '}';
    }
}
