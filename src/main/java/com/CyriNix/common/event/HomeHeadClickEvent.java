package com.CyriNix.common.event;

/**
 * A tap on the header media of a user home page.
 */
public class HomeHeadClickEvent {
}
