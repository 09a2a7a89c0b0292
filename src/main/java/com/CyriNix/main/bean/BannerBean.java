/*
 * Holds one carousel slide: the image address to show and the link attached to it.
 */
package com.CyriNix.main.bean;

/**
 * 轮播图
 */
public class BannerBean {

    private String mImage;
    private String mLink;

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
