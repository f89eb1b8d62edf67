package unnamed;

/**
 * A banner's content; its kind tells BaseBannerWrapper how to build the page.
 */
public class BannerContent {

	/**
	 * Subclasses add no fields: only the runtime type picks the page layout.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
