/*
 * Loads URL banners and keeps versioned bridge content in the ormma_bridge_versions table. The
 * static path fetches the text at the content's URL, stores it back into the content and resolves
 * it to HTML. The instance methods are synchronized on the instance, work on the table in
 * transactions and close the database afterwards.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mad.provider.MadDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * Wrapper for the MadSDK Bridge
 */
public class UrlBannerWrapper {
	public String tableName;
	public MadDatabase database;

	private static final String TAG = "UrlBannerWrapper";

	private UrlBannerWrapper(MadDatabase database) {
		super();
		this.tableName = "ormma_bridge_versions";
		this.database = database;
	}

	/**
	 * Leaves tableName and database null, so the storage methods need an instance built with a
	 * database.
	 */
	UrlBannerWrapper() {
	}

	/**
	 * insert new bridge content
	 * 
	 * @param newContent
	 *            new bridge content
	 * @param version
	 *            version new bridge version
	 */
	protected synchronized void storeContent(String newContent, String version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		values.put("blob", newContent);

		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			// If the insert throws, the transaction ends without being marked successful, so
			// nothing is kept, and the exception still propagates after the database is closed.
			db.insertOrThrow(tableName, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * The content's text is taken as a URL and then replaced by the fetched text; an IO failure or
	 * a null fetch returns null and leaves the content as it was.
	 */
	static String loadUrlBanner(BannerContent content, Context context){
		String html=null;
		try {
			String newContent = fetchUrl(content.getContent());
			 					
			if(newContent != null){
				content.setContent(newContent);
				html=BannerContentHelper.resolveHtml(content, context);
			}
		} catch (IOException e) {
			Log.e(TAG, "Cant get banner content: "+e.getMessage());
		}
		
		return html;
	}

	/**
	 * clear bridge storage
	 */
	protected synchronized void clearCache() {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(tableName, null , null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * update bridge content
	 * 
	 * @param newContent
	 *            new bridge content
	 * @param version
	 *            version new bridge version
	 */
	protected synchronized void replaceContent(String newContent, String version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		values.put("blob", newContent);

		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and insert share one transaction, so the table ends with only the new row, or
			// unchanged if the insert fails.
			db.delete(tableName, null, null);
			db.insertOrThrow(tableName, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Load content by specified URL
	 * 
	 * @param urlString
	 * @return String with fetched content
	 * @throws IOException
	 */
	private static String fetchUrl(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setUseCaches(false);
		conn.setDoInput(true);
		// A failure to connect or read throws IOException, which loadUrlBanner catches and logs.
		InputStream is = conn.getInputStream();
		return HttpHelper.readText(is);
	}

	/**
	 * Get bridge content from storage
	 * 
	 * @return bridge content
	 */
	protected synchronized String queryContent(String[] projection) {
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor c = db.query(tableName, projection, null, null, null, null, null);

		String res = null;

		// Returns the first column of the first row, or null when the table is empty.
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			res = c.getString(0);		
		}
		if (c != null) {
			c.close();
		}
		database.close();

		return res;
	}

}
