package com.CyriNix.common.event;

/**
 * Posted after login (or the first profile) is done.
 */
public class LoginSuccessEvent {
}
