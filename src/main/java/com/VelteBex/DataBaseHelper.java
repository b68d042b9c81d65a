/*
 * Opens or creates "DataBase_Arraylist.db" at schema version 2, with three text tables, each keyed
 * by an autoincrement id. Any version change drops all three tables and recreates them empty, so
 * no stored rows survive an upgrade.
 */
package com.VelteBex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static String name = "DataBase_Arraylist.db";
    private static int version = 2;

    public DataBaseHelper(Context context) {
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: DataBaseManager reads DataSaved by index, with 2 = appname_db, 3 =
        // appname_full and 4 = image.
        db.execSQL("create table IF NOT EXISTS DataSaved ( id integer primary key autoincrement, position_db text, appname_db text, appname_full text, image text  );");
        Log.e("CREATE", "DB");
        db.execSQL("create table IF NOT EXISTS DataSavedSecond ( id integer primary key autoincrement, IDS text, checkedData text, appnames text  );");
        db.execSQL("create table IF NOT EXISTS OpenApporNotDB ( id integer primary key autoincrement, IDSS text, lockmatch text  );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("Drop Table IF EXISTS DataSaved");
        db.execSQL("Drop Table IF EXISTS DataSavedSecond");
        db.execSQL("Drop Table IF EXISTS OpenApporNotDB");
        onCreate(db);
    }

}
