/*
 * Subclass that renames the completion hook: onSaveComplete forwards to the abstract
 * onResultBitmap, and drawStickers stays abstract for the concrete tool.
 */
package task;

import android.graphics.Bitmap;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;

/**
 * The same job as SaveBitmapTask, delivering the combined bitmap to onResultBitmap.
 */
public abstract class ApplyBitmapTask extends SaveBitmapTask {

    public ApplyBitmapTask(EditImageActivity activity) {
        super(activity);
    }

    public abstract void onResultBitmap(Bitmap bitmap);

    @Override
    public void onSaveComplete(Bitmap result) {
        // Runs on the UI thread, after the parent has hidden the progress view.
        onResultBitmap(result);
    }
}
