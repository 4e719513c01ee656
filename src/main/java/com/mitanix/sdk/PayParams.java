/*
 * Mutable holder of order, product and role values for one payment, filled through setters with no
 * validation: unset strings stay null and unset numbers stay 0. Several fields, including sign,
 * packageName, accountUid, roleName, zoneId, serverName, roleLevel, productDesc, vip, extension
 * and payNotifyUrl, have setters but no getters, so within this class only toString reads them.
 */
package com.mitanix.sdk;

/**
 * 支付参数: 下单成功后由 NicePlayStrategy._pay 填充，交给支付插件
 */
public class PayParams {

    private String orderID;         // 平台订单号
    private String sign;            // 订单签名
    private String goodId;          // 商品id
    private String packageName;
    private String accountUid;      // 平台账号id
    private String roleName;
    /**
     * Stored exactly as passed to setPrice; no unit conversion or range check happens here.
     */
    private int price;
    /**
     * 0 until setBuyNum is called.
     */
    private int buyNum;
    private String zoneId;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String roleId;
    private String productId;
    private String productName;
    private String productDesc;
    private String vip;
    private String extension;
    private String payNotifyUrl;

    /**
     * Null until setOrderID is called.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    @Override
    public String toString() {
        // Prints every field, unset strings as "null" and unset numbers as 0, including sign, so
        // the signature appears wherever this text is logged.
        return "PayParams{orderID=" + orderID + ", sign=" + sign + ", goodId=" + goodId
                + ", packageName=" + packageName + ", accountUid=" + accountUid
                + ", roleName=" + roleName + ", price=" + price + ", buyNum=" + buyNum
                + ", zoneId=" + zoneId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleLevel=" + roleLevel + ", roleId=" + roleId + ", productId=" + productId
                + ", productName=" + productName + ", productDesc=" + productDesc + ", vip=" + vip
                + ", extension=" + extension + ", payNotifyUrl=" + payNotifyUrl + "}";
    }
}
