/*
 * Turns banner content into an HTML page string, choosing the builder by the content's runtime
 * type, and supplies static helpers that edit a page's head. Every inject helper inserts its
 * fragment right after the opening head tag found by headEnd, so fragments added later sit before
 * those added earlier. Three helpers read a stored script from a content provider, taking the blob
 * column of the last row. When no row exists they log an error and leave the page unchanged.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BaseBannerWrapper {
	
	private static final String TAG="BaseBannerWrapper";

	/**
	 * Content and context are kept only for buildHtml; the static helpers take their own.
	 */
	private BannerContent content;
	private Context context;
	
	public static String htmlOpen="<html>";
	public static String htmlClose="</html>";
	
	public static String headOpen="<head>";
	public static String headClose="</head>";
	
	private static String bridgeStyle="<style>body{margin:0;padding:0;display:-webkit-box;-webkit-box-orient:horizontal;-webkit-box-pack:center;-webkit-box-align:center;}</style>";

	public static String viewportMeta="<meta name=\"viewport\" content=\"user-scalable=no initial-scale=1.0 target-densitydpi=medium-dpi width=320\"/>";

	public static String titleMeta="<title>Advertisement</title>";

	private static String scriptOpen="<script type=\"text/javascript\">";
	
	private static String scriptClose="</script>";
	
	/**
	 * Matches <head> or <head with attributes> in any case; <header> does not match, since head
	 * must be followed by whitespace or >.
	 */
	private static final Pattern HEAD_OPEN=Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

	public static String bodyOpen="<body style=\"margin:0; padding:0; overflow:hidden; background-color:transparent;\">";
	
	public static String bodyClose="</body>";

	public static String divOpen="<div align=\"center\">";
	
	public static String divClose="</div>";
	
	
	public BaseBannerWrapper(BannerContent content, Context context){
		this.content=content;
		this.context = context;
	}
	
	public final String buildHtml(){
		String html;
		// Each branch hands off to a different builder; content of any other type gives null.
		if (this.content instanceof HtmlBannerContent) {
			html = BannerContentHelper.resolveHtml(this.content, this.context);
		} else if (this.content instanceof PageBannerContent) {
			// the content is a whole page, the scripts go into its own head
			StringBuffer page = new StringBuffer(this.content.getContent());
			// The innermost call runs first. The head therefore opens with the style, then the
			// injectOrmmaScript output, the injectOrmmaBridgeScript output, the mraid script,
			// builder.js and event_reporter.js, followed by the page's original head content; no
			// content script is added here.
			html = injectStyle(injectOrmmaScript(injectOrmmaBridgeScript(injectMraidScript(
					injectBuilderScript(injectEventReporterScript(page)), this.context), this.context), this.context)).toString();
		} else if (this.content instanceof ScriptBannerContent) {
			html = AltHtmlBuilder.buildHtml(this.content, this.context);
		} else if (this.content instanceof UrlBannerContent) {
			html = UrlBannerWrapper.loadUrlBanner(this.content, this.context);
		} else {
			html = null;
		}
		return html;
	}
	
	/**
	 * Inserts the stored ORMMA bridge script right after the opening head tag
	 */
	public static StringBuffer injectOrmmaScript(StringBuffer html, Context context){
		int index=headEnd(html);

		// Reads the ormmaBridge URI and uses the blob of its last row.
		Cursor bridge = context.getContentResolver().query(BannerUris.ormmaBridge.uri, new String[]{"blob"},null,null,null);
		if(bridge !=null && bridge.getCount()!=0){
			bridge.moveToLast();
			String bridgeC = bridge.getString(0);
			html.insert(index,"<script type=\"text/javascript\"> "+bridgeC+"</script>");
			bridge.close();
		}else{
			Log.e(TAG, "No data found for OrmmaBridge");
			if(bridge!=null){
				bridge.close();
			}
		}

		return html;
	}
	
	public static StringBuffer injectStyle(StringBuffer html){
		int index=headEnd(html);
		html.insert(index, bridgeStyle);
		return html;
	}
	
	/**
	 * Inserts the stored ORMMA script right after the opening head tag
	 */
	public static StringBuffer injectOrmmaBridgeScript(StringBuffer html,Context context){
		int index=headEnd(html);

		// This helper reads the ormma URI, the reverse of injectOrmmaScript.
		Cursor ormma = context.getContentResolver().query(BannerUris.ormma.uri, new String[]{"blob"},null,null,null);
		if(ormma!=null && ormma.getCount()!=0){
			ormma.moveToLast();
			String ormmaC = ormma.getString(0) ;
			html.insert(index,"<script type=\"text/javascript\">"+ormmaC+"</script>");
			ormma.close();
		}else{
			Log.e(TAG, "No data found for Ormma");
			if(ormma!=null){
				ormma.close();
			}
		}

		return html;
	}
	
	public static StringBuffer injectMraidScript(StringBuffer html, Context context){
		int index=headEnd(html);
		String mraidC;

		// Same last-row read, from the mraid URI.
		Cursor mraid = context.getContentResolver().query(BannerUris.mraid.uri, new String[]{"blob"},null,null,null);
		if(mraid!=null && mraid.getCount()!=0){
			mraid.moveToLast();
			mraidC = mraid.getString(0);
			mraid.close();
			html.insert(index,"<script type=\"text/javascript\">"+mraidC+"</script>");
			mraid.close();
		}else{
			Log.e(TAG, "No data found for Mraid");
			if(mraid!=null){
				mraid.close();
			}
		}
		
		return html;
	}
	
	@Deprecated
	public static StringBuffer injectBuilderScript(StringBuffer html){
		int index=headEnd(html);
		html.insert(index, "<script src=\"builder.js\" type=\"text/javascript\"></script>");
		return html;
	}
	
	public static StringBuffer injectEventReporterScript(StringBuffer html){
		int index=headEnd(html);
		html.insert(index, "<script src=\"event_reporter.js\" type=\"text/javascript\"></script>");
		return html;
	}
	
	/**
	 * Wraps the content in script tags and inserts it after the opening head tag
	 */
	public static StringBuffer injectScript(StringBuffer html, StringBuilder content){
		int index=headEnd(html);
		// The caller's builder is changed in place, gaining the script tags around its text.
		content.insert(0,scriptOpen);
		content.append(scriptClose);
		html.insert(index, content.toString());
		return html;
	}

	/**
	 * Where the opening head tag ends, whatever its case or attributes; the page's start if it has none
	 */
	private static int headEnd(StringBuffer html){
		Matcher head=HEAD_OPEN.matcher(html);
		// With no head tag the index is 0, so fragments go at the very start of the page.
		return head.find() ? head.end() : 0;
	}
}
