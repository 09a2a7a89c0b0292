/*
 * Holds one photo slot's file; a null file marks the slot as empty, and setEmpty returns it to
 * that state.
 */
package com.CyriNix.common.bean;

import java.io.File;

public class DynamicPhotoBean {

    private File photo;
    public boolean isEmpty() {
        return photo==null;
    }
    public void setEmpty(){
        photo=null;
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }
}
