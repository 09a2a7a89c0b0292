package com.CyriNix.im.event;

/**
 * A message from another user has arrived.
 */
public class ImUserMsgEvent {
}
