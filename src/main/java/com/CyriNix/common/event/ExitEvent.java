package com.CyriNix.common.event;

/**
 * Asks the main screen to close.
 */
public class ExitEvent {
}
