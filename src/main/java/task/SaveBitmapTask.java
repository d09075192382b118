/*
 * Runs a three-step AsyncTask. It inverts the image matrix on the UI thread, has the subclass draw
 * onto a mutable copy in the background, then hides the progress view and hands over the result on
 * the UI thread.
 */
package task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;

import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;

/**
 * Draws the stickers of a tool onto a copy of the main bitmap off the UI thread. The matrix given
 * to drawStickers maps the editor's view coordinates to the bitmap: the inverse of the main
 * image's display matrix. The save progress view is hidden when the result is delivered.
 */
public abstract class SaveBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
    protected EditImageActivity activity;
    /**
     * Written in onPreExecute and read in doInBackground. AsyncTask finishes onPreExecute before
     * doInBackground starts.
     */
    private final Matrix viewToBitmap = new Matrix();

    public SaveBitmapTask(EditImageActivity activity) {
        this.activity = activity;
    }

    public abstract void drawStickers(Canvas canvas, Matrix m);

    public abstract void onSaveComplete(Bitmap result);

    @Override
    protected void onPreExecute() {
        // Read on the UI thread, where the image view changes its matrix.
        activity.imageView.getImageMatrix().invert(viewToBitmap);
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // The copy is mutable, as a Canvas requires, and leaves the input bitmap untouched.
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawStickers(canvas, viewToBitmap);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Hidden before the hook runs, so the hook may show it again.
        activity.saveProgressView.setVisibility(View.GONE);
        onSaveComplete(result);
    }
}
