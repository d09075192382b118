/*
 * Builds a title-less dialog with one text field prefilled from the constructor. On Done, the
 * trimmed text is checked, the dialog closes, and the text is written into the activity's
 * text_input box. A new sticker is registered in several parallel activity structures that all
 * share the index textStickerCount.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;

import textdata.StickerTextData;

/**
 * Asks for a text. With isNew a text sticker is placed on the poster (as the template loaders
 * place theirs) and the text editor opens on it; otherwise the text replaces that of the current
 * sticker. Either way the text goes through the text editor's input box, whose watcher copies it
 * to the sticker, its tag and its data.
 */
public class TextDialog extends Dialog {
    EditImageActivity activity;
    String text;
    boolean isNew;
    EditText input;

    public TextDialog(EditImageActivity activity, String text, boolean isNew) {
        super(activity);
        this.activity = activity;
        this.text = text;
        this.isNew = isNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        input = findViewById(R.id.dialog_text_input);
        input.setText(text);
        findViewById(R.id.dialog_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a text of only spaces count as empty.
                String newText = input.getText().toString().trim();
                // On empty input the dialog stays open and shows the error on the field.
                if (newText.isEmpty()) {
                    input.setError("Enter a text");
                    return;
                }
                dismiss();
                // The sticker is created and selected before setText below, so the input box's
                // watcher applies the text to the new sticker rather than the previous one.
                if (isNew) {
                    addTextSticker(newText);
                }
                ((EditText) activity.findViewById(R.id.text_input)).setText(newText);
                // For an edit, the snapshot is taken after the text changes. A new sticker already
                // took its own snapshot in addTextSticker.
                if (!isNew) {
                    activity.undoRedoManager.saveText(false);
                }
            }
        });
    }

    private void addTextSticker(String newText) {
        // The current count is the next free slot. The sticker takes it in textViews,
        // textStickerTags and stickerTextData, and the count is raised only after all three are
        // filled.
        int index = activity.textStickerCount;
        TextStickerView sticker = new TextStickerView(activity);
        sticker.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is attached to the poster layout first, then configured.
        activity.gridLayout.addView(sticker);
        sticker.setIdentifier(index);
        sticker.setFontpath("font/MontserratAlternates-Regular.ttf");
        sticker.setfontstyle(Typeface.createFromAsset(activity.getAssets(), sticker.getFontpath()));
        sticker.setText(newText);
        activity.textViews[index] = sticker;
        // List.add at an index equal to the list's size appends, keeping the tag list aligned with
        // the index.
        activity.textStickerTags.add(index, newText);
        activity.stickerTextData.add(index, new StickerTextData());
        activity.textStickerCount++;
        activity.selectTextSticker(newText, index);
        // the new text's first snapshot, which undoing its first change goes back to
        activity.undoRedoManager.saveText(false);
        // Opens the text editor once the sticker and its snapshot exist.
        activity.mainMenuFragment.showTextEditor();
    }
}
