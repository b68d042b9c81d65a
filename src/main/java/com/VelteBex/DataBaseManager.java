/*
 * Wraps DataBaseHelper with one method per query on the DataSaved and OpenApporNotDB tables. Each
 * method opens the writable database into the shared db field before working on it. Reads walk the
 * whole cursor, so list getters return one entry per row in query order, and single-value getters
 * keep the last row's value. Exceptions inside the try blocks are logged and swallowed, leaving an
 * empty list, "" or "null" as the result.
 */
package com.VelteBex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {
    private DataBaseHelper helper;
    private SQLiteDatabase db;
    private Context context;

    public DataBaseManager(Context context) {
        this.context = context;
        helper = new DataBaseHelper(this.context);
    }

    /**
     * A failure is swallowed and db keeps its previous value, null before the first success, which
     * the caller then uses.
     */
    private void openDataBase() {
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Failures here, including db being null, are ignored.
     */
    private void closeDataBase() {
        try {
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Adds one row per call with no check for an existing one, so repeated calls create duplicate
     * rows.
     */
    public void insertData(String Position, String appName, String appNameFull, String image) {
        Log.e("appremove name==", appNameFull);
        this.openDataBase();
        try {
            Log.e("Insert to==", Position);
            ContentValues cv = new ContentValues();
            cv.put("position_db", Position);
            cv.put("appname_db", appName);
            cv.put("appname_full", appNameFull);
            cv.put("image", image);
            // insert reports failure by returning -1 rather than throwing; that result is not
            // checked.
            db.insert("DataSaved", null, cv);
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        } finally {
            closeDataBase();
        }
    }

    public boolean removeApp(String appname) {
        openDataBase();
        return db.delete("DataSaved", "appname_full=?", new String[]{String.valueOf(appname)}) > 0;
    }

    /**
     * Collects column index 2 (appname_db) from every DataSaved row, e.g. two rows holding "x" and
     * "y" give ["x", "y"]. For an empty table getCount is 0, so the loop never reads the cursor.
     */
    public List<String> getPackageNameFromDbchecked() {
        this.openDataBase();
        List<String> data = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery("select * from DataSaved", null);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                data.add(cursor.getString(2));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getPackagenameDB mnger", e.getMessage());
        } finally {
            closeDataBase();
        }

        return data;

    }

    /**
     * Same walk as above, but over column index 3 (appname_full).
     */
    public List<String> getPackageNameFromDbchecked_Name() {
        this.openDataBase();
        List<String> data = new ArrayList<String>();
        try {
            Cursor cursor = db.rawQuery("select * from DataSaved", null);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                data.add(cursor.getString(3));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getPackagenameDB mnger", e.getMessage());
        } finally {
            closeDataBase();
        }

        return data;

    }

    /**
     * Matches appname_full exactly. When several rows match, the last row's image column wins;
     * when none match, "" is returned.
     */
    public String get_icon(String appName) {
        this.openDataBase();
        String data = "";
        Log.e("Get postion==", appName + "");
        try {

            Cursor cursor = db.rawQuery("select * from DataSaved where appname_full= ?", new String[]{String.valueOf(appName)});
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Log.e("DATAAAAAAAAAA", cursor.getString(4) + "");
                data = cursor.getString(4);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Geticon_exception", e.getMessage());
        } finally {
            closeDataBase();

        }
        return data;
    }

    /**
     * Appends a row without replacing older ones, so getappLock sees whichever row the query
     * returns last.
     */
    public void InsertOpenapporNot(String id, String lockmatch) {
        Log.e("appremove name==", id);
        this.openDataBase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("IDSS", id);
            cv.put("lockmatch", lockmatch);
            db.insert("OpenApporNotDB", null, cv);
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        } finally {
            closeDataBase();
        }

    }

    // Returns the last stored lockmatch value, or "null" if none.
    public String getappLock() {
        this.openDataBase();
        String data = "null";
        try {
            // Without ORDER BY, SQLite does not guarantee row order, so "last" means the last row
            // this query happens to return.
            Cursor cursor = db.rawQuery("select lockmatch from OpenApporNotDB", null);
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                data = cursor.getString(0);
                Log.e("dataget applock", data);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("getPackagenameDB mnger", e.getMessage());
        } finally {
            closeDataBase();
        }
        return data;
    }

    public boolean deleteOpenapporNot(String id) {
        openDataBase();

        // Deletes every row whose IDSS equals id and returns true if at least one row went.
        return db.delete("OpenApporNotDB", "IDSS=?", new String[]{String.valueOf(id)}) > 0;
    }

}
