/*
 * Checks the main screen's category list: what each language shows, the cached list when the
 * server is down, and moving into a category's statuses and back.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brametra.model.CategoriesDo;
import com.brametra.model.StatusDo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Reads the category names the list's adapter holds, in order.
     */
    private static List<String> names(ListView categories) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            names.add(((CategoriesDo) categories.getItemAtPosition(i)).getCategoryName());
        }
        return names;
    }

    @Test
    public void eachLanguageShowsItsCategoriesWithNameCountAndImage() {
        MainActivity activity = launchMain();
        ListView categories = activity.findViewById(R.id.listCategory);
        // The default language lists three categories, and the first row shows its name and its
        // count of 45.
        assertEquals("[Motivation, Love, Friendship]", names(categories).toString());
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals("Motivation", ((TextView) row.findViewById(R.id.txtCategoryName)).getText().toString());
        assertEquals("45", ((TextView) row.findViewById(R.id.txtMsgCount)).getText().toString());
        ImageView image = row.findViewById(R.id.categoryImage);
        // The category image loads in the background, so each check moves the main looper's clock
        // on by 50 ms before looking for a drawable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });

        ((Spinner) activity.findViewById(R.id.spinnerLanguage)).setSelection(3);
        // Position 3 is language "4", the spinner's Marathi entry, whose sync brings two
        // categories in place of the cached three.
        waitFor(() -> names(categories).toString().equals("[Friendship, Life]"));
        assertEquals("Marathi", ((Spinner) activity.findViewById(R.id.spinnerLanguage)).getSelectedItem());
    }

    @Test
    public void cachedCategoriesShowWhenTheServerIsDown() throws Exception {
        launchMain();
        stopServer();
        // The first launch filled tbl_category; this second activity shows those rows at once, and
        // its failed request only raises the toast and keeps them.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = offline.findViewById(R.id.listCategory);
        assertEquals("[Motivation, Love, Friendship]", names(categories).toString());
        waitFor(() -> "No network Present".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(3, categories.getCount());
    }

    @Test
    public void categoryOpensItsStatusesAndBackReturns() {
        MainActivity activity = launchMain();
        ListView rows = openCategory(activity, 1);
        // With a StatusFragment on the back stack the category list is hidden; Back empties the
        // stack and shows it again.
        assertEquals(View.GONE, activity.findViewById(R.id.listCategory).getVisibility());
        assertEquals("You are my favourite hello.", ((StatusDo) rows.getItemAtPosition(0)).getStatus());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listCategory).getVisibility());
    }
}
