/*
 * Shows a help dialog whose OK button closes it. When the current EditImageActivity has helpActive
 * set, the button also calls showHelp(2) on that activity. Before inflating, onCreate checks text
 * direction with isRtl, which reads the first character of the default locale's display name. For
 * right-to-left locales it forces left-to-right layout, and both branches inflate the same help
 * layout.
 */
package dorlaren;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import java.util.Locale;

public class HelpDialog extends Dialog {

    Button okButton;
    Activity activity;

    public HelpDialog(Activity activity) {
        super(activity);
        this.activity = activity;

    }


    public static boolean isRtl() {
        return isRtlLocale(Locale.getDefault());
    }

    public static boolean isRtlLocale(Locale locale) {
        // Only the first character is classified, e.g. a display name starting with an Arabic
        // letter counts as right-to-left. An empty display name would make charAt throw
        // StringIndexOutOfBoundsException.
        final byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(isRtl()) {
            // Set on the decor view before setContentView, so the inflated layout keeps
            // left-to-right order instead of being mirrored.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setContentView(R.layout.help_dialog);
        }
        else {
            setContentView(R.layout.help_dialog);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        {

            // Applied after the content is set: the width fills the screen and the height wraps
            // the layout.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }


        okButton = findViewById(R.id.btnOkay);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HelpDialog.this.dismiss();
                // Runs after dismiss; getCurrent is null-tested before helpActive is read or
                // showHelp is called.
                if (EditImageActivity.getCurrent()!= null && EditImageActivity.getCurrent().helpActive)
                    EditImageActivity.getCurrent().showHelp(2);
            }
        });


    }
}
