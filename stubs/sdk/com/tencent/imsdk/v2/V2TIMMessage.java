// Stand-in for the Tencent Cloud IM SDK (com.tencent.imsdk.v2.V2TIMMessage): one one-to-one message (text, image
// or sound), its sender, the other party (userID) and whether it was sent by the logged-in user.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    int elemType;
    String text;
    String path;
    int duration;
    String sender;
    String userID;
    boolean self;
    long timestamp;

    V2TIMMessage(int elemType, String text, String path, int duration) {
        this.elemType = elemType;
        this.text = text;
        this.path = path;
        this.duration = duration;
    }

    V2TIMMessage copy() {
        return new V2TIMMessage(elemType, text, path, duration);
    }

    public int getElemType() {
        return elemType;
    }

    /**
     * the text of a text message
     */
    public String getText() {
        return text;
    }

    /**
     * the file of an image or sound message
     */
    public String getPath() {
        return path;
    }

    /**
     * seconds of a sound message
     */
    public int getDuration() {
        return duration;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * seconds since 1970
     */
    public long getTimestamp() {
        return timestamp;
    }
}
