/*
 * Creates and versions the app's SQLite database through the platform SQLiteOpenHelper. The helper
 * calls onCreate when the database file is new and onUpgrade when the stored version is older than
 * DATABASE_VERSION, and both paths end in the same two CREATE TABLE statements.
 */
package com.raltaren.android.xitosworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltaren.android.xitosworld.util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gribbel.db";	
	/**
	 * Raising this number makes existing installs run onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseHelper(final Context context) {		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private void createProgressTable(final SQLiteDatabase db) {		
		// level_number, state and played are plain INTEGER columns with no uniqueness constraint,
		// so the table itself allows several rows for the same level.
		db.execSQL("CREATE TABLE progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, level_number INTEGER, state INTEGER, played INTEGER);");		
	}

	private void createPreferencesTable(final SQLiteDatabase db) {		
		// Every value is stored as text, next to a type column that names its kind.
		db.execSQL("CREATE TABLE preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR(255), value VARCHAR(255), type VARCHAR(255));");
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		createProgressTable(db);
		createPreferencesTable(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		AppUtils.logMessage("DatabaseProvider -> onUpgrade, version " + oldVersion+ " -> " + newVersion);
		// Both tables are dropped before onCreate rebuilds them, so any version bump discards all
		// stored progress and preferences rows.
		db.execSQL("DROP TABLE IF EXISTS progress");
		db.execSQL("DROP TABLE IF EXISTS preferences");
		onCreate(db);		
	}
}
