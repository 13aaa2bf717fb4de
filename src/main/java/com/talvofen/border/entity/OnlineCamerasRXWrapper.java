/*
 * Wraps one OnlineCameras in a final field so it can be passed as one value.
 */
package com.talvofen.border.entity;

import com.talvofen.border.export.OnlineCameras;

public class OnlineCamerasRXWrapper {
    public final OnlineCameras cameras;
    public OnlineCamerasRXWrapper(OnlineCameras cameras) {
        this.cameras = cameras;
    }
}
