/*
 * Takes an activity in its constructor but keeps nothing and has no members.
 */
package helpers;

import android.app.Activity;

/** Built by FragmentPersonal for its activity and not used further. */
public class ActivityHelper {
    public ActivityHelper(Activity activity) {
    }
}
