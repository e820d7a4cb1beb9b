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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.dbHelper.LikeDBHelper;
import com.brametra.model.StatusDo;
import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;
import com.brametra.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** StatusFragment's pager dialog, opened from a tapped row of Motivation (45 statuses). */
public class StatusPagerTest extends AppTest {

    private MainActivity activity;
    private ListView rows;
    private Dialog dialog;

    private Dialog open(int position) {
        activity = launchMain();
        rows = openCategory(activity, 0);
        tapRow(rows, position);
        return dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Next or Previous. Robolectric never draws a dialog's window (its fake window session leaves
     * the window not app-visible), so the draw pass that calls ViewPager.computeScroll never runs
     * and setCurrentItem's smooth scroll never reports the new page to onPageScrolled. Do what
     * the device's frames would: let the scroll time pass, then compute the scroll.
     */
    private void step(int id) {
        click(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pager().computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return dialog.findViewById(R.id.viewpager);
    }

    private TextView page() {
        return page(dialog);
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Clicks an item of the share / WhatsApp option list ("Share Image", "Share Text"). */
    private void choose(int item) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(item == 0 ? "Share Image" : "Share Text",
                options.getListView().getAdapter().getItem(item).toString());
        options.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertJpeg(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        assertTrue(file + " written", file.length() > 0);
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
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
        open(5);
        assertTrue(dialog.isShowing());
        assertEquals("Motivation", text(R.id.txtTitle));
        assertEquals("6", text(R.id.txtCurrentStatusCount));
        assertEquals("45", text(R.id.txtTotalStatusCount));
        assertEquals("26", text(R.id.txtLike));
        assertEquals("Do it now; later often becomes never.", page().getText().toString());
        assertTrue(row(rows, 6).isAdType());

        step(R.id.btnNext);
        assertEquals(7, pager().getCurrentItem());
        assertEquals("7", text(R.id.txtCurrentStatusCount));
        assertEquals("66", text(R.id.txtLike));
        assertEquals("Your only rival is who you were yesterday.", page().getText().toString());
        step(R.id.btnPrevious);
        assertEquals(5, pager().getCurrentItem());
        assertEquals("6", text(R.id.txtCurrentStatusCount));

        click(R.id.txtTitle);
        assertFalse(dialog.isShowing());
        tapRow(rows, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(R.id.btnHome);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reachingEachTwentiethStatusLoadsTheNextTwenty() {
        open(21);
        assertEquals("19", text(R.id.txtCurrentStatusCount));
        assertEquals(23, rows.getCount());
        step(R.id.btnNext);
        assertEquals("20", text(R.id.txtCurrentStatusCount));
        waitFor(() -> rows.getCount() == 46);
        assertEquals(46, pager().getAdapter().getCount());
        assertEquals("21", row(rows, 23).getCount());
        assertEquals("40", row(rows, 45).getCount());
    }

    @Test
    public void likeCountsOnceAndUnlikeTakesItBack() {
        open(0);
        int before = serverLikes("1");
        assertEquals(String.valueOf(before), text(R.id.txtLike));
        LikeDBHelper likes = new LikeDBHelper(activity);

        click(R.id.btnLike);
        assertEquals(String.valueOf(before + 1), text(R.id.txtLike));
        assertTrue(likes.checkRecordExistOrNot("1"));
        assertEquals("1", row(rows, 0).getCount());
        waitFor(() -> serverLikes("1") == before + 1);

        click(R.id.btnLike);
        assertEquals(String.valueOf(before), text(R.id.txtLike));
        assertFalse(likes.checkRecordExistOrNot("1"));
        waitFor(() -> serverLikes("1") == before);
    }

    @Test
    public void favouriteIsStoredWithItsLanguageAndRemoved() {
        open(1);
        LabelDBHelper favourites = new LabelDBHelper(activity);
        click(R.id.btnFavourite);
        List<StatusDo> saved = favourites.fetchData();
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).getId());
        assertEquals("1", saved.get(0).getLanguage());
        assertEquals("Start where you are, use what you have.", saved.get(0).getStatus());

        click(R.id.btnFavourite);
        assertFalse(favourites.checkRecordExistOrNot("2"));
    }

    @Test
    public void copyPutsThePlainStatusOnTheClipboard() {
        open(3);
        click(R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Today's effort is tomorrow's strength.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSaveAndWhatsAppAskForStorageFirst() {
        open(0);
        int[] buttons = {R.id.btnShare, R.id.btnSaveImage, R.id.btnWhatsApp};
        for (int i = 0; i < buttons.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(buttons[i]);
            assertEquals(101 + i, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void shareSendsTheTextOrAnImageOfTheStatus() throws Exception {
        open(4);
        grant();
        click(R.id.btnShare);
        choose(1);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Fall seven times, stand up eight.", send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.btnShare);
        choose(0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("5.jpg", image.getLastPathSegment());
        assertJpeg(image);
    }

    @Test
    public void whatsAppGetsTheTextOrAnImage() throws Exception {
        open(7);
        grant();
        click(R.id.btnWhatsApp);
        choose(1);
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Your only rival is who you were yesterday.", send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.btnWhatsApp);
        choose(0);
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertJpeg(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesAJpegOfTheStatus() throws Exception {
        open(2);
        grant();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Fattafati Status/3.jpg");
        file.delete();
        click(R.id.btnSaveImage);
        waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertJpeg(Uri.fromFile(file));
    }

    @Test
    public void translateShowsTheHinglishAndBack() {
        open(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnTranslate).getVisibility());
        assertEquals("Start where you are, use what you have.", page().getText().toString());
        click(R.id.btnTranslate);
        assertEquals("Jahan ho wahin se shuru karo.", page().getText().toString());
        assertEquals("2", text(R.id.txtCurrentStatusCount));
        click(R.id.btnTranslate);
        assertEquals("Start where you are, use what you have.", page().getText().toString());

        step(R.id.btnPrevious);
        assertEquals("Small steps still move you forward.", page().getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnTranslate).getVisibility());
    }

    @Test
    public void fontSettingsAreSavedAndApplied() {
        open(0);
        click(R.id.txtSetting);
        Dialog font = ShadowDialog.getLatestDialog();
        Spinner fonts = font.findViewById(R.id.spinner_font);
        assertEquals(21, fonts.getCount());
        assertEquals("Arcena", fonts.getItemAtPosition(3));
        fonts.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) font.findViewById(R.id.seek_font)).setProgress(30);
        font.findViewById(R.id.btn_save_font).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(font.isShowing());
        Utils preferences = new Utils(activity);
        assertEquals("ARCENA.ttf", preferences.getPreference("font_sel"));
        assertEquals(30, preferences.getIntPreference("font_size_sel"));
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, page().getTextSize(), 0.01f);
        assertEquals("Small steps still move you forward.", page().getText().toString());
    }
}
