/*
 * Builds a full banner page for script content: the content is wrapped in a script tag inside the
 * head, and the body holds only an empty centered div.
 */
package unnamed;

import android.content.Context;

final class AltHtmlBuilder{
	
	static String buildHtml(BannerContent content, Context context){
		StringBuilder page=new StringBuilder();
		// the content goes into the head as a script, the body holds an empty container
		StringBuilder bannerContent=new StringBuilder(content.getContent());
		StringBuffer buffer=buildBuffer(bannerContent, context);
		// Each insert goes at position 0, so the calls run in reverse and the page reads html,
		// head, body, then div.
		page.insert(0, BaseBannerWrapper.divOpen).insert(0, BaseBannerWrapper.bodyOpen).insert(0, buffer.toString()).insert(0, BaseBannerWrapper.htmlOpen);
		page.append(BaseBannerWrapper.divClose).append(BaseBannerWrapper.bodyClose).append(BaseBannerWrapper.htmlClose);
		return page.toString();
	}

	private static StringBuffer buildBuffer(StringBuilder bannerContent, Context context) {
		StringBuffer head=new StringBuffer(BaseBannerWrapper.headOpen + BaseBannerWrapper.headClose);
		// Index 6 is just past the six-character head tag; the second insert at 6 puts the
		// viewport meta before the title.
		head.insert(6, BaseBannerWrapper.titleMeta);
		head.insert(6, BaseBannerWrapper.viewportMeta);
		
		// Each injection lands right after the head tag, ahead of earlier ones, so the style comes
		// first and the content script last among them, all ahead of the metas.
		head = BaseBannerWrapper.injectScript(head, bannerContent);
		head = BaseBannerWrapper.injectEventReporterScript(head);
		head = BaseBannerWrapper.injectBuilderScript(head);
		head = BaseBannerWrapper.injectMraidScript(head, context);
		head = BaseBannerWrapper.injectOrmmaBridgeScript(head, context);
		head = BaseBannerWrapper.injectOrmmaScript(head, context);
		head = BaseBannerWrapper.injectStyle(head);
		return head;
	}
}
