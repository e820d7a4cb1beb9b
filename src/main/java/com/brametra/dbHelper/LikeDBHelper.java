/*
 * Keeps a list of status ids in tbl_like; status_id is the only column this code writes or reads.
 * insertData and deleteData add or remove an id, and checkRecordExistOrNot tests whether one is
 * present. fetchData lists every stored id as a StatusDo with only its id set. Each method takes
 * its own handle from DBHelper, and the sqLiteDatabase field is shared by open, closeDB and
 * fetchData.
 */
package com.brametra.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brametra.model.StatusDo;

import java.util.ArrayList;

public class LikeDBHelper extends DBHelper {

    private static final String TABLE_NAME = "tbl_like";
    private static final String COL_ID = "status_id";
    private SQLiteDatabase sqLiteDatabase;

    public LikeDBHelper(Context context) {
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
     * Only the id is stored, and the other StatusDo fields are not written; an exception from the
     * insert is caught and ignored.
     */
    public void insertData(StatusDo dbtodo) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(COL_ID, dbtodo.getId());

            db.insert(TABLE_NAME, null, values);

        } catch (Exception e) {

        } finally {
            db.close();
        }
    }

    public void deleteData(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes every row with this id, so repeated inserts of one id are all removed
            // together.
            db.delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Starts false and stays false if the query throws, so an error reads as not found.
     */
    public boolean checkRecordExistOrNot(String id) {
        boolean existOrnot = false;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_ID + "=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                existOrnot = true;
            } else {
                existOrnot = false;
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return existOrnot;
    }

    public int getRowCount() {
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
        String id;
        try {
            String query = "SELECT * FROM tbl_like";
            sqLiteDatabase = this.getReadableDatabase();
            c = sqLiteDatabase.rawQuery(query, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Only status_id is read, so the returned objects carry no status text,
                        // like or language.
                        id = c.getString(c.getColumnIndex(COL_ID));
                        StatusDo listDO = new StatusDo();
                        listDO.setId(id);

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
