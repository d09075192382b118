/*
 * Fixes how the image view scales its bitmap, calling setDisplayType from both constructors so the
 * scale type is set before a bitmap is shown.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that lays its bitmap out by a DisplayType.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /**
         * The image is scaled to fit the view, keeping its aspect ratio.
         */
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context) {
        super(context);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    public void setDisplayType(DisplayType type) {
        // The type argument is not read; every call sets FIT_CENTER, which scales the bitmap
        // uniformly to fit inside the view and centres it.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
