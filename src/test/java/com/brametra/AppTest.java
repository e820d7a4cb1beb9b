package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brametra.model.StatusDo;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import statusserver.StatusServer;

/**
 * Base of the app's tests: the status server stand-in on a loopback port, named to JsonService by
 * the "status.server" property, and the steps a user takes from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static StatusServer server;
    private static int port;

    @Before
    public void startServer() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = StatusServer.start(port, new File("stubs/server/statuses.tsv"));
                port = server.port();
                System.setProperty("status.server", "http://127.0.0.1:" + port + "/");
            }
        }
        StatusFragment.isFilter = false;
    }

    static void stopServer() {
        synchronized (AppTest.class) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until the condition holds; background work runs on real threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MainActivity launchMain() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView categories = activity.findViewById(R.id.listCategory);
        waitFor(() -> categories.getCount() > 0);
        return activity;
    }

    /** Taps a category of the main screen and waits for its first statuses. */
    static ListView openCategory(MainActivity activity, int position) {
        ListView categories = activity.findViewById(R.id.listCategory);
        categories.performItemClick(null, position, position);
        final ListView rows = activity.findViewById(R.id.rViewList);
        waitFor(() -> rows.getCount() > 0);
        return rows;
    }

    static StatusDo row(ListView rows, int position) {
        return (StatusDo) rows.getAdapter().getItem(position);
    }

    /** Taps the row of a status list, as a user opening the pager does. */
    static void tapRow(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        row.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The status text of the pager's page on screen. */
    static TextView page(Dialog dialog) {
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.txtStatus);
            }
        }
        throw new AssertionError("no page on screen");
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Next or Previous. Robolectric never draws a dialog's window (its fake window session leaves
     * the window not app-visible), so the draw pass that calls ViewPager.computeScroll never runs
     * and setCurrentItem's smooth scroll never reports the new page to onPageScrolled. Do what
     * the device's frames would: let the scroll time pass, then compute the scroll.
     */
    static void step(Dialog dialog, int id) {
        click(dialog, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((ViewPager) dialog.findViewById(R.id.viewpager)).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an item of the share / WhatsApp option list ("Share Image", "Share Text"). */
    static void choose(int item) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(item == 0 ? "Share Image" : "Share Text",
                options.getListView().getAdapter().getItem(item).toString());
        options.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Read access alone, as granted to another app's request; the image is written, so it is not enough. */
    static void grantReadOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void assertJpeg(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        assertTrue(file + " written", file.length() > 0);
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
