// Stand-in for the image cropper library (its Maven coordinates are not
// served), written for this project. Not a View here: this small class only
// holds the Guidelines enum the app passes to CropImage.activity().
package com.theartofdev.edmodo.cropper;

/** Holder for the crop guideline modes; no cropping view is provided. */
public final class CropImageView {

    private CropImageView() {
    }

    /** When crop guidelines would be shown (accepted and ignored). */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
