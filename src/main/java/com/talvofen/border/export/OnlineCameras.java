/*
 * Holds a list of OnlineCamera objects; unlike the other holders, its field is public and not
 * final, so it can be replaced.
 */
package com.talvofen.border.export;

import java.util.List;

public class OnlineCameras {
    public List<OnlineCamera> mOnlineCameras;
    public OnlineCameras(List<OnlineCamera> cameras) {
        mOnlineCameras = cameras;
    }
}
