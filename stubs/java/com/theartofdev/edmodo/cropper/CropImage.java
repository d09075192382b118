// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), not served
// here: the builder that starts CropImageActivity, and the reading of its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the builder and result parts of the library's CropImage are kept; its helpers for picking
 * an image from camera or gallery are absent.
 */
public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Keys of the options Bundle read by CropImageActivity.
    static final String OPT_GUIDELINES = "guidelines";
    static final String OPT_ASPECT_X = "aspectRatioX";
    static final String OPT_ASPECT_Y = "aspectRatioY";
    static final String OPT_FIX_ASPECT = "fixAspectRatio";
    static final String OPT_MIN_WINDOW_W = "minCropWindowWidth";
    static final String OPT_MIN_WINDOW_H = "minCropWindowHeight";
    static final String OPT_MIN_RESULT_W = "minCropResultWidth";
    static final String OPT_MIN_RESULT_H = "minCropResultHeight";
    static final String OPT_TITLE = "activityTitle";
    static final String OPT_BORDER_COLOR = "borderLineColor";
    static final String OPT_CORNER_COLOR = "borderCornerColor";
    static final String OPT_GUIDELINES_COLOR = "guidelinesColor";
    static final String OPT_CROP_ICON = "cropMenuCropButtonIcon";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result CropImageActivity put in the Intent, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /** Collects the crop options and starts CropImageActivity. */
    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The library holds a CropImageOptions object and validates it here, throwing on bad
         * values such as a non-positive aspect ratio; this stub passes a plain Bundle of the keys
         * above unchecked.
         */
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString(OPT_GUIDELINES, guidelines.name());
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt(OPT_ASPECT_X, aspectRatioX);
            options.putInt(OPT_ASPECT_Y, aspectRatioY);
            options.putBoolean(OPT_FIX_ASPECT, true);
            return this;
        }

        public ActivityBuilder setMinCropWindowSize(int width, int height) {
            options.putInt(OPT_MIN_WINDOW_W, width);
            options.putInt(OPT_MIN_WINDOW_H, height);
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            options.putInt(OPT_MIN_RESULT_W, width);
            options.putInt(OPT_MIN_RESULT_H, height);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence(OPT_TITLE, title);
            return this;
        }

        public ActivityBuilder setBorderLineColor(int color) {
            options.putInt(OPT_BORDER_COLOR, color);
            return this;
        }

        public ActivityBuilder setBorderCornerColor(int color) {
            options.putInt(OPT_CORNER_COLOR, color);
            return this;
        }

        public ActivityBuilder setGuidelinesColor(int color) {
            options.putInt(OPT_GUIDELINES_COLOR, color);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            options.putInt(OPT_CROP_ICON, drawableRes);
            return this;
        }
    }

    /** What CropImageActivity returns: the original and cropped Uris, or the error. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        /**
         * The library's result also carries crop points, rotation, whole-image rectangle and
         * sample size; this stub keeps only the two Uris, the error and the crop rectangle, and
         * parcels just those.
         */
        public ActivityResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            super(originalUri, uri, error, cropRect);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeParcelable(getCropRect(), flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                ClassLoader loader = ActivityResult.class.getClassLoader();
                Uri original = in.readParcelable(loader);
                Uri uri = in.readParcelable(loader);
                Exception error = (Exception) in.readSerializable();
                Rect rect = in.readParcelable(loader);
                return new ActivityResult(original, uri, error, rect);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
