package com.talvofen.border.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map inside a bottom sheet: while a finger is down the sheet does not take the drags, so they
 * move the map.
 */
public class BottomSheetMapView extends MapView {

    public BottomSheetMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Every event except UP and CANCEL asks the parents not to intercept, so drags move the
        // map. UP or CANCEL gives touches back to the sheet. The request travels up the whole
        // parent chain.
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }
}
