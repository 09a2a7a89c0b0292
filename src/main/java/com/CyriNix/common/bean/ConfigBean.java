/*
 * Plain bean that fastjson fills from the config JSON through its setters, so each JSON key must
 * match a property name such as name_votes or force_update. Every value is held as a String,
 * numeric-looking ones included, so callers convert as needed. Keys with no matching property are
 * dropped when parsing, although CommonAppConfig keeps the raw JSON in preferences.
 */
package com.CyriNix.common.bean;

/**
 * Server config (Home.getConfig info[0]); keys = property names.
 */
public class ConfigBean {
    /**
     * Each field starts null and stays null for any key the server omits.
     */
    private String version;
    private String downloadApkUrl;
    private String updateDes;
    private String force_update;
    private String man_avatar;
    private String woman_avatar;
    private String kefu_uid;
    private String diamond_conver_rate;
    private String dashan_num;
    private String name_votes;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getMan_avatar() {
        return man_avatar;
    }

    public void setMan_avatar(String man_avatar) {
        this.man_avatar = man_avatar;
    }

    public String getWoman_avatar() {
        return woman_avatar;
    }

    public void setWoman_avatar(String woman_avatar) {
        this.woman_avatar = woman_avatar;
    }

    public String getKefu_uid() {
        return kefu_uid;
    }

    public void setKefu_uid(String kefu_uid) {
        this.kefu_uid = kefu_uid;
    }

    public String getDiamond_conver_rate() {
        return diamond_conver_rate;
    }

    public void setDiamond_conver_rate(String diamond_conver_rate) {
        this.diamond_conver_rate = diamond_conver_rate;
    }

    public String getDashan_num() {
        return dashan_num;
    }

    public void setDashan_num(String dashan_num) {
        this.dashan_num = dashan_num;
    }

    /**
     * Read by CommonAppConfig.getVotesName, which turns null into an empty string.
     */
    public String getName_votes() {
        return name_votes;
    }

    public void setName_votes(String name_votes) {
        this.name_votes = name_votes;
    }
}
