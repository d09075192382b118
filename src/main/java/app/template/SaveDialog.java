/*
 * Collects a template name and saves the current poster under it. The name field starts as "PM_",
 * then the editor's category with spaces turned to underscores, then a timestamp; "Business Cards"
 * gives "PM_Business_Cards_" plus the time. It reads and writes the activity's shared fields
 * categoryName, applyButton and templateMode, so it must be shown from an EditImageActivity whose
 * categoryName is already set.
 */
package app.template;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for a name, then saves the poster as a template: the JSON through TemplateSaver, and the
 * image through applyThumbnail, whose save opens the Album when done.
 */
public class SaveDialog extends Dialog {
    EditImageActivity activity;
    EditText nameInput;

    public SaveDialog(EditImageActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects it once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_template);
        nameInput = findViewById(R.id.save_name);
        // Default name in the form "PM_<category>_<yyMMdd-HHmmss>"
        nameInput.setText("PM_" + activity.categoryName.replace(" ", "_") + "_"
                + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date()));
        findViewById(R.id.btn_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Cancel re-enables the apply button; the Save path leaves it as it is.
                activity.applyButton.setEnabled(true);
                dismiss();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // A blank or whitespace-only name keeps the dialog open with an error on the
                // field, and nothing is saved.
                if (name.isEmpty()) {
                    nameInput.setError("Enter a name");
                    return;
                }
                dismiss();
                // The JSON is written before the stickers are drawn onto the background.
                new TemplateSaver(activity).saveTemplate(name);
                // Save runs in a fixed order: dismiss, write the JSON, set templateMode, then
                // applyThumbnail, so templateMode is already true when applyThumbnail runs.
                activity.templateMode = true;
                activity.applyThumbnail(name);
            }
        });
    }
}
