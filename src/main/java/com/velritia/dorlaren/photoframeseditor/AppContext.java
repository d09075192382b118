/*
 * Two static flags shared by the whole app, both false until set. disableAds is the only code here
 * that turns ads off, and nothing here resets either flag.
 */
package com.velritia.dorlaren.photoframeseditor;

/** App-wide state: whether ads are off (the user has purchased) and whether the editor's help was shown. */
public class AppContext {
    public static boolean adsDisabled;
    public static boolean helpDialogShown;

    /** The purchase is known: no ads from now on. */
    public static void disableAds() {
        adsDisabled = true;
    }
}
