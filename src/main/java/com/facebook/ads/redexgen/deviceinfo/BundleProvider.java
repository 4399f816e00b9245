/*
 * Supplies a bundle string per context; the tests pass lambdas returning fixed text.
 */
package com.facebook.ads.redexgen.deviceinfo;

public interface BundleProvider {
    String getBundle(AdContext context);
}
