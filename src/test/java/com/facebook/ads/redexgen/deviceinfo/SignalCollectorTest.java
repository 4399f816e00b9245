/*
 * Checks the collector against a Robolectric device: how startup stores the package digest once,
 * names its preferences per process and recovers from failure, which device facts appear under
 * which keys, and how tokens decode and filter. Every test starts from reset, which clears the
 * static state that runs share. Several tests shape the fake package through packageInfo and
 * installSourceFile before calling start. Keys are built with decodeString, so the assertions
 * compare against whatever those calls return.
 */
package com.facebook.ads.redexgen.deviceinfo;

import static com.facebook.ads.redexgen.deviceinfo.SignalCollector.decodeString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs on Robolectric, so system services, package info and logs are fakes the tests can set.
 */
@RunWith(RobolectricTestRunner.class)
public final class SignalCollectorTest {
    // SHA-256 of "abc"
    private static final String ABC_DIGEST = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
    /**
     * Preferences key for the stored digest: a decoded prefix followed by the build fingerprint,
     * so a different build looks up a different entry.
     */
    private static final String KEY = decodeString(263, 4, 67) + Build.FINGERPRINT;
    private final Application application = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephonyManager = this.application.getSystemService(TelephonyManager.class);
    private final AdContext context = new AdContext(this.application, new AdInternalSettings("app-key"));

    /**
     * The static init state, log flag, stored value, mediation service and token all outlive a
     * test; left set, they would stop startup from running in the next test, as the second start
     * in the first test shows.
     */
    @Before
    public void reset() {
        SignalCollector.getInitState().set(0);
        SignalCollector.digestFailureLogged.set(false);
        SignalCollector.setStoredValue(null);
        AdInternalSettings.setMediationService(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Robolectric's live package info for the app, so edits to sourceDir or signatures reach the
     * code under test.
     */
    private PackageInfo packageInfo() {
        return shadowOf(this.application.getPackageManager()).getInternalMutablePackageInfo(this.application.getPackageName());
    }

    /**
     * The package file holds exactly "abc", so its digest equals ABC_DIGEST.
     */
    private void installSourceFile() throws Exception {
        File file = File.createTempFile("app", ".apk");
        Files.write(file.toPath(), "abc".getBytes());
        packageInfo().applicationInfo.sourceDir = file.getPath();
    }

    /**
     * Construction alone triggers startup; the bundle provider ignores its context and returns the
     * given text.
     */
    private SignalCollector start(String bundle) {
        return new SignalCollector(this.context, true, adContext -> bundle);
    }

    /**
     * Reverses the token encoding the tests expect: Base64, then zlib inflate, then JSON text.
     */
    private static JSONObject readToken(String token) throws Exception {
        return new JSONObject(new String(new InflaterInputStream(new ByteArrayInputStream(Base64.decode(token, Base64.DEFAULT))).readAllBytes()));
    }

    /**
     * With "stored" preloaded and no package file installed, the first start keeps "stored". A
     * second start after installing the file changes nothing, because init state is already set;
     * only after resetting it to 0 does a start hash the file, write ABC_DIGEST to both the stored
     * value and the preferences, and leave init state at 1.
     */
    @Test
    public void startReadsStoredValueThenStoresDigestOnce() throws Exception {
        SharedPreferences preferences = this.application.getSharedPreferences(decodeString(228, 9, 9), 0);
        preferences.edit().putString(KEY, "stored").commit();
        start("");
        assertEquals("stored", SignalCollector.getStoredValue());
        installSourceFile();
        start("");
        assertEquals("stored", SignalCollector.getStoredValue());
        SignalCollector.getInitState().set(0);
        start("");
        assertEquals(ABC_DIGEST, SignalCollector.getStoredValue());
        assertEquals(ABC_DIGEST, preferences.getString(KEY, null));
        assertEquals(1, SignalCollector.getInitState().get());
    }

    /**
     * In process "worker" the digest lands in preferences whose name carries the "_worker" suffix.
     */
    @Test
    public void startInOtherProcessNamesPreferencesAfterIt() throws Exception {
        ShadowApplication.setProcessName("worker");
        installSourceFile();
        start("");
        SharedPreferences preferences = this.application.getSharedPreferences(decodeString(228, 9, 9) + "_worker", 0);
        assertEquals(ABC_DIGEST, preferences.getString(KEY, null));
    }

    /**
     * Threads named "pool-" come from default executors; each gets a second to end, so startup
     * must shut its executor down rather than leave an idle worker.
     */
    @Test
    public void startLeavesNoIdleWorkerThread() throws Exception {
        start("");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /**
     * getSharedPreferences throws here and settings are null; init state must drop back to 0 so
     * that a later construction can try again.
     */
    @Test
    public void failedStartLetsNextCallTryAgain() {
        new SignalCollector(new AdContext(this.application, null) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                throw new IllegalStateException();
            }
        }, true, adContext -> "");
        assertEquals(0, SignalCollector.getInitState().get());
    }

    @Test
    public void signalsComeFromDevice() throws Exception {
        // 360 by 640 dp at xxhdpi, so density, width, height and bucket name give "3.0", "360",
        // "640" and "xxhdpi" below.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name directly so that getTypeName returns "WIFI".
        ReflectionHelpers.setField(networkInfo, "mTypeName", "WIFI");
        shadowOf(this.application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(networkInfo);
        shadowOf(this.application.getSystemService(WifiManager.class).getConnectionInfo()).setRssi(-50);
        shadowOf(this.telephonyManager).setNetworkOperatorName("carrier");
        AccessToken.setCurrentAccessToken(new AccessToken("user"));
        AdInternalSettings.setMediationService("mediation");
        CookieManager.getInstance().setCookie(CookieStore.AD_SERVER_URL, "c=1");
        installSourceFile();
        // fetch must run before start so the shared ConnectionState already holds WIFI, CONNECTED
        // and -50.
        ConnectionState.fetch(this.context);
        Map<String, String> signals = start("bundle").getSignals();
        assertEquals("3.0", signals.get(decodeString(318, 7, 126)));
        assertEquals("360", signals.get(decodeString(10, 12, 42)));
        assertEquals("640", signals.get(decodeString(215, 13, 104)));
        assertEquals("WIFI", signals.get(decodeString(267, 14, 66)));
        assertEquals("CONNECTED", signals.get(decodeString(121, 9, 64)));
        assertEquals("-50", signals.get(decodeString(101, 14, 113)));
        assertEquals(ABC_DIGEST, signals.get(decodeString(43, 3, 22)));
        assertEquals("c=1", signals.get(decodeString(307, 5, 4)));
        assertEquals("mediation", signals.get(decodeString(72, 17, 117)));
        assertEquals("0", signals.get(decodeString(145, 19, 53)));
        assertEquals("xxhdpi", signals.get(decodeString(177, 9, 26)));
        // The user id appears because a token and a carrier name are both set; the next test shows
        // that either one alone is not enough.
        assertEquals("user", signals.get(decodeString(64, 4, 108)));
        assertEquals("bundle", signals.get(decodeString(244, 19, 65)));
    }

    /**
     * With no mediation service and an empty bundle, those keys are left out; the user id key is
     * also absent with a token but no carrier name, and again with a carrier name but no token.
     */
    @Test
    public void optionalSignalsLeftOutWhenAbsent() {
        AccessToken.setCurrentAccessToken(new AccessToken("user"));
        Map<String, String> signals = start("").getSignals();
        assertFalse(signals.containsKey(decodeString(72, 17, 117)));
        assertFalse(signals.containsKey(decodeString(244, 19, 65)));
        assertFalse(signals.containsKey(decodeString(64, 4, 108)));
        AccessToken.setCurrentAccessToken(null);
        shadowOf(this.telephonyManager).setNetworkOperatorName("carrier");
        assertFalse(start("").getSignals().containsKey(decodeString(64, 4, 108)));
    }

    /**
     * Besides ordinary signals such as the bundle, the token carries the network operator code and
     * the SHA-256 of the first signature's char string "616263".
     */
    @Test
    public void tokenHoldsSignalsNetworkIdAndSignatureDigest() throws Exception {
        shadowOf(this.telephonyManager).setNetworkOperator("310260");
        packageInfo().signatures = new Signature[]{new Signature("616263")};
        String token = start("bundle").getEncodedSignals();
        JSONObject json = readToken(token);
        assertEquals("310260", json.getString(decodeString(60, 4, 23)));
        assertEquals("86900f25bd2ee285bc6c22800cfb8f2c3411e45c9f53b3ba5a8017af9d6b6b05", json.getString(decodeString(0, 10, 27)));
        assertEquals("bundle", json.getString(decodeString(244, 19, 65)));
    }

    /**
     * The filter rejects the network and bundle keys, which must then be missing from both the
     * decoded token and the cached signal map while other keys remain; the token must also contain
     * no line breaks.
     */
    @Test
    public void filterDropsKeysFromTokenAndCache() throws Exception {
        String networkKey = decodeString(60, 4, 23);
        String bundleKey = decodeString(244, 19, 65);
        String token = start("bundle").encodeSignals(key -> !key.equals(networkKey) && !key.equals(bundleKey));
        assertFalse(token.contains("\n"));
        JSONObject json = readToken(token);
        assertFalse(json.has(networkKey) || json.has(bundleKey));
        assertTrue(json.has(decodeString(318, 7, 126)));
        assertFalse(SignalCollector.getCachedSignals().containsKey(networkKey) || SignalCollector.getCachedSignals().containsKey(bundleKey));
    }

    /**
     * Hashes the bytes of the file named by sourceDir.
     */
    @Test
    public void packageDigestIsSha256OfSourceFile() throws Exception {
        installSourceFile();
        assertEquals(ABC_DIGEST, SignalCollector.getPackageDigest(this.context, this.application.getPackageName()));
    }

    /**
     * Unknown package names give null, and the digest-failure flag lets only the first failure
     * log, so two misses leave one ERROR entry.
     */
    @Test
    public void missingPackagesGiveNullAndLogOnce() {
        assertNull(SignalCollector.getPackageDigest(this.context, "missing.one"));
        assertNull(SignalCollector.getPackageDigest(this.context, "missing.two"));
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.type == Log.ERROR).count());
    }
}
