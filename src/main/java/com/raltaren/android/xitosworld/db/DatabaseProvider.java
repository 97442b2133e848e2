/*
 * Creates and versions the app's SQLite database through SQLiteOpenHelper. On first creation it
 * builds the progress and preferences tables from the DBConstants names.
 */
package com.raltaren.android.xitosworld.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltaren.android.xitosworld.util.AppUtils;

public class DatabaseProvider extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gribbel.db";


    public DatabaseProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableProgress(db);
        createTablePreferences(db);
    }

    /**
     * Upgrades by dropping both tables and recreating them, so every stored progress and
     * preferences row is lost on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppUtils.logMessage("DatabaseProvider -> onUpgrade, version " + oldVersion + " -> " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PROGRESS);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstants.TABLE_PREFERENCES);
        // Reusing onCreate gives an upgraded database the same schema as a fresh install.
        onCreate(db);
    }

    /**
     * _id is the only key; level, state and played are unconstrained INTEGER columns.
     */
    private void createTableProgress(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_PROGRESS + " ("
                + DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBConstants.LEVEL_NUMBER + " INTEGER, "
                + DBConstants.STATE + " INTEGER, "
                + DBConstants.PLAYED + " INTEGER"
                + ");");
    }

    /**
     * Keys, values and type names are all stored as text.
     */
    private void createTablePreferences(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBConstants.TABLE_PREFERENCES + " ("
                + DBConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBConstants.KEY + " VARCHAR(255), "
                + DBConstants.VALUE + " VARCHAR(255), "
                + DBConstants.TYPE + " VARCHAR(255)"
                + ");");
    }
}
