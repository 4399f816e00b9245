/*
 * Carries an exception to EventLogger.log, which passes it on to Log.e.
 */
package com.facebook.ads.redexgen.deviceinfo;

public final class ErrorWrapper {
    public final Exception exception;

    public ErrorWrapper(Exception exception) {
        this.exception = exception;
    }
}
