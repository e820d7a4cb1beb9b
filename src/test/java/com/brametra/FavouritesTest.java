/*
 * Checks the favourites screen end to end: favourites are written straight into LabelDBHelper,
 * MainActivity is launched against the local status server, and the tests drive the list and the
 * status pager dialog as a user would. The first test covers filtering by language, the pager's
 * counters and removing a favourite; the second walks the pager's controls on one favourite: like,
 * copy, translate, storage permission, sharing, font choice and paging.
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
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.dbHelper.LikeDBHelper;
import com.brametra.model.StatusDo;
import com.brametra.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** FavouriteStatusFragment, opened with MainActivity's Favourites button; it lists the chosen language. */
public class FavouritesTest extends AppTest {

    /**
     * Stores a favourite as the pager will show it; each one gets the like count "7", which the
     * pager's like counter starts from.
     */
    private static void save(String id, String text, String hinglish, String language) {
        StatusDo status = new StatusDo();
        status.setId(id);
        status.setStatus(text);
        status.setHinglsh(hinglish);
        status.setLike("7");
        status.setLanguage(language);
        new LabelDBHelper(RuntimeEnvironment.getApplication()).insertData(status);
    }

    private static String title(ListView rows, int position) {
        // Asks the adapter for a new row view at that position, so the title can be read whether
        // or not the list has laid that row out.
        TextView title = rows.getAdapter().getView(position, null, rows).findViewById(R.id.txtTitle);
        return title.getText().toString();
    }

    @Test
    public void listsSavedFavouritesAndDropsOneUnfavouritedInThePager() {
        // Ids 101 and 103 are language "1", the default, so only those two should be listed, in
        // the order they were saved; 102 is language "2".
        save("101", "First favourite", "", "1");
        save("102", "Other language", "", "2");
        save("103", "Second favourite", "", "1");
        MainActivity activity = launchMain();
        activity.findViewById(R.id.btnFavourites).performClick();
        final ListView rows = activity.findViewById(R.id.rViewList);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() > 0);
        assertEquals(2, rows.getCount());
        assertEquals("First favourite", title(rows, 0));
        assertEquals("Second favourite", title(rows, 1));

        tapRow(rows, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the second row opens the pager on it, so the counter reads 2 of 2 and the like
        // count is the saved 7.
        assertEquals("2", text(dialog, R.id.txtCurrentStatusCount));
        assertEquals("2", text(dialog, R.id.txtTotalStatusCount));
        assertEquals("7", text(dialog, R.id.txtLike));
        assertEquals("Second favourite", page(dialog).getText().toString());
        dialog.findViewById(R.id.btnFavourite).performClick();
        // Unfavouriting removes the row from LabelDBHelper at once, while the dialog is still
        // open.
        assertFalse(new LabelDBHelper(activity).checkRecordExistOrNot("103"));

        dialog.findViewById(R.id.btnHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After Home closes the dialog the list reloads with the one remaining favourite.
        waitFor(() -> rows.getCount() == 1);
        assertEquals("First favourite", title(rows, 0));
    }

    @Test
    public void pagerControlsActOnTheShownFavourite() throws Exception {
        save("55", "तुम हो तो सब कुछ है।", "Tum ho to sab kuch hai.", "2");
        save("56", "दिल ने तुम्हें ही चुना।", "", "2");
        MainActivity activity = launchMain();
        ((Spinner) activity.findViewById(R.id.spinnerLanguage)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnFavourites).performClick();
        final ListView rows = activity.findViewById(R.id.rViewList);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 2);
        tapRow(rows, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();

        click(dialog, R.id.btnLike);
        // Liking adds one to the saved 7 and records id 55 in LikeDBHelper; a second click undoes
        // both.
        assertEquals("8", text(dialog, R.id.txtLike));
        assertTrue(new LikeDBHelper(activity).checkRecordExistOrNot("55"));
        click(dialog, R.id.btnLike);
        assertEquals("7", text(dialog, R.id.txtLike));
        assertFalse(new LikeDBHelper(activity).checkRecordExistOrNot("55"));

        click(dialog, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("तुम हो तो सब कुछ है।", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(dialog, R.id.btnTranslate);
        // Translate swaps the page to the saved Hinglish text, and a second press swaps it back.
        assertEquals("Tum ho to sab kuch hai.", page(dialog).getText().toString());
        click(dialog, R.id.btnTranslate);
        assertEquals("तुम हो तो सब कुछ है।", page(dialog).getText().toString());

        grantReadOnly();
        click(dialog, R.id.btnSaveImage);
        // With only read access granted, saving asks for write access with request code 102
        // instead of saving.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        click(dialog, R.id.btnShare);
        // Item 1 is Share Text; the started intent wraps the plain-text send intent under
        // EXTRA_INTENT.
        choose(1);
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("तुम हो तो सब कुछ है।", send.getStringExtra(Intent.EXTRA_TEXT));
        click(dialog, R.id.btnWhatsApp);
        choose(1);
        assertEquals("com.whatsapp", started(activity).getPackage());
        click(dialog, R.id.btnSaveImage);
        waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
        // With write access the image lands as one JPEG in the "Fattafati Status" folder of
        // external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Fattafati Status").listFiles();
        assertEquals(1, saved.length);
        assertJpeg(Uri.fromFile(saved[0]));

        click(dialog, R.id.txtSetting);
        Dialog font = ShadowDialog.getLatestDialog();
        Spinner fonts = font.findViewById(R.id.spinner_font);
        // The font list's eleventh entry is checked by name; choosing entry 1 and saving stores
        // its file name under font_sel.
        assertEquals("Kruti_Dev_500", fonts.getItemAtPosition(10));
        fonts.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        font.findViewById(R.id.btn_save_font).performClick();
        assertEquals("k11.ttf", new Utils(activity).getPreference("font_sel"));

        step(dialog, R.id.btnNext);
        assertEquals("2", text(dialog, R.id.txtCurrentStatusCount));
        assertEquals("दिल ने तुम्हें ही चुना।", page(dialog).getText().toString());
        // Status 56 was saved with an empty Hinglish text, so its page hides Translate, and going
        // back to 55 shows it again.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnTranslate).getVisibility());
        step(dialog, R.id.btnPrevious);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnTranslate).getVisibility());
    }
}
