/*
 * Serves read-only queries on MadDatabase. The uri's last path segment names the table, which must
 * be in MadDatabase.TABLES, and the projection, selection, arguments and sort order pass on to
 * SQLite unchanged. Inserts, deletes and updates throw.
 */
package com.mad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

/**
 * Answers a query on content://com.mad.provider/&lt;table&gt; with the rows of that table of
 * MadDatabase.
 */
public class MadProvider extends ContentProvider {

	public static final String AUTHORITY = "com.mad.provider";

	private MadDatabase database;

	@Override
	public boolean onCreate() {
		database = new MadDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = uri.getLastPathSegment();
		// An unknown or missing segment gets a null cursor, so only the three listed names ever
		// reach the SQL as a table name.
		if (!Arrays.asList(MadDatabase.TABLES).contains(table)) {
			return null;
		}
		// getReadableDatabase creates the tables on the first query, not in onCreate.
		return database.getReadableDatabase().query(table, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("The scripts are stored through UrlBannerWrapper");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The scripts are stored through UrlBannerWrapper");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The scripts are stored through UrlBannerWrapper");
	}
}
