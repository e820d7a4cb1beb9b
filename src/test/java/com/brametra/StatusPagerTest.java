/*
 * Tests the pager dialog that opens when a row of the first category is tapped. It covers
 * navigation that skips ad rows, loading the next block at the twentieth status, and like and
 * favourite toggles that reach the server and the local databases. It also covers copy, the
 * storage-permission gate, the share, messaging and save actions, translation and font settings.
 * Each test calls open first, which sets the activity, rows and dialog fields that the small
 * helpers read, so those helpers only work after open.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.dbHelper.LikeDBHelper;
import com.brametra.model.CategoriesDo;
import com.brametra.model.StatusDo;
import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;
import com.brametra.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/** StatusFragment's pager dialog, opened from a tapped row of Motivation (45 statuses). */
public class StatusPagerTest extends AppTest {

    /**
     * Set by open and read by the helpers; every test starts from a fresh launch.
     */
    private MainActivity activity;
    private ListView rows;
    private Dialog dialog;

    /**
     * Launches MainActivity, opens the first category and taps a list position; positions count
     * the ad rows, so position 21 is status 19.
     */
    private Dialog open(int position) {
        activity = launchMain();
        rows = openCategory(activity, 0);
        tapRow(rows, position);
        return dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return text(dialog, id);
    }

    private ViewPager pager() {
        return dialog.findViewById(R.id.viewpager);
    }

    private TextView page() {
        return page(dialog);
    }

    /** The server's like count of a Motivation status now. */
    private static int serverLikes(String id) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("KeyLangId", "1");
            params.put("KeyCatId", "1");
            params.put("KeyCounter", "20");
            JSONArray data = new JSONParser().makeHttpRequest(JsonService.Status, "GET", params).getJSONArray("post_data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject status = data.getJSONObject(i);
                if (status.getString("keyStatusId").equals(id)) {
                    return status.getInt("keyStatusLike");
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no status " + id);
    }

    @Test
    public void opensOnTheTappedStatusStepsOverAdsAndCloses() {
        // Position 5 is status 6, the last one before the first ad row.
        open(5);
        assertTrue(dialog.isShowing());
        assertEquals("Motivation", text(R.id.txtTitle));
        assertEquals("6", text(R.id.txtCurrentStatusCount));
        assertEquals("45", text(R.id.txtTotalStatusCount));
        assertEquals("26", text(R.id.txtLike));
        assertEquals("Do it now; later often becomes never.", page().getText().toString());
        assertTrue(row(rows, 6).isAdType());

        // Next moves the pager from item 5 to item 7, stepping over the ad at index 6, so pager
        // items line up with list positions.
        step(dialog, R.id.btnNext);
        assertEquals(7, pager().getCurrentItem());
        assertEquals("7", text(R.id.txtCurrentStatusCount));
        assertEquals("66", text(R.id.txtLike));
        assertEquals("Your only rival is who you were yesterday.", page().getText().toString());
        step(dialog, R.id.btnPrevious);
        assertEquals(5, pager().getCurrentItem());
        assertEquals("6", text(R.id.txtCurrentStatusCount));

        // Tapping the title closes the dialog, just as the home button does below.
        click(dialog, R.id.txtTitle);
        assertFalse(dialog.isShowing());
        tapRow(rows, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btnHome);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reachingEachTwentiethStatusLoadsTheNextTwenty() {
        // Status 19 sits near the end of the loaded block; stepping to 20 loads statuses 21 to 40,
        // so both the list and the pager adapter grow to 46.
        open(21);
        assertEquals("19", text(R.id.txtCurrentStatusCount));
        assertEquals(23, rows.getCount());
        step(dialog, R.id.btnNext);
        assertEquals("20", text(R.id.txtCurrentStatusCount));
        waitFor(() -> rows.getCount() == 46);
        assertEquals(46, pager().getAdapter().getCount());
        assertEquals("21", row(rows, 23).getCount());
        assertEquals("40", row(rows, 45).getCount());
    }

    @Test
    public void likeCountsOnceAndUnlikeTakesItBack() {
        open(0);
        // Likes are read from the server first, so the expected numbers do not depend on earlier
        // runs.
        int before = serverLikes("1");
        assertEquals(String.valueOf(before), text(R.id.txtLike));
        LikeDBHelper likes = new LikeDBHelper(activity);

        click(dialog, R.id.btnLike);
        // The shown count rises at once and a local like record appears, while the server count is
        // polled until it catches up; the row keeps status number 1.
        assertEquals(String.valueOf(before + 1), text(R.id.txtLike));
        assertTrue(likes.checkRecordExistOrNot("1"));
        assertEquals("1", row(rows, 0).getCount());
        waitFor(() -> serverLikes("1") == before + 1);

        // A second tap undoes the like: the count returns to its earlier value and the record is
        // removed.
        click(dialog, R.id.btnLike);
        assertEquals(String.valueOf(before), text(R.id.txtLike));
        assertFalse(likes.checkRecordExistOrNot("1"));
        assertEquals("1", row(rows, 0).getCount());
        waitFor(() -> serverLikes("1") == before);
    }

    @Test
    public void favouriteIsStoredWithItsLanguageAndRemoved() {
        open(1);
        LabelDBHelper favourites = new LabelDBHelper(activity);
        click(dialog, R.id.btnFavourite);
        // The single saved row keeps its id, the list's language 1 and its text.
        List<StatusDo> saved = favourites.fetchData();
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).getId());
        assertEquals("1", saved.get(0).getLanguage());
        assertEquals("Start where you are, use what you have.", saved.get(0).getStatus());

        click(dialog, R.id.btnFavourite);
        // A second tap removes the favourite by id.
        assertFalse(favourites.checkRecordExistOrNot("2"));
    }

    @Test
    public void copyPutsThePlainStatusOnTheClipboard() {
        open(3);
        click(dialog, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Position 3 is status 4; its plain text goes to the clipboard and a toast confirms the
        // copy.
        assertEquals("Today's effort is tomorrow's strength.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSaveAndWhatsAppAskForStorageFirst() {
        open(0);
        // With only read permission granted, each action asks for write storage instead of acting;
        // the request codes run 101, 102 and 103 in button order.
        grantReadOnly();
        int[] buttons = {R.id.btnShare, R.id.btnSaveImage, R.id.btnWhatsApp};
        for (int i = 0; i < buttons.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(dialog, buttons[i]);
            assertEquals(101 + i, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // No new dialog appears, so no choice is offered before permission is granted.
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void shareSendsTheTextOrAnImageOfTheStatus() throws Exception {
        open(4);
        grantStorage();
        click(dialog, R.id.btnShare);
        // Option 1 sends the text wrapped in a chooser; option 0 sends an image of the status.
        choose(1);
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Fall seven times, stand up eight.", send.getStringExtra(Intent.EXTRA_TEXT));

        click(dialog, R.id.btnShare);
        choose(0);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image file is named after status 5 and must hold JPEG data.
        assertEquals("5.jpg", image.getLastPathSegment());
        assertJpeg(image);
    }

    @Test
    public void whatsAppGetsTheTextOrAnImage() throws Exception {
        open(7);
        grantStorage();
        // With activity checking on, Robolectric resolves intents against installed packages,
        // where the messaging app is absent, so a toast appears instead of a start.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(dialog, R.id.btnWhatsApp);
        choose(1);
        waitFor(() -> "Whatsapp have not been installed.".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the check off lets the starts go through for the remaining two cases.
        shadowOf(activity.getApplication()).checkActivities(false);

        click(dialog, R.id.btnWhatsApp);
        choose(1);
        Intent send = started(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Text goes straight to the app's package with no chooser, while the image below arrives
        // wrapped in one.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Your only rival is who you were yesterday.", send.getStringExtra(Intent.EXTRA_TEXT));

        click(dialog, R.id.btnWhatsApp);
        choose(0);
        send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertJpeg(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesAJpegOfTheStatus() throws Exception {
        open(2);
        grantStorage();
        // The path is built from the public DCIM directory and status number 3, which is position
        // 2; deleting it first keeps a file from an earlier run from passing the check.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Fattafati Status/3.jpg");
        file.delete();
        click(dialog, R.id.btnSaveImage);
        waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertJpeg(Uri.fromFile(file));
    }

    @Test
    public void translateShowsTheHinglishAndBack() {
        open(1);
        // The translate button is visible on status 2 and gone on status 1; the counter stays at 2
        // while the page is translated.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnTranslate).getVisibility());
        assertEquals("Start where you are, use what you have.", page().getText().toString());
        click(dialog, R.id.btnTranslate);
        assertEquals("Jahan ho wahin se shuru karo.", page().getText().toString());
        assertEquals("2", text(R.id.txtCurrentStatusCount));
        click(dialog, R.id.btnTranslate);
        assertEquals("Start where you are, use what you have.", page().getText().toString());

        step(dialog, R.id.btnPrevious);
        assertEquals("Small steps still move you forward.", page().getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnTranslate).getVisibility());
        step(dialog, R.id.btnNext);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnTranslate).getVisibility());
    }

    @Test
    public void fontSettingsAreSavedAndApplied() {
        open(0);
        click(dialog, R.id.txtSetting);
        Dialog font = ShadowDialog.getLatestDialog();
        Spinner fonts = font.findViewById(R.id.spinner_font);
        // The font spinner has 21 entries; position 3 shows as Arcena and is stored as ARCENA.ttf.
        assertEquals(21, fonts.getCount());
        assertEquals("Arcena", fonts.getItemAtPosition(3));
        fonts.setSelection(3);
        // Idling lets the spinner's selection callback run before the size is set and saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) font.findViewById(R.id.seek_font)).setProgress(30);
        font.findViewById(R.id.btn_save_font).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(font.isShowing());
        Utils preferences = new Utils(activity);
        assertEquals("ARCENA.ttf", preferences.getPreference("font_sel"));
        assertEquals(30, preferences.getIntPreference("font_size_sel"));
        // The size is saved in sp, so 30 sp is converted to pixels with the display metrics before
        // it is compared with getTextSize, within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, page().getTextSize(), 0.01f);
        assertEquals("Small steps still move you forward.", page().getText().toString());

        // The choice stays for the next list of the same language, and not for another language.
        click(dialog, R.id.btnHome);
        // The old adapter is kept so that the wait ends once the latest-order list replaces it.
        ListAdapter before = rows.getAdapter();
        activity.findViewById(R.id.btnLatest).performClick();
        waitFor(() -> rows.getAdapter() != before);
        tapRow(rows, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(px, page().getTextSize(), 0.01f);
        assertEquals("ARCENA.ttf", preferences.getPreference("font_sel"));
        click(dialog, R.id.btnHome);
        activity.onBackPressed();
        ((Spinner) activity.findViewById(R.id.spinnerLanguage)).setSelection(1);
        waitFor(() -> "Love".equals(((CategoriesDo) ((ListView) activity.findViewById(R.id.listCategory)).getItemAtPosition(0)).getCategoryName()));
        openCategory(activity, 0);
        assertEquals("", preferences.getPreference("font_sel"));
    }
}
