/*
 * Exercises the status list of the first category: blocks of twenty with ad rows between them,
 * loading more when the end shows, pull-to-refresh, latest and popular order, the page chooser,
 * the search filter and a failed load. The helpers flatten rows into space-separated strings, so
 * whole sequences can be compared at once.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class StatusFragmentTest extends AppTest {

    /** The status numbers of the list's rows, "ad" for an ad row. */
    private static String numbers(ListView rows) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            numbers.append(row(rows, i).isAdType() ? "ad" : row(rows, i).getCount()).append(' ');
        }
        return numbers.toString().trim();
    }

    /**
     * Like numbers, but it lists only the ids of status rows, so order checks ignore where the ad
     * rows fall.
     */
    private static String ids(ListView rows) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            if (!row(rows, i).isAdType()) {
                ids.append(row(rows, i).getId()).append(' ');
            }
        }
        return ids.toString().trim();
    }

    /** Scrolls to the last row, as a reader does; the list asks for more when its end shows. */
    private static void scrollToEnd(ListView rows) {
        // Selecting the last index brings it into view; 100 ms of looper time lets the list react
        // and ask for the next block.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitForRows(ListView rows, int count) {
        waitFor(() -> rows.getCount() == count);
    }

    @Test
    public void firstTwentyStatusesWithAdRowsBeforeItems6And12And18() {
        ListView rows = openCategory(launchMain(), 0);
        // Twenty statuses plus three ad rows, one after each sixth status, make 23 rows.
        assertEquals("1 2 3 4 5 6 ad 7 8 9 10 11 12 ad 13 14 15 16 17 18 ad 19 20", numbers(rows));
        assertEquals("Small steps still move you forward.", row(rows, 0).getStatus());
    }

    @Test
    public void reachingTheEndLoadsTwentyMoreUntilTheTotalThenRefreshStartsAgain() throws Exception {
        MainActivity activity = launchMain();
        ListView rows = openCategory(activity, 0);
        scrollToEnd(rows);
        // Forty statuses plus six ad rows make 46.
        waitForRows(rows, 46);
        assertTrue(numbers(rows).endsWith("ad 39 40"));
        scrollToEnd(rows);
        // The total is 45, so this block adds five statuses for 51 rows, with no ad row after 42.
        waitForRows(rows, 51);
        assertTrue(numbers(rows).endsWith("40 41 42 43 44 45"));
        scrollToEnd(rows);
        // All 45 are loaded, so scrolling again must add nothing; the sleep and the idle give any
        // background load time to land before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(51, rows.getCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener sits in a private field, read by reflection so onRefresh can run as
        // a pull would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refresh reloads only the first block, back to 23 rows starting at status 1, and clears
        // the refreshing state.
        waitForRows(rows, 23);
        assertEquals("1", row(rows, 0).getCount());
        assertFalse(swipe.isRefreshing());
        scrollToEnd(rows);
        waitForRows(rows, 46);
    }

    @Test
    public void aFailedLoadHidesTheProgress() {
        MainActivity activity = launchMain();
        // With the server stopped, the load fails; the progress view shows at once, then hides,
        // and a toast reports the failure.
        stopServer();
        ((ListView) activity.findViewById(R.id.listCategory)).performItemClick(null, 0, 0);
        View progress = activity.findViewById(R.id.progres_layout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("No network Present", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void latestShowsNewestFirstAndPopularMostLikedFirst() {
        MainActivity activity = launchMain();
        ListView rows = openCategory(activity, 0);
        scrollToEnd(rows);
        waitForRows(rows, 46);

        activity.findViewById(R.id.btnLatest).performClick();
        // Matching the first id as well as the count makes sure the rows come from the new order.
        waitFor(() -> rows.getCount() == 23 && "45".equals(row(rows, 0).getId()));
        scrollToEnd(rows);
        waitForRows(rows, 46);
        StringBuilder newestFirst = new StringBuilder();
        // Builds "45 44 … 6": forty ids, newest first, with no trailing space.
        for (int id = 45; id > 5; id--) {
            newestFirst.append(id).append(id > 6 ? " " : "");
        }
        assertEquals(newestFirst.toString(), ids(rows));

        activity.findViewById(R.id.btnPopular).performClick();
        waitFor(() -> rows.getCount() == 23 && "19".equals(row(rows, 0).getId()));
        // Adjacent status rows must have non-increasing likes; any pair that touches an ad row is
        // skipped.
        for (int i = 1; i < rows.getCount(); i++) {
            if (!row(rows, i).isAdType() && !row(rows, i - 1).isAdType()) {
                assertTrue(Integer.parseInt(row(rows, i - 1).getLike()) >= Integer.parseInt(row(rows, i).getLike()));
            }
        }
    }

    @Test
    public void pageChooserListsThePagesAndLoadsThePickedOne() {
        MainActivity activity = launchMain();
        ListView rows = openCategory(activity, 0);
        activity.findViewById(R.id.img_search_page).performClick();
        AlertDialog pages = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = pages.getListView().getAdapter();
        // 45 statuses at twenty a page need three pages.
        assertEquals(3, items.getCount());
        assertEquals("Page 3", items.getItem(2));

        // Position 1 is Page 2, so statuses 21 to 40 load as 23 rows.
        pages.getListView().performItemClick(null, 1, 1);
        waitFor(() -> rows.getCount() == 23 && "21".equals(row(rows, 0).getCount()));
        assertEquals("40", row(rows, 22).getCount());
    }

    @Test
    public void searchBoxNarrowsTheRowsAndAnEmptyQueryShowsAllAgain() {
        MainActivity activity = launchMain();
        ListView rows = openCategory(activity, 0);
        EditText search = activity.findViewById(R.id.edtSearch);
        // Matching ignores case: "STEP 1" finds ten statuses, with step 10 first, and while the
        // filter is on, scrolling loads nothing more.
        search.setText("STEP 1");
        waitForRows(rows, 10);
        assertTrue(StatusFragment.isFilter);
        assertEquals("Keep going, step 10.", row(rows, 0).getStatus());
        scrollToEnd(rows);
        assertEquals(10, rows.getCount());

        search.setText("");
        waitForRows(rows, 23);
        assertFalse(StatusFragment.isFilter);
        // Row 6 is an ad row again, and ad rows carry no status text.
        assertNull(row(rows, 6).getStatus());
    }
}
