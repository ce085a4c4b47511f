/*
 * Stores named source-water profiles in one SQLite table and reads them back as
 * SourceDataEntryItem objects. One shared helper comes from getLocalDBHelper. addRecord copies the
 * current step-2 inputs of a BrewStyle into a new row. getRecords returns either the row named
 * with the given key or every row but the one named RECENT. deleteRecord removes a row by name.
 * Each method opens the database and closes it again before it returns.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * A name of RECENT is a reserved row, which HomeActivity loads at start-up. getRecords leaves it
 * out of the saved-profiles list.
 */
public class DBHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "brew_water_adjustment_db";

    /**
     * Monitor that addRecord and deleteRecord synchronize on, so their write transactions run one
     * at a time; getRecords does not take it.
     */
    private static final String dbLockHolder = "dbLockHolder";

    /**
     * Created on first use by getLocalDBHelper and reused after that.
     */
    private static DBHelper localDBHelper;

    /**
     * Opening once makes SQLiteOpenHelper run onCreate on first install, so the table exists
     * before any query; the handle is closed straight away.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database once makes sure it gets created
        this.getReadableDatabase().close();
    }

    /**
     * Wraps the application context so the shared helper does not keep the calling activity alive.
     */
    public static DBHelper getLocalDBHelper(Context context) {
        if (localDBHelper == null) {
            localDBHelper = new DBHelper(context.getApplicationContext());
        }
        return localDBHelper;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a second insert with the same name fails. Column order here
        // is the order getRecords reads by index.
        String CREATE_SOURCE_WATER_DATA_TABLE = "CREATE TABLE `SourceWaterData` (" +
                "  `name` text NOT NULL PRIMARY KEY, " +
                " `ca` double, " + " `cl` double, " +
                " `mg` double, " + " `na` double, " +
                " `ph` double, " + " `so4` double, " +
                " `bicarb_alk_selector` text, " +
                " `bicarb_alk_value` double)";

        db.execSQL(CREATE_SOURCE_WATER_DATA_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null on success and an error message on failure. The name is escaped with
     * sqlEscapeString. The numeric step-2 inputs are added as plain numbers, and the selector text
     * goes inside single quotes.
     */
    public String addRecord(String name,BrewStyle brewStyle) {

        synchronized (dbLockHolder) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            String errorMessage = null;
            try {
                try {
                    db.execSQL(
                            "INSERT INTO SourceWaterData (name, ca, cl, mg, na, ph, so4, bicarb_alk_selector, " +
                                    "bicarb_alk_value)" +
                                    "values (" +
                                    DatabaseUtils.sqlEscapeString(name) + "," +
                                    brewStyle.getStep2Values().calciumInput + "," +
                                    brewStyle.getStep2Values().chlorideInput + "," +
                                    brewStyle.getStep2Values().magnesiumInput + "," +
                                    brewStyle.getStep2Values().sodiumInput + "," +
                                    brewStyle.getStep2Values().waterPHInput + "," +
                                    brewStyle.getStep2Values().sulfateInput + "," +
                                    "'"+brewStyle.getStep2Values().bicarbAlkSelector+"'" + "," +
                                    brewStyle.getStep2Values().bicarbAlkInput +
                                    ")"
                    );
                    // Marks the insert for commit; if this is not reached, endTransaction below
                    // rolls the insert back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception from the insert gets this one message; a duplicate name is
                    // one such failure because of the primary key.
                    errorMessage = "This name already exists";
                }
            } finally {
                if (db != null) {
                    // Commits or rolls back, then closes; the next call reopens through
                    // getWritableDatabase.
                    db.endTransaction();
                    db.close();
                }
            }
            return errorMessage;
        }
    }

    /**
     * Returns an empty list if nothing matches or the query throws.
     */
    public ArrayList<SourceDataEntryItem> getRecords(String key) {
        ArrayList<SourceDataEntryItem> newList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // In search we don't search for recent table or make the result as Recent.
            String selectQuery;
            // The test ignores case, but the key goes into the WHERE clause as passed, so "recent"
            // looks for a row named recent. Any other key, including "", lists every row whose
            // name is not exactly RECENT.
            if (key.equalsIgnoreCase("RECENT")) {
                selectQuery = "SELECT * FROM SourceWaterData WHERE name = '" +
                        key + "'";
            } else {
                selectQuery = "SELECT * FROM SourceWaterData" +
                        " WHERE name != 'RECENT'";
            }

            // SELECT * returns columns in table order, which is what the index-based reads below
            // depend on.
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    SourceDataEntryItem item = new SourceDataEntryItem();
                    item.entryname = cursor.getString(0);
                    item.ca = cursor.getDouble(1);
                    item.cl = cursor.getDouble(2);
                    item.mg = cursor.getDouble(3);
                    item.na = cursor.getDouble(4);
                    item.ph = cursor.getDouble(5);
                    item.so4 = cursor.getDouble(6);
                    item.bicarbalkselector = cursor.getString(7);
                    item.bicarbalk = cursor.getDouble(8);
                    // Each row is put at index 0, so the list comes back in the reverse of cursor
                    // order: rows read A, B, C end up as C, B, A.
                    newList.add(0, item);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return newList;
    }

    /**
     * Deleting a name that is not stored changes nothing; exceptions are printed and not rethrown.
     */
    public void deleteRecord(String name) {

        synchronized (dbLockHolder) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                try {
                    db.execSQL(
                            "DELETE FROM SourceWaterData WHERE name = " + DatabaseUtils.sqlEscapeString(name)
                    );
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }
}
