/*
 * Tests UpData's download-and-install flow through MainActivity. start() sets the installed
 * versionName before the activity is built, so the activity reads the changed version. With 0.9.0
 * and 1.1.0 the download dialog appears at start; the 1.0.0 tests open it themselves with
 * UpData.initDatas. Before each test a security manager is installed that turns System.exit into a
 * SecurityException, so the exit that follows the download shows up as an exception instead of
 * ending the JVM. After each test it is removed.
 */
package utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.plap.zh.jdcg.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.settle;
import static support.Screen.waitFor;

@RunWith(RobolectricTestRunner.class)
public class UpDataTest {
    private MainActivity activity;

    /** UpData ends the app with System.exit once the package is in; here that ends the wait. */
    private static class ExitStops extends SecurityManager {
        /**
         * Left empty so that every permission check other than exit passes.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message, which the download test searches for in the cause
            // chain.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setSecurityManager(new ExitStops());
    }

    private void start(String versionName) {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // The package info is changed before buildActivity, so the activity sees this versionName.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionName = versionName;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing this means getNextStartedActivity later returns only the install intent.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void allowExit() {
        // Setting null restores normal exits for the tests that follow.
        System.setSecurityManager(null);
    }

    private static AlertDialog downloadDialog() {
        waitFor("the download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anotherVersionDownloadsWithProgressAndAsksToInstall() {
        start("0.9.0");
        final TextView percent = downloadDialog().findViewById(R.id.tv_num);
        // The pattern matches 1% to 99%: "5%" passes, while "0%" and "100%" do not, so the
        // download is seen partway through.
        waitFor("some progress", () -> percent.getText().toString().matches("[1-9][0-9]?%"));
        String exit = null;
        try {
            // The condition never holds, so the wait ends either with a RuntimeException whose
            // cause chain holds the exit's SecurityException or with the timeout's AssertionError,
            // which is not caught.
            waitFor("the end of the download", () -> false);
        } catch (RuntimeException e) {
            // Walks the whole chain and keeps the message of the deepest SecurityException found.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                exit = cause instanceof SecurityException ? cause.getMessage() : exit;
            }
        }
        assertEquals("System.exit(0)", exit);
        // Before exiting, UpData has started an ACTION_VIEW intent for the package file.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/jdcg.apk"));
    }

    @Test
    public void cancelStopsTheDownload() {
        start("1.1.0");
        AlertDialog dialog = downloadDialog();
        dialog.findViewById(R.id.button_updata_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Three seconds of real time would let a download that was still running reach the install
        // step.
        settle(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutStorageTheDialogClosesWithAToast() {
        start("1.0.0");
        // Storage is unmounted after start, so only this explicit download sees it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        new UpData(activity, "https://www.portal.example/download/jdcg.apk").initDatas();
        final AlertDialog dialog = downloadDialog();
        waitFor("the dialog to close", () -> !dialog.isShowing());
        assertEquals("文件下载有误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText());
    }

    @Test
    public void aFailedDownloadClosesTheDialogWithAToast() {
        start("1.0.0");
        // A URL with no file behind it makes the download fail.
        new UpData(activity, "https://www.portal.example/download/none.apk").initDatas();
        final AlertDialog dialog = downloadDialog();
        waitFor("the failure", () -> !dialog.isShowing());
        assertEquals("文件下载失败！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText());
    }
}
