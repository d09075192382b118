// Stand-in for spots-dialog (com.github.d-max:spots-dialog), not served here: an AlertDialog
// showing an indeterminate progress spinner and a message, made by SpotsDialog.Builder.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends AlertDialog {
    private final TextView messageView;

    private SpotsDialog(Context context, int theme, CharSequence message, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, theme);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setText(message != null ? message : "Loading...");
        content.addView(progress);
        content.addView(messageView);
        setView(content);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public static class Builder {
        private Context context;
        private CharSequence message;
        private int messageId;
        private int themeId;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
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

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public AlertDialog build() {
            CharSequence text = message == null && messageId != 0 ? context.getString(messageId) : message;
            return new SpotsDialog(context, themeId, text, cancelable, cancelListener);
        }
    }
}
