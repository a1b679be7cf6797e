/*
 * Drives the update and donate items of MainActivity's toolbar against a local UpdateServer that
 * serves version.json from a temporary directory. Each test writes the JSON, triggers the item,
 * then waits for what the check thread hands back: a toast, a dialog, or a started browser or
 * payment activity. A missing file, an unreachable server and malformed JSON are covered
 * separately.
 */
package com.ff19.mitlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import updates.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainActivity activity;
    UpdateServer server;
    Path root;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh directory per test, so one test's version.json never reaches another.
        root = Files.createTempDirectory("updates");
        server = new UpdateServer(root);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void update(String json) throws Exception {
        // Null keeps whatever file is there, or its absence, so a test can repeat a check with the
        // same answer.
        if (json != null) Files.writeString(root.resolve("version.json"), json);
        activity.binding.toolbar.getMenu().performIdentifierAction(R$id.update, 0);
    }

    private String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the check's thread to hand its answer to the main looper. */
    private void settle() {
        // A fixed wait, used where the expected outcome is that nothing appears, so there is no
        // condition to poll.
        Host.idle(1500);
    }

    @Test
    public void updateCheckToastsOrOffersTheNewVersion() throws Exception {
        // Latest 54 gives the up-to-date toast while 56 below opens the offer, so the test relies
        // on the app's version code being at least 54 and below 56.
        update("{\"latest\":54}");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());

        update("{\"latest\":56,\"versions\":{\"56\":{\"versionname\":\"1.2\",\"changes\":\"faster\",\"path\":\"/d/app.apk\"}}}");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text joins the version name, a fixed heading line and the changes field with
        // newlines.
        assertEquals("1.2\n主要更新内容:\nfaster", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download link is the server's base address followed by the path field from the JSON.
        assertEquals("https://updates.example/d/app.apk", browser.getDataString());

        // Reset so the wait below sees a new dialog, not the one just confirmed.
        ShadowDialog.reset();
        // The file is unchanged, so the same newer version is offered again; the negative button
        // must close the dialog and start nothing.
        update(null);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingFileAndUnreachableServerShowNothingAndMalformedJsonAnError() throws Exception {
        Files.deleteIfExists(root.resolve("version.json"));
        update(null);
        settle();
        server.stop();
        update(null);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A new server on the same directory; the truncated JSON gives the error toast, no dialog,
        // and the activity stays open.
        server = new UpdateServer(root);
        update("{latest:");
        settle();
        assertEquals("出错啦", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void donateThanksAndOpensThePaymentAppWhenInstalled() {
        // Without the payment app, two toasts are counted, the latest being the not-installed
        // notice, and no activity starts.
        activity.binding.toolbar.getMenu().performIdentifierAction(R$id.donate, 0);
        assertEquals("您未安装支付宝哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the payment package is installed, the same item thanks the user and starts an
        // activity aimed at that package.
        Host.install("com.eg.android.AlipayGphone", "Alipay", 0, 10400);
        activity.binding.toolbar.getMenu().performIdentifierAction(R$id.donate, 0);
        assertEquals("感谢您的捐赠!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.eg.android.AlipayGphone", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
