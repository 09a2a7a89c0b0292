// Stand-in for the Tencent Cloud IM SDK (com.tencent.imsdk.v2.V2TIMMessage): one one-to-one message (text, image
// or sound), its sender and the other party (userID).
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    int elemType;
    String text;
    String sender;
    String userID;
    long timestamp;

    V2TIMMessage(int elemType, String text) {
        this.elemType = elemType;
        this.text = text;
    }

    V2TIMMessage copy() {
        return new V2TIMMessage(elemType, text);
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
