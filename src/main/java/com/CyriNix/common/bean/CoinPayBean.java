package com.CyriNix.common.bean;

/**
 * One pay method: id is the pay type ("coin", "ali", "wx", "alih5", "wxnd", "paypal"), name and icon thumb.
 */
public class CoinPayBean {
    private String id;
    private String name;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
