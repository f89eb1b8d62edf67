/*
 * Builds a banner page with the content inline in a centered div in the body. The head holds the
 * metas, the three stored scripts and the style, but no content script and no event reporter or
 * builder references.
 */
package unnamed;

import android.content.Context;

final class HtmlBuilder{
	
	static String buildHtml(BannerContent content, Context context){
		StringBuilder sb=new StringBuilder(content.getContent());
		// The wrappers are inserted at position 0 in reverse order, so the page reads html, head,
		// body, div, then the content.
		sb=sb.insert(0, BaseBannerWrapper.divOpen);
		StringBuffer buffer=buildBaseHtml(context);
		sb=sb.insert(0,BaseBannerWrapper.bodyOpen);
		sb=sb.insert(0, buffer.toString());
		sb=sb.insert(0,BaseBannerWrapper.htmlOpen);
		sb=sb.append(BaseBannerWrapper.divClose);
		sb=sb.append(BaseBannerWrapper.bodyClose);
		sb=sb.append(BaseBannerWrapper.htmlClose);
		return sb.toString();
	}

	private static StringBuffer buildBaseHtml(Context context) {
		StringBuffer head=new StringBuffer(BaseBannerWrapper.headOpen + BaseBannerWrapper.headClose);
		head.insert(6, BaseBannerWrapper.titleMeta);
		head.insert(6, BaseBannerWrapper.viewportMeta);
		head=BaseBannerWrapper.injectMraidScript(head, context);
		head=BaseBannerWrapper.injectOrmmaBridgeScript(head, context);
		head=BaseBannerWrapper.injectOrmmaScript(head, context);
		head=BaseBannerWrapper.injectStyle(head);
		return head;
	}
}
