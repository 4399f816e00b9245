/*
 * Builds the map of device, app, network and settings signals that a SignalSource supplies, and
 * packs it into a compressed Base64 string for sending. Constructing a collector, or calling
 * getSignals or encodeSignals, first runs the one-time initialize step, which reads a saved value
 * from process-specific preferences and starts a SignalTask on its own thread. All map keys and
 * several literals come from decodeString, which reads the shared byte table filled during class
 * initialization. getSignals publishes its map through cachedSignals, and encodeSignals adds
 * network and signature entries, filters the keys, then serializes the map.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.facebook.ads.internal.bridge.fbsdk.FBLoginASID;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.util.process.ProcessUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public final class SignalCollector implements SignalSource {
    /**
     * Holds the map from the most recent getSignals call; it is null until getSignals has run once
     * in this process.
     */
    public static final AtomicReference<Map<String, String>> cachedSignals;
    public static final CookieData dataSource;
    public static byte[] encodedStrings;
    /**
     * Stays 0 until initialize succeeds in starting its task, then 1; any exception during
     * initialize sets it back to 0 so a later call can retry.
     */
    public static final AtomicInteger initState;
    public static final AtomicBoolean digestFailureLogged;
    @Nullable
    public static String storedValue;
    public final DeviceInfo deviceInfo;
    public final AdContext context;
    public final BundleProvider bundleProvider;

    public SignalCollector(AdContext adContext, boolean blocking, BundleProvider bundleProvider) {
        this.context = adContext;
        this.deviceInfo = new DeviceInfo(adContext);
        this.bundleProvider = bundleProvider;
        initialize(adContext, blocking);
    }

    public static String getStoredValue() {
        return storedValue;
    }

    /**
     * Copies length bytes from offset and XORs each one with both key and 87. Applying the same
     * XOR again restores the original byte. A length of 0 gives an empty array and so an empty
     * string. new String uses the platform default charset.
     */
    public static String decodeString(int offset, int length, int key) {
        byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] = (byte) (bytes[index] ^ key ^ 87);
        }
        return new String(bytes);
    }

    public static String getPackageDigest(AdContext adContext, String packageName) {
        return getSourceDigest(adContext, packageName);
    }

    /**
     * Returns its argument so a caller can assign and use the value in one expression.
     */
    public static String setStoredValue(String value) {
        storedValue = value;
        return value;
    }

    @Nullable
    public static Map<String, String> getCachedSignals() {
        return cachedSignals.get();
    }

    public static AtomicInteger getInitState() {
        return initState;
    }

    static {
        // The table is filled before the other statics so that any decode done during the rest of
        // class initialization finds it in place.
        initEncodedStrings();
        digestFailureLogged = new AtomicBoolean();
        initState = new AtomicInteger(0);
        storedValue = null;
        dataSource = CookieStore.create();
        cachedSignals = new AtomicReference<>();
    }

    public static void initEncodedStrings() {
        encodedStrings = new byte[]{25, 31, 9, 30, 19, 13, 11, 9, 2, 24, 46, 62, 47, 56, 56, 51, 34, 42, 52, 57, 41, 53, 25, 27, 27, 29, 11, 11, 17, 26, 17, 20, 17, 12, 1, 7, 29, 22, 25, 26, 20, 29, 28, 0, 7, 17, 93, 74, 69, 81, 77, 79, 94, 79, 76, 71, 66, 71, 90, 87, 9, 4, 6, 1, 122, 104, 114, 127, 11, 7, 13, 3, 111, 103, 102, 107, 99, 118, 107, 109, 108, 125, 113, 103, 112, 116, 107, 97, 103, 85, 94, 79, 76, 84, 73, 80, 68, 79, 66, 75, 94, 111, 98, 121, 101, 103, 101, 110, 99, 121, 114, 117, 121, 107, 117, 67, 84, 79, 69, 77, 68, 94, 83, 72, 68, 88, 66, 69, 84, 82, 123, 121, 104, 104, 125, 124, 103, 113, 124, 107, 30, 5, 2, 31, 18, 35, 50, 50, 61, 47, 43, 44, 61, 49, 38, 41, 61, 52, 39, 48, 49, 43, 45, 44, 109, 100, 118, 122, 96, 125, 106, 117, 105, 100, 124, 96, 119, 27, 12, 1, 29, 12, 31, 12, 0, 30, 38, 48, 38, 38, 60, 58, 59, 42, 33, 60, 56, 48, 111, 109, 126, 126, 101, 105, 126, 16, 113, 118, 107, 108, 121, 116, 116, 125, 106, 108, 124, 109, 122, 122, 113, 96, 119, 122, 118, 120, 119, 107, 24, 28, 31, 58, 14, 44, 59, 56, 45, 54, 52, 63, 52, 35, 56, 50, 84, 95, 82, 82, 83, 68, 73, 66, 89, 93, 83, 88, 73, 83, 78, 66, 68, 87, 69, 85, 82, 68, 47, 84, 65, 65, 71, 92, 87, 64, 65, 92, 90, 91, 74, 92, 81, 2, 37, 45, 40, 33, 32, 100, 48, 43, 100, 38, 49, 45, 40, 32, 100, 49, 55, 33, 54, 100, 48, 43, 47, 33, 42, 18, 0, 27, 18, 0, 32, 47, 32, 45, 46, 38, 109, 108, 103, 122, 96, 125, 112, 75, 72, 68, 70, 75, 66, 6, 27, 27, 0, 17, 16};
    }

    @SuppressLint("CatchGeneralException")
    public static void initialize(AdContext adContext, boolean blocking) {
        // compareAndSet lets only one caller move the state from 0 to 1, so concurrent or repeated
        // calls skip the work while initialization has started or finished.
        if (initState.compareAndSet(0, 1)) {
            try {
                // The preference file name is made unique per process, so each process reads its
                // own copy.
                SharedPreferences sharedPreferences = adContext.getSharedPreferences(ProcessUtils.getProcessSpecificName(decodeString(228, 9, 9), adContext), Context.MODE_PRIVATE);
                DeviceInfo deviceInfo = new DeviceInfo(adContext);
                String key = decodeString(263, 4, 67) + deviceInfo.getDeviceKey();
                // The saved value is read synchronously here, so storedValue is set before the
                // background task finishes.
                storedValue = sharedPreferences.getString(key, null);
                FutureTask<String> futureTask = new FutureTask<>(new SignalTask(adContext, sharedPreferences, key));
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(futureTask);
                // shutdown still runs the task already submitted; it only lets the executor's
                // thread end once the task is done.
                executor.shutdown();
                if (blocking) {
                    // When blocking, the caller waits for SignalTask. A failure in the task or an
                    // interrupt throws here and resets initState to 0. In non-blocking mode such
                    // failures are not observed, and the state stays 1.
                    futureTask.get();
                }
            } catch (Exception e) {
                initState.set(0);
            }
        }
    }

    @Override
    public final Map<String, String> getSignals() {
        // Runs non-blocking, so building the map never waits for SignalTask. storedValue may still
        // hold only the preference value read earlier.
        initialize(this.context, false);
        AppInfo.refresh(this.context);
        AppInfo.load(this.context);
        Map<String, String> map = new HashMap<>();
        BaseSignals.addBaseSignals(this.context, map);
        map.put(decodeString(325, 6, 80), Locale.getDefault().toString());
        float density = DensityHelper.density;
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        map.put(decodeString(318, 7, 126), String.valueOf(density));
        // Width and height are converted to density-independent units and truncated by the int
        // cast. For example, 1080 px / 2.625 = 411.43 becomes "411".
        map.put(decodeString(10, 12, 42), String.valueOf((int) (widthPixels / density)));
        map.put(decodeString(215, 13, 104), String.valueOf((int) (heightPixels / density)));
        map.put(decodeString(267, 14, 66), ConnectionState.getConnectionType());
        map.put(decodeString(121, 9, 64), ConnectionState.getInstance().getStatus().name());
        map.put(decodeString(101, 14, 113), String.valueOf(ConnectionState.getInstance().getStrength()));
        map.put(decodeString(115, 6, 86), SignatureHelper.getPackageDigest(this.context, this.deviceInfo));
        map.put(decodeString(198, 7, 123), this.deviceInfo.getDeviceModel());
        map.put(decodeString(68, 4, 17), this.deviceInfo.getOsName());
        map.put(decodeString(331, 6, 3), String.valueOf(dataSource.value));
        map.put(decodeString(206, 9, 111), this.deviceInfo.getManufacturer());
        map.put(decodeString(46, 14, 89), DeviceIdHelper.getId());
        map.put(decodeString(89, 12, 76), String.valueOf(ProcessInfo.getInfo(this.context).value));
        map.put(decodeString(186, 12, 34), HashHelper.hash(this.context.getSettings().getAppKey()));
        String value = storedValue;
        // Optional entries are added only when their source has a value. If the key is absent, the
        // value is not set.
        if (value != null) {
            map.put(decodeString(43, 3, 22), value);
        }
        String lastCookie = CookieStore.getCookie(this.context);
        if (lastCookie != null) {
            map.put(decodeString(307, 5, 4), lastCookie);
        }
        map.put(decodeString(140, 5, 28), String.valueOf(BuildHelper.getBuildNumber(this.context)));
        String mediationService = AdInternalSettings.getMediationService();
        if (mediationService != null) {
            map.put(decodeString(72, 17, 117), mediationService);
        }
        map.put(decodeString(22, 21, 15), String.valueOf(this.deviceInfo.getMemoryClass()));
        // A rotation of -1 leaves this entry out.
        if (this.deviceInfo.getRotation() != -1) {
            map.put(decodeString(145, 19, 53), String.valueOf(this.deviceInfo.getRotation()));
        }
        map.put(decodeString(177, 9, 26), ScreenInfo.getDensityName(this.context));
        map.put(decodeString(312, 6, 54), EncodingHelper.encode(AppInfo.getAppId()));
        if (CarrierHelper.hasCarrier(this.context)) {
            // The ASID is looked up only when CarrierHelper.hasCarrier returns true, and it is
            // added only if non-null.
            String loginAsid = FBLoginASID.getFBLoginASID();
            if (loginAsid != null) {
                map.put(decodeString(64, 4, 108), loginAsid);
            }
        }
        // The cached map is the same instance that keeps being filled below
        cachedSignals.set(map);
        map.put(decodeString(130, 10, 111), UserAgentHelper.getUserAgent());
        String bundle = this.bundleProvider.getBundle(this.context);
        // Null and empty bundles are both skipped.
        if (bundle != null && !TextUtils.isEmpty(bundle)) {
            map.put(decodeString(244, 19, 65), bundle);
        }
        // The timestamp is read last, so it reflects when building the map finished.
        map.put(decodeString(164, 13, 114), String.valueOf(TimeHelper.getTimestamp()));
        return map;
    }

    @Override
    public final String getEncodedSignals() {
        return encodeSignals(SignalFilters.getDefault());
    }

    @Override
    public final String encodeSignals(SignalFilter signalFilter) {
        // Blocking mode means the first caller to win the initialization waits for SignalTask
        // before the signals are read.
        initialize(this.context, true);
        ByteArrayOutputStream byteArrayOutputStream = null;
        Base64OutputStream base64OutputStream = null;
        DeflaterOutputStream deflaterOutputStream = null;
        String result;
        try {
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Data flows JSON → deflate → Base64 → bytes. Base64.DEFAULT wraps its output into
                // lines.
                base64OutputStream = new Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT);
                // Writes go through the deflater into the Base64 stream and then into the byte
                // buffer, so closing the outermost stream flushes both encoders in order.
                deflaterOutputStream = new DeflaterOutputStream(base64OutputStream);
                Map<String, String> map = getSignals();
                // The network id is fetched only when it is empty, and then read back from the
                // shared ConnectionState instance.
                if (TextUtils.isEmpty(ConnectionState.getInstance().getNetworkId())) {
                    ConnectionState.fetch(this.context);
                }
                map.put(decodeString(60, 4, 23), ConnectionState.getInstance().getNetworkId());
                map.put(decodeString(0, 10, 27), SignatureHelper.getSignatureDigest(this.deviceInfo, this.context, false));
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    // Entries are removed through the iterator, because removing them from the map
                    // directly during iteration would throw ConcurrentModificationException.
                    if (!signalFilter.accepts(iterator.next().getKey())) {
                        iterator.remove();
                    }
                }
                deflaterOutputStream.write(new JSONObject(map).toString().getBytes());
                // The close must come before reading the buffer. It finishes the deflate stream
                // and closes the Base64 stream, which writes its final bytes; without it the
                // output would be truncated.
                deflaterOutputStream.close();
                // Each match of the one-character pattern is replaced with the result of a
                // zero-length decode, which is empty, so the matches are removed.
                result = byteArrayOutputStream.toString().replaceAll(decodeString(205, 1, 77), decodeString(68, 0, 122));
            } catch (IOException e) {
                // IOException is rethrown unchecked, so callers of encodeSignals need not declare
                // it.
                throw new RuntimeException(decodeString(281, 26, 19), e);
            }
        } finally {
            try {
                // Streams are closed outermost first. IOExceptions during this cleanup are
                // ignored, so they cannot replace the result or the exception already thrown.
                if (deflaterOutputStream != null) {
                    deflaterOutputStream.close();
                }
                if (base64OutputStream != null) {
                    base64OutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    @SuppressLint("CatchGeneralException")
    @Nullable
    public static String getSourceDigest(AdContext adContext, String packageName) {
        try {
            // The digest is computed from the application's installed package path (sourceDir) for
            // the given package name.
            return DigestUtils.digest(adContext.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
        } catch (Exception e) {
            // Only the first failure is reported
            if (digestFailureLogged.compareAndSet(false, true)) {
                // The first failure in the process is logged as an error event; the method returns
                // null on every failure.
                adContext.getEventLogger().log(decodeString(237, 7, 6), LogEvent.ERROR_EVENT, new ErrorWrapper(e));
            }
            return null;
        }
    }
}
