/*
 * Runs a collector once on a Robolectric app and prints its signal map, its encoded signals and
 * the package digest, for inspection rather than assertion.
 */
package com.facebook.ads.redexgen.deviceinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.ads.internal.settings.AdInternalSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class SignalCollectorExample {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A temp file with known bytes becomes the package's sourceDir, so the printed package
        // digest is the SHA-256 of "example package".
        File packageFile = File.createTempFile("app", ".apk");
        Files.write(packageFile.toPath(), "example package".getBytes());
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.sourceDir = packageFile.getPath();
        AdContext context = new AdContext(application, new AdInternalSettings("example-app-key"));
        // Constructing the collector starts its work; true and a fixed bundle string match what
        // the tests pass.
        SignalCollector signalCollector = new SignalCollector(context, true, adContext -> "example-bundle");
        System.out.println(signalCollector.getSignals());
        System.out.println(signalCollector.getEncodedSignals());
        System.out.println(SignalCollector.getPackageDigest(context, context.getPackageName()));
    }
}
