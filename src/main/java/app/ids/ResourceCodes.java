/*
 * Holds a single fixed integer code for a card layout.
 */
package app.ids;

public final class ResourceCodes {

    public static final int cardLayoutId = 2130969505;
}
