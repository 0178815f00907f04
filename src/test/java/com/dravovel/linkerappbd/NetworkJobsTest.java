/*
 * Drives the network jobs the app runs after a connectivity broadcast: login by machine id,
 * fetching server time, the update check and the download. setUp clears the static user and
 * server-time ids, starts the servers, joins Wi-Fi and builds MainActivity. Each test then sends
 * the sticky connectivity broadcast and polls the UI, the statics or the notifications, because
 * the work runs on AsyncTasks and other threads. A test that changes AppConstants relies on
 * startServers restoring them in the next setUp.
 */
package com.dravovel.linkerappbd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.entity.HealthEntity;
import com.dravovel.linkerappbd.service.GetServerTimeService;
import com.dravovel.linkerappbd.ui.MainActivity;
import com.dravovel.linkerappbd.ui.UpdateAppActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import standin.FileServer;

/** Login by machine id, server time, the update check, the update's download. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // These statics persist across tests, so without this reset a login from an earlier test
        // would hide a failed one.
        BaseActivity.userId = null;
        BaseActivity.secondaryId = null;
        Device.startServers();
        Device.joinWifi("\"LinkerFreeWiFi\"", "02:00:00:00:00:01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void connectivityLogsInByMachineId() throws Exception {
        Device.sendConnectivity();
        // Login runs as an AsyncTask, so it must finish before userId is read.
        Device.finishAsyncTasks();
        // The expected id is "U" followed by digits.
        assertTrue(BaseActivity.userId.matches("U\\d+"));
        // The update check also runs on this broadcast, so the button appears whether or not login
        // succeeds.
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
    }

    @Test
    public void refusedLoginLeavesUserIdNull() throws Exception {
        // Under this base every API call fails, so userId stays null. The update check still runs,
        // because its file comes from the file server.
        AppConstants.apiBaseUrl = Device.api.baseUrl() + "gone/";
        Device.sendConnectivity();
        Device.finishAsyncTasks();
        assertNull(BaseActivity.userId);
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
    }

    @Test
    public void serverTimeIsKeptAndStepsReloadOnAnotherDay() throws Exception {
        Device.sendConnectivity();
        // Robolectric only records the service start, so the test builds and runs
        // GetServerTimeService itself from the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetServerTimeService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(GetServerTimeService.class, intent).create().startCommand(0, 1);
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.secondaryId != null;
            }
        }));
        // The fetched server time must fall on today, as DateUtil judges it.
        assertTrue(DateUtil.isServerTimeToday(BaseActivity.secondaryId));

        // the server's day is not today: the steps of that day are loaded
        BaseActivity.secondaryId = "20261101120000000";
        HealthEntity day = new HealthEntity();
        day.setDate("20261101");
        day.setStepNumber(1234);
        BaseActivity.healthDatabase.saveHealthInfo(day);
        // 7 differs from the saved 1234, so the assertion proves the count was reloaded.
        BaseActivity.runCount = 7;
        main.loadStepCount(BaseActivity.secondaryId);
        assertEquals(1234, BaseActivity.runCount);
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
    }

    @Test
    public void newerVersionShowsButtonAndDialogOnce() throws Exception {
        Device.sendConnectivity();
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("流量派1.1来啦~", text(dialog, R.id.tv_content_title));
        ListView lines = dialog.findViewById(R.id.lv_update_listview);
        // The served update content gives three list lines, and the first is checked as well.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("一键连接更稳定", lines.getAdapter().getItem(0));

        dialog.dismiss();
        // Hiding the button by hand lets the next wait detect the second check. The dialog count
        // must still be one afterwards, so a repeated check shows the button but not the dialog.
        main.findViewById(R.id.iv_update_button).setVisibility(View.GONE);
        Device.sendConnectivity();
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sameVersionHidesButtonAndHttpErrorToasts() throws Exception {
        // Serves "1.0", which the test treats as the app's own version, so the button must
        // disappear.
        FileServer same = serveVersion("1.0");
        try {
            AppConstants.versionUrl = same.url("version.json");
            main.findViewById(R.id.iv_update_button).setVisibility(View.VISIBLE);
            Device.sendConnectivity();
            assertTrue(Device.waitFor(updateButtonIs(View.GONE)));

            // A file the server lacks makes the fetch fail, and the app reports that failure as a
            // toast.
            AppConstants.versionUrl = same.url("missing.json");
            Device.sendConnectivity();
            assertTrue(Device.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.showedToast("联网失败");
                }
            }));
        } finally {
            same.stop();
        }
    }

    @Test
    public void versionsCompareByTheirNumbers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version name before a new activity reads it. "1.10" must then count
        // as newer than "1.9", which holds only if versions are compared number by number;
        // compared as text, "1.10" sorts before "1.9".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileServer newer = serveVersion("1.10");
        try {
            AppConstants.versionUrl = newer.url("version.json");
            Device.sendConnectivity();
            assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
        } finally {
            newer.stop();
        }
    }

    /** Serves a version.json that names latest, from the test's folder. */
    private FileServer serveVersion(String latest) throws Exception {
        // Written into the temporary folder so each test serves its own version.json. DownloadSrc
        // is never fetched by the tests that use this.
        Files.write(folder.newFile("version.json").toPath(), ("{\"android\":{\"UpdateContent\":\"a\","
                + "\"UpdateDate\":\"2026-12-01\",\"LatestVersion\":\"" + latest + "\",\"DownloadSrc\":\"x\"}}")
                .getBytes("UTF-8"));
        return new FileServer(folder.getRoot());
    }

    @Test
    public void updateDownloadsTheApkAndAsksToInstallIt() throws Exception {
        Device.sendConnectivity();
        assertTrue(Device.waitFor(updateButtonIs(View.VISIBLE)));
        // Confirming the dialog starts UpdateAppActivity, and the shadow records the intent it
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_ok).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        // Cleared so the wait below can see the URL set again by the next update check.
        UpdateAppActivity.updateUrl = null;
        Device.sendConnectivity();
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UpdateAppActivity.updateUrl != null;
            }
        }));

        update.findViewById(R.id.iv_now_update).performClick();
        // Read right after the click, so the progress notification must be posted before the
        // download finishes.
        assertEquals("流量派正在下载新版本...", notificationText());
        assertTrue(Device.waitFor(notificationIs("新版流量派下载成功")));
        // The app saves the file as exampleApp.apk in its external files directory, and its bytes
        // must match the served linkerapp.apk exactly.
        File apk = new File(update.getExternalFilesDir(null), "exampleApp.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/linkerapp.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // The install request must be ACTION_VIEW with the package-archive type and the downloaded
        // file's path.
        Intent install = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // Points at a file the server lacks, so this download must end with the failure
        // notification.
        UpdateAppActivity.updateUrl = Device.files.url("missing.apk");
        update.findViewById(R.id.iv_now_update).performClick();
        assertTrue(Device.waitFor(notificationIs("新版流量派下载失败")));
    }

    private Callable<Boolean> updateButtonIs(final int visibility) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.iv_update_button).getVisibility() == visibility;
            }
        };
    }

    private static Callable<Boolean> notificationIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(notificationText());
            }
        };
    }

    private static String notificationText() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Returns the text of the newest notification, or null if none was posted.
        return all.isEmpty() ? null : all.get(all.size() - 1).extras.getString(Notification.EXTRA_TEXT);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
