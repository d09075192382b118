/*
 * Holds four fixed integer identifiers for the media name, media image, template delete and
 * template root items.
 */
package app.ids;

public final class ItemIds {

    public static final int mediaNameId = 2131362502;

    public static final int mediaImageId = 2131362503;

    public static final int templateDeleteId = 2131362504;

    public static final int templateRootId = 2131362524;
}
