/*
 * Static helpers that each either build a platform object from their arguments or make one
 * platform call on an object passed in, returning the result directly with no checks of their own.
 * The overloads share the name m and are told apart only by their parameter types.
 */
package androidx.work.impl.utils;

import android.app.Notification;
import android.media.AudioFocusRequest;
import android.media.MediaCodec;
import android.media.RouteDiscoveryPreference;
import android.view.WindowManager;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

public final class ProcessUtils$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder m(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    public static MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static RouteDiscoveryPreference.Builder m(List list, boolean z) {
        return new RouteDiscoveryPreference.Builder(list, z);
    }

    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void m() {
    }

    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        // Changes the caller's params object in place and returns nothing.
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        // Calls the three-argument startForeground overload, whose last argument is the foreground
        // service type.
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}
