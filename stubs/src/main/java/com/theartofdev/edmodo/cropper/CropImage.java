// Stand-in for the image cropper library (its Maven coordinates are not
// served), written for this project. It builds the Intent for
// CropImageActivity (which only picks an image, it does not crop) and reads
// that activity's result back.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Entry point: build the picker Intent and parse its result. */
public final class CropImage {

    /** Result code CropImageActivity returns when copying the image failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Intent extra keys shared with CropImageActivity.
    static final String EXTRA_TITLE = "com.theartofdev.edmodo.cropper.TITLE";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    /** Starts building the Intent for CropImageActivity. */
    @NonNull
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** Reads CropImageActivity's result Intent; null when there is none. */
    @Nullable
    @SuppressWarnings("deprecation")
    public static ActivityResult getActivityResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        Exception error = null;
        Object extra = data.getSerializableExtra(EXTRA_ERROR);
        if (extra instanceof Exception) {
            error = (Exception) extra;
        }
        return new ActivityResult(data.getData(), error);
    }

    /** Collects the options; only the title is used, as nothing is cropped. */
    public static final class ActivityBuilder {

        private CharSequence title;

        private ActivityBuilder() {
        }

        /** Accepted and ignored. */
        public ActivityBuilder setGuidelines(@NonNull CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Accepted and ignored. */
        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            return this;
        }

        /** Accepted and ignored. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** An explicit Intent for CropImageActivity carrying the title. */
        @NonNull
        public Intent getIntent(@NonNull Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (title != null) {
                intent.putExtra(EXTRA_TITLE, title);
            }
            return intent;
        }
    }

    /** The outcome: the image Uri on success, the error on failure. */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        private ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The copied image (a file Uri in the cache dir), or null. */
        @Nullable
        public Uri getUri() {
            return uri;
        }

        /** The failure, or null when there was none. */
        @Nullable
        public Exception getError() {
            return error;
        }
    }
}
