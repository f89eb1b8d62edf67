package unnamed;

import android.net.Uri;

import com.mad.provider.MadProvider;

/**
 * The content uris of the stored script tables, served by MadProvider
 */
public enum BannerUris {
	ormmaBridge("ormma_bridge_versions"),
	ormma("ormma_versions"),
	mraid("mraid_versions");

	public final Uri uri;

	BannerUris(String table) {
		// The table name must be in MadDatabase.TABLES, or MadProvider answers null.
		uri = Uri.parse("content://" + MadProvider.AUTHORITY + "/" + table);
	}
}
