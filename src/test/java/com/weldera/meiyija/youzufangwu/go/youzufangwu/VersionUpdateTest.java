/*
 * Checks the update flow of MainActivity against a service whose reported version is set by the
 * service.appVersion system property, which is cleared after each test. The offer dialog is found
 * among the shown dialogs by the root id of its layout. Choosing update leads to UpdateAPKService,
 * which the tests run themselves. The download's state is read from notification 0's content view.
 * The install is an ACTION_VIEW intent of the package type for download/update.apk in external
 * storage.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.activity.MainActivity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.service.UpdateAPKService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The version check: the update offer, the download with its notification, the install. */
public class VersionUpdateTest extends AppTestBase {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @After
    public void defaultVersion() {
        // Without clearing, a version set in one test would make later tests see an offer.
        System.clearProperty("service.appVersion");
    }

    /** The shown update offer (dialog_versionupdate), or null. */
    private static Dialog updateOffer() {
        // getShownDialogs also returns dialogs that have since closed, so isShowing filters them
        // out, and the layout id singles out the update offer.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_versionupdate_lin) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aHigherVersionIsDownloadedWithProgressAndInstalledAlsoFromTheNotification() throws Exception {
        // External storage must be mounted, since the download is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A version above the one the app has, so the offer appears.
        System.setProperty("service.appVersion", "2");
        MainActivity main = startApp();
        waitFor("the update offer", () -> updateOffer() != null);
        Dialog offer = updateOffer();
        offer.findViewById(R.id.dialog_versionupdate_update_tv).performClick();
        assertFalse(offer.isShowing());

        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the next started activity seen is the install and not an earlier start.
        shadowOf(app).clearNextStartedActivities();
        runService(main, UpdateAPKService.class);
        waitFor("the install", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        File apk = new File(install.getData().getPath());
        // A zip can be read only when it is complete, so reading update.txt proves the whole
        // package arrived.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "download/update.apk"), apk);
        // The whole package from the service: a zip reads only when complete.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("update package, version 2\n", new String(
                    zip.getInputStream(zip.getEntry("update.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }

        // Applying the notification's RemoteViews gives real views whose texts and progress can be
        // read.
        Notification bar = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        View shown = bar.contentView.apply(app, null);
        assertEquals("下载完成", ((TextView) shown.findViewById(R.id.notificationbar_state)).getText().toString());
        assertEquals("100%", ((TextView) shown.findViewById(R.id.notificationbar_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notificationbar_pb)).getProgress());

        // Tapping the notification: its broadcast reaches InstallApkReceiver, which installs again.
        bar.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertNotNull("the notification's tap installed nothing", again);
        assertEquals(Intent.ACTION_VIEW, again.getAction());
        assertEquals(install.getData(), again.getData());
        assertEquals(APK_TYPE, again.getType());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndStopsAndARestartWithoutIntentDoesNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("service.appVersion", "2");
        MainActivity main = startApp();
        waitFor("the update offer", () -> updateOffer() != null);
        updateOffer().findViewById(R.id.dialog_versionupdate_update_tv).performClick();
        // The service intent that the update click asked for, reused with a url pointing at a
        // package the service doesn't serve.
        Intent start = shadowOf(main).getNextStartedService();
        start.putExtra("url", service.getBaseUrl() + "/apk/gone.apk"); // a link to a package no longer there
        // Runs the service directly with flags 0 and start id 1.
        Robolectric.buildService(UpdateAPKService.class, start).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the failure", () -> "下载失败".equals(((TextView) shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(0).contentView.apply(app, null).findViewById(R.id.notificationbar_state)).getText().toString()));
        // After the failure the service stopped itself.
        assertNotNull(shadowOf(app).getNextStoppedService());

        // A null intent, as after a restart by the system; the test passes if this returns without
        // throwing.
        Robolectric.buildService(UpdateAPKService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void noOfferWithoutAHigherVersionAndLaterClosesTheOffer() {
        startApp();
        // No offer is expected, so the wait gives up after 1.5 s instead of failing.
        long until = System.currentTimeMillis() + 1500;
        waitFor("the version answer", () -> updateOffer() != null || System.currentTimeMillis() > until);
        assertNull("offered the version the app has", updateOffer());

        // 3 is above the app's version, so the offer appears.
        System.setProperty("service.appVersion", "3");
        MainActivity main = startApp();
        waitFor("the update offer", () -> updateOffer() != null);
        Dialog offer = updateOffer();
        offer.findViewById(R.id.dialog_versionupdate_laterupdate_tv).performClick();
        assertFalse(offer.isShowing());
        // Choosing later starts no download service.
        assertNull("later started the download", shadowOf(main).getNextStartedService());
    }
}
