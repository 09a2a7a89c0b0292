package com.CyriNix.common.event;

/**
 * A typed event: type names what happened, data carries it. Nothing in this part subscribes to it.
 */
public class CustomEvent<T> {

    public CustomEvent(String type, T data) {
    }
}
