/*
 * Opens the SQLite file mad.db at schema version 1 and, when the file is first created, makes one
 * table with text columns version and blob for each name in TABLES.
 */
package com.mad.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored banner scripts: each table holds versions of one script.
 */
public class MadDatabase extends SQLiteOpenHelper {

	/**
	 * MadProvider serves only the names listed here.
	 */
	static final String[] TABLES = { "ormma_bridge_versions", "ormma_versions", "mraid_versions" };

	public MadDatabase(Context context) {
		super(context, "mad.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table + " (version TEXT, blob TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
