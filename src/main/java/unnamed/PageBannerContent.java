package unnamed;

/**
 * A whole page, which gets the scripts in its own head
 */
public class PageBannerContent extends BannerContent {
}
