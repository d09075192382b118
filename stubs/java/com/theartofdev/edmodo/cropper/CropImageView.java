// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), not served
// here: a view that shows a bitmap with a crop window the user can move and resize (by its
// corners), optionally held to an aspect ratio, and crops the bitmap by that window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    private static final int MAX_DECODE_SIZE = 2048;
    private static final int NONE = -1, MOVE = 4; // 0..3 are the corners: TL, TR, BR, BL

    private Bitmap bitmap;
    private int loadedSampleSize = 1;
    private final RectF crop = new RectF(); // in bitmap pixels
    private int aspectX = 1, aspectY = 1;
    private boolean fixAspectRatio;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int minResultWidth = 40, minResultHeight = 40;
    private OnSetImageUriCompleteListener uriListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private float scale = 1f, offsetX, offsetY; // bitmap -> view
    private int dragTarget = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * dp);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * dp);
        cornerPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1 * dp);
        guidePaint.setColor(Color.argb(170, 255, 255, 255));
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.loadedSampleSize = 1;
        resetCropRect();
    }

    /** Decodes the image off the main thread, then shows it and calls the listener. */
    public void setImageUriAsync(final Uri uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap decoded = null;
            int sample = 1;
            Exception error = null;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = open(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                    sample *= 2;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
                try (InputStream in = open(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, opts);
                }
                if (decoded == null) {
                    throw new IllegalArgumentException("Not an image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final int resultSample = sample;
            final Exception resultError = error;
            main.post(() -> {
                if (result != null) {
                    setImageBitmap(result);
                    loadedSampleSize = resultSample;
                }
                if (uriListener != null) {
                    uriListener.onSetImageUriComplete(this, uri, resultError);
                }
            });
        }).start();
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        return in;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.uriListener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        minResultWidth = Math.max(1, minCropResultWidth);
        minResultHeight = Math.max(1, minCropResultHeight);
        resetCropRect();
    }

    /** Crop window in the pixels of the original image. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        return new Rect(Math.round(crop.left * loadedSampleSize), Math.round(crop.top * loadedSampleSize),
                Math.round(crop.right * loadedSampleSize), Math.round(crop.bottom * loadedSampleSize));
    }

    /** The part of the shown bitmap inside the crop window, or null when no image is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    // Package-private: colours passed by CropImageActivity from the builder's options.
    void setColors(int borderColor, int cornerColor, int guidelinesColor) {
        borderPaint.setColor(borderColor);
        cornerPaint.setColor(cornerColor);
        guidePaint.setColor(guidelinesColor);
        invalidate();
    }

    /** Starts from the largest window (with the ratio, when fixed) inside a 10% margin, centred. */
    private void resetCropRect() {
        if (bitmap == null) {
            invalidate();
            return;
        }
        float w = bitmap.getWidth() * 0.8f;
        float h = bitmap.getHeight() * 0.8f;
        if (fixAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float cx = bitmap.getWidth() / 2f;
        float cy = bitmap.getHeight() / 2f;
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    private void computeMapping() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        if (scale <= 0) {
            scale = 1f;
        }
        offsetX = getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        computeMapping();
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF r = new RectF(offsetX + crop.left * scale, offsetY + crop.top * scale,
                offsetX + crop.right * scale, offsetY + crop.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, r.top, shadePaint);
        canvas.drawRect(image.left, r.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, image.right, r.bottom, shadePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragTarget != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3f;
                float y = r.top + r.height() * i / 3f;
                canvas.drawLine(x, r.top, x, r.bottom, guidePaint);
                canvas.drawLine(r.left, y, r.right, y, guidePaint);
            }
        }
        canvas.drawRect(r, borderPaint);
        float len = Math.min(r.width(), r.height()) / 6f;
        canvas.drawLine(r.left, r.top, r.left + len, r.top, cornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        computeMapping();
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragTarget = hitTarget(x, y);
                lastX = x;
                lastY = y;
                if (dragTarget != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == MOVE) {
                    crop.offset(x - lastX, y - lastY);
                    clampInside();
                } else if (dragTarget != NONE) {
                    dragCorner(dragTarget, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int hitTarget(float x, float y) {
        float radius = 24 * getResources().getDisplayMetrics().density / scale;
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) <= radius && Math.abs(y - corners[i][1]) <= radius) {
                return i;
            }
        }
        return crop.contains(x, y) ? MOVE : NONE;
    }

    /** Moves one corner; the opposite corner stays put. With a fixed ratio the height follows the width. */
    private void dragCorner(int corner, float x, float y) {
        float anchorX = (corner == 0 || corner == 3) ? crop.right : crop.left;
        float anchorY = (corner == 0 || corner == 1) ? crop.bottom : crop.top;
        float dirX = (corner == 0 || corner == 3) ? -1 : 1;
        float dirY = (corner == 0 || corner == 1) ? -1 : 1;
        float maxW = dirX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = dirY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        float w = Math.max(minResultWidth, Math.min(maxW, (x - anchorX) * dirX));
        float h = Math.max(minResultHeight, Math.min(maxH, (y - anchorY) * dirY));
        if (fixAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        float left = dirX < 0 ? anchorX - w : anchorX;
        float top = dirY < 0 ? anchorY - h : anchorY;
        crop.set(left, top, left + w, top + h);
    }

    private void clampInside() {
        float dx = 0, dy = 0;
        if (crop.left < 0) dx = -crop.left;
        if (crop.right > bitmap.getWidth()) dx = bitmap.getWidth() - crop.right;
        if (crop.top < 0) dy = -crop.top;
        if (crop.bottom > bitmap.getHeight()) dy = bitmap.getHeight() - crop.bottom;
        crop.offset(dx, dy);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** Outcome of a crop: the source Uri, the written crop's Uri or the error, and the crop window. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}
