package com.CyriNix.common.bean;

/**
 * One price tier of a chat type (keys id, coin).
 */
public class ChatPriceTipBean {
    private String id;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
