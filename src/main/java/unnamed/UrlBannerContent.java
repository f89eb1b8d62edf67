package unnamed;

/**
 * The URL of markup that is fetched and built as Html content
 */
public class UrlBannerContent extends BannerContent {
}
