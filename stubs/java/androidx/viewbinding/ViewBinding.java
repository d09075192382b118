// Stand-in for androidx view binding (androidx.databinding:viewbinding), not served here: the one
// interface the WhatsNew library's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
