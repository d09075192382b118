/*
 * Declares three caching choices, ALWAYS, ADAPTIVE and NEVER, with no behavior attached to any of
 * them.
 */
package app.ids;

public enum CacheStrategy {

    ALWAYS,

    ADAPTIVE,

    NEVER
}
