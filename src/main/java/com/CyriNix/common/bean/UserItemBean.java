/*
 * Holds one grid entry as four plain fields, each with a getter and a setter and no checks; id
 * stays 0 and name, href and thumb stay null until their setters run.
 */
package com.CyriNix.common.bean;

/**
 * One entry of the "me" menu grid (getBaseInfo list): id, name, href, thumb.
 */
public class UserItemBean {
    private int id;
    private String name;
    private String href;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
