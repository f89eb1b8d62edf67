package unnamed;

/**
 * Markup that goes into the centred div of a built page
 */
public class HtmlBannerContent extends BannerContent {
}
