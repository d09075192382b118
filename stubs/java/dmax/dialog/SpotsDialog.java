// Stand-in for spots-dialog (com.github.d-max:spots-dialog), not served here: an AlertDialog
// showing an indeterminate progress spinner and "Loading...", made by SpotsDialog.Builder.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        TextView messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        // The text is fixed here, unlike the library, whose builder also offers setMessage and
        // shows that text instead.
        messageView.setText("Loading...");
        content.addView(progress);
        content.addView(messageView);
        setView(content);
        setCancelable(cancelable);
    }

    public static class Builder {
        private Context context;
        private int themeId;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, themeId, cancelable);
        }
    }
}
