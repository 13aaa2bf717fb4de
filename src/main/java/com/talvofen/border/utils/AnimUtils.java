/*
 * Gives a view a press feedback that grows it while a finger is down and shrinks it back on
 * release.
 */
package com.talvofen.border.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimUtils {

    /**
     * Scales the view to 1.35x on press and back to 1x on release or on a cancelled touch, 200 ms
     * each.
     */
    public static void applyOnTouchAnimation(View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.animate()
                            .scaleY(1.35f)
                            .scaleX(1.35f)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator());
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.animate()
                            .scaleY(1f)
                            .scaleX(1f)
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator());
                }
                // Returning false leaves the event unconsumed, so the view's own click and press
                // handling still runs.
                return false;
            }
        });

    }
}
