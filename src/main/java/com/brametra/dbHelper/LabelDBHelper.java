/*
 * Keeps status rows in tbl_status, each with an id, status text, like value, hinglish text and
 * language id. Insert, delete, existence check and count each take their own handle from DBHelper;
 * insertData, deleteData and both fetch methods close it in finally. fetchData and fetchFavData
 * read every row into StatusDo objects and number them from 1 in cursor order through setCount.
 * The sqLiteDatabase field is shared by open, closeDB and the fetch methods, each overwriting it.
 */
package com.brametra.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brametra.model.StatusDo;

import java.util.ArrayList;

public class LabelDBHelper extends DBHelper {

    private static final String TABLE_NAME = "tbl_status";
    private static final String COL_ID = "status_id";
    private static final String COL_STATUS = "status";
    private static final String COL_LIKE = "like";
    private static final String COL_HINGLISH = "hinglish";
    private static final String COL_LANGUAGE = "languageid";


    /**
     * Shared by open, closeDB and both fetch methods; the last one to run replaces it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public LabelDBHelper(Context context) {
        super(context);

    }

    public void open() {
        sqLiteDatabase = getWritableDatabase();
    }

    public void closeDB() {
        sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.close();
    }

    /**
     * Writes all five StatusDo fields into one row; on an exception only its localized message is
     * read, and the handle is closed in finally.
     */
    public void insertData(StatusDo dbtodo) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_ID, dbtodo.getId());
            values.put(COL_STATUS, dbtodo.getStatus());
            values.put(COL_HINGLISH, dbtodo.getHinglsh());
            values.put(COL_LIKE, dbtodo.getLike());
            values.put(COL_LANGUAGE, dbtodo.getLanguage());


            db.insert(TABLE_NAME, null, values);

        } catch (Exception e) {
            e.getLocalizedMessage();
        } finally {
            db.close();
        }
    }

    public void deleteData(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Deletes every row with this status_id; a null id is bound as the text null.
            db.delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * True when one or more rows carry this id.
     */
    public boolean checkRecordExistOrNot(String id) {

        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        boolean existOrnot;
        if (cursor.getCount() > 0) {
            existOrnot = true;
        } else {
            existOrnot = false;
        }

        cursor.close();
        return existOrnot;
    }

    public int getRowCount() {
        // Counts by selecting all rows; an empty table yields 0.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public ArrayList<StatusDo> fetchData() {

        ArrayList<StatusDo> arrayList = new ArrayList<>();

        Cursor c;
        String id, status, like, hinglsh, language;
        try {
            // Unfiltered, so every status row is returned in the order the cursor gives.
            String query = "SELECT * FROM tbl_status";
            sqLiteDatabase = this.getReadableDatabase();
            c = sqLiteDatabase.rawQuery(query, null);

            int count = 0;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        count++;
                        id = c.getString(c.getColumnIndex(COL_ID));
                        status = c.getString(c.getColumnIndex(COL_STATUS));
                        like = c.getString(c.getColumnIndex(COL_LIKE));
                        hinglsh = c.getString(c.getColumnIndex(COL_HINGLISH));
                        language = c.getString(c.getColumnIndex(COL_LANGUAGE));

                        StatusDo listDO = new StatusDo();
                        // Stores the running position as text, e.g. the third row read gets "3";
                        // it does not come from the table.
                        listDO.setCount(String.valueOf(count));
                        listDO.setId(id);
                        listDO.setStatus(status);
                        listDO.setHinglsh(hinglsh);
                        listDO.setLike(like);
                        listDO.setLanguage(language);

                        arrayList.add(listDO);
                    } while (c.moveToNext());


}
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the query threw, so after an exception the returned list holds
            // only the rows read before it.
            sqLiteDatabase.close();
        }
        return arrayList;
    }

    /**
     * Runs the same unfiltered query as fetchData and builds each StatusDo the same way, count
     * included, so both return equal contents.
     */
    public ArrayList<StatusDo> fetchFavData() {

        ArrayList<StatusDo> arrayList = new ArrayList<>();

        Cursor c;
        String id, status, like, hinglsh, language;

        try {
            String query = "SELECT * FROM tbl_status";
            sqLiteDatabase = this.getReadableDatabase();
            c = sqLiteDatabase.rawQuery(query, null);

            int count = 0;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Numbering restarts at 1 on every call.
                        count++;
                        id = c.getString(c.getColumnIndex(COL_ID));
                        status = c.getString(c.getColumnIndex(COL_STATUS));
                        like = c.getString(c.getColumnIndex(COL_LIKE));
                        hinglsh = c.getString(c.getColumnIndex(COL_HINGLISH));
                        language = c.getString(c.getColumnIndex(COL_LANGUAGE));

                        StatusDo listDO = new StatusDo();
                        listDO.setCount(String.valueOf(count));
                        listDO.setId(id);
                        listDO.setStatus(status);
                        listDO.setHinglsh(hinglsh);
                        listDO.setLike(like);
                        listDO.setLanguage(language);

                        arrayList.add(listDO);
                    } while (c.moveToNext());
                }
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return arrayList;
    }
}
