// Stand-in for LovelyDialog (com.yarolegovich:lovely-dialog), not served here: an information
// dialog with a coloured top bar holding an icon, a title, a message and an OK button. With the
// "don't show again" option enabled it has a check box; once the dialog is closed with it checked,
// show() no longer shows that dialog (remembered per option id in SharedPreferences).
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyInfoDialog {
    private static final String PREFS = "lovely_info_dialog";
    private static final int NOT_SET = -1;

    private final Context context;
    private int topColorRes;
    private int iconRes;
    private CharSequence title;
    private CharSequence message;
    private int notShowAgainId = NOT_SET;
    private boolean notShowAgainChecked;

    public LovelyInfoDialog(Context context) {
        this.context = context;
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        topColorRes = colorRes;
        return this;
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyInfoDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Adds the "don't show again" check box; dialogId keys the remembered choice. */
    public LovelyInfoDialog setNotShowAgainOptionEnabled(int dialogId) {
        notShowAgainId = dialogId;
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionChecked(boolean checked) {
        notShowAgainChecked = checked;
        return this;
    }

    /** Accepted for the library's API; this stand-in keeps no state across recreation. */
    public LovelyInfoDialog setSavedInstanceState(Bundle savedInstanceState) {
        return this;
    }

    /**
     * Shows the dialog and returns it; when the user has already ticked "don't show again" for
     * this option id, the dialog is returned without being shown.
     */
    public Dialog show() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String key = "dont_show_" + notShowAgainId;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        float dp = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(topColorRes != 0 ? context.getResources().getColor(topColorRes, context.getTheme()) : 0xFF3F51B5);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            top.addView(icon, new LinearLayout.LayoutParams(Math.round(48 * dp), Math.round(48 * dp)));
        }
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad / 2);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTextColor(Color.BLACK);
            body.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, 0);
            body.addView(messageView);
        }
        final CheckBox notShowAgain = new CheckBox(context);
        if (notShowAgainId != NOT_SET) {
            notShowAgain.setText("Don't show again");
            notShowAgain.setChecked(notShowAgainChecked);
            body.addView(notShowAgain);
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        body.addView(ok, okParams);
        root.addView(body);

        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (notShowAgainId != NOT_SET) {
                prefs.edit().putBoolean(key, notShowAgain.isChecked()).apply();
            }
        });
        if (notShowAgainId == NOT_SET || !prefs.getBoolean(key, false)) {
            dialog.show();
        }
        return dialog;
    }
}
