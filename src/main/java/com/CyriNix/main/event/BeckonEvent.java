package com.CyriNix.main.event;

/**
 * 搭讪已发送
 */
public class BeckonEvent {
}
