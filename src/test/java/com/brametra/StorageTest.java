/*
 * Checks LabelDBHelper's favourites table on the test application. Inserted rows keep every field,
 * deleting an absent id removes nothing, and deleting one id leaves the other row in place.
 */
package com.brametra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.model.StatusDo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StorageTest extends AppTest {

    /**
     * Builds a status whose text and hinglish text are derived from the id, so each stored field
     * can be matched back to its row.
     */
    private static StatusDo status(String id, String like, String language) {
        StatusDo status = new StatusDo();
        status.setId(id);
        status.setStatus("text " + id);
        status.setHinglsh("hinglish " + id);
        status.setLike(like);
        status.setLanguage(language);
        return status;
    }

    @Test
    public void favouritesKeepTheirFieldsAndOnlyTheNamedRowIsDeleted() {
        LabelDBHelper favourites = new LabelDBHelper(RuntimeEnvironment.getApplication());
        // The table must start empty, so no insert from an earlier test may survive.
        assertTrue(favourites.fetchData().isEmpty());
        favourites.insertData(status("7", "12", "1"));
        favourites.insertData(status("8", "3", "2"));

        favourites.deleteData("9");
        List<StatusDo> saved = favourites.fetchFavData();
        assertEquals(2, saved.size());
        // fetchFavData also fills a count that numbers rows from one in the order returned: 1 for
        // the first row and 2 for the second.
        assertEquals("7 text 7 hinglish 7 12 1 1", saved.get(0).getId() + " " + saved.get(0).getStatus() + " "
                + saved.get(0).getHinglsh() + " " + saved.get(0).getLike() + " " + saved.get(0).getLanguage()
                + " " + saved.get(0).getCount());
        assertEquals("2", saved.get(1).getCount());

        favourites.deleteData("7");
        assertFalse(favourites.checkRecordExistOrNot("7"));
        assertTrue(favourites.checkRecordExistOrNot("8"));
    }
}
