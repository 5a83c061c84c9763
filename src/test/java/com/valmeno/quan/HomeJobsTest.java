/*
 * Drives MainActivity's home tab against the loan server that LoanAppBase starts. One test covers
 * the update path: the server's version prompt, storage permission, removal of a stale APK before
 * DownloadManager is asked for the announced file, and a completed download that is not a valid
 * package. Another moves the user through the logged-out, unverified, verified, rejected-loan and
 * used-up-limit states, opening a fresh screen after each server change so the home reloads. The
 * last test shows the toast that appears when the server does not answer.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.valmeno.quan.fragment.HomePageFragment;
import com.valmeno.quan.view.LocalStorage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: config, update prompt and download, and where its buttons lead. */
public class HomeJobsTest extends LoanAppBase {

    @Test
    public void homeLoadsConfigAndUserAndOffersTheUpdate() throws Exception {
        login();
        // The download URL uses the local server's own port, so the DownloadManager request below
        // can be matched against it exactly.
        server.setVersion(2, "http://127.0.0.1:" + server.port() + "/download/quanApp.apk", "发现新版本2.0");
        MainActivity main = open(MainActivity.class);
        // The home data arrives asynchronously, so the main looper is run until the undrawn field
        // shows the limit of 2000.
        waitFor(() -> "2000".equals(text(main, R.id.undrawn)));
        assertEquals("2000", text(main, R.id.remaining_undrawn));
        // Both settings are copied from the server's home config into LocalStorage while the home
        // loads.
        assertEquals("4000000000", LocalStorage.get("tel_mobile"));
        assertTrue(((String) LocalStorage.get("privacy_mobile")).endsWith("/page/privacy"));

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本2.0", shadowOf(prompt).getMessage().toString());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An earlier update's file goes, so that the download takes the name the installer opens.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "quanApp.apk");
        // The public downloads folder may not exist in the test file system yet, so it is created
        // before the stale one-byte file is written.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The tap deleted the stale file and queued one request, for the URL the server announced.
        assertFalse(apk.exists());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://127.0.0.1:" + server.port() + "/download/quanApp.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // A finished download that is not a package signed like this app opens no installer, and
        // its receiver goes.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        // The completion broadcast carries no download id; with a three-byte non-package file in
        // place, no screen may start and the completion receiver must be gone.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));

        // The home config that comes after the user left the home tab is dropped.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The account tab takes the home fragment off screen; the reference kept above still
        // points at it.
        AccountJobsTest.tab(main, R.id.ma_wo);
        String config = new JSONObject(api("home/index?")).getString("data");
        ((HomePageFragment) home).mHandler.obtainMessage(2, config).sendToTarget();
        // The test passes if handling the late message, with the home fragment no longer shown,
        // throws nothing.
        idle();
    }

    @Test
    public void homeButtonsFollowLoginAndVerification() throws IOException {
        MainActivity main = open(MainActivity.class);
        // While logged out, each button starts EnterActivity; assertStarted consumes each start,
        // so every click is checked on its own.
        for (int id : new int[] {R.id.chaxun, R.id.huankuan, R.id.approve_ok, R.id.me_woyjk}) {
            click(main, id);
            assertStarted(main, EnterActivity.class);
        }

        login();
        main = home("2000");
        // With a token but no verification, the loan button shows a toast and opens
        // ApproveActivity instead.
        click(main, R.id.me_woyjk);
        assertEquals("您尚未完成认证，请先认证", ShadowToast.getTextOfLatestToast());
        assertStarted(main, ApproveActivity.class);

        server.approveAll(MOBILE);
        main = home("2000");
        click(main, R.id.chaxun);
        assertStarted(main, BorrowMoneyActivity.class);
        click(main, R.id.huankuan);
        assertStarted(main, BorrowOrderActivity.class);

        // The server rejects a 500 application, so the query button shows a toast and starts
        // nothing.
        saveContacts();
        api("borrow/apply?amount=500");
        server.reviewLoan(server.lastBorrowId(MOBILE), false);
        main = home("2000");
        click(main, R.id.chaxun);
        assertEquals("借款申请失败，如有疑问请联系客服！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A limit of 500 with 500 borrowed leaves no credit, so the loan button shows a toast and
        // starts nothing.
        server.setCreditLimit(MOBILE, 500);
        api("borrow/apply?amount=500");
        main = home("500");
        click(main, R.id.me_woyjk);
        assertEquals("您的额度已用完，请先还款。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noAnswerShowsNetworkFailure() {
        // The server is down before the screen opens, so the home's first request fails.
        server.stop();
        open(MainActivity.class);
        waitForToast("请求失败,网络异常");
    }

    /** MainActivity once its home shows the user's credit limit. */
    private static MainActivity home(String limit) {
        MainActivity main = open(MainActivity.class);
        // Each call opens a new MainActivity, which fetches the home data again.
        waitFor(() -> limit.equals(text(main, R.id.undrawn)));
        return main;
    }

    private static void assertStarted(MainActivity main, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so an unchecked start would be
        // picked up by the next check.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
