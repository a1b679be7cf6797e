/*
 * Drives the app end to end under Robolectric and saves what each page shows. The apps are
 * installed first. With the module system property set, it also installs com.miui.powerkeeper and
 * calls Framework.boot(). It then adds uid 10123 to Framework.greezer.frozenUids and to the module
 * freezer's freezingUids, and blocks until MitliteServiceBridge reports a connection. Next,
 * MainActivity is built, and each of the four pager pages is selected, awaited by its fragment
 * tag, drawn to a PNG under target and its visible texts printed. Last, the update menu item is
 * fired against a local update server, and the dialog message or toast text is printed.
 */
package com.ff19.mitlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the phone. It creates the manifest's Application, then MainActivity
 * is started, and each page is written to target/page-N.png with its texts printed.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dmodule=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Throwable {
        Host.installApps();
        // Boolean.getBoolean reads the system property, so only -Dmodule=true (in any letter case)
        // takes this branch.
        if (Boolean.getBoolean("module")) {
            // -Dmodule=true: the module runs beside the app, which reaches its service as on a phone.
            Host.install("com.miui.powerkeeper", "Power keeper", 1, 1000);
            Framework.boot();
            Framework.greezer.frozenUids.add(10123);
            selterel.MiTLiteModule.freezer.freezingUids.add(10123);
            Host.waitFor(app.freeze.MitliteServiceBridge::isConnected);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and has a size for the bitmap below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pages 0 to 3; each one is selected without a smooth scroll, so the switch is immediate.
        for (int page = 0; page < 4; page++) {
            activity.binding.pager.setCurrentItem(page, false);
            // The wait ends once a fragment tagged "f" plus the current item's position is in the
            // activity's fragment manager, so the page's fragment exists before it is drawn.
            Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + activity.binding.pager.getCurrentItem()) != null);
            Host.idle(2500);
            View root = activity.getWindow().getDecorView();
            // The decor view's measured width and height size the bitmap, and createBitmap rejects
            // a width or height of 0, so the view must already be laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/page-" + page + ".png")) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            // Only the pager's subtree is walked, so toolbar texts are left out of the printed
            // line.
            collect(activity.binding.pager, texts);
            System.out.println("page " + page + ":" + texts);
        }
        // The update item, answered by the stand-in update server on this machine.
        updates.UpdateServer server = new updates.UpdateServer();
        activity.binding.pager.setCurrentItem(0, false);
        // Page 0 is selected first, then the menu item with id update is run as if tapped, with 0
        // meaning no flags.
        activity.binding.toolbar.getMenu().performIdentifierAction(R$id.update, 0);
        // Either outcome ends the wait: a dialog, or a toast when the item answers without a
        // dialog.
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For a dialog, the text of its android.R.id.message view is printed; otherwise the latest
        // toast's text is printed.
        System.out.println("update: " + (dialog != null
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        server.stop();
    }

    /**
     * Walks the tree depth first and appends " | " plus the text of each non-empty TextView,
     * buttons and edit texts included. A view that is not VISIBLE is skipped together with its
     * whole subtree, so a GONE layout hides every text inside it.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
