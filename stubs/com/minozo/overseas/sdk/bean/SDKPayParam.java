package com.minozo.overseas.sdk.bean;

/**
 * Stand-in for the channel SDK's pay request (billing is not rebuilt).
 */
public class SDKPayParam {

    private String cpOrderNum;
    private String goodsId;

    public String getCpOrderNum() {
        return cpOrderNum;
    }

    public void setCpOrderNum(String cpOrderNum) {
        this.cpOrderNum = cpOrderNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "SDKPayParam{cpOrderNum=" + cpOrderNum + ", goodsId=" + goodsId + "}";
    }
}
