package unnamed;

/**
 * A script that goes into the head of a page with an empty centred div
 */
public class ScriptBannerContent extends BannerContent {
}
