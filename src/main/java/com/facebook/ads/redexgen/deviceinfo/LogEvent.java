/*
 * Event names for EventLogger, which logs the constant's name as the message.
 */
package com.facebook.ads.redexgen.deviceinfo;

public enum LogEvent {
    ERROR_EVENT
}
