/*
 * True when the telephony service reports a non-empty network operator name; null or empty gives
 * false.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class CarrierHelper {
    public static boolean hasCarrier(AdContext context) {
        return !TextUtils.isEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
    }
}
