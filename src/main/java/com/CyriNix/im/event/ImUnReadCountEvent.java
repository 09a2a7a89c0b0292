package com.CyriNix.im.event;

/**
 * The unread message count may have changed (messages read, a conversation removed, IM logged in).
 */
public class ImUnReadCountEvent {
}
