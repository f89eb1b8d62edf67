package unnamed;

import android.content.Context;

final class BannerContentHelper {

	/**
	 * The content as markup in a whole page with the stored scripts
	 */
	static String resolveHtml(BannerContent content, Context context) {
		// Only forwards to HtmlBuilder with the same arguments.
		return HtmlBuilder.buildHtml(content, context);
	}
}
