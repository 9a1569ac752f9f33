/*
 * Keeps a minimum pressure, a maximum pressure and a first-run flag in one SQLite table, all
 * stored as text. onCreate builds the table and seeds one row with 0.2, 0.9 and "true". update
 * rewrites the stored values, and query parses them into fields that the getters return, so the
 * getters give 0 and false until query has run.
 */
package com.almetix.kinggridsign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MyDatabaseHelper extends SQLiteOpenHelper {
    private final String tableName = "KGSign";
    private final String min_name = "pressure_min";
    private final String max_name = "pressure_max";
    private final String flag_name = "first_run";
    private float min_value;
    private float max_value;
    private boolean flag_value;
    private final float DEF_PRESSURE_MIN = 0.2f;
    private final float DEF_PRESSURE_MAX = 0.9f;
    /**
     * Column id is filled in automatically; the other columns are text, so values are turned into
     * strings in insert and update and parsed back in query.
     */
    private final String CREATE_TABLE = "CREATE TABLE " + tableName + " ("
            + "id " + " integer PRIMARY KEY Autoincrement ,"
            + min_name + " text ,"
            + max_name + " text,"
            + flag_name + " text )";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        insert(db);
    }

    private void insert(SQLiteDatabase db) {
        String sql = "INSERT INTO " + tableName + "(" + min_name + "," + max_name + "," + flag_name + ") VALUES(?,?,?)";
        // Floats and the boolean go in as their String.valueOf text, the same form query parses
        // back.
        db.execSQL(sql, new String[]{String.valueOf(DEF_PRESSURE_MIN), String.valueOf(DEF_PRESSURE_MAX), "true"});
    }

    public void update(SQLiteDatabase db, float min, float max, boolean firstRun) {
        ContentValues values = new ContentValues();
        values.put(min_name, String.valueOf(min));
        values.put(max_name, String.valueOf(max));
        values.put(flag_name, String.valueOf(firstRun));
        // A null where clause updates every row, so with the single seeded row this overwrites it
        // in place.
        db.update(tableName, values, null, null);
    }

    public void query(SQLiteDatabase db) {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null, null);
        String min = null;
        String max = null;
        String flag = null;
        // Each row overwrites the fields, so the last row read wins; with no rows the fields keep
        // their previous values.
        while (cursor.moveToNext()) {
            min = cursor.getString(cursor.getColumnIndex(min_name));
            max = cursor.getString(cursor.getColumnIndex(max_name));
            flag = cursor.getString(cursor.getColumnIndex(flag_name));
            min_value = Float.parseFloat(min);
            max_value = Float.parseFloat(max);
            flag_value = Boolean.parseBoolean(flag);
        }
        cursor.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public float getMin_value() {
        return min_value;
    }

    public float getMax_value() {
        return max_value;
    }

    public boolean isFlag_value() {
        return flag_value;
    }
}
