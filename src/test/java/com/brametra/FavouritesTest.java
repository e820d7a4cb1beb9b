package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.model.StatusDo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** FavouriteStatusFragment, opened with MainActivity's Favourites button; it lists language "2". */
public class FavouritesTest extends AppTest {

    private static void save(String id, String text, String language) {
        StatusDo status = new StatusDo();
        status.setId(id);
        status.setStatus(text);
        status.setHinglsh("");
        status.setLike("7");
        status.setLanguage(language);
        new LabelDBHelper(RuntimeEnvironment.getApplication()).insertData(status);
    }

    private static String title(ListView rows, int position) {
        TextView title = rows.getAdapter().getView(position, null, rows).findViewById(R.id.txtTitle);
        return title.getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedFavouritesAndDropsOneUnfavouritedInThePager() {
        save("101", "First favourite", "2");
        save("102", "Other language", "1");
        save("103", "Second favourite", "2");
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
        assertEquals("2", text(dialog, R.id.txtCurrentStatusCount));
        assertEquals("2", text(dialog, R.id.txtTotalStatusCount));
        assertEquals("7", text(dialog, R.id.txtLike));
        assertEquals("Second favourite", page(dialog).getText().toString());
        dialog.findViewById(R.id.btnFavourite).performClick();
        assertFalse(new LabelDBHelper(activity).checkRecordExistOrNot("103"));

        dialog.findViewById(R.id.btnHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(() -> rows.getCount() == 1);
        assertEquals("First favourite", title(rows, 0));
    }
}
