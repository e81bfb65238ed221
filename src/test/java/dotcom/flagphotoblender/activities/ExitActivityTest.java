/*
 * Drives ExitActivity under Robolectric against LinkServer on a free loopback port, reached
 * through the linkserver.url property that CallAPI reads. Each test first clears the static lists
 * and strings in Utils, since they outlive one activity. waitFor polls while the worker threads'
 * requests run, idling the main looper so that what they post takes effect. The tests cover the
 * app grid and its taps, reuse of fetched lists, the Yes and No buttons, the ad that follows a
 * spinner, and a server that is down.
 */
package dotcom.flagphotoblender.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import dotcom.flagphotoblender.R;
import dotcom.flagphotoblender.utility.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import linkserver.LinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs against the link server stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; the real one is read back from the server's address on the
        // next line.
        server = LinkServer.start(0, "stubs/server/links.tsv");
        System.setProperty("linkserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // These Utils fields are static, so they can carry one test's lists and status into the
        // next; secondVisitReusesListsWithoutRequest shows that filled lists are reused without
        // asking the server.
        Utils.listIcon_back.clear();
        Utils.listName_back.clear();
        Utils.listUrl_back.clear();
        Utils.status = "";
        Utils.ad_banner = "";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Lets the worker threads answer, running what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s in all; when time runs out it returns quietly, and
        // the assertion after it fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static GridView openGrid() throws InterruptedException {
        // setup() runs create, start and resume; the adapter appears only once the server's answer
        // reaches the main thread, hence the wait.
        final GridView grid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.gvAppList);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void gridShowsServerAppsAndTapOpensLinkOrToasts() throws Exception {
        GridView grid = openGrid();
        // The server's data holds two apps for this app id, so the grid shows two.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.nameart", view.getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device without Google Play, and the app answers that with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondVisitReusesListsWithoutRequest() throws Exception {
        openGrid();
        // With the server stopped, the new grid can only be filled from the lists kept in Utils,
        // and it is filled at once, without waiting.
        server.stop(0);
        GridView grid = Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.gvAppList);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void yesGivesOkNoCancelsBackStays() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back is swallowed: the screen stays open, so only the two buttons close it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void adFetchedAtStartShowsAfterSpinnerAndOpensItsLink() throws Exception {
        // MainActivity starts the ad fetch; waitFor holds until the banner link has come in.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !Utils.ad_banner.isEmpty());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // A spinner shows first; after two seconds of main-looper time the ad dialog follows, and
        // tapping its banner opens the ad link and dismisses the dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.set_banner).performClick();
        assertEquals("market://details?id=example.photocollage", shadowOf(exit).getNextStartedActivity().getDataString());
        assertFalse(ad.isShowing());
    }

    @Test
    public void statusFalseShowsNoAd() {
        // A status of "false" shows no dialog at all, even though a banner link is present.
        Utils.status = "false";
        Utils.ad_banner = "http://localhost/banner.png";
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingDuringSpinnerDropsItAndShowsNoAd() {
        Utils.status = "true";
        Utils.ad_banner = "http://localhost/banner.png";
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        exit.get().findViewById(R.id.btnNo).performClick();
        // After No and the activity's teardown the spinner is gone and no ad follows: the latest
        // dialog is still the spinner.
        exit.pause().stop().destroy();
        assertFalse(spinner.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(spinner, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownLeavesGridEmpty() throws Exception {
        server.stop(0);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // No answer will come, so a short fixed sleep replaces waitFor; the grid keeps no adapter
        // and the screen stays open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((GridView) exit.findViewById(R.id.gvAppList)).getAdapter());
        assertFalse(exit.isFinishing());
    }
}
