package com.talvofen.border.utils.img;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Route drawing on the border map.
 */
public class GetDirectionHelper {

    /**
     * Receives the calculated route, or null when there is none.
     */
    public interface OnRouteCalcutateListener {
        void onCalculate(PolylineOptions polylineOptions);
    }
}
