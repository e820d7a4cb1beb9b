/*
 * Stores category rows, each with an id, name, count and image, in tbl_category through the
 * database handles that DBHelper supplies. Each write and query method takes its own handle from
 * getWritableDatabase or getReadableDatabase; insertData, deleteData, clearData and fetchData
 * close it in finally. The sqLiteDatabase field is shared by open, closeDB and fetchData, so
 * fetchData replaces whatever open stored. fetchData turns every row into a CategoriesDo, and
 * getRowCount and checkRecordExistOrNot answer from a cursor's row count.
 */
package com.brametra.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brametra.model.CategoriesDo;

import java.util.ArrayList;

public class CategoryDBHelper extends DBHelper {

    private static final String TABLE_NAME = "tbl_category";
    private static final String COL_ID = "cat_id";
    private static final String COL_CAT_NAME = "cat_name";
    private static final String COL_CAT_COUNT = "cat_count";
    private static final String COL_CAT_IMAGE = "cat_image";

    /**
     * Holds the last handle taken by open, closeDB or fetchData; each one overwrites it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public CategoryDBHelper(Context context) {
        super(context);

    }

    public void open() {
        sqLiteDatabase = getWritableDatabase();
    }

    /**
     * Replaces the stored handle with a readable one, then closes that.
     */
    public void closeDB() {
        sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.close();
    }

    /**
     * Copies the four CategoriesDo fields into a row and inserts it; an exception from the insert
     * is caught and ignored, and the handle is closed either way.
     */
    public void insertData(CategoriesDo dbtodo) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_ID, dbtodo.getCategoryId());
            values.put(COL_CAT_NAME, dbtodo.getCategoryName());
            values.put(COL_CAT_COUNT, dbtodo.getCatCount());
            values.put(COL_CAT_IMAGE, dbtodo.getCategoryImage());

            db.insert(TABLE_NAME, null, values);

        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    public void deleteData(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // The id is bound as a parameter; String.valueOf turns a null id into the text null,
            // so only rows holding that text would match.
            db.delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void clearData() {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            // A null where clause deletes every row in the table.
            db.delete(TABLE_NAME, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * True when at least one row has this id; several rows with the same id still give true.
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
        // Counts by selecting every row and reading the cursor's size; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public ArrayList<CategoriesDo> fetchData() {

        ArrayList<CategoriesDo> arrayList = new ArrayList<>();

        Cursor c;
        String id, cat_name, cta_count, cat_img;
        CategoriesDo listDO;

        try {
            String query = "SELECT * FROM tbl_category";
            // Kept in the shared field so the finally block can close it.
            sqLiteDatabase = this.getReadableDatabase();
            c = sqLiteDatabase.rawQuery(query, null);

            int count = 0;
            if (c != null) {
                // moveToFirst is false on an empty table, which skips the loop and returns an
                // empty list.
                if (c.moveToFirst()) {
                    do {
                        count++;
                        id = c.getString(c.getColumnIndex(COL_ID));
                        cat_name = c.getString(c.getColumnIndex(COL_CAT_NAME));
                        cat_img = c.getString(c.getColumnIndex(COL_CAT_IMAGE));
                        cta_count = c.getString(c.getColumnIndex(COL_CAT_COUNT));

                        // The constructor takes id, name, image, count, which differs from the
                        // column order used in insertData.
                        listDO = new CategoriesDo(id, cat_name, cat_img, cta_count);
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
