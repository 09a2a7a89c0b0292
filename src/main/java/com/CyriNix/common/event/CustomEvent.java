package com.CyriNix.common.event;

/**
 * A typed event: type names what happened, data carries it.
 */
public class CustomEvent<T> {
    private String mType;
    private T mData;

    public CustomEvent(String type, T data) {
        mType = type;
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public T getData() {
        return mData;
    }
}
