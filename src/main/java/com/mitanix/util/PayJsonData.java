/*
 * Holds the payment details for one purchase, each read through a getter. These cover account,
 * server and role, VIP level, balances, product identity, count, name and description, an integer
 * price and an extra string. Only price is numeric; every other value is a string. toString
 * renders the fields as quoted name and value pairs for logging.
 */
package com.mitanix.util;

/**
 * No constructor or setter is shown, so fields keep their defaults, null for strings and 0 for
 * price, unless filled from outside the class.
 */
public class PayJsonData {

    private String version;
    private String accId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String coinBalance;
    /**
     * goodId and productId are separate identifiers with their own getters.
     */
    private String goodId;
    private String productId;
    private String productNumber;
    private String productName;
    private String productDesc;
    /**
     * An unset price reads as 0, which getPrice cannot tell apart from a real zero price.
     */
    private int price;
    private String extBase;

    public String getVersion() {
        return version;
    }


    public String getAccId() {
        return accId;

    }



    public String getServerId() {
        return serverId;
    }


    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }


    public String getRoleName() {
        return roleName;

    }



    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getBalance() {
        return balance;
    }


    public String getCoinBalance() {
        return coinBalance;
    }


    public String getGoodId() {
        return goodId;
    }


    public String getProductId() {
        return productId;
    }


    public String getProductNumber() {
        return productNumber;
    }


    public String getProductName() {
        return productName;
    }


    public String getProductDesc() {
        return productDesc;
    }


    public int getPrice() {
        return price;
    }

    public String getExtBase() {
        return extBase;
    }


    @Override
    public String toString() {
        // StringBuffer.append writes a null string as the word null, so a null roleId appears as
        // "roleId":"null", the same as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append("PayJsonData{");
        sb.append("\"version\":").append("\"").append(version).append("\"").append(", ");
        sb.append("\"accId\":").append("\"").append(accId).append("\"").append(", ");
        sb.append("\"serverId\":").append("\"").append(serverId).append("\"").append(", ");
        sb.append("\"serverName\":").append("\"").append(serverName).append("\"").append(", ");
        sb.append("\"roleId\":").append("\"").append(roleId).append("\"").append(", ");
        sb.append("\"roleName\":").append("\"").append(roleName).append("\"").append(", ");
        sb.append("\"roleLevel\":").append("\"").append(roleLevel).append("\"").append(", ");
        sb.append("\"vipLevel\":").append("\"").append(vipLevel).append("\"").append(", ");
        sb.append("\"balance\":").append("\"").append(balance).append("\"").append(", ");
        sb.append("\"coinBalance\":").append("\"").append(coinBalance).append("\"").append(", ");
        sb.append("\"goodId\":").append("\"").append(goodId).append("\"").append(", ");
        sb.append("\"productId\":").append("\"").append(productId).append("\"").append(", ");
        sb.append("\"productNumber\":").append("\"").append(productNumber).append("\"").append(", ");
        sb.append("\"productName\":").append("\"").append(productName).append("\"").append(", ");
        sb.append("\"productDesc\":").append("\"").append(productDesc).append("\"").append(", ");
        sb.append("\"price\":=").append(price).append(", ");
        // extBase is the last entry, so it has no trailing comma before the closing brace.
        sb.append("\"extBase\":").append("\"").append(extBase).append("\"");
        sb.append("}");

        return sb.toString();
    }

}
