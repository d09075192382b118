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
         * The image keeps its own size.
         */
        NONE,
        /**
         * The image is scaled to fit the view, keeping its aspect ratio.
         */
        FIT_TO_SCREEN,
        /**
         * Only an image larger than the view is scaled down to fit.
         */
        FIT_IF_BIGGER
    }

    protected DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        super(context);
        setDisplayType(displayType);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(displayType);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        if (type == DisplayType.FIT_TO_SCREEN) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if (type == DisplayType.FIT_IF_BIGGER) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(ScaleType.CENTER);
        }
    }

    public DisplayType getDisplayType() {
        return displayType;
    }
}
